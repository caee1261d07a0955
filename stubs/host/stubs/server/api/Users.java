package stubs.server.api;

import com.alibaba.fastjson.JSONObject;

/**
 * The user/* endpoints of the API stand-in: sign-up, sign-in and -out, the number check, the
 * profile, and both password changes. Passwords are kept and compared as the app sends them.
 */
public class Users {

    public static Object answer(Store store, String action, Form form) {
        if (action.equals("signup")) {
            String phone = form.need("telephone");
            if (store.accounts.containsKey(phone)) {
                throw new ApiError(ApiError.ALREADY, phone + " is already registered");
            }
            Store.Account account = new Store.Account();
            account.phone = phone;
            account.password = form.need("password");
            account.nickname = form.need("nickname");
            store.accounts.put(phone, account);
            return store.userInfo(account);
        } else if (action.equals("signin")) {
            return signIn(store, form);
        } else if (action.equals("signout")) {
            store.user(form);
            store.tokens.remove(form.get("token"));
            return null;
        } else if (action.equals("getinfo")) {
            return store.userInfo(store.user(form));
        } else if (action.equals("improveinfo")) {
            return improve(store, form);
        } else if (action.equals("queryuser")) {
            // Answers only with an error code: 101 registered, 104 free (VertifyPhoneCallback).
            String phone = form.need("telephone");
            store.account(phone);
            throw new ApiError(ApiError.ALREADY, phone + " is already registered");
        } else if (action.equals("editpwd")) {
            Store.Account account = store.user(form);
            if (!account.password.equals(form.need("oldPassword"))) {
                throw new ApiError(ApiError.WRONG_PASSWORD, "wrong old password");
            }
            account.password = form.need("newPassword");
            return null;
        } else if (action.equals("findpwd")) {
            // The phone was verified by SMS code in the app before this request.
            store.account(form.need("telephone")).password = form.need("password");
            return null;
        }
        throw new ApiError(ApiError.NO_SUCH_PATH, "user/" + action);
    }

    /**
     * A new session for the right password. An account that signed in before on another handset
     * ("imei") needs the app's SMS validation first (smsValidate=1), else code 105.
     */
    static Object signIn(Store store, Form form) {
        Store.Account account = store.account(form.need("username"));
        if (!account.password.equals(form.need("password"))) {
            throw new ApiError(ApiError.WRONG_PASSWORD, "wrong password");
        }
        String imei = form.get("imei") == null ? "" : form.get("imei").trim();
        if (account.imei.length() > 0 && imei.length() > 0 && !imei.equals(account.imei)
                && !"1".equals(form.get("smsValidate"))) {
            throw new ApiError(ApiError.NEW_PHONE, "sign-in from another phone needs SMS validation");
        }
        if (imei.length() > 0) {
            account.imei = imei;
        }
        if (form.get("pushId") != null) {
            account.pushId = form.get("pushId");
        }
        String token = store.newToken();
        store.tokens.put(token, account.phone);
        JSONObject data = new JSONObject(true);
        data.put("token", token);
        return data;
    }

    /** Changes what the request names: telephone, nickname, email and the avatar file "icon". */
    static Object improve(Store store, Form form) {
        Store.Account account = store.user(form);
        String phone = form.get("telephone");
        if (phone != null && !phone.trim().equals(account.phone)) {
            phone = form.need("telephone");
            if (store.accounts.containsKey(phone)) {
                throw new ApiError(ApiError.ALREADY, phone + " is already registered");
            }
            store.renamePhone(account, phone);
        }
        if (form.get("nickname") != null) {
            account.nickname = form.need("nickname");
        }
        if (form.get("email") != null) {
            account.email = form.need("email");
        }
        for (Form.Upload upload : form.files()) {
            if (upload.field.equals("icon")) {
                String path = "/files/avatar/" + account.phone + "-" + store.nextId() + ".jpg";
                store.files.put(path, upload.bytes);
                account.icon = "https://" + Store.FILE_HOST + path;
            }
        }
        return store.userInfo(account);
    }
}

package stubs.server.api;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;

/**
 * The binding/* endpoints of the API stand-in: who is bound to which device, invitations, scan
 * requests and their answers, leaving and removing, the admin's rights, device aliases and the
 * receive-notice setting. Each change that concerns another user leaves that user a bind notice
 * (pushmsg/getmsg) of the type PushAdapter and InvitationActivity read.
 */
public class Bindings {

    public static Object answer(Store store, String action, Form form) {
        Store.Account user = store.user(form);
        if (action.equals("getbinddev")) {
            JSONArray list = new JSONArray();
            for (Store.Device device : store.devices.values()) {
                if (device.members.containsKey(user.phone)) {
                    JSONObject item = new JSONObject(true);
                    item.put("sn", device.sn);
                    item.put("dev_alias", device.alias);
                    item.put("is_admin", user.phone.equals(device.admin) ? "1" : "0");
                    item.put("type", device.type);
                    list.add(item);
                }
            }
            if (list.isEmpty()) {
                throw new ApiError(ApiError.NO_DEVICE_BOUND, user.phone + " has no device");
            }
            return list;
        } else if (action.equals("appgetbinduser")) {
            return members(store, store.bound(form, user));
        } else if (action.equals("invitebind")) {
            Store.Device device = store.administered(form, user);
            Store.Account invitee = store.account(form.need("telephone"));
            if (device.members.containsKey(invitee.phone)) {
                throw new ApiError(ApiError.ALREADY, invitee.phone + " is already bound to " + device.sn);
            }
            store.addRequest(Store.INVITE, device.sn, user.phone, invitee.phone);
            store.notify(invitee.phone, device, "inviteBind", user);
            return null;
        } else if (action.equals("acceptbind")) {
            Store.Device device = store.device(form.need("sn"));
            Store.Request invitation = pending(store, Store.INVITE, device, form.need("telephone"), user.phone);
            join(device, user.phone, invitation, store);
            store.notify(invitation.from, device, "acceptBind", user);
            return null;
        } else if (action.equals("scanbind")) {
            return scan(store, user, store.device(form.need("sn")));
        } else if (action.equals("agreebind")) {
            Store.Device device = store.administered(form, user);
            Store.Request scan = pending(store, Store.SCAN, device, form.need("telephone"), null);
            join(device, scan.from, scan, store);
            store.notify(scan.from, device, "adminAgree", user);
            return null;
        } else if (action.equals("agreewecbind")) {
            // The id is the request id carried by the weixinBind notice.
            Store.Request wechat = null;
            for (Store.Request request : store.requests) {
                if (request.kind.equals(Store.WECHAT) && String.valueOf(request.id).equals(form.need("id"))) {
                    wechat = request;
                }
            }
            if (wechat == null) {
                throw new ApiError(ApiError.NOT_FOUND, "no WeChat bind request " + form.get("id"));
            }
            Store.Device device = store.device(wechat.sn);
            if (!user.phone.equals(device.admin)) {
                throw new ApiError(ApiError.NOT_PERMITTED, user.phone + " is not the admin of " + device.sn);
            }
            device.wechatUsers.add(wechat.to);
            store.requests.remove(wechat);
            return null;
        } else if (action.equals("deletebind")) {
            leave(store, user, store.bound(form, user));
            return null;
        } else if (action.equals("removebind")) {
            Store.Device device = store.administered(form, user);
            String member = member(device, form.need("telephone"));
            store.unbind(device, member);
            store.notify(member, device, "removeBind", user);
            return null;
        } else if (action.equals("transferadmin")) {
            Store.Device device = store.administered(form, user);
            String member = member(device, form.need("telephone"));
            device.admin = member;
            device.members.put(member, "1");
            store.notify(member, device, "transferAdmin", user);
            return null;
        } else if (action.equals("setlockpermissions")) {
            Store.Device device = store.administered(form, user);
            String member = member(device, form.need("telephone"));
            String permission = form.need("lockPermissions");
            if (!permission.equals("0") && !permission.equals("1")) {
                throw new ApiError(ApiError.BAD_REQUEST, "lockPermissions is 0 or 1");
            }
            device.members.put(member, permission);
            return null;
        } else if (action.equals("getlockpermissions")) {
            JSONObject data = new JSONObject(true);
            data.put("lockPermissions", store.bound(form, user).members.get(user.phone));
            return data;
        } else if (action.equals("editalias")) {
            Store.Device device = store.bound(form, user);
            device.alias = form.need("alias");
            JSONObject data = new JSONObject(true);
            data.put("sn", device.sn);
            data.put("dev_alias", device.alias);
            return data;
        } else if (action.equals("getrecnotice") || action.equals("setrecnotice")) {
            if (action.equals("setrecnotice")) {
                String recNotice = form.need("recNotice");
                if (!recNotice.equals("0") && !recNotice.equals("1")) {
                    throw new ApiError(ApiError.BAD_REQUEST, "recNotice is 0 or 1");
                }
                user.recNotice = recNotice;
            }
            JSONObject data = new JSONObject(true);
            data.put("recNotice", user.recNotice);
            data.put("telephone", user.phone);
            return data;
        }
        throw new ApiError(ApiError.NO_SUCH_PATH, "binding/" + action);
    }

    /**
     * A WeChat user asking to bind the device: its admin gets a weixinBind notice carrying the
     * request id, which agreewecbind answers. Returns that id.
     */
    static String wechatRequest(Store store, Store.Device device, String nickname) {
        if (device.admin == null) {
            throw new ApiError(ApiError.NOT_PERMITTED, device.sn + " has no admin to ask");
        }
        Store.Request request = store.addRequest(Store.WECHAT, device.sn, null, nickname);
        Store.Notice notice = store.notify(device.admin, device, "weixinBind", null);
        notice.content.put("id", String.valueOf(request.id));
        notice.content.put("nickname", nickname);
        notice.content.put("icon", "");
        return String.valueOf(request.id);
    }

    /** The members of a device, the admin first. */
    static JSONArray members(Store store, Store.Device device) {
        JSONArray list = new JSONArray();
        for (String phone : device.members.keySet()) {
            Store.Account account = store.accounts.get(phone);
            JSONObject member = new JSONObject(true);
            member.put("telephone", phone);
            member.put("nickname", account.nickname);
            member.put("icon", account.icon);
            member.put("isAdmin", phone.equals(device.admin) ? "1" : "0");
            member.put("lockPermissions", device.members.get(phone));
            if (phone.equals(device.admin)) {
                list.add(0, member);
            } else {
                list.add(member);
            }
        }
        return list;
    }

    /**
     * Scanning a device: nobody's device becomes the user's own (activation); a device with an
     * admin gets a request that its admin answers with agreebind.
     */
    static Object scan(Store store, Store.Account user, Store.Device device) {
        if (device.members.containsKey(user.phone)) {
            throw new ApiError(ApiError.ALREADY, user.phone + " is already bound to " + device.sn);
        }
        JSONObject data = new JSONObject(true);
        data.put("sn", device.sn);
        if (device.admin == null) {
            device.admin = user.phone;
            device.members.put(user.phone, "1");
            store.notify(user.phone, device, "activateBind", null);
            data.put("state", "activated");
        } else {
            store.addRequest(Store.SCAN, device.sn, user.phone, null);
            store.notify(device.admin, device, "scanBind", user);
            data.put("state", "requested");
        }
        return data;
    }

    /** A member leaving, or the admin disbanding the device: every member is unbound. */
    static void leave(Store store, Store.Account user, Store.Device device) {
        if (user.phone.equals(device.admin)) {
            for (String member : new ArrayList<String>(device.members.keySet())) {
                store.unbind(device, member);
                if (!member.equals(user.phone)) {
                    store.notify(member, device, "adminDeleteBind", user);
                }
            }
            device.wechatUsers.clear();
        } else {
            store.unbind(device, user.phone);
            store.notify(device.admin, device, "userDeleteBind", user);
        }
    }

    static Store.Request pending(Store store, String kind, Store.Device device, String from, String to) {
        Store.Request request = store.request(kind, device.sn, from, to);
        if (request == null) {
            throw new ApiError(ApiError.NOT_FOUND, "no " + kind + " request from " + from + " for " + device.sn);
        }
        return request;
    }

    static void join(Store.Device device, String phone, Store.Request request, Store store) {
        store.requests.remove(request);
        if (device.members.containsKey(phone)) {
            throw new ApiError(ApiError.ALREADY, phone + " is already bound to " + device.sn);
        }
        device.members.put(phone, "0");
    }

    /** A bound phone of the device other than its admin, or 108. */
    static String member(Store.Device device, String phone) {
        if (!device.members.containsKey(phone) || phone.equals(device.admin)) {
            throw new ApiError(ApiError.NOT_FOUND, phone + " is not a member of " + device.sn);
        }
        return phone;
    }
}

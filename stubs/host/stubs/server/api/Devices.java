package stubs.server.api;

import com.alibaba.fastjson.JSONObject;

import java.util.Arrays;
import java.util.List;

/**
 * The device/* and devset/* endpoints of the API stand-in: online state and power, firmware
 * versions and upgrade, the door and lock passwords, remote unlock, the location report, and the
 * cat-eye settings. Only users bound to the device reach it.
 */
public class Devices {

    static final List<String> POWER_MODELS = Arrays.asList("NORMAL", "NIGHT", "DEEP");
    static final List<String> MEDIA_MODELS = Arrays.asList("PICTURE", "VIDEO");
    static final List<String> SWITCHES = Arrays.asList("ON", "OFF");
    static final List<Integer> PIR_SENSITIVITIES = Arrays.asList(1, 5, 10, 20, 30, 60);
    static final List<Integer> PIR_TIMES = Arrays.asList(10, 20, 30);
    static final int MAX_VOICE = 12;
    static final List<String> ACTIONS = Arrays.asList("reportlocation", "getpower", "getversion", "upgrade",
            "getdevpwd", "moddevpwd", "modlockpwd", "openlock", "getset", "setautoplay", "setdetect",
            "setmediamodel", "setpowermodel", "setpirsen", "setpirtime", "setvoice");

    public static Object answer(Store store, String action, Form form) {
        if (!ACTIONS.contains(action)) {
            throw new ApiError(ApiError.NO_SUCH_PATH, action);
        }
        if (action.equals("reportlocation")) {
            // Sent without a token, before or right after binding.
            Store.Device device = store.device(form.need("sn"));
            device.addr = form.need("addr");
            device.coordinate = form.need("coordinate");
            return null;
        }
        Store.Account user = store.user(form);
        Store.Device device = store.bound(form, user);
        JSONObject data = new JSONObject(true);
        if (action.equals("getpower")) {
            data.put("state", device.online ? "online" : "offline");
            data.put("power", String.valueOf(device.power));
        } else if (action.equals("getversion") || action.equals("upgrade")) {
            if (action.equals("upgrade")) {
                device.curVersion = device.newVersion;
            }
            data.put("curVersion", device.curVersion);
            data.put("newVersion", device.newVersion);
        } else if (action.equals("getdevpwd")) {
            data.put("password", device.doorPwd);
        } else if (action.equals("moddevpwd")) {
            if (!device.doorPwd.equals(form.need("oldPwd"))) {
                throw new ApiError(ApiError.WRONG_PASSWORD, "wrong door password");
            }
            device.doorPwd = form.need("newPwd");
            return null;
        } else if (action.equals("modlockpwd")) {
            if (!device.lockPwd.equals(form.need("oldPwd"))) {
                throw new ApiError(ApiError.WRONG_PASSWORD, "wrong lock password");
            }
            device.lockPwd = form.need("newPwd");
            return null;
        } else if (action.equals("openlock")) {
            return openLock(store, user, device, form.need("unlockPwd"));
        } else if (action.equals("getset")) {
            return settings(device);
        } else if (action.equals("setautoplay")) {
            device.autoPlay = oneOf(form, "autoPlay", SWITCHES);
            return settings(device);
        } else if (action.equals("setdetect")) {
            device.detect = oneOf(form, "detect", SWITCHES);
            return settings(device);
        } else if (action.equals("setmediamodel")) {
            device.mediaModel = oneOf(form, "mediaModel", MEDIA_MODELS);
            return settings(device);
        } else if (action.equals("setpowermodel")) {
            device.powerModel = oneOf(form, "powerModel", POWER_MODELS);
            return settings(device);
        } else if (action.equals("setpirsen")) {
            device.pirSen = numberOf(form, "pirSen", PIR_SENSITIVITIES);
            return settings(device);
        } else if (action.equals("setpirtime")) {
            device.pirTime = numberOf(form, "pirTime", PIR_TIMES);
            return settings(device);
        } else if (action.equals("setvoice")) {
            int voice = form.number("voice", -1);
            if (voice < 0 || voice > MAX_VOICE) {
                throw new ApiError(ApiError.BAD_REQUEST, "voice is 0.." + MAX_VOICE);
            }
            device.voice = voice;
            return settings(device);
        }
        return data;
    }

    /**
     * Unlocks for a user with lock permission and the right lock password. The lock logs every
     * attempt as a remote-unlock message (type 14): fileType "2" done, "3" refused, and the user's
     * nickname in fileUrl, which the message list puts before the text.
     */
    static Object openLock(Store store, Store.Account user, Store.Device device, String password) {
        if (!"1".equals(device.members.get(user.phone))) {
            throw new ApiError(ApiError.NOT_PERMITTED, user.phone + " may not unlock " + device.sn);
        }
        boolean right = device.lockPwd.length() > 0 && device.lockPwd.equals(password);
        Store.Message message = store.addMessage(device, "14", right ? "2" : "3", user.nickname);
        if (!right) {
            throw new ApiError(ApiError.WRONG_PASSWORD, "wrong lock password");
        }
        return store.messageJson(message);
    }

    static JSONObject settings(Store.Device device) {
        JSONObject data = new JSONObject(true);
        data.put("autoPlay", device.autoPlay);
        data.put("detect", device.detect);
        data.put("mediaModel", device.mediaModel);
        data.put("powerModel", device.powerModel);
        data.put("pirSen", device.pirSen);
        data.put("pirTime", device.pirTime);
        data.put("voice", device.voice);
        return data;
    }

    static String oneOf(Form form, String name, List<String> allowed) {
        String value = form.need(name);
        if (!allowed.contains(value)) {
            throw new ApiError(ApiError.BAD_REQUEST, name + " is one of " + allowed);
        }
        return value;
    }

    static int numberOf(Form form, String name, List<Integer> allowed) {
        int value = form.number(name, -1);
        if (!allowed.contains(value)) {
            throw new ApiError(ApiError.BAD_REQUEST, name + " is one of " + allowed);
        }
        return value;
    }
}

package stubs.server.api;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * The devmsg/* and pushmsg/* endpoints of the API stand-in, and the device events that make
 * messages. Lists come newest first, pageSize a page (pageNum from 1); the first page's "since"
 * (the newest id then) keeps later pages on the same list while new messages arrive.
 * alarmType "11" stands for every unlock type 11..15, and "0" in delmsg for the bind notices.
 */
public class Messages {

    static final List<String> UNLOCK_TYPES = Arrays.asList("11", "12", "13", "14", "15");
    static final List<String> PICTURE_TYPES = Arrays.asList("6", "7", "22");
    /** Battery level a low-power report (type 25) leaves the device at, at most. */
    static final int LOW_POWER = 15;
    static final String BIND_NOTICES = "0";

    public static Object answer(Store store, String group, String action, Form form) {
        Store.Account user = store.user(form);
        if (group.equals("pushmsg") && action.equals("getmsg")) {
            String sn = form.get("sn");
            List<Long> ids = new ArrayList<Long>();
            List<JSONObject> items = new ArrayList<JSONObject>();
            for (int i = store.notices.size() - 1; i >= 0; i--) {
                Store.Notice notice = store.notices.get(i);
                if (notice.phone.equals(user.phone) && (sn == null || sn.length() == 0 || sn.equals(notice.sn))) {
                    JSONObject item = new JSONObject(true);
                    item.put("id", String.valueOf(notice.id));
                    item.put("content", notice.content.toJSONString());
                    ids.add(notice.id);
                    items.add(item);
                }
            }
            return page(form, ids, items);
        } else if (group.equals("devmsg") && action.equals("getmsg")) {
            Store.Device device = store.bound(form, user);
            String type = form.need("alarmType");
            List<Long> ids = new ArrayList<Long>();
            List<JSONObject> items = new ArrayList<JSONObject>();
            for (int i = store.messages.size() - 1; i >= 0; i--) {
                Store.Message message = store.messages.get(i);
                if (message.sn.equals(device.sn) && ofType(message.alarmType, type)) {
                    ids.add(message.id);
                    items.add(store.messageJson(message));
                }
            }
            return page(form, ids, items);
        } else if (group.equals("devmsg") && action.equals("delmsg")) {
            return delete(store, user, store.bound(form, user), form);
        }
        throw new ApiError(ApiError.NO_SUCH_PATH, group + "/" + action);
    }

    static boolean ofType(String alarmType, String asked) {
        return asked.equals("11") ? UNLOCK_TYPES.contains(alarmType) : asked.equals(alarmType);
    }

    static JSONObject page(Form form, List<Long> ids, List<JSONObject> items) {
        int pageNum = form.number("pageNum", 1);
        int pageSize = form.number("pageSize", 20);
        if (pageNum < 1 || pageSize < 1) {
            throw new ApiError(ApiError.BAD_REQUEST, "pageNum and pageSize start at 1");
        }
        long since = ids.isEmpty() ? 0 : ids.get(0);
        String asked = form.get("since");
        if (asked != null && asked.trim().length() > 0) {
            try {
                since = Long.parseLong(asked.trim());
            } catch (NumberFormatException e) {
                throw new ApiError(ApiError.BAD_REQUEST, "since is not a message id: " + asked);
            }
        }
        JSONArray list = new JSONArray();
        int skip = (pageNum - 1) * pageSize;
        for (int i = 0; i < ids.size() && list.size() < pageSize; i++) {
            if (ids.get(i) > since) {
                continue;
            }
            if (skip > 0) {
                skip--;
            } else {
                list.add(items.get(i));
            }
        }
        JSONObject data = new JSONObject(true);
        data.put("since", String.valueOf(since));
        data.put("list", list);
        return data;
    }

    /** Deletes the messages "ids" (comma-separated) of the type, or all of the type without ids. */
    static Object delete(Store store, Store.Account user, Store.Device device, Form form) {
        String type = form.need("alarmType");
        Set<Long> chosen = null;
        if (form.get("ids") != null) {
            chosen = new HashSet<Long>();
            for (String id : form.get("ids").split(",")) {
                if (id.trim().length() == 0) {
                    continue;
                }
                try {
                    chosen.add(Long.parseLong(id.trim()));
                } catch (NumberFormatException e) {
                    throw new ApiError(ApiError.BAD_REQUEST, "not a message id: " + id);
                }
            }
        }
        int deleted = 0;
        if (type.equals(BIND_NOTICES)) {
            Iterator<Store.Notice> notices = store.notices.iterator();
            while (notices.hasNext()) {
                Store.Notice notice = notices.next();
                if (notice.phone.equals(user.phone) && notice.sn.equals(device.sn)
                        && (chosen == null || chosen.contains(notice.id))) {
                    notices.remove();
                    deleted++;
                }
            }
        } else {
            Iterator<Store.Message> messages = store.messages.iterator();
            while (messages.hasNext()) {
                Store.Message message = messages.next();
                if (message.sn.equals(device.sn) && ofType(message.alarmType, type)
                        && (chosen == null || chosen.contains(message.id))) {
                    messages.remove();
                    deleted++;
                }
            }
        }
        JSONObject data = new JSONObject(true);
        data.put("deleted", deleted);
        return data;
    }

    /**
     * A device event: doorbell 7, motion 6 (only while detection is on; null otherwise) and
     * tamper 22 come with a picture (fileType 1), doorbell and motion with a recording instead
     * (fileType 2, Files.recording) while the media model is VIDEO; unlocks 11..15 are logged as
     * done; a low-power report 25 drops the battery level. Returns the message id.
     */
    public static String raise(Store store, String sn, int alarmType) {
        Store.Device device = store.device(sn);
        String type = String.valueOf(alarmType);
        Store.Message message;
        if (PICTURE_TYPES.contains(type)) {
            if (type.equals("6") && device.detect.equals("OFF")) {
                return null;
            }
            // Doorbell and motion come as a recording while the device's media model is VIDEO.
            boolean video = !type.equals("22") && device.mediaModel.equals("VIDEO");
            message = store.addMessage(device, type, video ? "2" : "1", "");
            String path = "/files/msg/" + sn + "-" + message.id + (video ? ".mp4" : ".jpg");
            if (video) {
                store.files.recording(path);
            } else {
                store.files.picture(path);
            }
            message.fileUrl = "//" + Store.FILE_HOST + path;
        } else if (UNLOCK_TYPES.contains(type)) {
            message = store.addMessage(device, type, "2", "");
        } else if (type.equals("25")) {
            device.power = Math.min(device.power, LOW_POWER);
            message = store.addMessage(device, type, "", "");
        } else {
            throw new ApiError(ApiError.BAD_REQUEST, "no device event of type " + alarmType);
        }
        return String.valueOf(message.id);
    }
}

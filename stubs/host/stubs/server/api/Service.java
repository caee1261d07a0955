package stubs.server.api;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The rest of the API stand-in: feedback uploads (kept with their files), the app version on
 * offer, and the two plain-HTTP pages: the reverse geocoder and the FAQ.
 */
public class Service {

    public static Object answer(Store store, String group, String action, Form form) {
        if (group.equals("feedback") && action.equals("upload")) {
            return feedback(store, form);
        } else if (group.equals("version") && action.equals("getversion")) {
            byte[] apk = store.files.apk(store.releaseNum);
            JSONObject data = new JSONObject(true);
            data.put("releaseNotes", store.releaseNotes);
            data.put("app", "https://" + Store.FILE_HOST + Files.APK_PATH);
            data.put("releaseCode", store.releaseCode);
            data.put("releaseNum", store.releaseNum);
            data.put("md5", Files.md5(apk));
            return data;
        }
        throw new ApiError(ApiError.NO_SUCH_PATH, group + "/" + action);
    }

    /**
     * Keeps one feedback: its fields as sent (sn, telephone, osType, content) plus "time" and
     * "files", a list of {field, filename, contentType, bytes}. It needs a text or a file.
     */
    static Object feedback(Store store, Form form) {
        String content = form.get("content");
        if ((content == null || content.trim().length() == 0) && form.files().isEmpty()) {
            throw new ApiError(ApiError.BAD_REQUEST, "empty feedback");
        }
        Map<String, Object> record = new LinkedHashMap<String, Object>(form.fields());
        record.put("time", Store.now());
        List<Map<String, Object>> files = new ArrayList<Map<String, Object>>();
        for (Form.Upload upload : form.files()) {
            Map<String, Object> file = new LinkedHashMap<String, Object>();
            file.put("field", upload.field);
            file.put("filename", upload.filename);
            file.put("contentType", upload.contentType);
            file.put("bytes", upload.bytes);
            files.add(file);
        }
        record.put("files", files);
        store.feedbacks.add(record);
        JSONObject data = new JSONObject(true);
        data.put("files", files.size());
        return data;
    }

    /**
     * Reverse geocoding of "location" ("lat,lng") in the JSONP shape GeocodeCallback unwraps:
     * callback&&callback({"status":0,"result":{...}}). The address names the 0.01-degree grid
     * square of the point by its south-west corner, the description the distance from its centre.
     */
    public static String geocode(Form form) {
        String callback = form.get("callback") == null ? "renderReverse" : form.get("callback");
        JSONObject reply = new JSONObject(true);
        try {
            String[] location = form.need("location").split(",");
            double lat = Double.parseDouble(location[0].trim());
            double lng = Double.parseDouble(location[1].trim());
            double cornerLat = Math.floor(lat * 100) / 100;
            double cornerLng = Math.floor(lng * 100) / 100;
            double metres = Math.hypot((lat - cornerLat - 0.005) * 111320,
                    (lng - cornerLng - 0.005) * 111320 * Math.cos(Math.toRadians(lat)));
            JSONObject point = new JSONObject(true);
            point.put("lng", lng);
            point.put("lat", lat);
            JSONObject result = new JSONObject(true);
            result.put("location", point);
            result.put("formatted_address", String.format(Locale.US, "Grid square %.2f%s %.2f%s",
                    Math.abs(cornerLat), lat < 0 ? "S" : "N", Math.abs(cornerLng), lng < 0 ? "W" : "E"));
            result.put("sematic_description", String.format(Locale.US, ", %d m from its centre", Math.round(metres)));
            reply.put("status", 0);
            reply.put("result", result);
        } catch (RuntimeException e) {
            reply.put("status", 1);
            reply.put("message", "location must be lat,lng");
        }
        return callback + "&&" + callback + "(" + reply.toJSONString() + ")";
    }

    /** The FAQ page HelpActivity shows. */
    public static final String FAQ = "<!DOCTYPE html><html><head><meta charset=\"utf-8\">"
            + "<meta name=\"viewport\" content=\"width=device-width\"><title>FAQ</title></head><body>"
            + "<h3>How do I add a cat-eye?</h3><p>Choose Add device, connect the cat-eye to Wi-Fi with the"
            + " QR code, then scan the code on its back. The first user to bind it becomes its admin.</p>"
            + "<h3>How do I share a device?</h3><p>In Device manager the admin invites a family member by"
            + " phone number; the member accepts the invitation in the app.</p>"
            + "<h3>Why do I get no alarms?</h3><p>Check that push is on in System settings and that"
            + " motion detection is on in the device settings.</p>"
            + "<h3>How do I unlock the door remotely?</h3><p>The admin grants unlock permission to a"
            + " member; unlocking asks for the 8-character lock password.</p>"
            + "</body></html>";
}

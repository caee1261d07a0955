package stubs.server.api;

import com.alibaba.fastjson.JSONObject;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The state of the API stand-in, in memory: accounts, sign-in tokens, devices with their bindings
 * and settings, device messages, bind notices (the pushmsg list), pending bind requests, feedback
 * and stored files. Every reader and writer holds the store's lock.
 */
public class Store {

    /** Host of the files the stand-in hands out (pictures, avatars, the APK). */
    public static final String FILE_HOST = "m.service.example";

    public static class Account {
        String phone;
        String password;
        String nickname;
        String email = "";
        /** Full https URL of the avatar, "" when none was uploaded. */
        String icon = "";
        /** "1" when the user receives pushes, "0" when not. */
        String recNotice = "1";
        /** The handset of the last sign-in, "" before the first. */
        String imei = "";
        String pushId = "";
    }

    public static class Device {
        final String sn;
        final String type;
        String alias = "";
        String doorPwd;
        String lockPwd;
        String curVersion;
        String newVersion;
        boolean online = true;
        int power = 100;
        String autoPlay = "OFF";
        String detect = "ON";
        String mediaModel = "PICTURE";
        String powerModel = "NORMAL";
        int pirSen = 5;
        int pirTime = 10;
        int voice = 6;
        /** Phone of the admin; null until someone activates the device by scanning it. */
        String admin;
        /** Every bound phone, the admin included, with its lock permission "1" or "0". */
        final Map<String, String> members = new LinkedHashMap<String, String>();
        /** WeChat users the admin let bind. */
        final List<String> wechatUsers = new ArrayList<String>();
        String addr = "";
        String coordinate = "";

        Device(String sn, String type) {
            this.sn = sn;
            this.type = type;
        }
    }

    /** A device message: an alarm, doorbell call, unlock or low-power report. */
    public static class Message {
        long id;
        String sn;
        String alarmType;
        String time;
        String fileType;
        String fileUrl;
        String leftPower;
    }

    /** A bind notice for one user (pushmsg/getmsg); content is the push as the app parses it. */
    public static class Notice {
        long id;
        String phone;
        String sn;
        JSONObject content;
    }

    /** A bind waiting for an answer: an invitation, a scan of a bound device, or a WeChat user. */
    public static class Request {
        long id;
        String kind;
        String sn;
        /** The asking phone (the admin for an invitation, the scanning user for a scan). */
        String from;
        /** The invited phone; for a WeChat request the WeChat nickname. */
        String to;
    }

    public static final String INVITE = "invite";
    public static final String SCAN = "scan";
    public static final String WECHAT = "wechat";

    final Map<String, Account> accounts = new LinkedHashMap<String, Account>();
    final Map<String, String> tokens = new HashMap<String, String>();
    final Map<String, Device> devices = new LinkedHashMap<String, Device>();
    final List<Message> messages = new ArrayList<Message>();
    final List<Notice> notices = new ArrayList<Notice>();
    final List<Request> requests = new ArrayList<Request>();
    final List<Map<String, Object>> feedbacks = new ArrayList<Map<String, Object>>();
    final Files files = new Files();
    final SecureRandom random = new SecureRandom();
    long lastId;

    /** The app version on offer; the installed app is versionCode 1. */
    int releaseNum = 2;
    String releaseCode = "1.1";
    String releaseNotes = "Alarm messages load faster; the device list shows the battery level.";

    /**
     * Reads the devices that exist from the data file: one device a line,
     * "sn type doorPassword lockPassword firmware [newFirmware]", "-" for no password, # comments.
     */
    /** Back to the state of a fresh start: no accounts, and the devices of the data file unbound. */
    public void reset(File file) throws IOException {
        accounts.clear();
        tokens.clear();
        devices.clear();
        messages.clear();
        notices.clear();
        requests.clear();
        feedbacks.clear();
        loadDevices(file);
    }

    public void loadDevices(File file) throws IOException {
        BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8));
        try {
            String line;
            while ((line = reader.readLine()) != null) {
                line = line.trim();
                if (line.length() == 0 || line.startsWith("#")) {
                    continue;
                }
                String[] cols = line.split("\\s+");
                if (cols.length < 5) {
                    throw new IOException(file + ": expected sn type doorPassword lockPassword firmware: " + line);
                }
                Device device = new Device(cols[0], cols[1]);
                device.doorPwd = "-".equals(cols[2]) ? "" : cols[2];
                device.lockPwd = "-".equals(cols[3]) ? "" : cols[3];
                device.curVersion = cols[4];
                device.newVersion = cols.length > 5 ? cols[5] : cols[4];
                devices.put(device.sn, device);
            }
        } finally {
            reader.close();
        }
    }

    public Files files() {
        return files;
    }

    /** The APK of the version on offer. */
    public byte[] apk() {
        return files.apk(releaseNum);
    }

    long nextId() {
        return ++lastId;
    }

    String newToken() {
        byte[] bytes = new byte[16];
        random.nextBytes(bytes);
        StringBuilder token = new StringBuilder();
        for (byte b : bytes) {
            token.append(String.format("%02x", b & 0xff));
        }
        return token.toString();
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    /** The account of a registered phone, or 104. */
    Account account(String phone) {
        Account account = accounts.get(phone);
        if (account == null) {
            throw new ApiError(ApiError.NOT_REGISTERED, phone + " is not registered");
        }
        return account;
    }

    /** The signed-in account of the request's token, or 103. */
    Account user(Form form) {
        String phone = tokens.get(String.valueOf(form.get("token")));
        if (phone == null) {
            throw new ApiError(ApiError.NOT_SIGNED_IN, "no session for this token");
        }
        return accounts.get(phone);
    }

    /** The device of a serial number, or 105. */
    Device device(String sn) {
        Device device = devices.get(sn);
        if (device == null) {
            throw new ApiError(ApiError.NO_SUCH_DEVICE, "no device " + sn);
        }
        return device;
    }

    /** The request's device ("sn"), which the user must be bound to, or 106. */
    Device bound(Form form, Account user) {
        Device device = device(form.need("sn"));
        if (!device.members.containsKey(user.phone)) {
            throw new ApiError(ApiError.NOT_PERMITTED, user.phone + " is not bound to " + device.sn);
        }
        return device;
    }

    /** The request's device ("sn"), of which the user must be the admin, or 106. */
    Device administered(Form form, Account user) {
        Device device = device(form.need("sn"));
        if (!user.phone.equals(device.admin)) {
            throw new ApiError(ApiError.NOT_PERMITTED, user.phone + " is not the admin of " + device.sn);
        }
        return device;
    }

    Request request(String kind, String sn, String from, String to) {
        for (Request request : requests) {
            if (request.kind.equals(kind) && request.sn.equals(sn)
                    && (from == null || from.equals(request.from)) && (to == null || to.equals(request.to))) {
                return request;
            }
        }
        return null;
    }

    Request addRequest(String kind, String sn, String from, String to) {
        Request request = request(kind, sn, from, to);
        if (request == null) {
            request = new Request();
            request.id = nextId();
            request.kind = kind;
            request.sn = sn;
            request.from = from;
            request.to = to;
            requests.add(request);
        }
        return request;
    }

    /**
     * Leaves a bind notice for phone about device; "from" is the user it tells of (its nickname,
     * phone and avatar go into the notice), null for notices about the user's own action.
     */
    Notice notify(String phone, Device device, String type, Account from) {
        JSONObject content = new JSONObject(true);
        content.put("type", type);
        content.put("time", now());
        content.put("sn", device.sn);
        content.put("devAlias", device.alias);
        if (from != null) {
            content.put("nickname", from.nickname);
            content.put("telephone", from.phone);
            content.put("icon", from.icon);
        }
        Notice notice = new Notice();
        notice.id = nextId();
        notice.phone = phone;
        notice.sn = device.sn;
        notice.content = content;
        notices.add(notice);
        return notice;
    }

    Message addMessage(Device device, String alarmType, String fileType, String fileUrl) {
        Message message = new Message();
        message.id = nextId();
        message.sn = device.sn;
        message.alarmType = alarmType;
        message.time = now();
        message.fileType = fileType;
        message.fileUrl = fileUrl;
        message.leftPower = String.valueOf(device.power);
        messages.add(message);
        return message;
    }

    /** Unbinds phone from device; the admin leaving leaves the device free for a new activation. */
    void unbind(Device device, String phone) {
        device.members.remove(phone);
        if (phone.equals(device.admin)) {
            device.admin = null;
        }
        Iterator<Request> pending = requests.iterator();
        while (pending.hasNext()) {
            Request request = pending.next();
            if (request.sn.equals(device.sn) && (phone.equals(request.from) || phone.equals(request.to))) {
                pending.remove();
            }
        }
    }

    /** Moves an account to a new phone number, with its sessions, bindings, requests and notices. */
    void renamePhone(Account account, String phone) {
        String old = account.phone;
        accounts.remove(old);
        account.phone = phone;
        accounts.put(phone, account);
        for (Map.Entry<String, String> token : tokens.entrySet()) {
            if (token.getValue().equals(old)) {
                token.setValue(phone);
            }
        }
        for (Device device : devices.values()) {
            if (old.equals(device.admin)) {
                device.admin = phone;
            }
            if (device.members.containsKey(old)) {
                Map<String, String> members = new LinkedHashMap<String, String>(device.members);
                device.members.clear();
                for (Map.Entry<String, String> member : members.entrySet()) {
                    device.members.put(member.getKey().equals(old) ? phone : member.getKey(), member.getValue());
                }
            }
        }
        for (Request request : requests) {
            if (old.equals(request.from)) {
                request.from = phone;
            }
            if (old.equals(request.to)) {
                request.to = phone;
            }
        }
        for (Notice notice : notices) {
            if (notice.phone.equals(old)) {
                notice.phone = phone;
            }
        }
    }

    JSONObject userInfo(Account account) {
        JSONObject info = new JSONObject(true);
        info.put("telephone", account.phone);
        info.put("nickname", account.nickname);
        info.put("icon", account.icon);
        info.put("email", account.email);
        return info;
    }

    JSONObject messageJson(Message message) {
        JSONObject json = new JSONObject(true);
        json.put("id", String.valueOf(message.id));
        json.put("sn", message.sn);
        json.put("alarmType", message.alarmType);
        json.put("alarmTime", message.time);
        json.put("fileType", message.fileType);
        json.put("fileUrl", message.fileUrl);
        json.put("leftPower", message.leftPower);
        return json;
    }

    /** A device with its state, for the device(sn) hook. */
    Map<String, Object> deviceView(Device device) {
        Map<String, Object> view = new LinkedHashMap<String, Object>();
        view.put("sn", device.sn);
        view.put("type", device.type);
        view.put("alias", device.alias);
        view.put("doorPwd", device.doorPwd);
        view.put("lockPwd", device.lockPwd);
        view.put("curVersion", device.curVersion);
        view.put("newVersion", device.newVersion);
        view.put("online", device.online);
        view.put("power", device.power);
        view.put("autoPlay", device.autoPlay);
        view.put("detect", device.detect);
        view.put("mediaModel", device.mediaModel);
        view.put("powerModel", device.powerModel);
        view.put("pirSen", device.pirSen);
        view.put("pirTime", device.pirTime);
        view.put("voice", device.voice);
        view.put("admin", device.admin);
        view.put("members", new LinkedHashMap<String, String>(device.members));
        view.put("wechatUsers", new ArrayList<String>(device.wechatUsers));
        view.put("addr", device.addr);
        view.put("coordinate", device.coordinate);
        return view;
    }

    /** An account with its state, for the account(phone) hook. */
    Map<String, Object> accountView(Account account) {
        Map<String, Object> view = new LinkedHashMap<String, Object>();
        view.put("phone", account.phone);
        view.put("password", account.password);
        view.put("nickname", account.nickname);
        view.put("email", account.email);
        view.put("icon", account.icon);
        view.put("recNotice", account.recNotice);
        view.put("imei", account.imei);
        view.put("pushId", account.pushId);
        int sessions = 0;
        for (String phone : tokens.values()) {
            if (phone.equals(account.phone)) {
                sessions++;
            }
        }
        view.put("sessions", sessions);
        return view;
    }
}

/*
 * Stand-in for the SMS verification-code service (cn.smssdk.SMSSDK). Not the vendor's code; no
 * SMS is sent. getVerificationCode makes a random 6-digit code for the phone and writes it to the
 * log (tag "SMSSDK", text "code for <phone>: <code>"), where a test or the user reads it;
 * submitVerificationCode checks it. Answers come later, on the main thread, through the
 * registered EventHandlers' afterEvent, as the real service answers:
 *   get code:  event 2, result -1, data {country, phone};  bad phone: event 2, result 0, Throwable
 *   submit:    event 3, result -1, data {country, phone};  wrong code: event 3, result 0, Throwable
 */
package cn.smssdk;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Sends (to the log) and checks verification codes; a code is good for one successful submit
 * and is replaced by the next request for the same phone.
 */
public class SMSSDK {

    public static final int EVENT_GET_VERIFICATION_CODE = 2;
    public static final int EVENT_SUBMIT_VERIFICATION_CODE = 3;
    public static final int RESULT_COMPLETE = -1;
    public static final int RESULT_ERROR = 0;

    private static final List<EventHandler> handlers = new ArrayList<EventHandler>();
    private static final Map<String, String> codes = new HashMap<String, String>();
    private static final SecureRandom random = new SecureRandom();

    public static synchronized void registerEventHandler(EventHandler handler) {
        handlers.add(handler);
    }

    public static synchronized void unregisterAllEventHandler() {
        handlers.clear();
    }

    public static synchronized void getVerificationCode(String country, String phone) {
        if (phone == null || !phone.matches("[0-9]{5,20}")) {
            answer(EVENT_GET_VERIFICATION_CODE, RESULT_ERROR, new IllegalArgumentException("invalid phone: " + phone));
            return;
        }
        String code = String.format("%06d", random.nextInt(1000000));
        codes.put(country + "-" + phone, code);
        Log.i("SMSSDK", "code for " + phone + ": " + code);
        answer(EVENT_GET_VERIFICATION_CODE, RESULT_COMPLETE, phoneData(country, phone));
    }

    public static synchronized void submitVerificationCode(String country, String phone, String code) {
        String key = country + "-" + phone;
        String expected = codes.get(key);
        if (expected == null) {
            answer(EVENT_SUBMIT_VERIFICATION_CODE, RESULT_ERROR, new IllegalStateException("no code requested for " + phone));
        } else if (!expected.equals(code)) {
            answer(EVENT_SUBMIT_VERIFICATION_CODE, RESULT_ERROR, new IllegalArgumentException("wrong code for " + phone));
        } else {
            codes.remove(key);
            answer(EVENT_SUBMIT_VERIFICATION_CODE, RESULT_COMPLETE, phoneData(country, phone));
        }
    }

    private static HashMap<String, Object> phoneData(String country, String phone) {
        HashMap<String, Object> data = new HashMap<String, Object>();
        data.put("country", country);
        data.put("phone", phone);
        return data;
    }

    private static void answer(int event, int result, Object data) {
        new Handler(Looper.getMainLooper()).post(new Answer(event, result, data));
    }

    /**
     * Hands one answer to the handlers registered when it runs.
     */
    private static class Answer implements Runnable {
        final int event;
        final int result;
        final Object data;

        Answer(int event, int result, Object data) {
            this.event = event;
            this.result = result;
            this.data = data;
        }

        @Override
        public void run() {
            List<EventHandler> current;
            synchronized (SMSSDK.class) {
                current = new ArrayList<EventHandler>(handlers);
            }
            for (EventHandler handler : current) {
                handler.afterEvent(event, result, data);
            }
        }
    }
}

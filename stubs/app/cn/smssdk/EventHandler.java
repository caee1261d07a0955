/*
 * Stand-in for the SMS code SDK's callback (cn.smssdk.EventHandler). Not the vendor's code.
 * Registered with SMSSDK.registerEventHandler; SMSSDK calls afterEvent with its answers.
 */
package cn.smssdk;

/**
 * Receives the SMS service's answers: event (SMSSDK.EVENT_*), result (SMSSDK.RESULT_COMPLETE or
 * RESULT_ERROR) and data (a map with "country" and "phone" on success, a Throwable on error).
 * The base does nothing; the app overrides it.
 */
public abstract class EventHandler {

    public void afterEvent(int event, int result, Object data) {
    }
}

package stubs.server.api;

/**
 * A refused request of the API stand-in: its "code" is the reply. 101, 102, 104 and 107 are the
 * codes the app's ErrorCodeUtil names; the others it shows as "request failed (code)".
 */
public class ApiError extends RuntimeException {
    /** A parameter is missing or malformed. */
    public static final int BAD_REQUEST = 100;
    /** The phone number is already registered, or the user is already bound to the device. */
    public static final int ALREADY = 101;
    public static final int WRONG_PASSWORD = 102;
    /** The token names no signed-in session. */
    public static final int NOT_SIGNED_IN = 103;
    public static final int NOT_REGISTERED = 104;
    /** The account signs in from another phone: the app validates by SMS and sends smsValidate=1. */
    public static final int NEW_PHONE = 105;
    /** The user is not bound to the device, or not its admin where the action needs one. */
    public static final int NOT_PERMITTED = 106;
    public static final int NO_DEVICE_BOUND = 107;
    /** No such message, invitation, bind request or member. */
    public static final int NOT_FOUND = 108;
    public static final int NO_SUCH_DEVICE = 109;
    /** No endpoint at this path: answered with HTTP status 404. */
    public static final int NO_SUCH_PATH = 404;

    public final int code;

    public ApiError(int code, String message) {
        super(message);
        this.code = code;
    }
}

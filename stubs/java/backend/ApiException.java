/* Stand-in for the app's own server (not available): part of the in-process backend stand-in.
 * An error answer: the route stops and the client gets {result:false, code, message}. */
package backend;

public class ApiException extends Exception {

    /** Any plain failure: PuCallback shows the message. */
    public static final int CODE_ERROR = -1;
    /** The app logs out on this code (PuCallback: code == 1 means the sid expired). */
    public static final int CODE_SID_EXPIRED = 1;

    public final int code;

    public ApiException(String message) {
        this(CODE_ERROR, message);
    }

    public ApiException(int code, String message) {
        super(message);
        this.code = code;
    }
}

/* Stand-in for the app's own server (not available): part of the in-process backend stand-in.
 * A non-JSON answer (stored image bytes). */
package backend;

public class BinaryReply {

    public final int status;
    public final String contentType;
    public final byte[] bytes;

    public BinaryReply(int status, String contentType, byte[] bytes) {
        this.status = status;
        this.contentType = contentType;
        this.bytes = bytes;
    }
}

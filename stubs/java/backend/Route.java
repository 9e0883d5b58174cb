/* Stand-in for the app's own server (not available): part of the in-process backend stand-in.
 * One endpoint: returns a Reply (or any object Gson writes as the JSON body) or a BinaryReply. */
package backend;

public interface Route {
    Object handle(Request request) throws ApiException;
}

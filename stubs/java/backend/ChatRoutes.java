/* Stand-in for the app's own server (not available): part of the in-process backend stand-in.
 * The chat area (IM-side server calls: net/api/ChatApi, groups, call stats, chat phrases). */
package backend;

public class ChatRoutes implements Routes {

    private final BackendServer server;
    private final Store store;

    ChatRoutes(BackendServer server) {
        this.server = server;
        this.store = server.store();
    }

    @Override
    public void register(Router router) {
    }
}

/* Stand-in for the app's own server (not available): part of the in-process backend stand-in.
 * The friends and contacts area (friend list, search, phone contacts, nearby and nationwide users, friend requests). */
package backend;

public class FriendRoutes implements Routes {

    private final BackendServer server;
    private final Store store;

    FriendRoutes(BackendServer server) {
        this.server = server;
        this.store = server.store();
    }

    @Override
    public void register(Router router) {
    }
}

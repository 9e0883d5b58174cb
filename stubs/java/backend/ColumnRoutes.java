/* Stand-in for the app's own server (not available): part of the in-process backend stand-in.
 * The column and live-video area (pm/column/*: feed, create, live save, loop, favourite, replies, votes). */
package backend;

public class ColumnRoutes implements Routes {

    private final BackendServer server;
    private final Store store;

    ColumnRoutes(BackendServer server) {
        this.server = server;
        this.store = server.store();
    }

    @Override
    public void register(Router router) {
    }
}

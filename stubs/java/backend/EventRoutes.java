/* Stand-in for the app's own server (not available): part of the in-process backend stand-in.
 * The event and news area (pm/event/*, pm/news/*). */
package backend;

public class EventRoutes implements Routes {

    private final BackendServer server;
    private final Store store;

    EventRoutes(BackendServer server) {
        this.server = server;
        this.store = server.store();
    }

    @Override
    public void register(Router router) {
    }
}

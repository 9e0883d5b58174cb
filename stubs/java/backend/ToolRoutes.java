/* Stand-in for the app's own server (not available): part of the in-process backend stand-in.
 * The tools area (bill-number check, bank branch lookup, share content). */
package backend;

public class ToolRoutes implements Routes {

    private final BackendServer server;
    private final Store store;

    ToolRoutes(BackendServer server) {
        this.server = server;
        this.store = server.store();
    }

    @Override
    public void register(Router router) {
    }
}

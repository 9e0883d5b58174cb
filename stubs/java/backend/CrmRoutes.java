/* Stand-in for the app's own server (not available): part of the in-process backend stand-in.
 * The TTY CRM area (piaoyou/crm/*). */
package backend;

public class CrmRoutes implements Routes {

    private final BackendServer server;
    private final Store store;

    CrmRoutes(BackendServer server) {
        this.server = server;
        this.store = server.store();
    }

    @Override
    public void register(Router router) {
    }
}

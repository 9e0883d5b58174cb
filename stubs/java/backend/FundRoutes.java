/* Stand-in for the app's own server (not available): part of the in-process backend stand-in.
 * The fund and offer-bill area (tf/funds/*, tf/billoffer/*). */
package backend;

public class FundRoutes implements Routes {

    private final BackendServer server;
    private final Store store;

    FundRoutes(BackendServer server) {
        this.server = server;
        this.store = server.store();
    }

    @Override
    public void register(Router router) {
    }
}

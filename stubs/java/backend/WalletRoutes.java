/* Stand-in for the app's own server (not available): part of the in-process backend stand-in.
 * The wallet area (pm/purse/*); payments answer unpaid, always. */
package backend;

public class WalletRoutes implements Routes {

    private final BackendServer server;
    private final Store store;

    WalletRoutes(BackendServer server) {
        this.server = server;
        this.store = server.store();
    }

    @Override
    public void register(Router router) {
    }
}

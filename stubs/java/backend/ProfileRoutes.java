/* Stand-in for the app's own server (not available): part of the in-process backend stand-in.
 * The profile, settings and invitation area (feedback, campaign rewards, attestation). */
package backend;

public class ProfileRoutes implements Routes {

    private final BackendServer server;
    private final Store store;

    ProfileRoutes(BackendServer server) {
        this.server = server;
        this.store = server.store();
    }

    @Override
    public void register(Router router) {
    }
}

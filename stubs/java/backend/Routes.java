/* Stand-in for the app's own server (not available): part of the in-process backend stand-in.
 * One API area (users, util, launch, transactions, ...): registers its endpoints on the router.
 * Later areas are added as further Routes classes listed in BackendServer. */
package backend;

public interface Routes {
    void register(Router router);
}

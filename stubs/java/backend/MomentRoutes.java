/* Stand-in for the app's own server (not available): part of the in-process backend stand-in.
 * The circle ("status") area of net/api/MomentApi. For now pm/status/interactRecord/act: the
 * count of the user's unread likes/comments (none until the circle endpoints store some). */
package backend;

import java.util.LinkedHashMap;
import java.util.Map;

class MomentRoutes implements Routes {

    private final Store store;

    MomentRoutes(BackendServer server) {
        this.store = server.store();
    }

    @Override
    public void register(Router router) {
        router.add(Router.PM + "status/interactRecord/act", new Route() {
            @Override
            public Object handle(Request r) throws ApiException {
                User me = store.requireUser(r);
                Map<String, Object> data = new LinkedHashMap<>();
                data.put("msgSum", store.interactUnread(me.id));
                return Reply.ok(data);
            }
        });
    }
}

/* Stand-in for the app's own server (not available): part of the in-process backend stand-in.
 * net/api/PartnerApi: pm/partner/list, the partner strip of the home board (empty until
 * BackendServer.addPartner). */
package backend;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class PartnerRoutes implements Routes {

    private final Store store;

    PartnerRoutes(BackendServer server) {
        this.store = server.store();
    }

    @Override
    public void register(Router router) {
        router.add(Router.PM + "partner/list", new Route() {
            @Override
            public Object handle(Request r) {
                List<Object> list = new ArrayList<>();
                for (Store.Partner p : store.partners) {
                    Map<String, Object> json = new LinkedHashMap<>();
                    json.put("id", p.id);
                    json.put("icon", p.icon);
                    json.put("app_name", p.app_name);
                    json.put("url", p.url);
                    json.put("name", p.name);
                    json.put("create_time", p.create_time);
                    list.add(json);
                }
                return Reply.ok(list);
            }
        });
    }
}

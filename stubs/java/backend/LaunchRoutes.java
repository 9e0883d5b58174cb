/* Stand-in for the app's own server (not available): part of the in-process backend stand-in.
 * Launch and home of net/api/CommonApi: pm/update/advertisement (boot ad),
 * usr/app_open_stats, util/skin/bottomicons, update/init, update/latestversions, msg/latest,
 * msg/resetpush. The boot ad, skin, versions and pushed messages start empty and the switches
 * off; only the stand-in-only methods of BackendServer fill or set them. */
package backend;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class LaunchRoutes implements Routes {

    private final Store store;
    private final BackendServer server;

    LaunchRoutes(BackendServer server) {
        this.store = server.store();
        this.server = server;
    }

    @Override
    public void register(Router router) {
        router.add(Router.PM + "update/advertisement", new Route() {
            @Override
            public Object handle(Request r) {
                Store.WelcomeAd ad = store.welcomeAd;
                if (ad == null || ad.status != 1) {
                    // no data: WelcomeActivity goes straight on to the main screen
                    return Reply.ok();
                }
                Map<String, Object> boot = new LinkedHashMap<>();
                boot.put("delay", ad.delay);
                boot.put("desc", ad.desc);
                boot.put("imageURL", ad.imageURL);
                boot.put("h5URL", ad.h5URL);
                boot.put("frequency", ad.frequency);
                boot.put("id", ad.id);
                boot.put("status", ad.status);
                Map<String, Object> data = new LinkedHashMap<>();
                data.put("boot", boot);
                return Reply.ok(data);
            }
        });
        router.add(Router.PM + "usr/app_open_stats", new Route() {
            @Override
            public Object handle(Request r) {
                Map<String, String> stat = new LinkedHashMap<>();
                for (String key : new String[]{"uid", "endType", "phoneID", "phoneType", "version"}) {
                    stat.put(key, r.text(key));
                }
                stat.put("time", Store.formatTime(store.now()));
                store.openStats.add(stat);
                return Reply.ok();
            }
        });
        router.add(Router.PM + "util/skin/bottomicons", new Route() {
            @Override
            public Object handle(Request r) {
                return bottomIcons();
            }
        });
        router.add(Router.PM + "update/latestversions", new Route() {
            @Override
            public Object handle(Request r) {
                return latestVersions();
            }
        });
        router.add(Router.PM + "update/init", new Route() {
            @Override
            public Object handle(Request r) {
                Map<String, Object> data = new LinkedHashMap<>();
                data.put("buttonIcons", bottomIcons());
                data.put("latestVersions", latestVersions());
                return Reply.ok(data);
            }
        });
        router.add(Router.PM + "msg/latest", new Route() {
            @Override
            public Object handle(Request r) throws ApiException {
                User me = store.requireUser(r);
                Map<String, Object> data = new LinkedHashMap<>();
                // no card bought (payment stays unpaid)
                data.put("calc_vip_card", server.area(ToolRoutes.class).hasCalcCard(me.id));
                data.put("lecture_vip_card", store.lectureCardHolders.contains(me.id));
                data.put("group_QRcode_display", store.groupQRcodeDisplay);
                data.put("circle_position_all", store.circlePositionAll);
                List<Object> pushed = new ArrayList<>();
                for (Store.PushedMessage m : store.pushedMessages(me.id)) {
                    Map<String, Object> json = new LinkedHashMap<>();
                    json.put("mid", m.mid);
                    json.put("uid", m.uid);
                    json.put("badge", m.badge);
                    json.put("message", m.message);
                    json.put("type", m.type);
                    json.put("data", m.data);
                    pushed.add(json);
                }
                data.put("pushedMsg", pushed);
                return Reply.ok(data);
            }
        });
        router.add(Router.PM + "msg/resetpush", new Route() {
            @Override
            public Object handle(Request r) throws ApiException {
                User me = store.requireUser(r);
                store.clearPushedMessages(me.id, r.text("type"));
                return Reply.ok();
            }
        });
    }

    /** BottomIconResult: data (status = a skin is set) and updateTime beside it. */
    private Reply bottomIcons() {
        Store.Skin skin = store.skin;
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("status", skin != null);
        if (skin == null) {
            return Reply.ok(data).with("updateTime", 0L);
        }
        // data.message is the message tab's icon, like home, discovery and mine
        data.put("message", skin.message);
        data.put("home", skin.home);
        data.put("discovery", skin.discovery);
        data.put("mine", skin.mine);
        return Reply.ok(data).with("updateTime", skin.updateTime);
    }

    /** LatestVersionResult: the versions stored, newest first. */
    private Reply latestVersions() {
        List<Object> list = new ArrayList<>();
        for (Store.AppVersion v : store.versions) {
            Map<String, Object> json = new LinkedHashMap<>();
            json.put("info", v.info);
            json.put("isforce", v.isforce);
            json.put("time", v.time);
            json.put("type", v.type);
            json.put("updateURL", v.updateURL);
            json.put("version", v.version);
            list.add(0, json);
        }
        return Reply.ok(list);
    }
}

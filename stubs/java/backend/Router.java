/* Stand-in for the app's own server (not available): part of the in-process backend stand-in.
 * Maps request paths to routes. Paths are written without the leading "/", as in the app's
 * net/api interfaces ("piaoyou/mobile/usr/exists"); a segment "{name}" matches one path segment
 * and is read back with Request.pathParam(name) (Retrofit @Path). */
package backend;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Router {

    /** Prefix of most endpoints (ServerApiUrl's API_ROOT_DIR). */
    public static final String PM = "piaoyou/mobile/";

    private final Map<String, Route> exact = new HashMap<>();
    private final List<String[]> patterns = new ArrayList<>();
    private final List<Route> patternRoutes = new ArrayList<>();

    public void add(String path, Route route) {
        String clean = strip(path);
        if (clean.contains("{")) {
            patterns.add(clean.split("/", -1));
            patternRoutes.add(route);
        } else {
            exact.put(clean, route);
        }
    }

    /** The route for a path, or null; fills pathParams for "{name}" segments. */
    public Route find(String path, Map<String, String> pathParams) {
        String clean = strip(path);
        Route route = exact.get(clean);
        if (route != null) {
            return route;
        }
        String[] segments = clean.split("/", -1);
        for (int i = 0; i < patterns.size(); i++) {
            String[] pattern = patterns.get(i);
            if (pattern.length != segments.length) {
                continue;
            }
            Map<String, String> found = new HashMap<>();
            boolean match = true;
            for (int k = 0; k < pattern.length && match; k++) {
                String p = pattern[k];
                if (p.startsWith("{") && p.endsWith("}")) {
                    found.put(p.substring(1, p.length() - 1), segments[k]);
                } else if (!p.equals(segments[k])) {
                    match = false;
                }
            }
            if (match) {
                pathParams.putAll(found);
                return patternRoutes.get(i);
            }
        }
        return null;
    }

    /** "/a//b/" -> "a/b" */
    static String strip(String path) {
        String p = path == null ? "" : path.replaceAll("/{2,}", "/");
        while (p.startsWith("/")) {
            p = p.substring(1);
        }
        while (p.endsWith("/") && p.length() > 0) {
            p = p.substring(0, p.length() - 1);
        }
        return p;
    }
}

// Stand-in for the game's server (not part of the app; the app talks to it over HTTP): the table
// that maps a request (path, and the service or api_name it names) to its route.
package cn.ralvefen.stub.server;

import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

/**
 * The route table. Lookup order: {@code route()|selector()} (case-insensitive), then the path
 * alone, then the longest registered prefix. Registering the same key twice is a programming error
 * and throws, so that two feature classes cannot silently shadow each other.
 */
public final class Routes {
    /** The app's base path on every host. */
    public static final String BASE = "/wawaji";
    /** Where {@code service=Module.method} calls go ({@code api/public/?service=...}). */
    public static final String PUBLIC = BASE + "/api/public";

    private final Map<String, Route> exact = new LinkedHashMap<>();
    private final Map<String, Route> prefixes = new LinkedHashMap<>();

    Routes() {
    }

    /** {@code POST /wawaji/api/public/} with {@code service=name}, e.g. {@code service("Room.joinRoom", r)}. */
    public Routes service(String name, Route route) {
        return add(PUBLIC, name, route);
    }

    /**
     * {@code POST /wawaji/api/<module>/api} with {@code api_name=name}, e.g.
     * {@code api("mywawa", "game_audience", r)}. The Record calls
     * ({@code index.php?g=Api&m=Record&a=api}) are module {@code "record"}.
     */
    public Routes api(String module, String name, Route route) {
        return add(BASE + "/api/" + module + "/api", name, route);
    }

    /**
     * A path (without {@code /wawaji}'s trailing slash) and a selector ({@code service} or
     * {@code api_name}), e.g. {@code add("/wawaji/api/public", "get_service_switch", r)}.
     */
    public Routes add(String path, String selector, Route route) {
        return put(exact, key(path, selector), route);
    }

    /** A whole path, whatever selector it carries, e.g. {@code path("/wawaji/api/mail/send", r)}. */
    public Routes path(String path, Route route) {
        return put(exact, key(path, null), route);
    }

    /** Every path under a prefix, e.g. {@code prefix("/wawaji/static/", r)} (GET or POST). */
    public Routes prefix(String prefix, Route route) {
        return put(prefixes, prefix.toLowerCase(Locale.ROOT), route);
    }

    /** The route for a request, or null. */
    Route find(Request req) {
        String sel = req.selector();
        if (sel != null) {
            Route r = exact.get(key(req.route(), sel));
            if (r != null) {
                return r;
            }
        }
        Route r = exact.get(key(req.route(), null));
        if (r != null) {
            return r;
        }
        String path = req.path().toLowerCase(Locale.ROOT);
        String best = null;
        for (String p : prefixes.keySet()) {
            if (path.startsWith(p) && (best == null || p.length() > best.length())) {
                best = p;
            }
        }
        return best == null ? null : prefixes.get(best);
    }

    static String key(String path, String selector) {
        String p = path;
        while (p.length() > 1 && p.endsWith("/")) {
            p = p.substring(0, p.length() - 1);
        }
        String k = p.toLowerCase(Locale.ROOT);
        return selector == null ? k : k + "|" + selector.toLowerCase(Locale.ROOT);
    }

    private Routes put(Map<String, Route> map, String key, Route route) {
        if (route == null) {
            throw new IllegalArgumentException("null route for " + key);
        }
        if (map.containsKey(key)) {
            throw new IllegalStateException("route registered twice: " + key);
        }
        map.put(key, route);
        return this;
    }
}

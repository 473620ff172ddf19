// Stand-in for the game's server (not part of the app; the app talks to it over HTTP): the media the
// state's URLs point to, /wawaji/static/<name>.png|.mp3 and the live streams /wawaji/live/<room>_*.
package cn.ralvefen.stub.server;

import java.util.Locale;

/** GET routes for generated media. */
final class MediaRoutes {
    private static final String STATIC = Routes.BASE + "/static/";
    private static final String LIVE = Routes.BASE + "/live/";

    private MediaRoutes() {
    }

    static void install(Routes routes) {
        routes.prefix(STATIC, MediaRoutes::still);
        routes.prefix(LIVE, MediaRoutes::live);
    }

    /** {@code /wawaji/static/<name>.png[?w=&h=]} (a solid-colour image) or {@code <name>.mp3} (silence). */
    private static Reply still(Request req, State state) {
        String file = req.path().substring(STATIC.length());
        String lower = file.toLowerCase(Locale.ROOT);
        if (lower.endsWith(".png") && file.length() > 4) {
            int w = Math.max(1, Math.min(1024, req.intParam("w", 120)));
            int h = Math.max(1, Math.min(1024, req.intParam("h", w)));
            return Reply.raw("image/png", Media.png(file.substring(0, file.length() - 4), w, h));
        }
        if (lower.endsWith(".mp3") && file.length() > 4) {
            return Reply.raw("audio/mpeg", Media.silentMp3(40));
        }
        return Reply.httpError(404, Reply.NOT_FOUND, "no such file: " + file);
    }

    /**
     * {@code /wawaji/live/<room>_1.flv}, {@code _2.flv} (cameras), {@code _audio.flv}: the start
     * of the room's stream, sent chunked; 404 when the room is unknown or its machine is not running.
     */
    private static Reply live(Request req, State state) {
        String name = req.path().substring(LIVE.length());
        int underscore = name.indexOf('_');
        State.Room room = underscore <= 0 ? null : state.rooms.get(name.substring(0, underscore));
        if (room == null || !room.shown) {
            return Reply.httpError(404, Reply.NOT_FOUND, "no such stream: " + name);
        }
        boolean video = !name.substring(underscore + 1).startsWith("audio");
        // The stream is given only the header and three tags (timestamps 0, 40 and 80 ms), so it
        // ends where a real live stream would keep sending.
        return Reply.stream("video/x-flv",
                Media.flvHeader(video),
                Media.flvTag(video, 0, 64),
                Media.flvTag(video, 40, 64),
                Media.flvTag(video, 80, 64));
    }
}

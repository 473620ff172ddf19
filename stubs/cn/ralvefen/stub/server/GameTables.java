// Stand-in for the game's server (not part of the app): its table of games (the queue, the player
// and the guarantee progress of a room are in RoomRoutes.Live, catches in RoomRoutes.Table).
package cn.ralvefen.stub.server;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Every game played; get it with {@link #of(State)} while holding the state lock. */
public final class GameTables {

    public static final class Game {
        public String id;
        public String roomId;
        public String userId;
        public String token;      // authorises the claw machine's command channel
        public int coin;          // coins charged
        public long ctime;
        public int x;             // claw position on the grid
        public int y;
        public boolean ended;
        public boolean success;
        public String video;      // replay URL once uploaded (null: none)
    }

    /** Oldest first. */
    public final List<Game> games = new ArrayList<>();
    final Map<String, byte[]> videos = new HashMap<>();

    public static GameTables of(State st) {
        return st.ext(GameTables.class, GameTables::new);
    }

    public Game game(String id) {
        for (Game g : games) {
            if (g.id.equals(id)) {
                return g;
            }
        }
        return null;
    }
}

package cn.ralvefen.cranemachine.game.bean;

/**
 * 开始游戏 (Room.roomGameStart). data carries the game id and the claw machine's command channel,
 * which CmdSender.configFactors takes as a whole.
 */
public class StartGameBean {

    public int code;
    public String msg;
    public DataBean data;

    public static class DataBean {
        /**
         * Game id.
         */
        public String id;
        /**
         * Host of the claw machine's TCP command channel.
         */
        public String tcp_host;
        /**
         * Port of the claw machine's TCP command channel.
         */
        public int tcp_port;
        /**
         * Token that authorises this game's commands on the command channel.
         */
        public String game_token;
        /**
         * Seconds of play.
         */
        public int time;

        @Override
        public String toString() {
            return "DataBean{id='" + id + "', tcp_host='" + tcp_host + "', tcp_port=" + tcp_port
                    + ", time=" + time + "}";
        }
    }
}

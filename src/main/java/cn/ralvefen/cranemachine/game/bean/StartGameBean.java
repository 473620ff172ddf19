/*
 * The response for starting a game: the game id, the TCP host and port of the command channel, and
 * its token.
 */
package cn.ralvefen.cranemachine.game.bean;

public class StartGameBean {

    public int code;
    public String msg;
    public DataBean data;

    public static class DataBean {
        public String id;
        public String tcp_host;
        public int tcp_port;
        public String game_token;
    }
}

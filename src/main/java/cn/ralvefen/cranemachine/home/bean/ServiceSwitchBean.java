package cn.ralvefen.cranemachine.home.bean;

/**
 * Answer of {@code get_service_switch}: feature switches set on the server.
 */
public class ServiceSwitchBean {

    public int code;
    public String msg;
    public DataBean data;

    public static class DataBean {
        /** "1" when entering an invitation code after the first login is offered, "0" otherwise. */
        public String invite_switch;
    }
}

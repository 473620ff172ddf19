/*
 * Response carrying the invite_switch flag as a string.
 */
package cn.ralvefen.cranemachine.home.bean;

public class ServiceSwitchBean {

    public int code;
    public String msg;
    public DataBean data;

    public static class DataBean {
        public String invite_switch;
    }
}

package cn.ralvefen.cranemachine.login.bean;

/**
 * Answer of {@code email_status}: {@code data} is "1" or "0".
 */
public class WelcomeLoginBean {

    public int code;
    public String msg;
    public String data;
}

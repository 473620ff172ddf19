/*
 * Holds a reply's integer code, its message text and a string payload.
 */
package cn.ralvefen.cranemachine.login.bean;

public class WelcomeLoginBean {

    public int code;
    public String msg;
    public String data;
}

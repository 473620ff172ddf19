/*
 * Common response fields: a numeric result code and a message.
 */
package cn.ralvefen.cranemachine.base;

public class BaseBean {
    public int code;
    public String msg;
}

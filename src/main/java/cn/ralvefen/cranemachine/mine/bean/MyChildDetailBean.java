/*
 * Response type that carries only a result code and its message.
 */
package cn.ralvefen.cranemachine.mine.bean;

public class MyChildDetailBean {

    public int code;
    public String msg;
}

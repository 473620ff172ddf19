/*
 * Response type that carries only a result code and its message.
 */
package cn.ralvefen.cranemachine.mine.bean;

public class VersionBean {

    public int code;
    public String msg;
}

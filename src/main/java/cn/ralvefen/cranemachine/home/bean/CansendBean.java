/*
 * Response that carries only a result code and message, no data.
 */
package cn.ralvefen.cranemachine.home.bean;

public class CansendBean {

    public int code;
    public String msg;
}

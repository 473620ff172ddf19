/*
 * Maps only the result code and message of a response; it declares no data fields.
 */
package cn.ralvefen.cranemachine.mine.bean;

public class ConvertNumBean {

    public int code;
    public String msg;
}

/*
 * Holds only the code and msg of a response; it has no data part.
 */
package cn.ralvefen.cranemachine.mine.bean;

public class KnowBean {

    public int code;
    public String msg;
}

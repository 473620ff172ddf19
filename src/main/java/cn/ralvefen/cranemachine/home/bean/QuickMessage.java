/*
 * Response shape with a status code, a message, and data holding positive and negative string
 * lists.
 */
package cn.ralvefen.cranemachine.home.bean;

import java.util.List;

public class QuickMessage {

    public int code;
    public String msg;
    public DataBean data;

    public class DataBean {

        public List<String> positive;
        public List<String> negative;
    }
}

package cn.ralvefen.cranemachine.mine.bean;

import java.util.List;

/**
 * 申请邮寄 (mywawa mail): the chosen dolls to be mailed.
 */
public class SendChildBean {

    public int code;
    public String msg;
    public List<DataBean> data;

    public static class DataBean {
        /**
         * Won-doll record id.
         */
        public String id;
        public String name;
        public String img;
    }
}

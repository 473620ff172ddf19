package cn.ralvefen.cranemachine.mine.bean;

/**
 * 邀请说明 (usercode get_code_config).
 */
public class UserCodeBean {

    public int code;
    public String msg;
    public DataBean data;

    public static class DataBean {
        /**
         * The invitation rules text.
         */
        public String str;
    }
}

package cn.ralvefen.cranemachine.mine.bean;

/**
 * 上传头像 (user.updateAvatar).
 */
public class GetHeadingBean {

    public int code;
    public String msg;
    public DataBean data;

    public static class DataBean {
        /**
         * URL of the new avatar.
         */
        public String avatar;
    }
}

/*
 * Response of the audience-detail request: code, msg and the profile fields
 * UserInformationActivity shows.
 */
package cn.ralvefen.cranemachine.home.bean;

public class AudienceDetailBean {

    public int code;
    public String msg;
    public DataBean data;

    public static class DataBean {
        public String user_nicename;
        public String avatar;
        public String sex;
        public String total;
    }
}

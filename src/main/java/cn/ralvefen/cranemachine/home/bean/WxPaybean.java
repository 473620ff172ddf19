/*
 * Carries a response code, message and a DataBean of payment parameters, all held as strings.
 */
package cn.ralvefen.cranemachine.home.bean;

import com.google.gson.annotations.SerializedName;

public class WxPaybean {

    public int code;
    public String msg;
    public DataBean data;

    public static class DataBean {

        public String appid;
        public String partnerid;
        public String prepayid;
        /**
         * package is a Java keyword, so the JSON key "package" is bound by Gson to packageX.
         */
        @SerializedName("package")
        public String packageX;
        public String noncestr;
        public String timestamp;
        public String paySign;
    }
}

/*
 * Company info response holding the name in two fields, company_name and company_name_en.
 */
package cn.ralvefen.cranemachine.mine.bean;

public class CompanyInfoBean {

    public int code;
    public String msg;
    public DataBean data;

    public static class DataBean {
        public String company_name;
        public String company_name_en;
    }
}

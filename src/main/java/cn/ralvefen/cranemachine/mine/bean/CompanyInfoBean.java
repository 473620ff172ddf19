package cn.ralvefen.cranemachine.mine.bean;

/**
 * 公司信息 (get_company_name).
 */
public class CompanyInfoBean {

    public int code;
    public String msg;
    public DataBean data;

    public static class DataBean {
        public String company_name;
        public String company_name_en;
    }
}

package cn.ralvefen.cranemachine.mine.bean;

/**
 * 删除地址 (addr_del). msg is the text shown to the user; data is the deleted address id.
 */
public class DeleteAddBean {

    public int code;
    public String msg;
    /**
     * addr_id of the deleted address.
     */
    public String data;
}

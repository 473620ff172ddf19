package cn.ralvefen.cranemachine.mine.bean;

/**
 * 添加/修改地址 (addr_add, addr_update). msg is the text shown to the user; data is the address id.
 */
public class AddAddBean {

    public int code;
    public String msg;
    /**
     * addr_id of the added or changed address.
     */
    public String data;
}

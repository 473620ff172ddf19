/*
 * Wraps a response code, message and list of home category entries.
 */
package cn.ralvefen.cranemachine.home.bean;

import java.util.List;

public class HomeTypesBean {

    public int code;
    public String msg;
    public List<HomeTypeBean> data;


}

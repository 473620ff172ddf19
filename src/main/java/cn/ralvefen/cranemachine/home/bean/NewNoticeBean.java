/*
 * Response carrying the list of notices for the marquee.
 */
package cn.ralvefen.cranemachine.home.bean;

import java.util.List;

public class NewNoticeBean {

    public int code;
    public String msg;
    public List<NewNotice> data;
}

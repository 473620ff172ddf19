package cn.ralvefen.cranemachine.home.bean;

import java.util.List;

/**
 * 最新公告 (get_new_notice): the home marquee's notices.
 */
public class NewNoticeBean {

    public int code;
    public String msg;
    public List<NewNotice> data;
}

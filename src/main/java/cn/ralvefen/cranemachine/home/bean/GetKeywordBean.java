package cn.ralvefen.cranemachine.home.bean;

import java.util.List;

/**
 * Answer of {@code get_keyword}: the words that chat messages must not show.
 */
public class GetKeywordBean {

    public int code;
    public String msg;
    public List<String> data;
}

/*
 * Response whose data is a plain list of keyword strings.
 */
package cn.ralvefen.cranemachine.home.bean;

import java.util.List;

public class GetKeywordBean {

    public int code;
    public String msg;
    public List<String> data;
}

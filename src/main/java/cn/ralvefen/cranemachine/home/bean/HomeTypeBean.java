/*
 * Holds one home category entry, plus a selected id shared across instances.
 */
package cn.ralvefen.cranemachine.home.bean;

public class HomeTypeBean {

    public static int selectId=0;

    public int id;
    public String name;
    public int is_default;
    public String icon1;
    public String icon2;
}

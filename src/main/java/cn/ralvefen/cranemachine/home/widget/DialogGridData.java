/*
 * Immutable cell data for SelectGrideDialog: a drawable resource id drawn above the name.
 */
package cn.ralvefen.cranemachine.home.widget;

/**
 * One cell of SelectGrideDialog: an icon and its name.
 */
public class DialogGridData {
    private final int mImg;
    private final String mName;

    public DialogGridData(int img, String name) {
        mImg = img;
        mName = name;
    }

    /**
     * Drawable resource id, used as the top compound drawable of the grid cell.
     */
    public int getImg() {
        return mImg;
    }

    public String getName() {
        return mName;
    }
}

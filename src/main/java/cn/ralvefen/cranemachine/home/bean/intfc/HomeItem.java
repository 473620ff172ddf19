/*
 * Declares what a home list item exposes: a status, four boolean flags, cover, name, price and id.
 */
package cn.ralvefen.cranemachine.home.bean.intfc;

import android.support.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public interface HomeItem {
    int STATUS_OUT=0;
    int STATUS_CAN=1;
    int STATUS_HOT=2;
    /**
     * Codes are listed in value order, so STATUS_ARRAY[s] == s for each valid status s.
     */
    int[] STATUS_ARRAY={STATUS_OUT,STATUS_CAN,STATUS_HOT};
    /**
     * SOURCE retention means the 0–2 limit is checked only by tooling, never at runtime.
     */
    @IntDef({STATUS_OUT,STATUS_CAN,STATUS_HOT})
    @Retention(RetentionPolicy.SOURCE)
    @interface Status{

    }
    boolean isVip();
    boolean isNewbee();
    boolean isBaosong();
    boolean isStrong();
    @Status
    int getStatus();
    void setStatus(@Status int status);
    String getCover();

    String getName();

    int getPrice();

    String getID();
}

/*
 * Models the home gift-list response: a code, a message and a list of DataBean items. Each
 * DataBean exposes its raw fields through HomeItem, turning 0/1 integer flags into booleans, and
 * can move between Android components as a Parcelable that is written and read in one fixed field
 * order.
 */
package cn.ralvefen.cranemachine.home.bean;

import android.os.Parcel;
import android.os.Parcelable;

import cn.ralvefen.cranemachine.home.bean.intfc.HomeItem;

import java.util.List;

public class IndexListBean {

    public int code;
    public String msg;
    public List<DataBean> data;

    /**
     * One gift entry; the public no-argument constructor lets an instance be built empty and
     * filled field by field, apart from the Parcel path.
     */
    public static class DataBean implements HomeItem,Parcelable {

        public String gifticon;
        public String giftid;
        public String giftname;
        public int spendcoin;
        /**
         * status : 0无货  1还有货  2热销中
         */
        @Status
        public int status;

        /**
         * Each flag counts as set only when it equals exactly 1; any other value, such as 2 or -1,
         * makes the matching is... method return false.
         */
        public int is_vip;
        public int is_newbee;
        public int is_baosong;
        public int is_strong;

        public DataBean() {
        }

        @Override
        public boolean isVip() {
            return is_vip == 1;
        }

        @Override
        public boolean isNewbee() {
            return is_newbee == 1;
        }

        @Override
        public boolean isBaosong() {
            return is_baosong == 1;
        }

        @Override
        public boolean isStrong() {
            return is_strong == 1;
        }

        @Status
        @Override
        public int getStatus() {
            return status;
        }

        @Override
        public void setStatus(@Status int status) {
            this.status = status;
        }

        @Override
        public String getCover() {
            return gifticon;
        }

        @Override
        public String getName() {
            return giftname;
        }

        @Override
        public int getPrice() {
            return spendcoin;
        }

        @Override
        public String getID() {
            return giftid;
        }


        @Override
        public int describeContents() {
            // Returns 0 because no file descriptors are written into the parcel.
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The write order is giftid, status, giftname, spendcoin, gifticon, is_newbee,
            // is_baosong, is_strong, is_vip, which differs from field declaration order and is
            // what the Parcel constructor reads back.
            dest.writeString(this.giftid);
            dest.writeInt(this.status);
            dest.writeString(this.giftname);
            dest.writeInt(this.spendcoin);
            dest.writeString(this.gifticon);
            dest.writeInt(this.is_newbee);
            dest.writeInt(this.is_baosong);
            dest.writeInt(this.is_strong);
            dest.writeInt(this.is_vip);
        }

        /**
         * Reads must mirror writeToParcel field for field and type for type; swapping two reads
         * silently shifts later values, e.g. reading is_vip before is_newbee would exchange those
         * two flags.
         */
        protected DataBean(Parcel in) {
            this.giftid = in.readString();
            this.status = in.readInt();
            this.giftname = in.readString();
            this.spendcoin = in.readInt();
            this.gifticon = in.readString();
            this.is_newbee = in.readInt();
            this.is_baosong = in.readInt();
            this.is_strong = in.readInt();
            this.is_vip = in.readInt();
        }

        /**
         * Parcelable requires this static CREATOR so the platform can rebuild DataBean instances
         * and arrays from a Parcel.
         */
        public static final Creator<DataBean> CREATOR = new Creator<DataBean>() {
            @Override
            public DataBean createFromParcel(Parcel source) {
                return new DataBean(source);
            }

            @Override
            public DataBean[] newArray(int size) {
                return new DataBean[size];
            }
        };
    }


}

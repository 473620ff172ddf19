package cn.ralvefen.cranemachine.mine.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * 收货地址列表 (addr_list).
 */
public class AddListBean {

    public int code;
    public String msg;
    public List<DataBean> data;

    /**
     * Parcelable (and only that) because it travels as an Intent extra.
     */
    public static class DataBean implements Parcelable {
        public String addr_id;
        public String username;
        public String mobile;
        /**
         * Province, city and district.
         */
        public String addr;
        /**
         * Street and house number.
         */
        public String addr_info;

        public DataBean() {
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * The write order must match the read order in DataBean(Parcel).
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.addr_id);
            dest.writeString(this.username);
            dest.writeString(this.mobile);
            dest.writeString(this.addr);
            dest.writeString(this.addr_info);
        }

        protected DataBean(Parcel in) {
            this.addr_id = in.readString();
            this.username = in.readString();
            this.mobile = in.readString();
            this.addr = in.readString();
            this.addr_info = in.readString();
        }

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

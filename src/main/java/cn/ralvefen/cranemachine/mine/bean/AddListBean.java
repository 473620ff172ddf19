/*
 * Address list response: code, msg and a list of DataBean rows. Each row holds an address id, a
 * recipient, a phone and two address parts. DataBean is Parcelable, so a row can travel in an
 * Intent or a Bundle.
 */
package cn.ralvefen.cranemachine.mine.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class AddListBean {

    public int code;
    public String msg;
    public List<DataBean> data;

    public static class DataBean implements Parcelable {
        public String addr_id;
        public String username;
        public String mobile;
        public String addr;
        public String addr_info;

        /**
         * Kept alongside the Parcel constructor so that rows can also be built empty.
         */
        public DataBean() {
        }

        @Override
        public int describeContents() {
            return 0;
        }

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

        /**
         * Required by Parcelable: the framework uses CREATOR to rebuild a DataBean from a Parcel
         * and to allocate arrays of them.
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

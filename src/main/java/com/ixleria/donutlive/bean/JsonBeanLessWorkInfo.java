/*
 * A JSON reply of lesson entries, each one Parcelable so that the list or a single entry can be
 * handed to another screen through an Intent or Bundle.
 */
package com.ixleria.donutlive.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * Learning report of some lessons (/app/paper/query_user_paper_score): one entry per lesson with
 * its date, whether the preview was done and the homework score (0 = not done).
 */
public class JsonBeanLessWorkInfo {

    private String code;
    private List<DataBean> data;

    public String getCode() {
        return code;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean implements Parcelable {
        private String date;
        private int serviceSubjectId;
        private boolean preWork;
        private int homeWork;

        public String getDate() {
            return date;
        }

        public int getServiceSubjectId() {
            return serviceSubjectId;
        }

        public boolean isPreWork() {
            return preWork;
        }

        public int getHomeWork() {
            return homeWork;
        }

        /**
         * Reads date, serviceSubjectId, preWork and homeWork in exactly the order writeToParcel
         * writes them.
         */
        protected DataBean(Parcel in) {
            date = in.readString();
            serviceSubjectId = in.readInt();
            // Parcel has no boolean read here, so the flag travels as a byte: 1 for true, 0 for
            // false, and any non-zero byte reads back as true.
            preWork = in.readByte() != 0;
            homeWork = in.readInt();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(date);
            dest.writeInt(serviceSubjectId);
            dest.writeByte((byte) (preWork ? 1 : 0));
            dest.writeInt(homeWork);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Found by Android under the name CREATOR when an entry is rebuilt from a parcel.
         */
        public static final Creator<DataBean> CREATOR = new Creator<DataBean>() {
            @Override
            public DataBean createFromParcel(Parcel in) {
                return new DataBean(in);
            }

            @Override
            public DataBean[] newArray(int size) {
                return new DataBean[size];
            }
        };
    }
}

/*
 * Groups music entries under a list index. Each entry is a Parcelable record of six strings that
 * can travel in an Intent or Bundle.
 */
package com.ixleria.donutlive.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class MusicListBean {
    /**
     * -1 means no index has been given through the two-argument constructor.
     */
    public int listIndex=-1;
    public ArrayList<MusicBean> musicBeanArrayList = new ArrayList<>();

    public MusicListBean() {
    }

    public MusicListBean(int listIndex, ArrayList<MusicBean> musicBeanArrayList) {
        // Stores the caller's list itself, not a copy, so later changes to that list show up here.
        this.musicBeanArrayList = musicBeanArrayList;
        this.listIndex = listIndex;
    }

    public static class MusicBean implements Parcelable {
        public MusicBean(String name, String info, String content, String url, String pic_small, String minute) {
            this.name = name;
            this.info = info;
            this.content = content;
            this.url = url;
            this.pic_small = pic_small;
            this.minute = minute;
        }

        public String name;
        public String info;
        public String content;
        public String url;
        public String pic_small;
        public String minute;

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The six strings must be written in the same order the Parcel constructor reads them.
            dest.writeString(this.name);
            dest.writeString(this.info);
            dest.writeString(this.content);
            dest.writeString(this.url);
            dest.writeString(this.pic_small);
            dest.writeString(this.minute);
        }


        public static final Parcelable.Creator<MusicBean> CREATOR = new Parcelable.Creator<MusicBean>() {
            @Override
            public MusicBean createFromParcel(Parcel source) {
                return new MusicBean(source);
            }

            @Override
            public MusicBean[] newArray(int size) {
                return new MusicBean[size];
            }
        };

        protected MusicBean(Parcel in) {
            this.name = in.readString();
            this.info = in.readString();
            this.content = in.readString();
            this.url = in.readString();
            this.pic_small = in.readString();
            this.minute = in.readString();
        }
    }
}

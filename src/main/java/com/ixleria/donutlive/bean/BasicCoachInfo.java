/*
 * Holds one lesson's schedule entry, its evaluation and output flags and its list UI state, and
 * passes them between components as a Parcelable. A Parcel carries no field names, so
 * writeToParcel and the Parcel constructor must write and read the fields in exactly the same
 * order and encoding. CREATOR is how the framework reaches that constructor.
 */
package com.ixleria.donutlive.bean;

import android.os.Parcel;
import android.os.Parcelable;

/* 课表  课单 基本信息*/
public class BasicCoachInfo implements Parcelable {

    public String serviceTime;
    public String serviceName;
    public boolean hasEvaluate;     //是否评价完成
    /**
     * Stays -1 when never set, the catch-all case in the status table.
     */
    public int status = -1;              //上课状态  1 未上课  2 上课中  3 已下课  0  上课结束  -1其它情况
    public String playbackUrl;      //回放的 h5地址
    public int type;
    public String originTime;   //课程开始时间
    public int serviceSubjectId;
    public int lessonRecordId;
    //最顶部的学生，课程教材及课程提示信息
    public Boolean finished;//评价是否结束
    public boolean cardboardExist;        //硬纸板是否存在
    public String picUrl;            //硬纸板链接
    public boolean preExist;             //课前产出是否存在
    public boolean preComplete;          //课前产出是否完成
    public boolean homeExist;            //课后产出是否存在
    public boolean homeComplete;         //课后产出是否完成
    public boolean musicExist;           //音乐是否存在
    public boolean learnGoal;            //本课目标 是否存在
    public boolean cardboardRecord;      //上次的上课笔记是否存在

    //课中互动
    public String preAccuracy;  //课前产出的准确率
    public String homeAccuracy; //课后产出的准确率
    /**
     * These default to -1, so an unset value can be told apart from a real zero.
     */
    public int preStar = -1;         //课前星级数量
    public int homeStar = -1;        //课后星级数量
    public int cardboardCount = -1;      //课中产出的黑板数量,
    public int cardboardRecordCount=-1; //课中上课笔记的个数


    public boolean knowledgePoint;  //知识点

    /**
     * List UI state is parceled as well, so a copy passed on keeps its open and rotation flags.
     */
    public boolean isOpen = false;  //标记是否打开

    public boolean isRotating = false; //标记 文字转的方向  true 标识朝下  false 标识朝上

    public boolean ispreview = false;  //是否是"明日预告"


    public BasicCoachInfo() {
    }

    public static final Creator<BasicCoachInfo> CREATOR = new Creator<BasicCoachInfo>() {
        @Override
        public BasicCoachInfo createFromParcel(Parcel source) {
            return new BasicCoachInfo(source);
        }

        @Override
        public BasicCoachInfo[] newArray(int size) {
            return new BasicCoachInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.serviceTime);
        dest.writeString(this.serviceName);
        // Each boolean goes out as one byte, 1 or 0, and any non-zero byte reads back as true.
        dest.writeByte(this.hasEvaluate ? (byte) 1 : (byte) 0);
        dest.writeInt(this.status);
        dest.writeString(this.playbackUrl);
        dest.writeInt(this.type);
        dest.writeString(this.originTime);
        dest.writeInt(this.serviceSubjectId);
        dest.writeInt(this.lessonRecordId);
        dest.writeValue(this.finished);
        dest.writeByte(this.cardboardExist ? (byte) 1 : (byte) 0);
        dest.writeString(this.picUrl);
        dest.writeByte(this.preExist ? (byte) 1 : (byte) 0);
        dest.writeByte(this.preComplete ? (byte) 1 : (byte) 0);
        dest.writeByte(this.homeExist ? (byte) 1 : (byte) 0);
        dest.writeByte(this.homeComplete ? (byte) 1 : (byte) 0);
        dest.writeByte(this.musicExist ? (byte) 1 : (byte) 0);
        dest.writeByte(this.learnGoal ? (byte) 1 : (byte) 0);
        dest.writeByte(this.cardboardRecord ? (byte) 1 : (byte) 0);
        dest.writeString(this.preAccuracy);
        dest.writeString(this.homeAccuracy);
        dest.writeInt(this.preStar);
        dest.writeInt(this.homeStar);
        dest.writeInt(this.cardboardCount);
        dest.writeInt(this.cardboardRecordCount);
        dest.writeByte(this.knowledgePoint ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isOpen ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isRotating ? (byte) 1 : (byte) 0);
        // A new field must be appended here and read at the same position in the Parcel
        // constructor; a mismatch shifts every later read.
        dest.writeByte(this.ispreview ? (byte) 1 : (byte) 0);
    }

    protected BasicCoachInfo(Parcel in) {
        this.serviceTime = in.readString();
        this.serviceName = in.readString();
        this.hasEvaluate = in.readByte() != 0;
        this.status = in.readInt();
        this.playbackUrl = in.readString();
        this.type = in.readInt();
        this.originTime = in.readString();
        this.serviceSubjectId = in.readInt();
        this.lessonRecordId = in.readInt();
        // The Boolean class loader lets readValue rebuild the boxed value, and it returns null
        // when null was written.
        this.finished = (Boolean) in.readValue(Boolean.class.getClassLoader());
        this.cardboardExist = in.readByte() != 0;
        this.picUrl = in.readString();
        this.preExist = in.readByte() != 0;
        this.preComplete = in.readByte() != 0;
        this.homeExist = in.readByte() != 0;
        this.homeComplete = in.readByte() != 0;
        this.musicExist = in.readByte() != 0;
        this.learnGoal = in.readByte() != 0;
        this.cardboardRecord = in.readByte() != 0;
        this.preAccuracy = in.readString();
        this.homeAccuracy = in.readString();
        this.preStar = in.readInt();
        this.homeStar = in.readInt();
        this.cardboardCount = in.readInt();
        this.cardboardRecordCount = in.readInt();
        this.knowledgePoint = in.readByte() != 0;
        this.isOpen = in.readByte() != 0;
        this.isRotating = in.readByte() != 0;
        this.ispreview = in.readByte() != 0;
    }
}

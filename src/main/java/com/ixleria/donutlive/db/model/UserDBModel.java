/*
 * Holds one row of the xUtils-mapped "User" table: each annotated field is a column, and the
 * library fills and reads instances by reflection, while the rest of the app uses the getters and
 * setters. The class has no logic of its own. Values are stored exactly as set, and numbers stay 0
 * and strings null when never assigned. Several fields carry a column name that differs from the
 * field name, so the annotation, not the Java name, decides where a value lands in the table.
 */
package com.ixleria.donutlive.db.model;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * 用户表
 */
@Table(name = "User")
public class UserDBModel {
    /**
     * Column names here match the field names. Renaming a field keeps stored rows readable only
     * while its name string stays the same, because the string is what the table knows.
     */
    @Column(name = "addStarCount")
    private int addStarCount;
    /**
     * Hour totals are kept as double, so fractional hours such as 1.5 survive a round trip. The
     * counters around them are plain int.
     */
    @Column(name = "nowWeekHours")
    private double nowWeekHours;
    @Column(name = "libraryContinueDay")
    private int libraryContinueDay;
    @Column(name = "allWeekHours")
    private double allWeekHours;
    @Column(name = "readBookCount")
    private int readBookCount;
    /**
     * The three loading-game values are stored as free strings. Nothing in this class checks their
     * format or ties them to each other.
     */
    @Column(name = "loadingGameID")
    private String loadingGameID;

    @Column(name = "loadingGamePointer")
    private String loadingGamePointer;

    @Column(name = "loadingGameType")
    private String loadingGameType;

    /**
     * The icon box id and its image pointer are separate columns, and setting one never updates
     * the other.
     */
    @Column(name = "iconBoxId")
    private String iconBoxId;

    @Column(name = "iconBoxImagePointer")
    private String iconBoxImagePointer;

    /**
     * starAll is a different column from starWeek, which is stored as "star" below. Setting one
     * never changes the other.
     */
    @Column(name = "starAll")
    private int starAll;

    public int getAddStarCount() {
        return addStarCount;
    }

    public void setAddStarCount(int addStarCount) {
        this.addStarCount = addStarCount;
    }
    public double getNowWeekHours() {
        return nowWeekHours;
    }

    public void setNowWeekHours(double nowWeekHours) {
        this.nowWeekHours = nowWeekHours;
    }
    public int getLibraryContinueDay() {
        return libraryContinueDay;
    }

    public void setLibraryContinueDay(int libraryContinueDay) {
        this.libraryContinueDay = libraryContinueDay;
    }
    public double getAllWeekHours() {
        return allWeekHours;
    }

    public void setAllWeekHours(double allWeekHours) {
        this.allWeekHours = allWeekHours;
    }
    public int getReadBookCount() {
        return readBookCount;
    }

    public void setReadBookCount(int readBookCount) {
        this.readBookCount = readBookCount;
    }

    public String getLoadingGameID() {
        return loadingGameID;
    }

    public void setLoadingGameID(String loadingGameID) {
        this.loadingGameID = loadingGameID;
    }

    public String getLoadingGamePointer() {
        return loadingGamePointer;
    }

    public void setLoadingGamePointer(String loadingGamePointer) {
        this.loadingGamePointer = loadingGamePointer;
    }

    public String getLoadingGameType() {
        return loadingGameType;
    }

    public void setLoadingGameType(String loadingGameType) {
        this.loadingGameType = loadingGameType;
    }

    public String getIconBoxId() {
        return iconBoxId;
    }

    public void setIconBoxId(String iconBoxId) {
        this.iconBoxId = iconBoxId;
    }

    public String getIconBoxImagePointer() {
        return iconBoxImagePointer;
    }

    public void setIconBoxImagePointer(String iconBoxImagePointer) {
        this.iconBoxImagePointer = iconBoxImagePointer;
    }

    public int getStarAll() {
        return starAll;
    }

    public void setStarAll(int starAll) {
        this.starAll = starAll;
    }

    /**
     * From here on several field names differ from their columns: sid is stored as "userSid",
     * username as "nickName", birthday as "birthDay", headImageURL as "headImage", uuid as
     * "userUUID", starWeek as "star" and totalStudyDay as "totalDay".
     */
    @Column(name = "userSid")
    private String sid;

    /**
     * 用户昵称
     */
    @Column(name = "nickName")
    private String username;

    /**
     * 手机号
     */
    @Column(name = "mobile")
    private String mobile;

    /**
     * 用户id
     */
    @Column(name = "userId")
    private String userId;

    /**
     * 出生年月日
     */
    @Column(name = "birthDay")
    private String birthday;

    /**
     * 头像url
     */
    @Column(name = "headImage")
    private String headImageURL;

    /**
     * 真实姓名
     */
    @Column(name = "realName")
    private String realName;
    /**
     * 英语名称
     */
    @Column(name = "englishName")
    private String englishName;
    /**
     * 课程个数
     */
    @Column(name = "courseCount")
    private String courseCount;
    /**
     * uuid
     */
    @Column(name = "userUUID")
    private String uuid;
    /**
     * 今日日期
     */
    @Column(name = "todayDate")
    private String todayDate;
    /**
     * 获得星星
     */
    @Column(name = "star")
    private int starWeek;

    /**
     * 连续学习天数
     */
    @Column(name = "continuousDay")
    private int continuousDay;
    /**
     * 总学习天数
     */
    @Column(name = "totalDay")
    private int totalStudyDay;
    /**
     * 金币数量
     */
    @Column(name = "coin")
    private int coin;
    /**
     * Stored as text, so any time format a caller chooses is kept as given; no parsing happens
     * here.
     */
    @Column(name = "liveClassTime")
    private String liveClassTime;
    /**
     * Primary key column. The class exposes no getter or setter for it, so outside the table
     * mapping it is visible only through toString.
     */
    @Column(isId = true, name = "id")
    private int id;

    public String getSid() {
        return sid;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getHeadImageURL() {
        return headImageURL;
    }

    public void setHeadImageURL(String headImageURL) {
        this.headImageURL = headImageURL;
    }

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    /**
     * courseCount is held as a String, so callers convert it themselves when they need a number.
     */
    public String getCourseCount() {
        return courseCount;
    }

    public void setCourseCount(String courseCount) {
        this.courseCount = courseCount;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public int getStarWeek() {
        return starWeek;
    }

    public void setStarWeek(int starWeek) {
        this.starWeek = starWeek;
    }

    public int getContinuousDay() {
        return continuousDay;
    }

    public void setContinuousDay(int continuousDay) {
        this.continuousDay = continuousDay;
    }

    public int getTotalStudyDay() {
        return totalStudyDay;
    }

    public void setTotalStudyDay(int totalStudyDay) {
        this.totalStudyDay = totalStudyDay;
    }

    public String getTodayDate() {
        return todayDate;
    }

    public void setTodayDate(String todayDate) {
        this.todayDate = todayDate;
    }

    public int getCoin() {
        return coin;
    }

    public void setCoin(int coin) {
        this.coin = coin;
    }

    public String getEnglishName() {
        return englishName;
    }

    public void setEnglishName(String englishName) {
        this.englishName = englishName;
    }

    public String getLiveClassTime() {
        return liveClassTime;
    }

    public void setLiveClassTime(String liveClassTime) {
        this.liveClassTime = liveClassTime;
    }

    @Override
    public String toString() {
        // Builds a debug string from the id and most columns. The hour totals, libraryContinueDay,
        // readBookCount and the three loading-game fields are not included, and unset strings
        // print as the text null.
        return "UserDBModel{" +
                "id=" + id +
                ", sid='" + sid + '\'' +
                ", userId='" + userId + '\'' +
                ", username='" + username + '\'' +
                ", mobile='" + mobile + '\'' +
                ", birthday='" + birthday + '\'' +
                ", headImageURL='" + headImageURL + '\'' +
                ", realName='" + realName + '\'' +
                ", englishName='" + englishName + '\'' +
                ", courseCount='" + courseCount + '\'' +
                ", uuid='" + uuid + '\'' +
                ", todayDate='" + todayDate + '\'' +
                ", starWeek=" + starWeek +
                ", iconBoxId='" + iconBoxId + '\'' +
                ", iconBoxImagePointer='" + iconBoxImagePointer + '\'' +
                ", starAll=" + starAll +
                ", continuousDay=" + continuousDay +
                ", totalStudyDay=" + totalStudyDay +
                ", coin=" + coin +
                ", addStarCount=" + addStarCount +
                ", liveClassTime='" + liveClassTime + '\'' +
                '}';
    }
}

/*
 * Typed accessors for the LeanCloud user, registered under the class name User. Each getter reads
 * and each setter writes one field through the AVObject key-value methods, under the matching
 * constant key. The values are kept in the object's data map, and a setter only changes this local
 * object until it is saved.
 */
package com.ixleria.donutlive.db.avobject;

import com.avos.avoscloud.AVClassName;
import com.avos.avoscloud.AVFile;
import com.avos.avoscloud.AVUser;

import java.util.ArrayList;
import java.util.Date;

@AVClassName("User")
public class User extends AVUser {

	public User() {
		super();
	}

	public static final String ENGLISHNAME = "englishName";
	public static final String USERID_r = "userId";
	public static final String STARALL = "starAll";//所有的星星数
	public static final String NOTICETIME = "noticeTime";//提醒时间
	public static final String STAR = "star";//星星数
	public static final String CONTINUOUSDAY = "continuousDay";//连续上课天数
	public static final String TOTALDAY = "totalDay";//总共上课天数
	public static final String COIN = "coin";//金币数
	public static final String HEADIMAGE = "headImage";//头像
	public static final String BIRTHDAY = "birthDay";//生日
	public static final String LIVECLASSTIME = "liveClassTime";//直播课上课时间
	public static final String NICKNAME = "nickName";//昵称
	public static final String USERUUID = "userUUID";//UUID
	public static final String USERSID = "userSid";//Sid
	public static final String TODAYDATE = "todayDate";//日期
	public static final String GETMEDALS = "getMedals";//勋章功能
	public static final String COURSEAUTO = "courseAuto";//自动新课
	public static final String USERHEADIMAGEURL = "userHeadImageURL";//头像链接
	public static final String ADDSTARCOUNT = "addStarCount";//添加星星数
	private ArrayList<Object> getMedals;
	private String userUUID;
	private String userSid;
	private String nickName;
	private int liveClassTime;
	private String noticeTime;
	private String userId;
	private String todayDate;
	private AVFile headImage;
	private Date birthDay;
	private int coin;
	private int addStarCount;
	private int totalDay;
	private int continuousDay;
	private int star;
	private int starAll;
	private boolean courseAuto;
	private String englishName;

	public String getEnglishName() {
		// Appending an empty string turns a missing name into the text null instead of a null
		// reference, so callers always receive a String.
		return getString(ENGLISHNAME)+"";
	}

	public void setEnglishName(String englishName) {
		put(ENGLISHNAME, englishName);
	}

	public String getUserId() {
		// Returns the getString result as it is, so an absent id stays null, unlike
		// getEnglishName.
		return getString(USERID_r);
	}

	public void setUserId(String userId) {
		put(USERID_r, userId);
	}

	public int getStarAll() {
		return getInt(STARALL);
	}

	public void setStarAll(int starAll) {
		// The setter and getStarAll both use the STARALL key, with put storing the int and getInt
		// reading it back, so the two must stay in step.
		put(STARALL, starAll);
	}

	public String getNoticeTime() {
		return getString(NOTICETIME);
	}

	public void setNoticeTime(String noticeTime) {
		put(NOTICETIME, noticeTime);
	}

	public int getStar() {
		return getInt(STAR);
	}

	public void setStar(int star) {
		put(STAR, star);
	}

	public int getContinuousDay() {
		return getInt(CONTINUOUSDAY);
	}

	public void setContinuousDay(int continuousDay) {
		put(CONTINUOUSDAY, continuousDay);
	}

	public int getTotalDay() {
		return getInt(TOTALDAY);
	}

	public void setTotalDay(int totalDay) {
		put(TOTALDAY, totalDay);
	}

	public int getCoin() {
		return getInt(COIN);
	}

	public void setCoin(int coin) {
		put(COIN, coin);
	}

	public AVFile getHeadImage() {
		return getAVFile(HEADIMAGE);
	}

	public void setHeadImage(AVFile headImage) {
		put(HEADIMAGE, headImage);
	}

	public Date getBirthDay() {
		return getDate(BIRTHDAY);
	}

	public void setBirthDay(Date birthDay) {
		// Stores a Date, which getBirthDay reads back with getDate under the same key.
		put(BIRTHDAY, birthDay);
	}

	public int getLiveClassTime() {
		return getInt(LIVECLASSTIME);
	}

	public void setLiveClassTime(int liveClassTime) {
		put(LIVECLASSTIME, liveClassTime);
	}

	public String getNickName() {
		return getString(NICKNAME);
	}

	public void setNickName(String nickName) {
		put(NICKNAME, nickName);
	}

	public String getUserUUID() {
		return getString(USERUUID);
	}

	public void setUserUUID(String userUUID) {
		put(USERUUID, userUUID);
	}

	public String getUserSid() {
		return getString(USERSID);
	}

	public void setUserSid(String userSid) {
		put(USERSID, userSid);
	}

	public ArrayList<Object> getGetMedals() {
		// The cast assumes the stored list comes back as an ArrayList; any other List type throws
		// ClassCastException at this line.
		return (ArrayList<Object>) getList(GETMEDALS);
	}

	public void setGetMedals(ArrayList<Object> getMedals) {
		// Stores the whole list under getMedals, replacing any earlier value in this object.
		put(GETMEDALS, getMedals);
	}

	public boolean isCourseAuto() {
		return getBoolean(COURSEAUTO);
	}

	public void setCourseAuto(boolean courseAuto) {
		put(COURSEAUTO, courseAuto);
	}


}

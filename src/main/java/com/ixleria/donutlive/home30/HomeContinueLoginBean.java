/*
 * Holds a set of fields as a mutable bean, plus two nested beans: one for weekly hour totals and
 * one for a popup message. Every getter returns its field as stored and every setter overwrites
 * it, with no validation or conversion. Anything never set stays at the Java default: 0 for
 * numbers, and null for strings, the medals list and both nested beans.
 */
package com.ixleria.donutlive.home30;

import com.ixleria.donutlive.util.business.MedalUtil;

import java.util.List;

/**
 * equals and hashCode are not overridden, so two instances holding identical values still compare
 * as different objects.
 */
public class HomeContinueLoginBean {

    /**
     * code is a String here, unlike the int code in HomeCourseListBean, so the two cannot be
     * compared without converting one of them.
     */
    private String code;
    private String msg;
    /**
     * lastDate is a long and todayDate is a String; nothing here converts between them or checks
     * that they agree.
     */
    private long lastDate;
    private int continuousDay;
    private int totalDay;
    private String todayDate;
    private String iconBoxId;
    private String iconBoxImagePointer;
    private String loadingGamePointer;
    private String loadingGameID;
    private String loadingGameType;
    private int xlCount;

    /**
     * The learningTime accessors sit above the field they use. Java resolves fields regardless of
     * declaration order, so this placement has no effect on behavior.
     */
    public LearningTimeBean getLearningTime() {
        return learningTime;
    }

    public void setLearningTime(LearningTimeBean learningTime) {
        this.learningTime = learningTime;
    }

    private int coin;
    private int star;
    private int starAll;
    private int dailyXL;
    /**
     * haveCePing is an int, not a boolean. No values are defined or checked here, so any int
     * passes through unchanged.
     */
    private int haveCePing;
    /**
     * setMedals keeps the caller's list reference and getMedals returns it directly, so changes
     * made through either reference are seen by both. A null list stays null.
     */
    private List<MedalUtil.MedalSimpleBean> medals;

    /**
     * null until setPopups is called, so a caller of getPopups() needs a null check before reading
     * its fields.
     */
    private PopupsBean popups;

    private LearningTimeBean learningTime;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public long getLastDate() {
        return lastDate;
    }

    public void setLastDate(long lastDate) {
        this.lastDate = lastDate;
    }

    public int getContinuousDay() {
        return continuousDay;
    }

    public void setContinuousDay(int continuousDay) {
        this.continuousDay = continuousDay;
    }

    public int getTotalDay() {
        return totalDay;
    }

    public void setTotalDay(int totalDay) {
        this.totalDay = totalDay;
    }

    public String getTodayDate() {
        return todayDate;
    }

    public void setTodayDate(String todayDate) {
        this.todayDate = todayDate;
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

    public String getLoadingGamePointer() {
        return loadingGamePointer;
    }

    public void setLoadingGamePointer(String loadingGamePointer) {
        this.loadingGamePointer = loadingGamePointer;
    }

    public String getLoadingGameID() {
        return loadingGameID;
    }

    public void setLoadingGameID(String loadingGameID) {
        this.loadingGameID = loadingGameID;
    }

    public String getLoadingGameType() {
        return loadingGameType;
    }

    public void setLoadingGameType(String loadingGameType) {
        this.loadingGameType = loadingGameType;
    }

    public int getXlCount() {
        return xlCount;
    }

    public void setXlCount(int xlCount) {
        this.xlCount = xlCount;
    }

    public int getCoin() {
        return coin;
    }

    public void setCoin(int coin) {
        this.coin = coin;
    }

    public int getStar() {
        return star;
    }

    public void setStar(int star) {
        this.star = star;
    }

    public int getStarAll() {
        return starAll;
    }

    public void setStarAll(int starAll) {
        this.starAll = starAll;
    }

    public PopupsBean getPopups() {
        return popups;
    }

    public void setPopups(PopupsBean popups) {
        this.popups = popups;
    }

    public int getDailyXL() {
        return dailyXL;
    }

    public void setDailyXL(int dailyXL) {
        this.dailyXL = dailyXL;
    }

    public int getHaveCePing() {
        return haveCePing;
    }

    public void setHaveCePing(int haveCePing) {
        this.haveCePing = haveCePing;
    }

    public List<MedalUtil.MedalSimpleBean> getMedals() {
        return medals;
    }

    public void setMedals(List<MedalUtil.MedalSimpleBean> medals) {
        this.medals = medals;
    }

    /**
     * Two independent doubles with no relation enforced, so nowWeekHours may exceed allWeekHours.
     * Both start at 0.0, which cannot be told apart from a stored zero.
     */
    public static class LearningTimeBean {

        private double allWeekHours;

        private double nowWeekHours;

        public double getAllWeekHours() {
            return allWeekHours;
        }

        public void setAllWeekHours(double allWeekHours) {
            this.allWeekHours = allWeekHours;
        }

        public double getNowWeekHours() {
            return nowWeekHours;
        }

        public void setNowWeekHours(double nowWeekHours) {
            this.nowWeekHours = nowWeekHours;
        }
    }

    /**
     * All five fields are plain Strings. messageURL and messageImage are not parsed or checked,
     * and updatedAt is not converted to a date, so any format rules lie with the reader.
     */
    public static class PopupsBean {

        private String messageContent;
        private String messageTitle;
        private String messageURL;
        private String messageImage;
        private String updatedAt;


        public String getMessageTitle() {
            return messageTitle;
        }

        public void setMessageTitle(String messageTitle) {
            this.messageTitle = messageTitle;
        }

        public String getMessageContent() {
            return messageContent;
        }

        public void setMessageContent(String messageContent) {
            this.messageContent = messageContent;
        }

        public String getMessageURL() {
            return messageURL;
        }

        public void setMessageURL(String messageURL) {
            this.messageURL = messageURL;
        }

        public String getMessageImage() {
            return messageImage;
        }

        public void setMessageImage(String messageImage) {
            this.messageImage = messageImage;
        }

        public String getUpdatedAt() {
            return updatedAt;
        }

        public void setUpdatedAt(String updatedAt) {
            this.updatedAt = updatedAt;
        }
    }
}

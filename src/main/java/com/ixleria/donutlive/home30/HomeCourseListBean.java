/*
 * Models a course list as nested mutable beans. The top level holds code, message, sysTime,
 * courseAuto, a BoxInfoBean and a list of DataBean. Each DataBean holds product fields and a list
 * of CoachsBean entries with many flags, star counts and strings. Accessors read or write one
 * field with no checks, so unset values keep Java defaults; DataBean.coachsIndex is a public field
 * with no accessors that starts at -1.
 */
package com.ixleria.donutlive.home30;

import java.util.List;

/**
 * Description: 课程列表结构
 */
public class HomeCourseListBean {

    private int code;
    private String message;
    /**
     * sysTime is kept as a String and never parsed here, so an empty or malformed value passes
     * through unnoticed.
     */
    private String sysTime;
    /**
     * boxInfo and data are null until set, so calling getBoxInfo().isHasBox() or iterating
     * getData() on a fresh instance throws NullPointerException.
     */
    private BoxInfoBean boxInfo;
    private List<DataBean> data;

    /**
     * The courseAuto accessors come before the field declaration, which Java allows. The flag
     * reads false when it was never set.
     */
    public boolean isCourseAuto() {
        return courseAuto;
    }

    public void setCourseAuto(boolean courseAuto) {
        this.courseAuto = courseAuto;
    }

    private boolean courseAuto;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getSysTime() {
        return sysTime;
    }

    public void setSysTime(String sysTime) {
        this.sysTime = sysTime;
    }

    public BoxInfoBean getBoxInfo() {
        return boxInfo;
    }

    public void setBoxInfo(BoxInfoBean boxInfo) {
        this.boxInfo = boxInfo;
    }

    /**
     * Returns the stored list itself, not a copy, so adding or removing DataBean entries through
     * it changes this object's contents.
     */
    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * Two independent flags, both false by default. Nothing ties openBoxLastWeek to hasBox, so
     * every combination of the two can be stored.
     */
    public static class BoxInfoBean {

        private boolean hasBox;
        private boolean openBoxLastWeek;

        /**
         * isHasBox keeps the field name after the is prefix, so JavaBeans introspection derives
         * the property name hasBox from isHasBox and setHasBox, matching the field.
         */
        public boolean isHasBox() {
            return hasBox;
        }

        public void setHasBox(boolean hasBox) {
            this.hasBox = hasBox;
        }

        public boolean isOpenBoxLastWeek() {
            return openBoxLastWeek;
        }

        public void setOpenBoxLastWeek(boolean openBoxLastWeek) {
            this.openBoxLastWeek = openBoxLastWeek;
        }
    }

    public static class DataBean {

        /**
         * Public, with no accessors, and the only field in this file given a non-default starting
         * value. -1 is not a valid list position: getCoachs().get(-1) throws
         * IndexOutOfBoundsException. A reader must first check that the value is between 0 and
         * getCoachs().size() - 1, and nothing here updates it when coachs changes.
         */
        public int coachsIndex = -1;

        private String productName;
        private String orderNo;
        /**
         * productId and userProductId are independent ints that start at 0, so an id of zero
         * cannot be told apart from one that was never set.
         */
        private int productId;
        private int userProductId;
        /**
         * null until setCoachs is called, so the list must be null-checked before coachsIndex is
         * used to index it.
         */
        private List<CoachsBean> coachs;

        public String getProductName() {
            return productName;
        }

        public void setProductName(String productName) {
            this.productName = productName;
        }

        public String getOrderNo() {
            return orderNo;
        }

        public void setOrderNo(String orderNo) {
            this.orderNo = orderNo;
        }

        public int getProductId() {
            return productId;
        }

        public void setProductId(int productId) {
            this.productId = productId;
        }

        public int getUserProductId() {
            return userProductId;
        }

        public void setUserProductId(int userProductId) {
            this.userProductId = userProductId;
        }

        public List<CoachsBean> getCoachs() {
            return coachs;
        }

        public void setCoachs(List<CoachsBean> coachs) {
            this.coachs = coachs;
        }

        /**
         * Several items come as a flag plus a finish flag: prepare, exercise and cardWork. prepare
         * and exercise also carry an accuracy String and an int star count. Nothing keeps these
         * consistent, so a finish flag can be true while its partner flag is false.
         */
        public static class CoachsBean {

            /**
             * The fields isBegin and isFinished produce the accessors isIsBegin/setIsBegin and
             * isIsFinished/setIsFinished. JavaBeans introspection strips only the first is, so the
             * derived property names stay isBegin and isFinished.
             */
            private boolean isBegin;
            private String serviceName;
            private int serviceOrderId;
            /**
             * serviceTime and originTime are unparsed Strings; neither is compared with the other
             * or with sysTime in this file.
             */
            private String serviceTime;
            /**
             * type is a raw int with no named constants or range check here.
             */
            private int type;
            private int lessonRecordId;
            private boolean musics;
            private String labelId;
            private String labelName;
            private String labelImg;
            private boolean prepare;
            private boolean prepareFinish;
            /**
             * Accuracy values are kept as Strings and star counts as ints. Nothing here parses the
             * accuracy or bounds the stars, so any text or int is accepted.
             */
            private String prepareAccuracy;
            private int prepareStar;
            private boolean exercise;
            private boolean exerciseFinish;
            private String exerciseAccuracy;
            private int exerciseStar;
            private boolean cardWork;
            private boolean cardWorkFinish;
            private boolean knowledgePoint;
            private boolean learnGoal;
            private boolean isFinished;
            private boolean hasEvaluate;
            private String originTime;
            /**
             * playbackUrl is stored as given and is null until set; nothing checks its form.
             */
            private String playbackUrl;
            /**
             * cardWorkCount is separate from the cardWork flags, and nothing keeps the count at
             * zero when cardWork is false.
             */
            private int cardWorkCount;
            private int serviceSubjectId;

            public int getCardWorkCount() {
                return cardWorkCount;
            }

            public void setCardWorkCount(int cardWorkCount) {
                this.cardWorkCount = cardWorkCount;
            }

            public int getServiceSubjectId() {
                return serviceSubjectId;
            }

            public void setServiceSubjectId(int serviceSubjectId) {
                this.serviceSubjectId = serviceSubjectId;
            }

            public String getPlaybackUrl() {
                return playbackUrl;
            }

            public void setPlaybackUrl(String playbackUrl) {
                this.playbackUrl = playbackUrl;
            }

            public String getServiceTime() {
                return serviceTime;
            }

            public void setServiceTime(String serviceTime) {
                this.serviceTime = serviceTime;
            }

            public boolean isHasEvaluate() {
                return hasEvaluate;
            }

            public void setHasEvaluate(boolean hasEvaluate) {
                this.hasEvaluate = hasEvaluate;
            }

            public boolean isIsFinished() {
                return isFinished;
            }

            public void setIsFinished(boolean isFinished) {
                this.isFinished = isFinished;
            }

            public int getLessonRecordId() {
                return lessonRecordId;
            }

            public void setLessonRecordId(int lessonRecordId) {
                this.lessonRecordId = lessonRecordId;
            }

            public String getOriginTime() {
                return originTime;
            }

            public void setOriginTime(String originTime) {
                this.originTime = originTime;
            }

            public String getServiceName() {
                return serviceName;
            }

            public void setServiceName(String serviceName) {
                this.serviceName = serviceName;
            }

            public int getServiceOrderId() {
                return serviceOrderId;
            }

            public void setServiceOrderId(int serviceOrderId) {
                this.serviceOrderId = serviceOrderId;
            }

            public int getType() {
                return type;
            }

            public void setType(int type) {
                this.type = type;
            }

            public boolean isIsBegin() {
                return isBegin;
            }

            public void setIsBegin(boolean isBegin) {
                this.isBegin = isBegin;
            }

            public String getLabelId() {
                return labelId;
            }

            public void setLabelId(String labelId) {
                this.labelId = labelId;
            }

            public String getLabelName() {
                return labelName;
            }

            public void setLabelName(String labelName) {
                this.labelName = labelName;
            }

            public String getLabelImg() {
                return labelImg;
            }

            public void setLabelImg(String labelImg) {
                this.labelImg = labelImg;
            }

            public boolean isPrepare() {
                return prepare;
            }

            public void setPrepare(boolean prepare) {
                this.prepare = prepare;
            }

            public boolean isPrepareFinish() {
                return prepareFinish;
            }

            public void setPrepareFinish(boolean prepareFinish) {
                this.prepareFinish = prepareFinish;
            }

            public String getPrepareAccuracy() {
                return prepareAccuracy;
            }

            public void setPrepareAccuracy(String prepareAccuracy) {
                this.prepareAccuracy = prepareAccuracy;
            }

            public int getPrepareStar() {
                return prepareStar;
            }

            public void setPrepareStar(int prepareStar) {
                this.prepareStar = prepareStar;
            }

            public boolean isExercise() {
                return exercise;
            }

            public void setExercise(boolean exercise) {
                this.exercise = exercise;
            }

            public boolean isExerciseFinish() {
                return exerciseFinish;
            }

            public void setExerciseFinish(boolean exerciseFinish) {
                this.exerciseFinish = exerciseFinish;
            }

            public String getExerciseAccuracy() {
                return exerciseAccuracy;
            }

            public void setExerciseAccuracy(String exerciseAccuracy) {
                this.exerciseAccuracy = exerciseAccuracy;
            }

            public int getExerciseStar() {
                return exerciseStar;
            }

            public void setExerciseStar(int exerciseStar) {
                this.exerciseStar = exerciseStar;
            }

            public boolean isCardWork() {
                return cardWork;
            }

            public void setCardWork(boolean cardWork) {
                this.cardWork = cardWork;
            }

            public boolean isCardWorkFinish() {
                return cardWorkFinish;
            }

            public void setCardWorkFinish(boolean cardWorkFinish) {
                this.cardWorkFinish = cardWorkFinish;
            }

            public boolean isKnowledgePoint() {
                return knowledgePoint;
            }

            public void setKnowledgePoint(boolean knowledgePoint) {
                this.knowledgePoint = knowledgePoint;
            }

            public boolean isLearnGoal() {
                return learnGoal;
            }

            public void setLearnGoal(boolean learnGoal) {
                this.learnGoal = learnGoal;
            }

            public boolean isMusics() {
                return musics;
            }

            public void setMusics(boolean musics) {
                this.musics = musics;
            }
        }
    }
}

/*
 * A plain holder for a JSON reply, read only through getters: the top level has the reply code and
 * obj, and obj names the product, carries the user's product id and lists the lessons. Each lesson
 * has its times, status, type, playback address and record id, plus the evaluated and finished
 * flags.
 */
package com.ixleria.donutlive.bean;

import java.util.List;

/**
 * All lessons of one ordered product (/donut/course/detail): obj.coachs holds one page of lessons.
 */
public class JsonBeanAllCourse {

    /**
     * Kept as a String, the form in which NetConfig's reply-code table and codeErrorToast look
     * codes up.
     */
    private String code;
    private ObjBean obj;

    public String getCode() {
        return code;
    }

    public ObjBean getObj() {
        return obj;
    }

    public static class ObjBean {
        private String productName;
        private int userProductId;
        /**
         * The getter hands out this list itself, not a copy, so a caller that changes it changes
         * this object.
         */
        private List<CoachsBean> coachs;

        public String getProductName() {
            return productName;
        }

        public int getUserProductId() {
            return userProductId;
        }

        public List<CoachsBean> getCoachs() {
            return coachs;
        }

        /**
         * One lesson of the product; its two times stay as the server's strings, since nothing
         * here parses them.
         */
        public static class CoachsBean {
            private String serviceTime;
            private String serviceName;
            private int serviceSubjectId;
            private boolean hasEvaluate;
            private int status;
            private String playbackUrl;
            private int type;
            private String originTime;
            private int lessonRecordId;
            private boolean finished;

            public String getServiceTime() {
                return serviceTime;
            }

            public String getServiceName() {
                return serviceName;
            }

            public int getServiceSubjectId() {
                return serviceSubjectId;
            }

            public boolean isHasEvaluate() {
                return hasEvaluate;
            }

            public int getStatus() {
                return status;
            }

            public String getPlaybackUrl() {
                return playbackUrl;
            }

            public int getType() {
                return type;
            }

            public String getOriginTime() {
                return originTime;
            }

            public int getLessonRecordId() {
                return lessonRecordId;
            }

            public boolean isFinished() {
                return finished;
            }
        }
    }
}

/*
 * Maps the live-classroom start-up answer onto nested plain objects for Gson. The top level holds
 * code, msg and data, and DataBean groups the counters and two lists. LiveBodyBean describes one
 * coming lesson with its teacher, levels and themes, and HistoryBodyBean describes one watched
 * lesson in a flatter shape. No field carries a naming annotation, so Gson matches JSON keys to
 * field names, and a renamed field silently stays at its default. The only setter is on
 * appointment, so every other value is read-only after parsing.
 */
package com.ixleria.donutlive.live_classroom;

import java.util.List;

/**
 * Answer of /app/liveHouse/get/initialize (Gson): code 1 is success; data holds the coming live
 * lessons, the ticket count, the server time, the entry rule and a page of watch records.
 */
public class LiveClassroomBean2 {
    private int code;
    private String msg;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private int ticket;
        /**
         * Arrives as a long like beginTime and endTime, so all three can be compared or subtracted
         * without casts. Lesson times checked against this value rather than the device clock stay
         * on one clock.
         */
        private long serverTime;
        //可进入课堂的提前时间(毫秒)
        private int rule;
        /**
         * rule above is an int, so the lead time is capped near 24.8 days. With beginTime B and a
         * rule of 600000, entry opens ten minutes before B. B minus rule is computed as a long, so
         * it cannot overflow the int.
         */
        private int historyCount;
        /**
         * A list whose key is missing is null, not empty, because Gson leaves an absent field at
         * its Java default.
         */
        private List<LiveBodyBean> liveBody;
        /**
         * historyCount is a separate number, and nothing here ties it to the size of this list,
         * which holds only one page.
         */
        private List<HistoryBodyBean> historyBody;

        public int getTicket() {
            return ticket;
        }

        public long getServerTime() {
            return serverTime;
        }

        public int getRule() {
            return rule;
        }

        public int getHistoryCount() {
            return historyCount;
        }

        public List<LiveBodyBean> getLiveBody() {
            return liveBody;
        }

        public List<HistoryBodyBean> getHistoryBody() {
            return historyBody;
        }

        public static class LiveBodyBean {
            /**
             * An int id, while providerId, p and customer are strings. HistoryBodyBean has no id
             * field, so a history row cannot be matched to a live lesson by id with these types.
             */
            private int id;
            private String name;
            private String courseImg;
            private String introduceLink;
            private long beginTime;
            private long endTime;
            //1已预约 0未预约
            private String appointment;
            private String providerId;
            private String p;
            private String customer;
            private TeacherBean teacher;
            private List<PeLevelsBean> peLevels;
            private List<PeThemesBean> peThemes;

            public int getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public String getCourseImg() {
                return courseImg;
            }

            public String getIntroduceLink() {
                return introduceLink;
            }

            public long getBeginTime() {
                return beginTime;
            }

            public long getEndTime() {
                return endTime;
            }

            public String getAppointment() {
                return appointment;
            }

            /**
             * The booking state can be switched in place between the strings "1" and "0". Compare
             * it with equals, since == on strings tests identity.
             */
            public void setAppointment(String appointment) {
                this.appointment = appointment;
            }

            public String getProviderId() {
                return providerId;
            }

            public String getP() {
                return p;
            }

            public String getCustomer() {
                return customer;
            }

            public TeacherBean getTeacher() {
                return teacher;
            }

            public List<PeLevelsBean> getPeLevels() {
                return peLevels;
            }

            public List<PeThemesBean> getPeThemes() {
                return peThemes;
            }

            /**
             * Keeps only the teacher's name and a small photo link. HistoryBodyBean keeps just the
             * name, as teacherName.
             */
            public static class TeacherBean {
                private String name;
                private String minphoto;

                public String getName() {
                    return name;
                }

                public String getMinphoto() {
                    return minphoto;
                }
            }

            /**
             * PeLevelsBean and PeThemesBean each wrap a single string, so listing all level names
             * means looping over the list and calling getLevelName on each entry.
             */
            public static class PeLevelsBean {
                private String levelName;

                public String getLevelName() {
                    return levelName;
                }
            }

            public static class PeThemesBean {
                private String themeName;

                public String getThemeName() {
                    return themeName;
                }
            }
        }

        /**
         * Flatter than LiveBodyBean: it has no id, endTime, appointment or nested teacher, but it
         * adds minCourseImg beside courseImg.
         */
        public static class HistoryBodyBean {
            private String name;
            private String courseImg;
            private String minCourseImg;
            private String introduceLink;
            private String teacherName;
            private long beginTime;
            private String providerId;
            private String p;
            private String customer;
            private List<PeLevelsBeanX> peLevels;
            private List<PeThemesBeanX> peThemes;

            public String getName() {
                return name;
            }

            public String getCourseImg() {
                return courseImg;
            }

            public String getMinCourseImg() {
                return minCourseImg;
            }

            public String getIntroduceLink() {
                return introduceLink;
            }

            public String getTeacherName() {
                return teacherName;
            }

            public long getBeginTime() {
                return beginTime;
            }

            public String getProviderId() {
                return providerId;
            }

            public String getP() {
                return p;
            }

            public String getCustomer() {
                return customer;
            }

            public List<PeLevelsBeanX> getPeLevels() {
                return peLevels;
            }

            public List<PeThemesBeanX> getPeThemes() {
                return peThemes;
            }

            /**
             * PeLevelsBeanX and PeThemesBeanX have the same single fields as PeLevelsBean and
             * PeThemesBean but are distinct types. A List<PeLevelsBeanX> cannot be assigned to a
             * List<PeLevelsBean>, so code that formats both needs two loops or must work on the
             * extracted strings.
             */
            public static class PeLevelsBeanX {
                private String levelName;

                public String getLevelName() {
                    return levelName;
                }
            }

            public static class PeThemesBeanX {
                private String themeName;

                public String getThemeName() {
                    return themeName;
                }
            }
        }
    }
}

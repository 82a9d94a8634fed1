/*
 * Describes weekly study hours and hour goals as nested read-only objects. DataBean holds this
 * week's entry, earlier weeks' entries, the list of goals, overall totals and a list of
 * MedalUtil.MedalSimpleBean medals. Hours are doubles while goals and coins are ints, and apart
 * from setReward nothing here changes a value.
 */
package com.ixleria.donutlive.medal_upgrade;

import com.ixleria.donutlive.util.business.MedalUtil;

import java.util.List;

/**
 * Study-streak data from /app/week/get_hours_detail (code 0 = success): this week's hours, the
 * weeks before, the hour goals with their coins, the totals and the medals earned.
 */
public class InsistStudyBean {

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

        /**
         * Hours are doubles, so fractional values such as 2.5 survive. Comparing one with an int
         * goal widens the goal, so 2.5 against a goal of 3 is below it.
         */
        private double missionHours;
        private NowWeekDataBean nowWeekData;
        private List<HistoryTimeBean> historyTime;
        private List<MissionBean> mission;
        /**
         * totalDay is an int count of days and countHour a double sum of hours; neither is derived
         * from the other here.
         */
        private int totalDay;
        private double countHour;
        private List<MedalUtil.MedalSimpleBean> getMedals;

        public double getMissionHours() {
            return missionHours;
        }

        public NowWeekDataBean getNowWeekData() {
            return nowWeekData;
        }

        public List<HistoryTimeBean> getHistoryTime() {
            return historyTime;
        }

        public List<MissionBean> getMission() {
            return mission;
        }

        public int getTotalDay() {
            return totalDay;
        }

        public double getCountHour() {
            return countHour;
        }

        /**
         * The getter name repeats the prefix because the field itself is named getMedals.
         */
        public List<MedalUtil.MedalSimpleBean> getGetMedals() {
            return getMedals;
        }

        public static class NowWeekDataBean {

            private String timeStr;
            private double hours;

            public String getTimeStr() {
                return timeStr;
            }

            public double getHours() {
                return hours;
            }
        }

        /**
         * Same shape as NowWeekDataBean but a separate type, so the current week and past weeks
         * cannot share one typed list without converting.
         */
        public static class HistoryTimeBean {

            private String timeStr;
            private double hours;

            public String getTimeStr() {
                return timeStr;
            }

            public double getHours() {
                return hours;
            }
        }

        /**
         * One hour goal: achieve and reward are "yes"/"no"; missionCount is how many reached it
         * (-1 unknown).
         */
        public static class MissionBean {

            private int goal;
            private int coin;
            private String achieve;
            private String reward;
            private String completeDate;
            /**
             * The -1 comes from the field initializer, which runs only when a MissionBean is made
             * through its constructor.
             */
            private int missionCount = -1;

            public int getGoal() {
                return goal;
            }

            public int getCoin() {
                return coin;
            }

            public String getAchieve() {
                return achieve;
            }

            public String getReward() {
                return reward;
            }

            /**
             * Only reward can be changed in place, e.g. from "no" to "yes", while achieve keeps
             * its received value. Compare both flags with equals, not ==.
             */
            public void setReward(String reward) {
                this.reward = reward;
            }

            public String getCompleteDate() {
                return completeDate;
            }

            public int getMissionCount() {
                return missionCount;
            }
        }
    }
}

/*
 * Holds the parsed reply of the ring-data request: a status code and message, and in DataBean the
 * star counts, a flag, the box list and the medals earned. Every field has only a getter and
 * nothing in this class sets them, so their values come from whatever fills the fields directly.
 */
package com.ixleria.donutlive.medal_upgrade.star_ranklist_new;

import com.ixleria.donutlive.util.business.MedalUtil;

import java.util.List;

/**
 * Ring data from /app/getFingerRingData: this week's stars, all stars, the boxes opened this week
 * (0 copper, 1 silver, 2 gold) and the rings earned.
 */
public class WeekStarBean {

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

        private int star;
        private int starAll;
        private boolean state;
        private List<Integer> lastBox;
        private List<MedalUtil.MedalSimpleBean> getMedals;

        public int getStar() {
            return star;
        }

        public int getStarAll() {
            return starAll;
        }

        public boolean isState() {
            return state;
        }

        public List<Integer> getLastBox() {
            return lastBox;
        }

        /**
         * The doubled "get" comes from the field being named getMedals.
         */
        public List<MedalUtil.MedalSimpleBean> getGetMedals() {
            return getMedals;
        }
    }
}

/*
 * Maps each medal code to an icon resource and a display name through two static tables. Both
 * tables hold the same twelve codes, so one code fetches both.
 */
package com.ixleria.donutlive.personal_homepage;

import com.ixleria.donutlive.R;

import java.util.HashMap;

public class MedalConfig {

    /**
     * Codes starting with 0 map to drawable icons for study-streak medals. Codes starting with 1
     * map to mipmap star-ring icons.
     */
    public static final HashMap<String, Integer> medalIconMap = new HashMap<String, Integer>() {
        {
            put("0000", R.drawable.medal_day3);
            put("0001", R.drawable.medal_day7);
            put("0002", R.drawable.medal_day15);
            put("0003", R.drawable.medal_day30);
            put("0004", R.drawable.medal_day90);
            put("0005", R.drawable.medal_day180);
            put("1000", R.mipmap.ring_medal_star10);
            put("1001", R.mipmap.ring_medal_star100);
            put("1002", R.mipmap.ring_medal_star500);
            put("1003", R.mipmap.ring_medal_star2000);
            put("1004", R.mipmap.ring_medal_star8000);
            put("1005", R.mipmap.ring_medal_star20000);
        }
    };

        /**
         * The names follow the same codes, as streak days for the 0 series and accumulated star
         * counts for the 1 series. An unknown code gives null from get in either map.
         */
        public static final HashMap<String, String> medalNameMap = new HashMap<String, String>() {
        {
            put("0000", "坚持学习3天");
            put("0001", "坚持学习7天");
            put("0002", "坚持学习15天");
            put("0003", "坚持学习30天");
            put("0004", "坚持学习90天");
            put("0005", "坚持学习180天");
            put("1000", "累计获得10颗星星");
            put("1001", "累计获得100颗星星");
            put("1002", "累计获得500颗星星");
            put("1003", "累计获得2K颗星星");
            put("1004", "累计获得8K颗星星");
            put("1005", "累计获得20K颗星星");
        }
    };


}

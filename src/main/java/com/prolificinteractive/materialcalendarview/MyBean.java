/*
 * Process-wide holder, reached through getInstance, that keeps two CalendarDay lists, a general
 * flag starting at true, and a map of boolean flags keyed by month string, so separate callers
 * read and write the same values.
 */
package com.prolificinteractive.materialcalendarview;

import java.util.ArrayList;
import java.util.HashMap;

public class MyBean {
    private static MyBean myBean = new MyBean();
    ArrayList<CalendarDay> dates1;
    ArrayList<CalendarDay> dates2;
    HashMap<String,Boolean> mouthFlags = new HashMap<>();
    boolean flag = true;

    public static MyBean getInstance(){
        return myBean;
    }
    public void setDates1(ArrayList<CalendarDay> dates1) {
        this.dates1 = dates1;
    }

    public ArrayList<CalendarDay> getDates1() {
        return dates1;
    }

    public boolean getFlag(){
        return flag;
    }
    public void setFlag(boolean flag){
        this.flag = flag;
    }

    public boolean getMouthFlag(String mouth){
        // A month must be added first: an absent key yields null, and unboxing it to boolean
        // throws NullPointerException.
        return mouthFlags.get(mouth);
    }

    public void addMouthFlag(String mouth,Boolean flag){
        mouthFlags.put(mouth,flag);
    }

    public ArrayList<CalendarDay> getDates2() {
        return dates2;
    }

    public void setDates2(ArrayList<CalendarDay> dates2) {
        this.dates2 = dates2;
    }
}

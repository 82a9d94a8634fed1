/*
 * Maps one medal to a row of the Medal table for xUtils, keyed by an int id column. MedalDBControl
 * looks medals up by the medalTag column, which holds medal_tag. The isUse flag has two accessor
 * pairs, a primitive one and a boxed one, that read and write the same field.
 */
package com.ixleria.donutlive.db.model;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

//medalId 对应 medal_tag 字段
@Table(name = "Medal")
public class MedalDBModel {
    /**
     * No-argument constructor that xUtils uses to build medals from rows.
     */
    public MedalDBModel() {
    }

    //自增长ID
    @Column(name = "id", isId = true)
    private int id;
    //获得奖章的时间
    @Column(name = "time")
    private String medal_time;
    //该奖章介绍
    @Column(name = "medalListIntroduce")
    private String medal_introduce;
    //排序字段
    @Column(name = "medalListectionNumber")
    private int medal_list_section_number;
    //排序字段
    @Column(name = "medalListNumber")
    private int medal_list_number;
    //是否使用该奖章
    @Column(name = "isUse")
    private boolean isUse;
    //该奖章的标识符
    @Column(name = "medalTag")
    private String medal_tag;
    //该奖章的图标地址
    @Column(name = "medalIconUrl")
    private String meda_icon_url;

    /**
     * Exposes the local key that xUtils matches on when update is called for this medal.
     */
    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public boolean isUse() {
        return isUse;
    }

    public void setUse(boolean use) {
        isUse = use;
    }

    /**
     * Boxes the primitive field, so it never returns null.
     */
    public Boolean getIsUse() {
        return isUse;
    }

    /**
     * Unboxes the argument into the primitive field, so a null Boolean throws NullPointerException
     * here.
     */
    public void setIsUse(Boolean is_use) {
        this.isUse = is_use;
    }

    public String getMedal_time() {
        return medal_time;
    }

    public void setMedal_time(String medal_time) {
        this.medal_time = medal_time;
    }

    public String getMedal_introduce() {
        return medal_introduce;
    }

    public void setMedal_introduce(String medal_introduce) {
        this.medal_introduce = medal_introduce;
    }

    public int getMedal_list_section_number() {
        return medal_list_section_number;
    }

    public void setMedal_list_section_number(int medal_list_section_number) {
        this.medal_list_section_number = medal_list_section_number;
    }

    public int getMedal_list_number() {
        return medal_list_number;
    }

    public void setMedal_list_number(int medal_list_number) {
        this.medal_list_number = medal_list_number;
    }

    public String getMedal_tag() {
        return medal_tag;
    }

    public void setMedal_tag(String medal_tag) {
        this.medal_tag = medal_tag;
    }

    public String getMeda_icon_url() {
        return meda_icon_url;
    }

    public void setMeda_icon_url(String meda_icon_url) {
        this.meda_icon_url = meda_icon_url;
    }

    @Override
    public String toString() {
        // For example, a medal tagged "m1" with no time set and isUse true prints "medal_tag = m1
        // medal_time = null  isUse = true".
        return "medal_tag = " + medal_tag + "  medal_time = " + medal_time + "  isUse = " + isUse;
    }

}

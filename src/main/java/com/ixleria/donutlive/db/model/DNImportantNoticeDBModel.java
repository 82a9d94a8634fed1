/*
 * Maps one important notice to a row of the DNImportantNotice table for xUtils. Each field is
 * bound to a column by its @Column name, and those names differ from the field names. Queries must
 * therefore use the column names, as DNImportantNoticeDBControl does with objectId. The local int
 * id column is the key xUtils uses for updates, while important_notice_id carries the notice's own
 * id.
 */
package com.ixleria.donutlive.db.model;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * The table name that dropTable, findAll and the selectors in DNImportantNoticeDBControl all act
 * on.
 */
@Table(name = "DNImportantNotice")
public class DNImportantNoticeDBModel {
    /**
     * xUtils needs this no-argument constructor to build notices from rows. The id field has no
     * accessors and is filled through its annotated field.
     */
    public DNImportantNoticeDBModel() {
    }

    //重要通知的id，数据库自增长
    @Column(name = "id", isId = true)
    private int id;

    //重要通知的对应的数据库id
    @Column(name = "objectId")
    private String important_notice_id;

    //重要通知的更新时间
    @Column(name = "updatedAt")
    private String important_notice_date;

    //通知公告的类型
    @Column(name = "noticeType")
    private int important_notice_type;

    //重要通知的文字内容
    @Column(name = "noticeContent")
    private String important_notice_content;

    //重要通知的排序值
    @Column(name = "orderNumber")
    private int important_notice_order_number;

    //该重要通知是否已读
    @Column(name = "whetherRead")
    private boolean important_notice_whether_read;

    //关联的用户id
    @Column(name = "relationUserId")
    private String important_notice_user_id;

    /**
     * Backed by the updatedAt column and stored as text.
     */
    public String getImportant_notice_date() {
        return important_notice_date;
    }

    public void setImportant_notice_date(String important_notice_date) {
        this.important_notice_date = important_notice_date;
    }

    public String getImportant_notice_content() {
        return important_notice_content;
    }

    public void setImportant_notice_content(String important_notice_content) {
        this.important_notice_content = important_notice_content;
    }

    public int getImportant_notice_type() {
        return important_notice_type;
    }

    public String getImportant_notice_id() {
        return important_notice_id;
    }

    public void setImportant_notice_id(String important_notice_id) {
        this.important_notice_id = important_notice_id;
    }

    public void setImportant_notice_type(int important_notice_type) {
        this.important_notice_type = important_notice_type;
    }

    public int getImportant_notice_order_number() {
        return important_notice_order_number;
    }

    public void setImportant_notice_order_number(int important_notice_order_number) {
        this.important_notice_order_number = important_notice_order_number;
    }

    public String getImportant_notice_user_id() {
        return important_notice_user_id;
    }

    public void setImportant_notice_user_id(String important_notice_user_id) {
        this.important_notice_user_id = important_notice_user_id;
    }

    /**
     * Backed by the whetherRead column; a freshly built notice reads false until the setter is
     * called.
     */
    public boolean isImportant_notice_whether_read() {
        return important_notice_whether_read;
    }

    public void setImportant_notice_whether_read(boolean important_notice_whether_read) {
        this.important_notice_whether_read = important_notice_whether_read;
    }
}

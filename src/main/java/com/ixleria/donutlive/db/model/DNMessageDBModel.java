/*
 * Maps one message to a row of the DNMessage table for xUtils. Fields are bound to columns by
 * @Column names that differ from the field names. DNMessageDBControl.getMessageById queries
 * updatedAt, the column behind message_time. The int id column is the local key, while objectId
 * keeps the message's own id.
 */
package com.ixleria.donutlive.db.model;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

@Table(name = "DNMessage")
public class DNMessageDBModel {
    /**
     * No-argument constructor that xUtils calls when it builds messages from query rows.
     */
    public DNMessageDBModel() {
    }

    //消息的id，数据库自增长
    @Column(name = "id", isId = true)
    private int id;

    //消息的对应的数据库id
    @Column(name = "objectId")
    private String message_id;

    //消息的类型
    @Column(name = "messageType")
    private int message_type;

    //消息的更新时间
    @Column(name = "updatedAt")
    private String message_time;

    //消息的文字标题
    @Column(name = "messageTitle")
    private String message_title;

    //消息的文字内容
    @Column(name = "messageContent")
    private String message_content;

    //消息的图片地址
    @Column(name = "messageImageUrl")
    private String message_image_url;

    //消息的链接地址
    @Column(name = "messageURL")
    private String message_url;

    /**
     * message_type is a plain int; this class defines no named values for it.
     */
    public int getMessage_type() {
        return message_type;
    }

    public void setMessage_type(int message_type) {
        this.message_type = message_type;
    }

    /**
     * Holds the objectId column. The class offers no setter for it.
     */
    public String getMessage_id() {
        return message_id;
    }

    public String getMessage_content() {
        return message_content;
    }

    public void setMessage_content(String message_content) {
        this.message_content = message_content;
    }

    public String getMessage_title() {
        return message_title;
    }

    public void setMessage_title(String message_title) {
        this.message_title = message_title;
    }

    public String getMessage_url() {
        return message_url;
    }

    public void setMessage_url(String message_url) {
        this.message_url = message_url;
    }

    /**
     * getMessageById compares this updatedAt text for exact equality, so a lookup succeeds only
     * with the identical string.
     */
    public String getMessage_time() {
        return message_time;
    }

    public void setMessage_time(String message_time) {
        this.message_time = message_time;
    }

    public String getMessage_image_url() {
        return message_image_url;
    }

    public void setMessage_image_url(String message_image_url) {
        this.message_image_url = message_image_url;
    }
}

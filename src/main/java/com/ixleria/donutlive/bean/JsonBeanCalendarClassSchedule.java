/*
 * Models a calendar schedule response: a code and a message plus obj. obj holds the month as a
 * list of days, and each day pairs a dateGroup label with its list of lessons. Every field is
 * reached through plain getters and setters and keeps its default (null, zero or false) until set.
 * Only the innermost lesson type is Parcelable, so single lessons can go into an Intent or Bundle
 * while the day and month wrappers cannot.
 */
package com.ixleria.donutlive.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class JsonBeanCalendarClassSchedule {

    /**
     * The status code is kept as a String, so checks against it compare text, not numbers.
     */
    private String code;
    private String message;
    private ObjBean obj;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public ObjBean getObj() {
        return obj;
    }

    public void setObj(ObjBean obj) {
        this.obj = obj;
    }

    public static class ObjBean {

        /**
         * The getter returns this stored list itself, so changes made through the returned list
         * change the bean.
         */
        private List<OneDayBean> monthcoachs;

        public List<OneDayBean> getMonthcoachs() {
            return monthcoachs;
        }

        public void setMonthcoachs(List<OneDayBean> monthcoachs) {
            this.monthcoachs = monthcoachs;
        }

        public static class OneDayBean {
            /**
             * Label that groups the day's lessons; nothing here parses it.
             */
            private String dateGroup;

            private List<OneLessonBean> scheduleCoachs;

            public String getDateGroup() {
                return dateGroup;
            }

            public void setDateGroup(String dateGroup) {
                this.dateGroup = dateGroup;
            }

            public List<OneLessonBean> getScheduleCoachs() {
                return scheduleCoachs;
            }

            public void setScheduleCoachs(List<OneLessonBean> scheduleCoachs) {
                this.scheduleCoachs = scheduleCoachs;
            }

            /**
             * One lesson entry. Unlike BasicCoachInfo, finished is a primitive here, so an unset
             * value reads as false rather than null.
             */
            public static class OneLessonBean implements Parcelable {
                private boolean finished;
                private int lessonRecordId;
                private String serviceName;
                private int serviceOrderId;
                private int serviceSubjectId;
                private String serviceTime;
                private int type;
                private String originTime;

                public String getOriginTime() {
                    return originTime;
                }

                public void setOriginTime(String originTime) {
                    this.originTime = originTime;
                }

                public boolean isFinished() {
                    return finished;
                }

                public void setFinished(boolean finished) {
                    this.finished = finished;
                }

                public int getLessonRecordId() {
                    return lessonRecordId;
                }

                public void setLessonRecordId(int lessonRecordId) {
                    this.lessonRecordId = lessonRecordId;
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

                public int getServiceSubjectId() {
                    return serviceSubjectId;
                }

                public void setServiceSubjectId(int serviceSubjectId) {
                    this.serviceSubjectId = serviceSubjectId;
                }

                public String getServiceTime() {
                    return serviceTime;
                }

                public void setServiceTime(String serviceTime) {
                    this.serviceTime = serviceTime;
                }

                public int getType() {
                    return type;
                }

                public void setType(int type) {
                    this.type = type;
                }

                /**
                 * The framework uses this to rebuild lessons from a Parcel through the protected
                 * constructor.
                 */
                public static final Parcelable.Creator<OneLessonBean> CREATOR = new Parcelable.Creator<OneLessonBean>() {
                    @Override
                    public OneLessonBean createFromParcel(Parcel source) {
                        return new OneLessonBean(source);
                    }

                    @Override
                    public OneLessonBean[] newArray(int size) {
                        return new OneLessonBean[size];
                    }
                };

                @Override
                public int describeContents() {
                    return 0;
                }

                @Override
                public void writeToParcel(Parcel dest, int flags) {
                    // Field order here must match the Parcel constructor exactly; finished is
                    // written as one byte, 1 for true.
                    dest.writeByte(this.finished ? (byte) 1 : (byte) 0);
                    dest.writeInt(this.lessonRecordId);
                    dest.writeString(this.serviceName);
                    dest.writeInt(this.serviceOrderId);
                    dest.writeInt(this.serviceSubjectId);
                    dest.writeString(this.serviceTime);
                    dest.writeInt(this.type);
                    dest.writeString(this.originTime);
                }

                /**
                 * The no-argument constructor lets a lesson be built empty and filled through the
                 * setters.
                 */
                public OneLessonBean() {
                }

                protected OneLessonBean(Parcel in) {
                    // Any non-zero byte reads back as true.
                    this.finished = in.readByte() != 0;
                    this.lessonRecordId = in.readInt();
                    this.serviceName = in.readString();
                    this.serviceOrderId = in.readInt();
                    this.serviceSubjectId = in.readInt();
                    this.serviceTime = in.readString();
                    this.type = in.readInt();
                    this.originTime = in.readString();
                }
            }
        }
    }
}

/*
 * A JSON reply in nested holders: the reply code, recordInfo, and the list of cards, where each
 * card has an id, a record flag and data pairing one question with one answer. A question has
 * text, a list of picture addresses and a list of named audio clips; an answer has text and
 * pictures. Only AnswerBean is Parcelable, so an answer can travel on its own in an Intent or
 * Bundle while the rest of the reply stays with the screen that parsed it.
 */
package com.ixleria.donutlive.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * Cardboard homework of a lesson (/app/paper/get_cardboard_homework): the cards in data, each with
 * its question (text, pictures, audio) and answer, and recordInfo.labelId for the punch request.
 */
public class JsonBeanCardboardWork2 {

    private String code;
    /**
     * Holds only labelId; the card list and code sit beside it at the top level.
     */
    private RecordInfo recordInfo;
    private List<CardboardWorkItem> data;

    public String getCode() {
        return code;
    }

    public RecordInfo getRecordInfo() {
        return recordInfo;
    }

    public List<CardboardWorkItem> getData() {
        return data;
    }

    public static class RecordInfo {
        private String labelId;

        public String getLabelId() {
            return labelId;
        }
    }

    /**
     * One card; record is a flag from the server kept as it arrives.
     */
    public static class CardboardWorkItem {
        private String id;
        private boolean record;
        private WorkItemData data;

        public String getId() {
            return id;
        }

        public boolean isRecord() {
            return record;
        }

        public WorkItemData getData() {
            return data;
        }

        public static class WorkItemData {
            private QuestionBean question;
            private AnswerBean answer;

            public QuestionBean getQuestion() {
                return question;
            }

            public AnswerBean getAnswer() {
                return answer;
            }

            /**
             * A question can carry text, pictures and audio together; any of the three can be set.
             */
            public static class QuestionBean {
                private String text;
                private List<String> pic;
                private List<QuestionAudioBean> audio;

                public String getText() {
                    return text;
                }

                public List<String> getPic() {
                    return pic;
                }

                public List<QuestionAudioBean> getAudio() {
                    return audio;
                }

                /**
                 * Each clip has a display name next to its address.
                 */
                public static class QuestionAudioBean {
                    private String name;
                    private String url;

                    public String getName() {
                        return name;
                    }

                    public String getUrl() {
                        return url;
                    }
                }
            }

            public static class AnswerBean implements Parcelable {
                private String text;
                private List<String> pic;

                public String getText() {
                    return text;
                }

                public List<String> getPic() {
                    return pic;
                }

                /**
                 * Reads the fields in the order writeToParcel wrote them, text then pic; changing
                 * one side without the other mixes up the values.
                 */
                protected AnswerBean(Parcel in) {
                    text = in.readString();
                    pic = in.createStringArrayList();
                }

                @Override
                public void writeToParcel(Parcel dest, int flags) {
                    dest.writeString(text);
                    dest.writeStringList(pic);
                }

                @Override
                public int describeContents() {
                    // No file descriptors are written into the parcel, so no flags are returned.
                    return 0;
                }

                /**
                 * Parcelable needs this public static field named CREATOR; Android looks it up by
                 * that name to rebuild an AnswerBean from a parcel.
                 */
                public static final Creator<AnswerBean> CREATOR = new Creator<AnswerBean>() {
                    @Override
                    public AnswerBean createFromParcel(Parcel in) {
                        return new AnswerBean(in);
                    }

                    @Override
                    public AnswerBean[] newArray(int size) {
                        return new AnswerBean[size];
                    }
                };
            }
        }
    }
}

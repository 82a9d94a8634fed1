/*
 * Holds a server response to an upload in three nested layers: an outer status and message, an
 * inner code and message, and a payload with share text and URL, weekly coin values, upload data
 * and a reading record. Each class is a plain holder with a getter and setter per field and no
 * logic. Nothing here checks or derives values, so each field keeps its default (0, false or null)
 * until it is set.
 */
package com.ixleria.donutlive.library.level_reading;

import java.util.List;

/**
 * Outer layer: status and msg describe the response as a whole, and data stays null until set, so
 * callers must check it before reading further.
 */
public class FileUpBean {

    private int status;
    private String msg;
    private DataBeanX data;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public DataBeanX getData() {
        return data;
    }

    public void setData(DataBeanX data) {
        this.data = data;
    }

    /**
     * Second layer with its own code and msg, separate from the outer status and msg, so a
     * response carries two sets of result values.
     */
    public static class DataBeanX {

        private int code;
        private DataBean data;
        private String msg;

        /**
         * Returns the payload, or null if it was never set.
         */
        public DataBean getData() {
            return data;
        }

        public void setData(DataBean data) {
            this.data = data;
        }

        public int getCode() {
            return code;
        }

        public void setCode(int code) {
            this.code = code;
        }

        public String getMsg() {
            return msg;
        }

        public void setMsg(String msg) {
            this.msg = msg;
        }

        /**
         * Payload of the result; the reading record and upload data in it are independent and
         * either may be null.
         */
        public static class DataBean {

            private String shareText;
            private String shareUrl;
            private ReadRecordBean readRecord;
            /**
             * Both coin values default to 0 and false when the response leaves them unset.
             */
            private int coinWeek;
            private boolean coinCap;
            /**
             * The element type is unspecified, so callers must cast items to read them.
             */
            private List<?> uploadData;

            public String getShareText() {
                return shareText;
            }

            public void setShareText(String shareText) {
                this.shareText = shareText;
            }

            public String getShareUrl() {
                return shareUrl;
            }

            public void setShareUrl(String shareUrl) {
                this.shareUrl = shareUrl;
            }

            public ReadRecordBean getReadRecord() {
                return readRecord;
            }

            public void setReadRecord(ReadRecordBean readRecord) {
                this.readRecord = readRecord;
            }

            public int getCoinWeek() {
                return coinWeek;
            }

            public void setCoinWeek(int coinWeek) {
                this.coinWeek = coinWeek;
            }

            /**
             * The boolean getter uses the is prefix instead of get.
             */
            public boolean isCoinCap() {
                return coinCap;
            }

            public void setCoinCap(boolean coinCap) {
                this.coinCap = coinCap;
            }

            public List<?> getUploadData() {
                return uploadData;
            }

            public void setUploadData(List<?> uploadData) {
                this.uploadData = uploadData;
            }

            /**
             * Reading statistics for one user; the date fields stay as strings and nothing here
             * parses or compares them.
             */
            public static class ReadRecordBean {

                /**
                 * The leading underscore is kept in both accessor names, get_id and set_id.
                 */
                private String _id;
                private int studyDay;
                private String createdAt;
                private String lastStudyDay;
                private String userId;
                /**
                 * Counts default to 0 when missing and are never checked for negative values.
                 */
                private int phonicsCount;
                private int readBookCount;
                private int keyWordsCount;
                private int keySentencesCount;
                /**
                 * An int with no unit given here; callers must know what scale it uses.
                 */
                private int studyTime;
                private String updatedAt;
                /**
                 * Stored apart from studyDay, and nothing here keeps the two consistent.
                 */
                private int continuousStudyDay;

                public String getUpdatedAt() {
                    return updatedAt;
                }

                public void setUpdatedAt(String updatedAt) {
                    this.updatedAt = updatedAt;
                }

                public int getContinuousStudyDay() {
                    return continuousStudyDay;
                }

                public void setContinuousStudyDay(int continuousStudyDay) {
                    this.continuousStudyDay = continuousStudyDay;
                }

                public String get_id() {
                    return _id;
                }

                public void set_id(String _id) {
                    this._id = _id;
                }

                public int getStudyDay() {
                    return studyDay;
                }

                public void setStudyDay(int studyDay) {
                    this.studyDay = studyDay;
                }

                public String getCreatedAt() {
                    return createdAt;
                }

                public void setCreatedAt(String createdAt) {
                    this.createdAt = createdAt;
                }

                public String getLastStudyDay() {
                    return lastStudyDay;
                }

                public void setLastStudyDay(String lastStudyDay) {
                    this.lastStudyDay = lastStudyDay;
                }

                public String getUserId() {
                    return userId;
                }

                public void setUserId(String userId) {
                    this.userId = userId;
                }

                public int getPhonicsCount() {
                    return phonicsCount;
                }

                public void setPhonicsCount(int phonicsCount) {
                    this.phonicsCount = phonicsCount;
                }

                public int getReadBookCount() {
                    return readBookCount;
                }

                public void setReadBookCount(int readBookCount) {
                    this.readBookCount = readBookCount;
                }

                public int getKeyWordsCount() {
                    return keyWordsCount;
                }

                public void setKeyWordsCount(int keyWordsCount) {
                    this.keyWordsCount = keyWordsCount;
                }

                public int getKeySentencesCount() {
                    return keySentencesCount;
                }

                public void setKeySentencesCount(int keySentencesCount) {
                    this.keySentencesCount = keySentencesCount;
                }

                public int getStudyTime() {
                    return studyTime;
                }

                public void setStudyTime(int studyTime) {
                    this.studyTime = studyTime;
                }
            }
        }
    }
}

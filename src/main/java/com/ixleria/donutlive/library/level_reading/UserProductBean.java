/*
 * Carries the user's reading summary and the list of readings as nested read-only objects.
 * DataBean pairs one ReadRecordBean of six counters with a list of MyReaderBookBean entries. Each
 * entry nests a BookInfoBean with the book's own details. No setter exists anywhere in the file,
 * so nothing here changes a value after the objects are filled.
 */
package com.ixleria.donutlive.library.level_reading;

import java.util.List;

/**
 * The user's readings from /api/wjbk/myReaderBook: the reading record and one page of readings,
 * each with the book it reads (bookId holds the book, not just its id).
 */
public class UserProductBean {

    /**
     * Result code of the call; the class does not define which value means success.
     */
    private int code;
    private String msg;
    /**
     * Nothing here assigns data, so it is null unless filled; check it before reading readRecord
     * or the list.
     */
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

        private ReadRecordBean readRecord;
        /**
         * The getter returns the held list itself. The list is one page, so its size need not
         * match readBookCount.
         */
        private List<MyReaderBookBean> myReaderBook;

        public ReadRecordBean getReadRecord() {
            return readRecord;
        }

        public List<MyReaderBookBean> getMyReaderBook() {
            return myReaderBook;
        }

        public static class ReadRecordBean {

            private int studyDay;
            private int readBookCount;
            /**
             * A separate counter from studyDay. Nothing here derives one from the other, so a
             * display that needs both must read both.
             */
            private int continuousStudyDay;
            private int keyWordsCount;
            private int keySentencesCount;
            /**
             * The three counters are plain ints with no link to the lengths of the keyWords,
             * keySentences or phonics lists below.
             */
            private int phonicsCount;

            public int getStudyDay() {
                return studyDay;
            }

            public int getReadBookCount() {
                return readBookCount;
            }

            public int getContinuousStudyDay() {
                return continuousStudyDay;
            }

            public int getKeyWordsCount() {
                return keyWordsCount;
            }

            public int getKeySentencesCount() {
                return keySentencesCount;
            }

            public int getPhonicsCount() {
                return phonicsCount;
            }
        }

        /**
         * Neither this class nor BookInfoBean is Serializable, unlike BooksBean, so an entry
         * cannot be passed as a Serializable value as it stands.
         */
        public static class MyReaderBookBean {

            private String _id;
            /**
             * getBookId returns a BookInfoBean, not a String, so the id string is
             * getBookId().get_id(). A null bookId makes that call throw NullPointerException.
             */
            private BookInfoBean bookId;
            private int score;
            /**
             * The cover sits on the reading entry because BookInfoBean has no cover field.
             */
            private String cover;
            /**
             * Kept as a ready-made string; the class does no date parsing.
             */
            private String updateFormat;

            public String get_id() {
                return _id;
            }

            public BookInfoBean getBookId() {
                return bookId;
            }

            public int getScore() {
                return score;
            }

            public String getCover() {
                return cover;
            }

            public String getUpdateFormat() {
                return updateFormat;
            }

            /**
             * Has the fields of BooksBean except cover and status, but it is a separate type, so a
             * BookInfoBean cannot be passed where a BooksBean is expected.
             */
            public static class BookInfoBean {

                private String _id;
                private String name;
                private String preference;
                private String lexile;
                private int level;
                private int pageCount;
                private int wordCount;
                private String label_group;
                private String label;
                private String updatedAt;
                private String createdAt;
                private List<String> keyWords;
                private List<String> keySentences;
                private List<String> phonics;

                public String get_id() {
                    return _id;
                }

                public String getName() {
                    return name;
                }

                public String getPreference() {
                    return preference;
                }

                public String getLexile() {
                    return lexile;
                }

                public int getLevel() {
                    return level;
                }

                public int getPageCount() {
                    return pageCount;
                }

                public int getWordCount() {
                    return wordCount;
                }

                public String getLabel_group() {
                    return label_group;
                }

                public String getLabel() {
                    return label;
                }

                public String getUpdatedAt() {
                    return updatedAt;
                }

                public String getCreatedAt() {
                    return createdAt;
                }

                public List<String> getKeyWords() {
                    return keyWords;
                }

                public List<String> getKeySentences() {
                    return keySentences;
                }

                public List<String> getPhonics() {
                    return phonics;
                }
            }
        }
    }
}

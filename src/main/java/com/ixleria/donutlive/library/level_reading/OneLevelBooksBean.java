/*
 * Holds the answer for one reading level as nested plain objects. The outer object carries a
 * numeric code and a message beside the payload. DataBean carries the level number, an untyped
 * range list and the list of books. Each BooksBean describes one book with its counts, labels,
 * cover and its word, sentence and phonics lists. No method here computes anything, so any check
 * on code, on null lists or on status belongs to the caller.
 */
package com.ixleria.donutlive.library.level_reading;

import java.io.Serializable;
import java.util.List;

/**
 * Books of one level from /api/wjbk/getLevelBook: code, msg and data with the level, its Lexile
 * range and the books.
 */
public class OneLevelBooksBean {

    /**
     * Result code of the call. This class does not say which value means success, so read it
     * together with msg before using data.
     */
    private int code;
    private String msg;
    /**
     * Nothing in this class assigns the payload, so it stays null unless it was filled. Check it
     * before calling getBooks or getRange.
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

    /**
     * The level here belongs to the whole list, while each book also carries its own level field.
     * Nothing here checks that the two agree.
     */
    public static class DataBean {

        private int level;
        /**
         * Elements are typed as Object, so each one needs an instanceof check before a cast. The
         * class fixes neither how many bounds the list holds nor their order.
         */
        private List<Object> range;
        /**
         * DataBean has only getters, and they return the held list itself, so changing the
         * returned list changes the bean's own data.
         */
        private List<BooksBean> books;

        public int getLevel() {
            return level;
        }

        public List<Object> getRange() {
            return range;
        }

        public List<BooksBean> getBooks() {
            return books;
        }

        /**
         * One book. status is the user's state: 0 reading, 1 read, -1 (or absent) not started.
         */
        public static class BooksBean implements Serializable {

            /**
             * BooksBean is Serializable but its outer classes are not, so a single book can travel
             * on its own as a Serializable value. Every field is a String, an int or a List of
             * String. A field of a non-serializable type would make writing a book throw
             * NotSerializableException. With no serialVersionUID declared, adding or removing
             * fields changes the computed one, and copies written earlier can no longer be read.
             */
            private String _id;
            private String name;
            private String preference;
            private String lexile;
            private int level;
            /**
             * The int counts default to 0, so a missing count and a real zero look the same.
             */
            private int pageCount;
            private int wordCount;
            private String label_group;
            private String label;
            private String updatedAt;
            private String createdAt;
            private String cover;
            private List<String> keyWords;
            private List<String> keySentences;
            private List<String> phonics;
            /**
             * The -1 comes from the field initializer, which runs only when a BooksBean is built
             * through its constructor.
             */
            private int status = -1;

            public String get_id() {
                return _id;
            }

            public void set_id(String _id) {
                this._id = _id;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getPreference() {
                return preference;
            }

            public void setPreference(String preference) {
                this.preference = preference;
            }

            public String getLexile() {
                return lexile;
            }

            public void setLexile(String lexile) {
                this.lexile = lexile;
            }

            public void setLevel(int level) {
                this.level = level;
            }

            public int getPageCount() {
                return pageCount;
            }

            public void setPageCount(int pageCount) {
                this.pageCount = pageCount;
            }

            public int getWordCount() {
                return wordCount;
            }

            public void setWordCount(int wordCount) {
                this.wordCount = wordCount;
            }

            public String getLabel_group() {
                return label_group;
            }

            public void setLabel_group(String label_group) {
                this.label_group = label_group;
            }

            public void setLabel(String label) {
                this.label = label;
            }

            public void setUpdatedAt(String updatedAt) {
                this.updatedAt = updatedAt;
            }

            public void setCreatedAt(String createdAt) {
                this.createdAt = createdAt;
            }

            public String getCover() {
                return cover;
            }

            public void setCover(String cover) {
                this.cover = cover;
            }

            public List<String> getKeyWords() {
                return keyWords;
            }

            public void setKeyWords(List<String> keyWords) {
                this.keyWords = keyWords;
            }

            public List<String> getKeySentences() {
                return keySentences;
            }

            public void setKeySentences(List<String> keySentences) {
                this.keySentences = keySentences;
            }

            public List<String> getPhonics() {
                return phonics;
            }

            public void setPhonics(List<String> phonics) {
                this.phonics = phonics;
            }

            public int getStatus() {
                return status;
            }

            /**
             * Lets a caller move a book between states on the same object, e.g. from -1 to 0,
             * without rebuilding it.
             */
            public void setStatus(int status) {
                this.status = status;
            }
        }
    }
}

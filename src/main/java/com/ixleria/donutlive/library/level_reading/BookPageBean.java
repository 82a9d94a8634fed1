package com.ixleria.donutlive.library.level_reading;

import java.io.Serializable;
import java.util.List;

/**
 * Pages of a book from /api/wjbk/readBook (the book to read, with the id of the new reading) or
 * /api/wjbk/listenReaderBook (a reading of the user, audio = the user's voice).
 */
public class BookPageBean {

    private int code;
    private String msg;
    private Data data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public Data getData() {
        return data;
    }

    public static class Data {

        private String readBookId;
        private String shareUrl;
        private String shareText;
        private List<PageBean> book;

        public String getReadBookId() {
            return readBookId;
        }

        public String getShareUrl() {
            return shareUrl;
        }

        public String getShareText() {
            return shareText;
        }

        public List<PageBean> getBook() {
            return book;
        }

        /**
         * One page: its picture, its text and the url of its sound.
         */
        public static class PageBean implements Serializable {

            private String image;
            private String content;
            private String audio;

            public String getImage() {
                return image;
            }

            public String getContent() {
                return content;
            }

            public String getAudio() {
                return audio;
            }
        }
    }
}

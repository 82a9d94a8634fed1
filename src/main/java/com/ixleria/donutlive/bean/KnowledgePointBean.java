/*
 * A JSON reply for the knowledge board, in nested holders: top-level code, msg and goal, a list of
 * knowledge point texts, and the modules. Each module has an id, name, type and picture, and its
 * cards (emphases) with English and Chinese names, picture, audio and score. A module also holds
 * the list adapter and layout manager that the screen attaches, and a card's score can be changed
 * after parsing.
 */
package com.ixleria.donutlive.bean;

import android.support.v7.widget.RecyclerView;

import java.util.List;

/**
 * Knowledge board of a lesson (/app/paper/query_KnowledgeBoard_list): the knowledge points, the
 * modules in data with their cards (emphases), and the older plain goal text.
 */
public class KnowledgePointBean {

    /**
     * An int here, while the other reply holders keep code as a String.
     */
    private int code;
    private String msg;
    private String goal;
    private List<PointBean> knowledge_point;
    private List<DataBean> data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public String getGoal() {
        return goal;
    }

    public List<PointBean> getKnowledge_point() {
        return knowledge_point;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class PointBean {
        private String content;

        public String getContent() {
            return content;
        }
    }

    public static class DataBean {
        private String id;
        private String name;
        private String type;
        private String pictureUrl;
        /**
         * Written through setIndex; this class has no getter for it.
         */
        private int index;
        private List<EmphasesBean> emphases;
        /**
         * Set by the screen when the module's card list is bound; not part of the JSON.
         */
        public transient RecyclerView.Adapter cardRVAdapter;
        /**
         * Also transient, so the module keeps these live view objects only in memory and not in
         * its serialized form.
         */
        public transient RecyclerView.LayoutManager linearLayoutManager;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getType() {
            return type;
        }

        public String getPictureUrl() {
            return pictureUrl;
        }

        public void setIndex(int index) {
            this.index = index;
        }

        public List<EmphasesBean> getEmphases() {
            return emphases;
        }

        public static class EmphasesBean {
            private String id;
            private String name;
            private String cName;
            private String picture;
            private String audio;
            /**
             * Stays -1 until the JSON or setScore gives a value, so a card without a score can be
             * told apart from one scored 0.
             */
            private int score = -1;

            public String getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public String getCName() {
                return cName;
            }

            public String getPicture() {
                return picture;
            }

            public String getAudio() {
                return audio;
            }

            public int getScore() {
                return score;
            }

            public void setScore(int score) {
                this.score = score;
            }
        }
    }
}

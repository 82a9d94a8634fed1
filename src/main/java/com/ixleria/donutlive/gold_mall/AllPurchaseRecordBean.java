/*
 * Holds the parsed purchase record reply: a code and message, then one DataBean per goods type.
 * Each DataBean carries the type's title, description, image and its bought goods, and each good
 * has an id, an image and a creation time. No class here has setters or constructors with
 * arguments, so these values can only be filled in by reflection.
 */
package com.ixleria.donutlive.gold_mall;

import java.util.List;

/**
 * Everything the user bought, from /app/shop/get/log, grouped by goods type.
 */
public class AllPurchaseRecordBean {

    private int code;
    private String msg;
    private List<DataBean> data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private int type;
        private String typeTitle;
        private String typeDescription;
        private String typeImageUrl;
        private List<GoodsBean> goods;

        public int getType() {
            return type;
        }

        public String getTypeTitle() {
            return typeTitle;
        }

        public String getTypeDescription() {
            return typeDescription;
        }

        public String getTypeImageUrl() {
            return typeImageUrl;
        }

        public List<GoodsBean> getGoods() {
            return goods;
        }

        public static class GoodsBean {

            private String goodsId;
            /**
             * Unlike its camelCase neighbours, image_url keeps the underscore spelling of its key.
             */
            private String image_url;
            private String createdAt;

            public String getGoodsId() {
                return goodsId;
            }

            public String getImage_url() {
                return image_url;
            }

            public String getCreatedAt() {
                return createdAt;
            }
        }
    }
}

/*
 * Holds the parsed goods-by-type reply: a code and message, then one DataBean per series with its
 * list of goods. A GoodsBean is filled either from the reply or through one of its constructors.
 * Each string field starts as "", so any field left unset reads back as "" rather than null.
 */
package com.ixleria.donutlive.gold_mall;

import java.util.List;

/**
 * Goods of one goods type from /app/shop/get/goods_by_type, grouped in series (tabs); the series
 * "mine" holds what the user bought.
 */
public class GoodByTypeBean {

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

        private String series;
        private List<GoodsBean> goods;

        public String getSeries() {
            return series;
        }

        public List<GoodsBean> getGoods() {
            return goods;
        }

        public static class GoodsBean {

            private String goodsId = "";
            private String image_url = "";
            /**
             * None of the constructors sets price, so it stays 0 unless a reply fills it.
             */
            private int price;
            private String buyDate = "";
            private String game_name = "";
            private String gameResourceURL = "";

            /**
             * Builds an empty item, with every string "" and price 0.
             */
            public GoodsBean() {
            }

            /**
             * Leaves game_name and gameResourceURL as "" and price as 0.
             */
            public GoodsBean(String goodsId, String image_url, String buyDate) {
                this.goodsId = goodsId;
                this.image_url = image_url;
                this.buyDate = buyDate;
            }

            public GoodsBean(String goodsId, String image_url, String buyDate, String game_name, String gameResourceURL) {
                // Delegates, so the first three fields are set in exactly one place.
                this(goodsId, image_url, buyDate);
                this.game_name = game_name;
                this.gameResourceURL = gameResourceURL;
            }

            public String getGoodsId() {
                return goodsId;
            }

            public String getImage_url() {
                return image_url;
            }

            public int getPrice() {
                return price;
            }

            public String getBuyDate() {
                return buyDate;
            }

            public String getGame_name() {
                return game_name;
            }

            public String getGameResourceURL() {
                return gameResourceURL;
            }
        }
    }
}

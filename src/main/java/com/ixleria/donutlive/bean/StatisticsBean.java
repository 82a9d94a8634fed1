/*
 * Keeps a month label and a list of string-to-int pairs that acts as a map, and can be serialised
 * as one object. put appends pairs. Unless the bean was built with sorting off, the getters that
 * return keys, values or the pair list first sort the pairs in place by key.
 */
package com.ixleria.donutlive.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class StatisticsBean implements Serializable {
    /**
     * Placeholder label that stays until a caller sets a real month.
     */
    public String date = "xxxx年x月";
    public MyMap myMap = new MyMap();


    /**
     * The flag is kept by this bean's own MyMap, so beans built with other values sort independently.
     */
    public StatisticsBean(boolean isNeedSort) {
        myMap.isNeedSort = isNeedSort;
    }

    //自定义的Map类，对模拟Map集合类的方法
    public static class MyMap implements Serializable {
        public ArrayList<Data> datas = new ArrayList<Data>();
        boolean isNeedSort = true;

        class Data implements Serializable {
            String key;
            int value;

            @Override
            public String toString() {
                return "key=" + key + " value=" + value + "\r\n";
            }
        }

        public MyMap() {
        }

        public int size() {
            return datas.size();
        }

        //获取value的集合的方法
        public ArrayList<Integer> getValues() {
            sortDatas();
            ArrayList<Integer> list = new ArrayList();
            for (Data d : datas) {
                list.add(d.value);
            }
            return list;
        }

        //获取key的集合的方法
        public ArrayList<String> getKeySet() {
            sortDatas();
            ArrayList<String> list = new ArrayList();
            for (Data d : datas) {
                list.add(d.key);
            }
            return list;
        }

        //添加一个键值对的方法
        public void put(String key, int value) {
            // Always appends, so putting an existing key adds a second pair rather than replacing
            // the first value.
            Data d = new Data();
            d.key = key;
            d.value = value;
            datas.add(d);
        }

        public void sortDatas() {

            // With sorting off, pairs stay in insertion order.
            if(!isNeedSort){
                return;
            }

            // 双重循环按key完成排序
            Data temp = new Data();

            for (int i = 0; i < datas.size(); i++) {
                for (int j = 0; j < datas.size() - 1; j++) {
                    // String comparison is lexicographic, so keys 10 and 9 sort as 10 then 9,
                    // because the character 1 comes before 9.
                    if (datas.get(j).key.compareTo(datas.get(j + 1).key) > 0) {
                        // Swaps the key and value contents of the two Data objects instead of the
                        // objects themselves, so references already taken from getDatas see the
                        // new contents.
                        temp.value = datas.get(j + 1).value;
                        temp.key = datas.get(j + 1).key;
                        datas.get(j + 1).key = datas.get(j).key;
                        datas.get(j + 1).value = datas.get(j).value;
                        datas.get(j).key = temp.key;
                        datas.get(j).value = temp.value;
                    }
                }
            }
        }

        /**
         * Index access does not sort, so the order seen here depends on whether a sorting getter
         * ran first.
         */
        public String getDatasKey(int i) {
            return datas.get(i).key;
        }

        public int getDatasValue(int i) {
            return datas.get(i).value;
        }

        public ArrayList<Data> getDatas() {
            // Returns the live list, so callers can change the stored pairs.
            sortDatas();
            return datas;
        }

        @Override
        public String toString() {
            return datas.toString();
        }
    }
}

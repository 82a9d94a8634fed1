/*
 * Splits a URL's query part into a map from parameter name to value by scanning it one character
 * at a time, with no percent-decoding.
 */
package com.ixleria.donutlive.util.business;

import java.util.HashMap;
import java.util.Map;

import org.xutils.common.util.LogUtil;

public class UrlUtil {

    /**
     * 获取url请求的参数的map.
     */
    public static Map<String, Object> getClientMap(String url) {
        // Without a "?", indexOf returns -1, so the whole string is parsed as the query.
        String paramUrl = url.substring(url.indexOf("?") + 1);
        LogUtil.e("checkAlbumUrlLink getClientMap ===" + paramUrl);

        /**
         * 找出key和values
         */

        StringBuffer key = new StringBuffer();
        StringBuffer values = new StringBuffer();

        // Values are stored as StringBuffer objects, not Strings, so callers must call toString on
        // them. A repeated key keeps its last value.
        Map<String, Object> clientMap = new HashMap<>();
        for (int index = 0; index < paramUrl.length(); index++) {
            String value = paramUrl.substring(index, index + 1);
            // On "=" the inner loop reads the value up to the next "&" or the end. A later "="
            // becomes part of the value, so "a=b=c" maps "a" to "b=c".
            if (value.equals("=")) {
                for (int i = index + 1; i < paramUrl.length(); ) {
                    String value1 = paramUrl.substring(i, i + 1);
                    if (value1.equals("&")) {
                        clientMap.put(key.toString(), values);
                        key = new StringBuffer("");
                        values = new StringBuffer("");
                        // Moving index to the "&" lets the outer loop's increment resume on the
                        // next key. For "a=1&b=22" this gives a→"1" and b→"22". "x=&y=1" stores x
                        // with an empty value.
                        index = i;
                        break;
                    } else {
                        if (i != paramUrl.length() - 1) {
                            values.append(paramUrl.substring(i, i + 1));
                            i++;
                        } else {
                            values.append(paramUrl.substring(i, i + 1));
                            clientMap.put(key.toString(), values);
                            key = new StringBuffer("");
                            values = new StringBuffer("");
                            index = i;
                            break;
                        }
                    }
                }

            } else {
                // Text before "=" keeps building the key, and an "&" before any "=" starts a new
                // key, so "a&b=1" yields the key "b". A trailing "x=" with an empty value is never
                // stored.
                if (value.equals("&")) {
                    key = new StringBuffer("");
                } else {
                    key.append(paramUrl.substring(index, index + 1));
                }
            }
        }
        return clientMap;
    }
}

/*
 * Two separate static helpers that keep no state: one reads a named entry from a zip archive as
 * UTF-8 text, and the other splits the query part of a URL into a key-to-value map.
 */
package com.ixleria.donutlive.util;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;

import net.lingala.zip4j.core.ZipFile;
import net.lingala.zip4j.exception.ZipException;
import net.lingala.zip4j.io.ZipInputStream;
import net.lingala.zip4j.model.FileHeader;

import org.xutils.common.util.LogUtil;

public class Utils {

    /**
     * 从zip文件中读出指定文件的json字符串
     *
     * @return 文件内容，文件不存在时为空字符串
     */
    public static String getJsonStringFromZipFile(String zipFilePath,
                                                  String filePath) throws ZipException, Exception {

        // Opening or reading the archive can throw; only a missing entry is handled quietly, by
        // returning an empty string.
        ZipFile zipFile = new ZipFile(zipFilePath);

        FileHeader fileHeader = zipFile.getFileHeader(filePath);
        String jsonStr = "";
        if (null != fileHeader) {
            ZipInputStream is = zipFile.getInputStream(fileHeader);
            BufferedReader br = new BufferedReader(new InputStreamReader(
                    is, "utf-8"));
            StringBuffer sb = new StringBuffer();
            try {
                // Lines are joined again with "\n", so the result always ends with a newline and
                // any "\r\n" endings become "\n".
                while (null != (jsonStr = br.readLine())) {
                    sb.append(jsonStr).append("\n");
                }
            } finally {
                // The reader is closed in finally, so the entry stream is released even when
                // reading fails.
                br.close();
            }
            jsonStr = sb.toString();
        }
        return jsonStr;
    }

    /**
     * 传入连接
     * 返回连接参数hashMap
     */
    public static Map<String, Object> getClientMap(String httpurl) {
        // With no "?", indexOf gives -1 and the whole string is parsed as the query.
        int queryStart = httpurl.indexOf("?");
        String urlSubstring = httpurl.substring(queryStart + 1);
        String symbol = "=";
        String and = "&";
        LogUtil.e("checkAlbumUrlLink getClientMap ===" + urlSubstring);
        StringBuffer keyBuffer = new StringBuffer();
        StringBuffer valueBuffer = new StringBuffer();
        Map<String, Object> objectMap = new HashMap<>();
        // Characters collect into the key until "=", then the inner loop collects the value until
        // "&" or the end and stores it: "a=1&b=2" gives a to "1" and b to "2", and "a=b=c" gives a
        // to "b=c". Text followed by "&" with no "=" is dropped, and a key whose "=" is the last
        // character, as in "a=", is never stored.
        for (int j = 0; j < urlSubstring.length(); j++) {
            String subStr = urlSubstring.substring(j, j + 1);
            if (subStr.equals(symbol)) {
                for (int k = j + 1; k < urlSubstring.length(); k++) {
                    String subStr1 = urlSubstring.substring(k, k + 1);
                    if (subStr1.equals(and)) {
                        // Values are stored as StringBuffer objects, not String, and a later
                        // duplicate key replaces the earlier entry.
                        objectMap.put(keyBuffer.toString(), valueBuffer);
                        keyBuffer = new StringBuffer("");
                        valueBuffer = new StringBuffer("");
                        // Setting j to the position of "&" lets the outer j++ resume at the first
                        // character of the next key.
                        j = k;
                        break;
                    } else if (k == urlSubstring.length() - 1) {
                        valueBuffer.append(urlSubstring.substring(k, k + 1));
                        objectMap.put(keyBuffer.toString(), valueBuffer);
                        keyBuffer = new StringBuffer("");
                        valueBuffer = new StringBuffer("");
                        j = k;
                        break;
                    } else {
                        valueBuffer.append(urlSubstring.substring(k, k + 1));
                    }
                }
            } else if (subStr.equals(and)) {
                keyBuffer = new StringBuffer("");
            } else {
                keyBuffer.append(urlSubstring.substring(j, j + 1));
            }
        }
        return objectMap;
    }
}

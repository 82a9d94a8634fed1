/*
 * Reads speech-evaluation result JSON and resources packed in zip files. The JSON helpers take the
 * object from an evaluation message and look under "result" for "realtime_details", "overall" or
 * "details", pulling out text, scores or low-scoring characters. isLastRealTimeEva tells whether
 * the "eof" flag marks the final frame. The zip helpers use zip4j to open an archive and read one
 * named entry, either as UTF-8 text or as a Bitmap. Every method is static and no state is shared.
 */
package com.ixleria.donutlive.util.business;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import net.lingala.zip4j.core.ZipFile;
import net.lingala.zip4j.io.ZipInputStream;
import net.lingala.zip4j.model.FileHeader;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xutils.common.util.LogUtil;

/**
 * 1、 获取实时评测返回结果的文本(非最后帧的时候获取)
 * 2、 获取评分（总评分）
 * 3、 得到所有低于60的字，把它们放在一个list里面
 * 4、 获取某个句子的评测返回JSON
 * 5、 获取每句评测数据中的每个最细粒度(包含汉字、单词中的字母、汉字笔画)的得分，放入一个int型的list里面
 */
public class CocosUtils {

    /**
     * This annotation marks int parameters that take one of the DP_TYPE values below. It declares
     * no retention or target, so nothing checks the values passed.
     */
    public @interface DpType {
    }

    /**
     * These values are compared with the "dp_type" field of each "realtime_details" entry.
     */
    public static final int DP_TYPE_NORMAL_READ = 0;
    public static final int DP_TYPE_UN_READ = 1;
    public static final int DP_TYPE_RE_READ = 2;
    /**
     * 1、 获取实时评测返回结果的文本(非最后帧的时候获取)
     *
     * @param resultJsonObj 传入的参数(一般是handleEvMessage中的data内容)
     * @param dp_type       传入的专用于区分哪种type
     * @return 实时结果的文本
     */
    public static String getReadText(JSONObject resultJsonObj, @DpType int dp_type) {
        // Each entry whose dp_type equals the argument adds its "char" plus a space, so matching
        // chars "a" and "b" give "a b ", with a trailing space. An entry with no dp_type reads as
        // 0 from optInt and so matches DP_TYPE_NORMAL_READ.
        StringBuilder sb = new StringBuilder();
        JSONObject result = resultJsonObj.optJSONObject("result");
        if (result != null) {
            JSONArray list = result.optJSONArray("realtime_details");
            if (list != null) {
                for (int i = 0, len = list.length(); i < len; i++) {
                    try {
                        // An element that is not an object throws here; it is printed and skipped,
                        // and the loop goes on.
                        JSONObject ob = list.getJSONObject(i);
                        String ch = ob.optString("char");
                        int type = ob.optInt("dp_type");
                        if (type == dp_type) {
                            sb.append(ch);
                            sb.append(" ");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            return sb.toString();
        } else {
            return "";
        }
    }

    /**
     * 1、 获取实时评测返回结果的文本(非最后帧的时候获取)
     *
     * @param resultJsonObj 传入的参数(一般是handleEvMessage中的data内容)
     * @param dpTypes       传入是否想获取哪些类型的list
     * @return 实时结果的文本
     */
    public static List<String> getReadTextForList(JSONObject resultJsonObj, boolean is_unicode, @DpType int... dpTypes) {
        // Walks the list the same way as getReadText, but keeps each matching char as its own list
        // item with no separator. An entry is kept when its dp_type equals any value in dpTypes,
        // so with no dpTypes the list stays empty. An empty list, never null, is returned when
        // "result" or the list is missing.
        List<String> res = new ArrayList<>();
        JSONObject result = resultJsonObj.optJSONObject("result");
        if (result != null) {
            JSONArray list = result.optJSONArray("realtime_details");
            if (list != null) {
                for (int i = 0, len = list.length(); i < len; i++) {
                    try {
                        JSONObject ob = list.getJSONObject(i);
                        String ch = ob.optString("char");
                        int type = ob.optInt("dp_type");
                        boolean isFound = false;
                        for (int dpType : dpTypes) {
                            if (type == dpType) {
                                isFound = true;
                                break;
                            }
                        }
                        if (isFound) {
                            if (is_unicode) {
                                try {
                                    // Encodes with the platform's default charset and decodes as
                                    // UTF-8; where the default is UTF-8, as on Android, the text
                                    // comes back the same.
                                    byte[] bs = ch.getBytes();
                                    ch = new String(bs, "utf-8");
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            LogUtil.e(" res.add(ch) = " + ch);
                            res.add(ch);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            return res;
        } else {
            return res;
        }
    }

    /**
     * 只有在is_last = 1(文档上是这么写，这里其实是“eof”="1")的情况下，获取到的数据才是正确的
     *
     * @return true代表结束，false代表未结束
     */
    public static boolean isLastRealTimeEva(JSONObject resultJsonObj) {
        // optInt turns a string "1" into 1 and returns 0 when "eof" is missing or not numeric, so
        // such messages count as not final.
        return resultJsonObj.optInt("eof") == 1;
    }

    /**
     * @param resultJsonObj 传入的参数(一般是handleEvMessage中的data内容)
     * @return 参评文本
     */
    public static String getReadRefText(JSONObject resultJsonObj) {
        StringBuilder char_text = new StringBuilder();
        // A missing "refText" gives an empty string from optString.
        return resultJsonObj.optString("refText");
    }

    /**
     * 2、 获取评分（总评分）
     *
     * @param resultJsonObj 传入的参数(一般是handleEvMessage中的data内容)
     * @return 总得分
     */
    public static long getReadScore(JSONObject resultJsonObj) {
        StringBuilder char_text = new StringBuilder();
        JSONObject result = resultJsonObj.optJSONObject("result");
        if (result != null) {
            // A missing "overall" also reads as 0, so a real zero score looks the same as a
            // missing result.
            return result.optLong("overall");
        } else {
            return 0;
        }
    }

    /**
     * 3、 得到所有低于60的字，把它们放在一个list里面
     *
     * @param resultJsonObj 传入的参数(一般是handleEvMessage中的data内容)
     * @return 所有低于60分的字的list
     */
    public static ArrayList<String> get60ScoreUnderCharList(JSONObject resultJsonObj) throws Exception {
        // For each sentence in result.details, every snt_details entry scoring below 60 adds its
        // "char"; an entry with no score reads as 0 and is included. A missing "result", "details"
        // or "snt_details", or an element that is not an object, makes this throw a runtime
        // exception, which goes to the caller.
        ArrayList<String> char_text = new ArrayList<>();
        JSONArray details = resultJsonObj.optJSONObject("result").optJSONArray("details");
        for (int i = 0; i < details.length(); i++) {
            JSONArray snt_details = ((JSONObject) details.opt(i)).optJSONArray("snt_details");
            for (int j = 0; j < snt_details.length(); j++) {
                JSONObject charDetail = (JSONObject) snt_details.opt(j);
                int score = charDetail.optInt("score");
                if (score < 60) {
                    char_text.add(charDetail.optString("char"));
                }
            }
        }
        return char_text;
    }

    /**
     * 得到每句评测数据中的每个最细粒度(包含汉字、单词中的字母、汉字笔画)的得分
     *
     * @param resultJsonObj 传入的参数(一般是handleEvMessage中的data内容)
     * @return 每个最细粒度(包含汉字、单词中的字母、汉字笔画)的得分的list
     */
    public static ArrayList<Integer> getScoreList(JSONObject resultJsonObj) throws Exception {
        ArrayList<Integer> scores = new ArrayList<>();
        JSONArray details = resultJsonObj.optJSONObject("result").optJSONArray("details");
        // One score per "details" entry is added, in order, taken from that entry's own "score";
        // its snt_details are not read here, and a missing score reads as 0.
        for (int i = 0; i < details.length(); i++) {
            JSONObject snt_details_item = (JSONObject) details.opt(i);//取第i个句子中的详情
            int score = snt_details_item.optInt("score");
            scores.add(score);
        }
        return scores;
    }

    /**
     * 4、 获取某个句子的评测返回JSON
     *
     * @param sourczipPath zip源文件的绝对路径
     * @param targetName   zip里面的某个句子的JSON名字
     * @return 某个句子的评测返回JSON
     * @throws Exception
     */
    public static String getJsonStringFromZipFile(String sourczipPath, String targetName) throws Exception {
        String res = "";
        ZipFile zipFile = new ZipFile(sourczipPath);
        // getFileHeader gives null when the archive has no entry of that name, and then the empty
        // string is returned.
        FileHeader targetHeader = zipFile.getFileHeader(targetName);
        if (targetHeader != null) {
            ZipInputStream in = zipFile.getInputStream(targetHeader);
            BufferedReader bi = new BufferedReader(new InputStreamReader(in, "utf-8"));
            String line = null;
            StringBuffer sb = new StringBuffer();
            try {
                // readLine drops line endings and each line gets "\n" added, so CRLF text comes
                // out with LF only and every non-empty result ends with a newline. Closing the
                // reader in finally also closes the entry stream.
                while ((line = bi.readLine()) != null) {
                    sb.append(line);
                    sb.append("\n");
                }
            } finally {
                bi.close();
            }
            return sb.toString();
        } else {
            return res;
        }
    }

    /**
     * 获取zip中的图片
     *
     * @param sourczipPath zip的绝对路径
     * @param targetName   zip里面的图片的名字
     * @return Bitmap
     * @throws Exception
     */
    public static Bitmap getBitmapFromZipFile(String sourczipPath, String targetName) throws Exception {
        Bitmap mBitmap = null;
        ZipFile zipFile = new ZipFile(sourczipPath);
        FileHeader targetHeader = zipFile.getFileHeader(targetName);
        if (targetHeader != null) {
            ZipInputStream in = zipFile.getInputStream(targetHeader);
            // decodeStream returns null when the data is not an image, so null means either no
            // such entry or an undecodable one.
            mBitmap = BitmapFactory.decodeStream(in);
            in.close();
        }
        return mBitmap;
    }


}

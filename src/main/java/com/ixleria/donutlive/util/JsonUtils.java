/*
 * Pulls values out of a JSON result object. It reads characters from result.realtime_details
 * filtered by dp_type, the top-level eof flag and refText, the overall score under result, and
 * per-character scores from result.details[].snt_details[]. The realtime readers use opt accessors
 * and per-entry try blocks, so missing keys yield empty output. The two details readers assume the
 * nested arrays exist and pass failures to the caller through their throws clause.
 */
package com.ixleria.donutlive.util;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xutils.common.util.LogUtil;

public class JsonUtils {

    public static final int DP_TYPE_NORMAL_READ = 0; //正常
    public static final int DP_TYPE_UN_READ = 1; //漏读
    public static final int DP_TYPE_RE_READ = 2; // 回读

    /**
     * Marker annotation for int parameters meant to hold a DP_TYPE constant. It declares no
     * retention or value constraint, so nothing checks the argument.
     */
    public @interface DpType {}

    /**
     * An entry without dp_type reads as 0 through optInt and so counts as a normal read. For
     * example, entries a/0, b/1 and c/0 with type 0 give "a c ", each match followed by a space.
     */
    public static String getReadText(JSONObject jsonObject, @DpType int type) {
        StringBuilder res = new StringBuilder();
        JSONObject resJson = jsonObject.optJSONObject("result");
        if (resJson != null) {
            JSONArray resDetailsArray = resJson.optJSONArray("realtime_details");
            if (resDetailsArray != null) {
                for (int i = 0, length = resDetailsArray.length(); i < length; i++) {
                    try {
                        JSONObject resDetail = resDetailsArray.getJSONObject(i);
                        String ch = resDetail.optString("char");
                        int dpTypeInt = resDetail.optInt("dp_type");
                        if (dpTypeInt == type) {
                            res.append(ch);
                            res.append(" ");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return res.toString();
    }

    /**
     * Like getReadText, but each matching char becomes its own list element, and an entry matches
     * if its dp_type equals any of types. With no types given, the list is empty.
     */
    public static List<String> getReadTextForList(JSONObject jsonObject, boolean isCn, @DpType int ...types) {
        ArrayList<String> res = new ArrayList<>();
        JSONObject resJson = jsonObject.optJSONObject("result");
        if (resJson != null) {
            JSONArray resDetailsArray = resJson.optJSONArray("realtime_details");
            if (resDetailsArray != null) {
                for (int i = 0, length = resDetailsArray.length(); i < length; i++) {
                    try {
                        JSONObject resDetail = resDetailsArray.getJSONObject(i);
                        String ch = resDetail.optString("char");
                        int dpTypeInt = resDetail.optInt("dp_type");
                        boolean matched = false;
                        for (int type : types) {
                            if (dpTypeInt == type) {
                                matched = true;
                                break;
                            }
                        }
                        if (matched) {
                            // With isCn set, the char is encoded with the platform default charset
                            // and decoded as UTF-8. If that throws, ch keeps its original value.
                            if (isCn) {
                                try {
                                    byte[] bytes = ch.getBytes();
                                    ch = new String(bytes, "utf-8");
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
        }
        return res;
    }

    public static boolean isLastRealTimeEva(JSONObject jsonObject) {
        // A missing eof reads as 0, so the result is not treated as the last one.
        int eof = jsonObject.optInt("eof");
        return (eof == 1);
    }

    public static String getReadRefText(JSONObject jsonObject) {
        StringBuilder res = new StringBuilder();
        return jsonObject.optString("refText");
    }

    /**
     * Returns 0 when result or overall is absent.
     */
    public static long getReadScore(JSONObject jsonObject) {
        long res = 0;
        StringBuilder str = new StringBuilder();
        JSONObject resJson = jsonObject.optJSONObject("result");
        if (resJson != null) {
            res = resJson.optLong("overall");
        }
        return res;
    }

    /**
     * 获取60分以下的单词列表
     */
    public static ArrayList<String> get60ScoreUnderCharList(JSONObject jsonObject) throws Exception{

        // A missing score reads as 0 and is therefore collected. For example, scores 80, 45 and 59
        // yield the chars of the last two entries. A missing result, details or snt_details, or a
        // non-object entry, makes the loop throw.
        ArrayList<String> unnormalList = new ArrayList<>();
        JSONObject result = jsonObject.optJSONObject("result");
        JSONArray jsonArray = result.optJSONArray("details");
        for (int i = 0; i < jsonArray.length(); i++){
            JSONObject js = (JSONObject)jsonArray.opt(i);
            JSONArray snt_details = js.optJSONArray("snt_details");

            for (int j = 0; j < snt_details.length(); j++){
                JSONObject opt = (JSONObject)snt_details.opt(j);
                int score = opt.optInt("score");
                if (score < 60){
                    String aChar = opt.optString("char");
                    unnormalList.add(aChar);
                }
            }
        }
        return unnormalList;
    }

    /**
     * 获取得分Score列表
     */
    public static ArrayList<Integer> getScoreList(JSONObject jsonObject) throws Exception{

        // Scores are flattened in order across all sentences. For example, sentences with [90,70]
        // and [50] give [90,70,50], and missing scores appear as 0.
        ArrayList<Integer> scoreList = new ArrayList<>();
        JSONObject result = jsonObject.optJSONObject("result");
        JSONArray jsonArray = result.optJSONArray("details");
        for (int i = 0; i < jsonArray.length(); i++){
            JSONObject js = (JSONObject)jsonArray.opt(i);
            JSONArray snt_details = js.optJSONArray("snt_details");

            for (int j = 0; j < snt_details.length(); j++){
                JSONObject opt = (JSONObject)snt_details.opt(j);
                int score = opt.optInt("score");
                    scoreList.add(score);
            }
        }
        return scoreList;
    }
}

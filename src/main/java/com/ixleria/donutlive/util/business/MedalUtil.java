/*
 * Keeps static lookup tables from four-digit medal ids to icons, award conditions and ring names,
 * and syncs earned medals with the server and a local database. updateMedal turns the full medal
 * list into JSON with fomatJson and sends it through RingAndMedalService. Only when the response
 * code is 1 does it open a share screen for each new medal, store any new medal that has no record
 * yet, and then call save2MedalDB. save2MedalDB adds rows for any medal in the full list whose
 * record is missing or lacks a tag or time. Medals travel as MedalSimpleBean id/time pairs.
 */
package com.ixleria.donutlive.util.business;

import android.app.Activity;

import com.blankj.utilcode.util.ObjectUtils;
import com.ixleria.donutlive.R;
import com.ixleria.donutlive.db.avservice.RingAndMedalService;
import com.ixleria.donutlive.db.control.MedalDBControl;
import com.ixleria.donutlive.db.model.MedalDBModel;
import com.ixleria.donutlive.home30.HomeActivity30;
import com.ixleria.donutlive.medal_upgrade.MedalShareActivity;
import com.ixleria.donutlive.util.CommonUtil;

import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.common.util.LogUtil;

public class MedalUtil {

    // 可获得的勋章
    public static final HashMap<String, Integer> medalIconMap = new HashMap<String, Integer>() {{
        // Ids starting with 0 map to drawable resources and ids starting with 1 map to mipmap
        // resources; looking up an id not listed here returns null from the map.
        put("0000", R.drawable.medal_day3);
        put("0001", R.drawable.medal_day7);
        put("0002", R.drawable.medal_day15);
        put("0003", R.drawable.medal_day30);
        put("0004", R.drawable.medal_day90);
        put("0005", R.drawable.medal_day180);
        put("1000", R.mipmap.ring_medal_star10);
        put("1001", R.mipmap.ring_medal_star100);
        put("1002", R.mipmap.ring_medal_star500);
        put("1003", R.mipmap.ring_medal_star2000);
        put("1004", R.mipmap.ring_medal_star8000);
        put("1005", R.mipmap.ring_medal_star20000);
    }};

    // 获得条件
    public static final HashMap<String, String> medalCondittionMap = new HashMap<String, String>() {{
        // The 0xxx values are full display sentences while the 1xxx values are bare numbers, so
        // the two groups are not in the same form.
        put("0000", "坚持学习3天");
        put("0001", "坚持学习7天");
        put("0002", "坚持学习15天");
        put("0003", "坚持学习30天");
        put("0004", "坚持学习90天");
        put("0005", "坚持学习180天");
        put("1000", "10");
        put("1001", "100");
        put("1002", "500");
        put("1003", "2000");
        put("1004", "8000");
        put("1005", "20000");
    }};

    // 戒指名称
    public static final HashMap<String, String> jiezhiNameMap = new HashMap<String, String>() {{
        // Only the 1xxx ids have ring names; each trailing comment repeats the number stored for
        // that id in medalCondittionMap.
        put("1000", "星球之环");// 10
        put("1001", "幻影之光");// 100
        put("1002", "次元之境");// 500
        put("1003", "奇迹之星");// 2000
        put("1004", "时空之门");// 8000
        put("1005", "终极之印");// 20000
    }};

    /**
     * 更新服务器端勋章保存列表。
     */
    public static void updateMedal(final Activity activity, List<MedalSimpleBean> allMedals, final List<MedalSimpleBean> newMedals) {
        LogUtil.e("updateMedalupdateMedalupdateMedalupdateMedalupdateMedal");

        // The whole list is serialized, not only newMedals, so the request carries every medal the
        // caller knows of.
        String allMedalArray = fomatJson(allMedals);
        LogUtil.e("allMedalsJsonStr=" + allMedalArray);

        // The callback runs after the request completes, so newMedals is declared final for the
        // anonymous class to read it.
        RingAndMedalService.updateMedalOrRing(allMedalArray, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                LogUtil.e("更新勋章或戒指成功result=" + result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // optInt yields 0 when "code" is absent, so a response without it counts as
                    // failure and nothing is written locally.
                    int code = jsonObject.optInt("code");
                    if (code == 1) {
                        for (int i = 0; i < newMedals.size(); i++) {
                            final MedalSimpleBean medalSimpleBean = newMedals.get(i);
                            // One share screen is opened per new medal, in list order, and
                            // CommonUtil.aClass is set to HomeActivity30 on each pass.
                            MedalShareActivity.openActivity(activity, medalSimpleBean.medalId);
                            CommonUtil.aClass = HomeActivity30.class;
                            // 保存到本地
                            MedalDBModel medalDBModel = MedalDBControl.getInstance().getMedalByMedalId(medalSimpleBean.medalId);
                            // A row is inserted only when no record exists for this id; an
                            // existing but incomplete record is left for save2MedalDB.
                            if (medalDBModel == null) {
                                MedalDBModel medalModel = new MedalDBModel();
                                medalModel.setMedal_tag(medalSimpleBean.medalId);
                                medalModel.setMedal_time(medalSimpleBean.time);
                                MedalDBControl.getInstance().add(medalModel);
                            }
                        }

                        // Runs after the loop, so new medals just inserted with a tag and time are
                        // found by id and skipped. For example, a new "0001" added above is not
                        // added twice.
                        save2MedalDB(allMedals);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Errors and cancellations are only logged, and no local write happens.
                LogUtil.e("更新勋章或戒指_onError");
            }

            @Override
            public void onCancelled(CancelledException cex) {
                LogUtil.e("更新勋章或戒指_onCancelled");
            }

            @Override
            public void onFinished() {
            }
        });
    }

    /**
     * Builds the JSON by string concatenation. For example, beans ("0000","t1") and ("1000","t2")
     * give [{"medalId":"0000","time":"t1"},{"medalId":"1000","time":"t2"}]. An empty list gives
     * [], and a null field is written as the quoted text "null".
     */
    private static String fomatJson(List<MedalSimpleBean> allMedals) {
        StringBuilder allMedalArray = new StringBuilder();
        allMedalArray.append("[");
        for (int i = 0; i < allMedals.size(); i++) {
            MedalSimpleBean medal = allMedals.get(i);
            allMedalArray.append("{\"medalId\":\"" + medal.medalId + "\",\"time\":\"" + medal.time + "\"}");
            // Commas go only between objects, never after the last one.
            if (i != allMedals.size() - 1) {
                allMedalArray.append(",");
            }
        }
        allMedalArray.append("]");
        return allMedalArray.toString();
    }

    // 本地没有或记录不完整的勋章保存到数据库
    public static void save2MedalDB(List<MedalSimpleBean> allMedals) {
        for (int i = 0; i < allMedals.size(); i++) {
            MedalSimpleBean medalSimpleBean = allMedals.get(i);
            MedalDBModel dbmedal = MedalDBControl.getInstance().getMedalByMedalId(medalSimpleBean.medalId);
            // A record counts as complete only when both tag and time are non-empty; otherwise a
            // new model built from the bean is passed to add.
            if (dbmedal == null || ObjectUtils.isEmpty(dbmedal.getMedal_tag()) || ObjectUtils.isEmpty(dbmedal.getMedal_time())) {
                MedalDBModel medalDBModel = new MedalDBModel();
                LogUtil.e("save " + medalSimpleBean.medalId + "  " + medalSimpleBean.time);
                medalDBModel.setMedal_tag(medalSimpleBean.medalId);
                medalDBModel.setMedal_time(medalSimpleBean.time);
                MedalDBControl.getInstance().add(medalDBModel);
            }
        }
    }

    /**
     * Plain id/time pair used both for the JSON payload and for building local records.
     */
    public static class MedalSimpleBean {
        public String medalId;
        public String time;

        public MedalSimpleBean(String medalId, String time) {
            this.medalId = medalId;
            this.time = time;
        }
    }
}

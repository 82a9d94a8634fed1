/*
 * Keeps lookup tables for medals and syncs earned medals with the server. updateMedal serializes
 * every medal into a JSON array and sends it with RingAndMedalService. Only when the reply's
 * "code" is 1 does it open a share screen for each newly earned medal and store the medals in the
 * local table through MedalDBControl. The three maps give icon, condition text and ring name by
 * medal id; the "0xxx" ids carry day-streak text and the "1xxx" ids carry number strings and ring
 * names.
 */
package com.ixleria.donutlive.util.business_util;

import android.app.Activity;
import android.text.TextUtils;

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

    /**
     * Icon resource per medal id; an id outside these twelve gives null from get.
     */
    public static final HashMap<String, Integer> medalIconMap = new HashMap<String, Integer>() {
        {
            this.put("0000", R.drawable.medal_day3);
            this.put("0001", R.drawable.medal_day7);
            this.put("0002", R.drawable.medal_day15);
            this.put("0003", R.drawable.medal_day30);
            this.put("0004", R.drawable.medal_day90);
            this.put("0005", R.drawable.medal_day180);
            this.put("1000", R.mipmap.ring_medal_star10);
            this.put("1001", R.mipmap.ring_medal_star100);
            this.put("1002", R.mipmap.ring_medal_star500);
            this.put("1003", R.mipmap.ring_medal_star2000);
            this.put("1004", R.mipmap.ring_medal_star8000);
            this.put("1005", R.mipmap.ring_medal_star20000);
        }
    };

    /**
     * Condition text by medal id; for the "1xxx" ids the value is a bare number string such as
     * "500" rather than a sentence.
     */
    public static final HashMap<String, String> medalCondittionMap = new HashMap<String, String>() {
        {
            this.put("0000", "坚持学习3天");
            this.put("0001", "坚持学习7天");
            this.put("0002", "坚持学习15天");
            this.put("0003", "坚持学习30天");
            this.put("0004", "坚持学习90天");
            this.put("0005", "坚持学习180天");

            this.put("1000", "10");
            this.put("1001", "100");
            this.put("1002", "500");
            this.put("1003", "2000");
            this.put("1004", "8000");
            this.put("1005", "20000");
        }
    };

    /**
     * Ring names are keyed only by the "1xxx" ids, so a "0xxx" id gives null.
     */
    public static final HashMap<String, String> jiezhiNameMap = new HashMap<String, String>() {
        {
            this.put("1000", "星球之环");
            this.put("1001", "幻影之光");
            this.put("1002", "次元之境");
            this.put("1003", "奇迹之星");
            this.put("1004", "时空之门");
            this.put("1005", "终极之印");
        }
    };

    /**
     * allMedals is the full list sent to the server and saved locally, and newMedals are the ones
     * to announce, each opening its own MedalShareActivity. Errors and cancellation only log, so
     * nothing is stored locally unless the server call succeeds with code 1.
     */
    public static void updateMedal(final Activity activity, final List<MedalSimpleBean> allMedals, final List<MedalSimpleBean> newMedals) {
        LogUtil.e("updateMedalupdateMedalupdateMedalupdateMedalupdateMedal");
        String allMedalsJsonStr = fomatJson(allMedals);
        LogUtil.e("allMedalsJsonStr=" + allMedalsJsonStr);
        //更新勋章
        RingAndMedalService.updateMedalOrRing(allMedalsJsonStr, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                LogUtil.e("更新勋章或戒指成功result=" + result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // optInt gives 0 when "code" is absent, so such a reply counts as a failure; a
                    // reply that is not JSON throws and is caught below, also saving nothing.
                    int code = jsonObject.optInt("code");
                    if (code == 1) {
                        for (int i = 0; i < newMedals.size(); i++) {
                            MedalSimpleBean medalsBean = newMedals.get(i);
                            MedalShareActivity.openActivity(activity, medalsBean.medalId);
                            // Sets the shared static CommonUtil.aClass to HomeActivity30 once per
                            // new medal, so it ends up set whenever at least one new medal exists.
                            CommonUtil.aClass = HomeActivity30.class;
                            // Each new medal gets a row here only if none exists for its id; the
                            // save2MedalDB call after the loop then covers the rest of allMedals.
                            MedalDBModel medalDBModel = MedalDBControl.getInstance().getMedalByMedalId(medalsBean.medalId);
                            if (medalDBModel == null) {
                                MedalDBModel medalDBModel1 = new MedalDBModel();
                                medalDBModel1.setMedal_tag(medalsBean.medalId);
                                medalDBModel1.setMedal_time(medalsBean.time);
                                MedalDBControl.getInstance().add(medalDBModel1);
                            }
                        }
                        //更新勋章表
                        save2MedalDB(allMedals);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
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
     * Builds text such as [{"medalId":"0000","time":"t1"},{"medalId":"1000","time":"t2"}], with no
     * comma after the last item; an empty list gives "[]". Values are inserted as they are,
     * without JSON escaping.
     */
    private static String fomatJson(List<MedalSimpleBean> medals) {
        StringBuilder strBuilder = new StringBuilder();
        strBuilder.append("[");
        for (int i = 0; i < medals.size(); i++) {
            MedalSimpleBean medalsBean = medals.get(i);
            strBuilder.append("{\"medalId\":\"" + medalsBean.medalId + "\",\"time\":\"" + medalsBean.time + "\"}");
            if (i != medals.size() - 1)
                strBuilder.append(",");
        }
        strBuilder.append("]");
        return strBuilder.toString();
    }

    /**
     * Adds a row for each medal that has no stored row, or whose stored row has an empty tag or
     * time; rows with both set are left alone, so earlier times are kept.
     */
    public static void save2MedalDB(List<MedalSimpleBean> saveMedals) {
        //保存 赋值到本地数据库
        for (int i = 0; i < saveMedals.size(); i++) {
            final MedalSimpleBean medalsBean = saveMedals.get(i);
            MedalDBModel medalDBModel = MedalDBControl.getInstance().getMedalByMedalId(medalsBean.medalId);
            if (medalDBModel == null || TextUtils.isEmpty(medalDBModel.getMedal_tag()) || TextUtils.isEmpty(medalDBModel.getMedal_time())) {
                MedalDBModel medalDBModel1 = new MedalDBModel();
                LogUtil.e("save " + medalsBean.medalId + "  " + medalsBean.time);
                medalDBModel1.setMedal_tag(medalsBean.medalId);
                medalDBModel1.setMedal_time(medalsBean.time);
                MedalDBControl.getInstance().add(medalDBModel1);
            }
        }
    }

    /**
     * Id and time pair used both for the JSON sent to the server and for the local rows, where
     * medalId is stored as the medal tag.
     */
    public static class MedalSimpleBean {
        public String medalId;
        public String time;

        public MedalSimpleBean(String medalTag, String medalTime) {
            this.medalId = medalTag;
            this.time = medalTime;
        }
    }
}

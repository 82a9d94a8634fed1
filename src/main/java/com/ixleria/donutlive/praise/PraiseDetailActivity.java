/*
 * Shows the praise received by one user for a given product, class and subject. A static launcher
 * starts the activity with the four ids as extras, and onCreate reads them back, sets the header
 * title and calls loadData. loadData asks ClassService for the praise list. In the callback it
 * parses the JSON reply into PraiseInfo entries, binds the user's head image, picks a header
 * background by entry count, writes a summary line and attaches a PraiseAdapter over the list.
 * Failures show a toast, and failures that reach parsing also reset the header to the smallest
 * background.
 */
package com.ixleria.donutlive.praise;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixleria.donutlive.R;
import com.ixleria.donutlive.base.BaseActivity;
import com.ixleria.donutlive.db.avservice.ClassService;
import com.ixleria.donutlive.util.Debug;
import com.ixleria.donutlive.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.image.ImageOptions;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_praise_detail)
public class PraiseDetailActivity extends BaseActivity {

    /**
     * These fields are static; the caller sets them here and onCreate reloads them from the
     * Intent extras. A later launch overwrites them, and every open instance reads the latest
     * values.
     */
    private static String productId;
    private static String classId;
    private static String serviceSubjectId;
    private static String ixleria_user_id;


    /**
     * The ids travel both as Intent extras and as static fields. onCreate overwrites the statics
     * with the extras, so the new screen ends up using the extra values.
     */
    public static void toPraiseDetailActivity(Activity fromActivity, String ixleria_user_id, String productId, String classId, String serviceSubjectId) {
        Intent intent = new Intent(fromActivity, PraiseDetailActivity.class);
        intent.putExtra("ixleria_user_id", ixleria_user_id);
        intent.putExtra("productId", productId);
        intent.putExtra("classId", classId);
        intent.putExtra("serviceSubjectId", serviceSubjectId);
        fromActivity.startActivity(intent);
        PraiseDetailActivity.ixleria_user_id = ixleria_user_id;
        PraiseDetailActivity.productId = productId;
        PraiseDetailActivity.serviceSubjectId = serviceSubjectId;
        PraiseDetailActivity.classId = classId;
    }

    @ViewInject(R.id.public_header_title)
    private TextView public_header_title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // getStringExtra yields null for any extra the Intent lacks, and that null is then passed
        // on to the service call.
        ixleria_user_id = intent.getStringExtra("ixleria_user_id");
        productId = intent.getStringExtra("productId");
        classId = intent.getStringExtra("classId");
        serviceSubjectId = intent.getStringExtra("serviceSubjectId");
        // initView runs before loadData, so the title is in place while the request is pending.
        initView();
        loadData();
    }

    private void loadData() {
        // A new list is made on each load, and the adapter is later built over this same instance.
        // The placeholder text stays unless a successful reply with entries replaces it.
        praiseList = new ArrayList<PraiseDetailActivity.PraiseInfo>();
        praise_detail_name.setText("目前还没有获得赞");
        ClassService.leancloudGetPraiseList(ixleria_user_id, productId, classId, serviceSubjectId, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Debug.e("ClassTest", "leancloudGetPraiseList success===" + result);
                try {
                    JSONObject json = new JSONObject(result);
                    // Only the code "0" takes the success path; any other code shows the failure
                    // toast and resets to the smallest background.
                    String code = json.optString("code");
                    if (code == null) {
                        ToastUtil.showLongToast("加载失败");
                    } else if (code.equals("0")) {
                        String headImage = "";
                        String englishName = "";
                        // Without a userInfo object, headImage and englishName stay empty strings,
                        // so the head binding and the summary line still have non-null input.
                        JSONObject userInfo = json.optJSONObject("userInfo");
                        if (userInfo != null) {
                            headImage = "" + userInfo.optString("headImage");
                            englishName = "" + userInfo.optString("englishName");
                        }
                        ImageOptions imageOptions = new ImageOptions.Builder()
                                .setImageScaleType(ImageView.ScaleType.CENTER_CROP)
                                .setCircular(true) // 设置圆形图片
                                .setCrop(true)
                                .setUseMemCache(true)
                                .build();
                        // The head image is bound whenever the code is "0", even when the data
                        // array turns out to be empty.
                        x.image().bind(praise_detail_head, headImage, imageOptions);
                        JSONArray data = json.optJSONArray("data");
                        // For a missing or empty data array, only the background is set. No
                        // adapter is attached, so the list stays blank and the placeholder text
                        // remains.
                        if (data != null && data.length() > 0) {
                            JSONObject jsonObject;
                            for (int i = 0; i < data.length(); i++) {
                                jsonObject = data.optJSONObject(i);
                                // Each field is read with optString, and the praise count is
                                // always stored as 0.
                                praiseList.add(new PraiseInfo("" + jsonObject.optString("userId"),
                                        "" + jsonObject.optString("headImage"),
                                        "" + jsonObject.optString("englishName"),
                                        "" + jsonObject.optString("nickName"), 0,
                                        "" + jsonObject.optString("date")));
                            }
                            Debug.e("ClassTest", "setImage=00000");
                            // The background depends on the entry count. 1 to 3 entries use bg_0,
                            // 4 to 10 use bg_1, and 11 or more use bg_2; for example, 7 entries
                            // fall to bg_1.
                            if (praiseList.size() <= 3) {
                                Debug.e("ClassTest", "setImage=11111");
                                praise_detail_head_bg.setImageResource(com.ixleria.donutlive.R.drawable.praise_detail_head_bg_0);
                            } else if (praiseList.size() <= 10) {
                                Debug.e("ClassTest", "setImage=22222");
                                praise_detail_head_bg.setImageResource(com.ixleria.donutlive.R.drawable.praise_detail_head_bg_1);
                            } else {
                                Debug.e("ClassTest", "setImage=33333");
                                praise_detail_head_bg.setImageResource(com.ixleria.donutlive.R.drawable.praise_detail_head_bg_2);
                            }
                            // The default head drawable is set as the view's background, so it
                            // sits behind whatever image the binding loads.
                            praise_detail_head.setBackgroundResource(R.drawable.home_me_head_default);
                            if (praiseList.size() < 1) {
                                praise_detail_name.setText(englishName + " " + "目前还没有获得赞");
                            } else {
                                // The summary joins the English name, a space and the entry count
                                // inside the fixed text; with 5 entries the number shown is 5.
                                praise_detail_name.setText(englishName + " " + "目前获得" + praiseList.size() + "个赞");
                            }

                            // The layout manager and adapter are attached only here, after at
                            // least one entry was parsed. The adapter gets isSelf true, so every
                            // row shows the "for you" caption.
                            LinearLayoutManager layoutManager = new LinearLayoutManager(PraiseDetailActivity.this);
                            layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                            praise_detail_list.setLayoutManager(layoutManager);
                            praise_detail_list.setAdapter(new PraiseAdapter(praiseList, PraiseDetailActivity.this, true));
                        } else {
                            praise_detail_head_bg.setImageResource(com.ixleria.donutlive.R.drawable.praise_detail_head_bg_0);
                        }
                    } else {
                        ToastUtil.showLongToast("加载失败");
                        praise_detail_head_bg.setImageResource(com.ixleria.donutlive.R.drawable.praise_detail_head_bg_0);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastUtil.showLongToast("加载失败");
                    praise_detail_head_bg.setImageResource(com.ixleria.donutlive.R.drawable.praise_detail_head_bg_0);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ToastUtil.showLongToast("加载失败");
                Debug.e("ClassTest", "leancloudGetPraiseList onError===");
            }

            @Override
            public void onCancelled(CancelledException cex) {
                // A cancelled request is handled like an error, with a toast and a log line and no
                // view changes.
                ToastUtil.showLongToast("加载失败");
                Debug.e("ClassTest", "leancloudGetPraiseList onCancelled===");
            }

            @Override
            public void onFinished() {
            }
        });
    }


    private void initView() {
        public_header_title.setText("集赞");
    }

    @ViewInject(R.id.praise_detail_head_bg)
    private ImageView praise_detail_head_bg;


    @ViewInject(R.id.praise_detail_head)
    private ImageView praise_detail_head;

    @ViewInject(R.id.praise_detail_name)
    private TextView praise_detail_name;
    @ViewInject(R.id.praise_detail_list)
    private RecyclerView praise_detail_list;

    /**
     * Assigned in loadData and shared by reference with the PraiseAdapter built there.
     */
    private List<PraiseInfo> praiseList;

    /**
     * xUtils wires this method as the click listener for the header back button; the switch
     * handles only that id and closes the screen.
     */
    @Event(value = {R.id.public_header_back},
            type = View.OnClickListener.class)
    private void OnClick(View view) {
        switch (view.getId()) {
            case R.id.public_header_back:
                finish();
                break;
        }
    }

    /**
     * Holds one praise entry parsed from the reply. PraiseAdapter reads only the head image,
     * English name and date from it.
     */
    class PraiseInfo {
        private String userId;
        private String headImage;
        private String englishName;
        private String nickName;
        private String date;

        public String getDate() {
            return date;
        }

        public void setDate(String date) {
            this.date = date;
        }

        /**
         * loadData always passes 0 for zanCount.
         */
        public PraiseInfo(String userId, String headImage, String englishName, String nickName, int zanCount, String date) {
            this.userId = userId;
            this.headImage = headImage;
            this.englishName = englishName;
            this.nickName = nickName;
            this.zanCount = zanCount;
            this.date = date;
        }

        private int zanCount;


        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public String getHeadImage() {
            return headImage;
        }

        public void setHeadImage(String headImage) {
            this.headImage = headImage;
        }

        public String getEnglishName() {
            return englishName;
        }

        public void setEnglishName(String englishName) {
            this.englishName = englishName;
        }

        public String getNickName() {
            return nickName;
        }

        public void setNickName(String nickName) {
            this.nickName = nickName;
        }

        public int getZanCount() {
            return zanCount;
        }

        public void setZanCount(int zanCount) {
            this.zanCount = zanCount;
        }
    }

}

/*
 * Store screen that shows the user's name, head image, coin count and decoration, fetches the
 * goods catalog into a list, and plays a melody one note per tap. init builds the SoundPool,
 * starts a thread that loads the note sounds into musicSoundIds, and requests the catalog. When
 * the response code is 1, the data array feeds GoldMallAdapter and list touches are copied to the
 * click-effect overlay. Each tap on the overlay plays the next note of musicSound, wrapping
 * around; onPause restarts the melody and onDestroy releases the pool.
 */
package com.ixleria.donutlive.gold_mall;

import android.app.Activity;
import android.content.Intent;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.ToastUtils;
import com.ixleria.donutlive.R;
import com.ixleria.donutlive.base.BaseActivity;
import com.ixleria.donutlive.db.avservice.CommontidyService;
import com.ixleria.donutlive.util.CommonUtil;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.common.util.LogUtil;
import org.xutils.x;

public class GoldMallActivity extends BaseActivity {

    @BindView(R.id.public_header_back)
    RelativeLayout publicHeaderBack;
    @BindView(R.id.public_header_title)
    TextView publicHeaderTitle;
    @BindView(R.id.iv_default_head_icon)
    ImageView ivDefaultHeadIcon;
    @BindView(R.id.tv_user_name)
    TextView tvUserName;
    @BindView(R.id.tv_gold_num)
    TextView tvGoldNum;
    @BindView(R.id.v_icon_jinbi)
    View vIconJinbi;
    @BindView(R.id.rv_gold_mall)
    RecyclerView rvGoldMall;
    @BindView(R.id.rl_bottom_bar)
    RelativeLayout rlBottomBar;
    @BindView(R.id.v_click_effect)
    ClickEffectViewGroup vClickEffect;
    @BindView(R.id.iv_frog_decorate)
    ImageView ivFrogDecorate;
    //music
    int[] musicSound = new int[]{1, 2, 3, 1, 3, 1, 3, 2, 3, 4, 4, 3, 2, 4, 3, 4, 5, 3, 5, 3, 5, 4, 5, 6, 6, 5, 4, 6, 5, 1, 2, 3, 4, 5, 6, 6, 2, 3, 4, 5, 6, 7, 7, 3, 4, 5, 6, 7, 101, 101, 7, 7, 6, 4, 7, 5, 101, 5, 3, 2, 1, 2, 3, 4, 5, 6, 7, 101, 5, 101};
    /**
     * Points to musicSound, whose 70 entries are note numbers from 1 to 7 plus 101, each naming
     * the raw sound musical_scale followed by that number. Its length sets where the melody wraps.
     */
    int[] songs;
    private SoundPool soundPool;
    /**
     * Stays null until the loader thread finishes, so taps made before then play nothing. It is
     * volatile so the UI thread sees the list the thread publishes.
     */
    private volatile ArrayList<Integer> musicSoundIds = null;
    /**
     * Number of notes played since the last onPause; it picks the next note and lowers each play's
     * priority.
     */
    private int count = 0;

    public static void openActivity(Activity activity) {
        activity.startActivity(new Intent(activity, GoldMallActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gold_mall);
        ButterKnife.bind(this);

        publicHeaderTitle.setText("Store");
        init();

    }

    private void init() {
        songs = musicSound;
        tvUserName.setText(CommonUtil.getUserEngName());
        showLoadingDialog(this, false);
        //音乐播放初始化播放池
        soundPool = new SoundPool(2, AudioManager.STREAM_MUSIC, 0);
        // Must follow the SoundPool construction above, because the loader thread calls load on
        // soundPool.
        getMusicSoundIds(songs);
        CommontidyService.getCommontidyTypeCatalog(new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                LogUtil.e("商店物品分类目录result = " + result);
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(result);
                    // Only code 1 counts as success; any other code shows the server's msg as a
                    // toast, and parse failures are only logged.
                    if (jsonObject.getInt("code") == 1) {
                        JSONArray jsonArray = jsonObject.getJSONArray("data");
                        rvGoldMall.setLayoutManager(new LinearLayoutManager(GoldMallActivity.this));
                        GoldMallAdapter adapter = new GoldMallAdapter(jsonArray);
                        rvGoldMall.setAdapter(adapter);
                        // Returning false leaves scrolling and row taps to the RecyclerView, while
                        // the overlay still gets each event to draw its burst.
                        rvGoldMall.setOnTouchListener(new View.OnTouchListener() {
                            @Override
                            public boolean onTouch(View v, MotionEvent event) {
                                vClickEffect.dispatchTouchEvent(event);
                                return false;
                            }
                        });
                    } else {
                        ToastUtils.showShort(jsonObject.getString("msg"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {
                // Closes the loading dialog opened in init once the catalog request ends.
                dismissLoadingDialog();

            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
        LogUtil.e("CommonUtil.userDecorateUrl == " + CommonUtil.getDecorateUrl());
        // Refreshed on every resume, so a decoration, head image or coin count changed on another
        // screen shows when the user returns.
        x.image().bind(ivFrogDecorate, CommonUtil.getDecorateUrl(), CommonUtil.decorateOptions);
        CommonUtil.displayHead(ivDefaultHeadIcon);
        //刷新金币数量
        tvGoldNum.setText(CommonUtil.getCoinNum() + "");
    }

    /**
     * Loads raw sounds musical_scale1 to 7 and 101 to 107 into the pool, keyed as "musicalScale"
     * plus the number. It then maps each note of musicScales to its sound id in order, so note 101
     * maps to the id loaded from musical_scale101. The work runs off the UI thread.
     */
    private void getMusicSoundIds(final int[] musicScales) {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                Map map = new HashMap();
                // Reused by both loops; the second loop overwrites indexes 0 to 6 with the ids for
                // 101 to 107.
                int[] resouceIds = new int[7];
                for (int i = 0; i < 7; i++) {
                    try {
                        Class<R.raw> cls = R.raw.class;
                        Field field = cls.getDeclaredField("musical_scale" + (i + 1));
                        Object object = field.get(null);
                        resouceIds[i] = Integer.parseInt(object.toString());
                        // load returns a sound id at once, but the sound may still be decoding and
                        // not yet ready to play.
                        map.put("musicalScale" + (i + 1), soundPool.load(GoldMallActivity.this, resouceIds[i], 1));

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
                for (int i = 0; i < 7; i++) {
                    try {
                        Class<R.raw> cls = R.raw.class;
                        Field field = cls.getDeclaredField("musical_scale" + (i + 101));
                        Object object = field.get(null);
                        resouceIds[i] = Integer.parseInt(object.toString());
                        map.put("musicalScale" + (i + 101), soundPool.load(GoldMallActivity.this, resouceIds[i], 1));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                ArrayList list = new ArrayList();
                for (int i = 0; i < musicScales.length; i++) {
                    list.add(i, map.get("musicalScale" + (musicScales[i])));
                }
                // Assigned only once the list is complete, so readers never see a partly filled
                // list.
                musicSoundIds = list;
            }
        });
        thread.start();
    }

    @OnClick({R.id.iv_frog_decorate, R.id.public_header_back, R.id.v_click_effect})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_frog_decorate:
                AboutMeActivity.openActivity(this);
                break;
            case R.id.public_header_back:
                finish();
                break;
            case R.id.v_click_effect:
                if (musicSoundIds != null) {
                    //从songs 里取数重复添加songs.length 位置
                    int noteIndex = count % songs.length;
                    // count 0 plays index 0; with 70 notes, the 71st tap (count 70) wraps back to
                    // index 0.
                    int id = musicSoundIds.get(noteIndex);
                    // Full volume on both sides, no loop and normal rate. The priority is 3000 on
                    // the first tap, 2999 on the next, and so on.
                    soundPool.play(id, 1, 1, 3000 - count, 0, 1);
                    count++;
                }
                break;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Makes the melody start again from its first note when the screen comes back.
        count = 0;
    }

    @Override
    protected void onDestroy() {
        if (soundPool != null) {
            soundPool.release();
        }
        super.onDestroy();
    }

    /**
     * Shows each catalog entry from the JSON array as a row with its image in rounded corners.
     * Tapping a row opens PurchaseActivity with that entry's title and goodsType.
     */
    public class GoldMallAdapter extends RecyclerView.Adapter<GoldMallAdapter.GoldMallHolder> {
        JSONArray data;

        public GoldMallAdapter(JSONArray data) {
            this.data = data;
        }

        @Override
        public GoldMallHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(GoldMallActivity.this).inflate(R.layout.item_gold_mall, parent, false);
            return new GoldMallHolder(itemView);
        }

        @Override
        public void onBindViewHolder(GoldMallHolder holder, int position) {
            try {
                // Any failure while reading an entry is caught and logged, and the row is left
                // without its image or click listener.
                JSONObject jsonObject = (JSONObject) data.opt(position);
                String imageUrl = jsonObject.optString("image");
                final String title = jsonObject.optString("title");
                final int goodsType = jsonObject.optInt("goodsType");
                CommonUtil.displayRoundedRectangImage(holder.ivMallItem, imageUrl, 8);
                holder.rlMallItem.setOnClickListener(view -> {
                    PurchaseActivity.openActivity(GoldMallActivity.this, title, goodsType);
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public int getItemCount() {
            return data.length();
        }

        /**
         * Row view holder whose two fields ButterKnife fills through the generated binding.
         */
        public class GoldMallHolder extends RecyclerView.ViewHolder {

            @BindView(R.id.iv_mall_item)
            ImageView ivMallItem;
            @BindView(R.id.rl_mall_item)
            RelativeLayout rlMallItem;

            public GoldMallHolder(View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);
            }
        }
    }


}

/*
 * Shows the result page of a level-reading book in one of two layouts chosen by the "isReadPage"
 * extra: a post-reading summary with score, study-day counts, a medal dialog and sharing, or a
 * book-introduction layout with word count and Lexile. Score, star and study counts live in static
 * fields that openActivity, handleJson or LevelReadingUtils fill before onResume reads them in
 * intiView, so values from an earlier visit stay when nothing overwrites them. The book shown
 * comes from LevelReadingUtils.booksBean, whose introduction lines initArrayListView turns into
 * rows. A WeChat share success, reported through the listener set in onCreate, requests coins at
 * most once per screen instance and animates the gain.
 */
package com.ixleria.donutlive.library.level_reading;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.widget.Space;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.DecelerateInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.ObjectUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.Gson;
import com.ixleria.donutlive.R;
import com.ixleria.donutlive.base.BaseActivity;
import com.ixleria.donutlive.db.avservice.LevelReadingService;
import com.ixleria.donutlive.db.avservice.UserService;
import com.ixleria.donutlive.dialog.LevelReadingMedalDialog;
import com.ixleria.donutlive.util.CommonUtil;
import com.ixleria.donutlive.util.PhotoUtil;
import com.ixleria.donutlive.util.ScreenAdapterUtil;
import com.ixleria.donutlive.util.SoundUtil;
import com.ixleria.donutlive.wxapi.ShareUtil;
import com.ixleria.donutlive.wxapi.WXEntryActivity;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.common.util.LogUtil;
import org.xutils.image.ImageOptions;
import org.xutils.x;

public class SummaryActivity extends BaseActivity {

    @BindView(R.id.iv_user_icon)
    ImageView ivUserIcon;
    @BindView(R.id.tv_user_name)
    TextView tvUserName;
    @BindView(R.id.tv_continue_learn)
    TextView tvContinueLearn;
    @BindView(R.id.tv_insist_learn)
    TextView tvTotalLearnDay;
    @BindView(R.id.tv_read_book_count)
    TextView tvReadBookCount;
    @BindView(R.id.tv_book_classify)
    TextView tvBookClassify;
    @BindView(R.id.tv_book_name)
    TextView tvBookName;
    @BindView(R.id.ll_text_container)
    LinearLayout llTextContainer;
    @BindView(R.id.tv_share)
    Button btnShare;
    @BindView(R.id.tv_score_num)
    TextView tvScoreNum;
    @BindView(R.id.tv1)
    TextView tv1;
    @BindView(R.id.tv2)
    TextView tv2;
    @BindView(R.id.tv3)
    TextView tv3;
    @BindView(R.id.tv_tian1)
    TextView tvTian1;
    @BindView(R.id.tv_tian2)
    TextView tvTian2;
    @BindView(R.id.tv_tian3)
    TextView tvTian3;
    @BindView(R.id.v_back)
    View vBack;
    @BindView(R.id.iv_book_cover)
    ImageView ivBookCover;
    @BindView(R.id.tv_share_add_coin_num)
    TextView tvShareAddCoinNum;
    @BindView(R.id.tv_word_count)
    TextView tvWordCount;
    @BindView(R.id.ll_text_container2)
    LinearLayout llTextContainer2;
    @BindView(R.id.tv_lexile)
    TextView tvLexile;
    @BindView(R.id.space)
    Space space;
    @BindView(R.id.v_dot_color)
    View vDotColor;
    @BindView(R.id.root_view)
    RelativeLayout rootView;
    @BindView(R.id.rl_btn_read_book)
    RelativeLayout rlBtnReadBook;
    @BindView(R.id.rl_book_cover)
    RelativeLayout rlBookCover;
    @BindView(R.id.rl_book_classify)
    RelativeLayout rlBookClassify;
    @BindView(R.id.rl_chongru)
    RelativeLayout rlChongru;
    @BindView(R.id.ll_readwork_once)
    LinearLayout llReadworkOnce;
    @BindView(R.id.ll_classify_tag)
    LinearLayout llClassifyTag;
    @BindView(R.id.ll_get_gold)
    LinearLayout llGetGold;
    @BindView(R.id.rl_three)
    RelativeLayout rlThree;
    @BindView(R.id.rl_one)
    RelativeLayout rlOne;
    @BindView(R.id.rl_two)
    RelativeLayout rlTwo;
    @BindView(R.id.rl_share_chongru)
    RelativeLayout rlShareChongru;
    @BindView(R.id.rl_score_num)
    RelativeLayout rlScoreNum;
    @BindView(R.id.iv_book_cover_up)
    ImageView ivBookCoverUp;

    private LevelReadingMedalDialog levelReadingMedalDialog;
    /**
     * Static so openActivity can hand it over without an extra; it is only passed on to the medal
     * dialog in initDialog.
     */
    public static int star;
    /**
     * Filled by handleJson or copied from LevelReadingUtils; an empty shareText makes startShare
     * compose its own title.
     */
    private static String shareUrl = "";
    private static String shareText = "";
    /**
     * Static score that picks the medal in initDialog and is shown in tvScoreNum; it keeps its
     * last value across screens until something assigns it again.
     */
    private static int scoreInt;

    /**
     * Weekly coin amount from the upload response; handleJson adds it to the local coin total and
     * initDialog passes it with coinCap to the dialog.
     */
    private int coinWeek;
    private boolean coinCap = false;
    /**
     * These three counters are static, so a screen opened without jsonResult and without
     * LevelReadingUtils.isFromProduct shows whatever an earlier screen left in them.
     */
    private static int continuousStudyDay;
    private static int studyDay;
    private static int readBookCount;
    private String jsonResult;
    private FileUpBean.DataBeanX.DataBean.ReadRecordBean readRecord;
    /**
     * Cover image converted on load success and used as the share thumbnail; it stays null until a
     * cover load succeeds.
     */
    private Bitmap bitmap;
    boolean isReadPage = true;
    /**
     * Guards shareSuccessOpt so one screen instance requests the share reward only once.
     */
    boolean isShared=false;
    int count = 0;
    /**
     * Memory cache is off, so each bind in intiView loads the cover again instead of reusing a
     * cached bitmap; corners are rounded by 17dp.
     */
    ImageOptions imageOptions = new ImageOptions.Builder()
            .setImageScaleType(ImageView.ScaleType.FIT_XY)
            .setLoadingDrawableId(R.drawable.work_image_loading_fail)
            .setFailureDrawableId(R.drawable.work_image_loading_fail)
            .setUseMemCache(false)
            .setFadeIn(true)
            .setCircular(false)
            .setCrop(false)
            .setRadius(ScreenAdapterUtil.dp2px(17))
            .build();

    /**
     * Opens the summary layout with the upload response; star and scoreInt are written after
     * startActivity returns, which still precedes the new screen's onCreate because that runs in a
     * later main-thread pass.
     */
    public static void openActivity(Activity activity, String jsonResult, int star, int scoreInt) {
        Intent intent = new Intent(activity, SummaryActivity.class);
        intent.putExtra("jsonResult", jsonResult);
        intent.putExtras(new Bundle());
        activity.startActivity(intent);
        SummaryActivity.star = star;
        SummaryActivity.scoreInt = scoreInt;
    }

    /**
     * Passing false gives the introduction layout; score and study counters are left untouched, so
     * they keep their previous static values.
     */
    public static void openActivity(Activity activity, boolean isReadPage) {
        Intent intent = new Intent(activity, SummaryActivity.class);
        intent.putExtra("isReadPage", isReadPage);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_summary);
        ButterKnife.bind(this);
        jsonResult = null;
        isReadPage = true;
        isShared=false;
        count = 0;
        Intent intent = getIntent();
        try {
            // A missing extra defaults to true, so the jsonResult overload, which never sets this
            // extra, always gets the summary layout.
            isReadPage = intent.getBooleanExtra("isReadPage", true);
            LogUtil.e("isReadPage  ==  " + isReadPage);
            if (isReadPage) {
                initSummaryView(true);
                jsonResult = intent.getStringExtra("jsonResult");
                // handleJson must run before initDialog because the dialog reads coinWeek and
                // coinCap that handleJson assigns; scoreInt and star come from openActivity
                // instead.
                if (!ObjectUtils.isEmpty(jsonResult)) {
                    handleJson(jsonResult);
                    initDialog();
                } else {
                    // Without a response, values are taken from LevelReadingUtils only when the
                    // flag is set, and the flag is cleared so later screens do not copy them
                    // again.
                    if (LevelReadingUtils.isFromProduct) {
                        continuousStudyDay = LevelReadingUtils.lianxuTian;
                        studyDay = LevelReadingUtils.zongTian;
                        readBookCount = LevelReadingUtils.leiJiYueDu;
                        scoreInt = LevelReadingUtils.score;
                        shareUrl = LevelReadingUtils.shareUrl;
                        shareText = LevelReadingUtils.shareText;
                        LevelReadingUtils.isFromProduct = false;
                    }
                }
            } else {
                LogUtil.e("isReadPage  ==  " + isReadPage);
                initSummaryView(false);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Registered even if the try block above failed, so sharing still reports back to this
        // instance.
        addWXListener();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * The two branches are mirror images; the score block becomes INVISIBLE rather than GONE in
     * the introduction layout, so it keeps its space while the read-page blocks collapse.
     */
    private void initSummaryView(boolean isReadPage) {
        if (isReadPage) {
            rlOne.setVisibility(View.VISIBLE);
            rlShareChongru.setVisibility(View.VISIBLE);
            rlChongru.setVisibility(View.VISIBLE);
            ivBookCoverUp.setVisibility(View.VISIBLE);
            llTextContainer.setVisibility(View.VISIBLE);
            rlThree.setVisibility(View.GONE);
            tvLexile.setVisibility(View.GONE);
            llReadworkOnce.setVisibility(View.GONE);
            rlScoreNum.setVisibility(View.VISIBLE);
        } else {
            rlOne.setVisibility(View.GONE);
            rlShareChongru.setVisibility(View.GONE);
            rlChongru.setVisibility(View.GONE);
            ivBookCoverUp.setVisibility(View.GONE);
            llTextContainer.setVisibility(View.GONE);
            rlThree.setVisibility(View.VISIBLE);
            tvLexile.setVisibility(View.VISIBLE);
            llReadworkOnce.setVisibility(View.VISIBLE);
            rlScoreNum.setVisibility(View.INVISIBLE);
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Raises the shared status to at least 1 and never lowers a higher value.
        if (LevelReadingActivity.currentStatus < 1) {
            LevelReadingActivity.currentStatus = 1;
        }
        LogUtil.e("isReadPage  ==  " + isReadPage);
        // Runs on every resume, so returning from BookActivity refreshes the counters and rebuilds
        // the introduction rows.
        intiView();
    }

    private void intiView() {
        try {
            // The outer try means a null booksBean stops the rest of the refresh, while the inner
            // try below lets a failing label lookup skip only the label and dot colour.
            CommonUtil.displayHead(ivUserIcon);
            tvUserName.setText(UserService.getUserEngName());
            tvContinueLearn.setText(continuousStudyDay + "");
            tvTotalLearnDay.setText(studyDay + "");
            tvReadBookCount.setText(readBookCount + "");
            tvScoreNum.setText(scoreInt + "");
            try {
                String label_group = LevelReadingUtils.booksBean.getLabel_group();
                tvBookClassify.setText(label_group);
                vDotColor.setBackgroundResource(LevelReadingUtils.getDotColorResId(label_group));
            } catch (Exception e) {
                e.printStackTrace();
            }
            tvBookName.setText(LevelReadingUtils.booksBean.getName());

            String cover = LevelReadingUtils.booksBean.getCover();
            // On success the drawable becomes the share bitmap; errors and cancellation leave
            // bitmap as it was.
            x.image().bind(ivBookCover, cover, imageOptions, new Callback.CommonCallback<Drawable>() {

                @Override
                public void onSuccess(Drawable result) {
                    bitmap = PhotoUtil.drawable2Bitmap(result);
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {

                }

                @Override
                public void onCancelled(CancelledException cex) {

                }

                @Override
                public void onFinished() {

                }
            });
            // Also called from handleJson during onCreate; the containers are cleared at the start
            // of that method, so the second call here rebuilds rather than duplicates the rows.
            initArrayListView();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 根据分数开启不同的勋章弹出框
     */
    private void initDialog() {

        LogUtil.e("scoreInt === " + scoreInt);
        // Checked from the top down, so 85 gets the gold medal, 65 silver, 55 bronze, each with a
        // sound, and 45 gets medal_none with no sound.
        if (scoreInt >= 70) {
            SoundUtil.getInstance().playSound(R.raw.shopping_music);
            levelReadingMedalDialog = new LevelReadingMedalDialog(this, scoreInt, star, coinWeek, coinCap,
                    LevelReadingMedalDialog.MedalType.medal_jin);
        } else if (scoreInt >= 60) {
            SoundUtil.getInstance().playSound(R.raw.shopping_music);
            levelReadingMedalDialog = new LevelReadingMedalDialog(this, scoreInt, star, coinWeek, coinCap,
                    LevelReadingMedalDialog.MedalType.medal_yin);
        } else if (scoreInt >= 50) {
            SoundUtil.getInstance().playSound(R.raw.shopping_music);
            levelReadingMedalDialog = new LevelReadingMedalDialog(this, scoreInt, star, coinWeek, coinCap,
                    LevelReadingMedalDialog.MedalType.medal_tong);
        } else {
            levelReadingMedalDialog = new LevelReadingMedalDialog(this, scoreInt, star, coinWeek, coinCap,
                    LevelReadingMedalDialog.MedalType.medal_none);
        }
        // The dialog cannot be dismissed with back or an outside touch.
        levelReadingMedalDialog.setCancelable(false);
        levelReadingMedalDialog.show();
    }

    private void handleJson(String jsonResult) {

        try {
            Gson gson = new Gson();
            FileUpBean fileUpBean = gson.fromJson(jsonResult, FileUpBean.class);
            // Only status 200 updates the fields; any other status shows the server message and
            // leaves the statics unchanged.
            if (fileUpBean.getStatus() == 200) {
                FileUpBean.DataBeanX.DataBean data = fileUpBean.getData().getData();

                shareUrl = data.getShareUrl();
                shareText = data.getShareText();

                coinWeek = data.getCoinWeek();
                // The local coin total grows by coinWeek each time a response is handled.
                CommonUtil.setCoinNum(CommonUtil.getCoinNum() + coinWeek);
                coinCap = data.isCoinCap();
                // A null readRecord throws here and ends in the parse-error toast, with the share
                // and coin fields above already assigned.
                readRecord = data.getReadRecord();
                continuousStudyDay = readRecord.getContinuousStudyDay();
                studyDay = readRecord.getStudyDay();
                readBookCount = readRecord.getReadBookCount();

                initArrayListView();

            } else {
                ToastUtils.showLong(fileUpBean.getMsg());
            }

        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.showShort("数据解析出错!");
        }
    }

    /**
     * 解析书籍简介
     */
    private void initArrayListView() {
        // In the read layout every line goes into llTextContainer at its own index; in the
        // introduction layout Word count and Lexile lines fill dedicated views, Preference and
        // Page lines are dropped, and the rest go into llTextContainer2.
        final ArrayList<String> arrayList = LevelReadingUtils.getStringArrayList(LevelReadingUtils.booksBean);
        llTextContainer.removeAllViews();
        llTextContainer2.removeAllViews();
        LogUtil.e("isReadPage  ==  " + isReadPage);
        // Local insert position for llTextContainer2, separate from i because skipped lines leave
        // gaps; for lines [Word count, Lexile, Summary], Summary is added at 0 while i is 2.
        int count=0;
        for (int i = 0; i < arrayList.size(); i++) {
            String s = arrayList.get(i);
            LogUtil.e("s ===" + s);
            View view = LayoutInflater.from(this).inflate(R.layout.level_reading_dialog_item, null, false);
            final TextView textView = (TextView) view.findViewById(R.id.tv_item);
            textView.setText(Html.fromHtml(s));

            if (arrayList.get(i).contains("Key words")) {
                try {
                    final int finalI = i;
                    // The ellipsis count is only known after layout, so the check waits for a
                    // global layout pass; removing the listener first makes it run once.
                    llTextContainer.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                        @SuppressLint("NewApi")
                        @Override
                        public void onGlobalLayout() {

                            try {
                                llTextContainer.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                                LogUtil.e(arrayList.get(finalI));
                                LogUtil.e(textView.getLayout() == null ? "null" : "!null");
                                // Reads how many characters the last displayed line hid; a
                                // TextView without a layout yet throws here and the row keeps its
                                // full text.
                                int ellipsisCount = textView.getLayout().getEllipsisCount(textView.getLineCount() - 1);
                                LogUtil.e("ellipsisCount == " + ellipsisCount);
                                // 被省略时截到最后一个逗号并补上省略号
                                if (ellipsisCount > 0) {
                                    // Cuts the source string, markup included, by the hidden count
                                    // and then back to the last full-width comma; a 40-character
                                    // line with 8 hidden keeps 32 characters before the cut. With
                                    // no full-width comma lastIndexOf gives -1, substring throws,
                                    // and the text is left unchanged.
                                    String substring = arrayList.get(finalI).substring(0, arrayList.get(finalI).length() - ellipsisCount);
                                    int lastComma = substring.lastIndexOf("，");
                                    substring = substring.substring(0, lastComma) + "...";
                                    textView.setText(Html.fromHtml(substring));
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            if (isReadPage) {
                llTextContainer.addView(view, i);
            } else {
                if (s.contains("Word count")) {
                    // Takes the text after the last '>', so "<b>Word count:</b>350" yields "350";
                    // an empty value leaves the view's existing text.
                    int tagEnd = s.lastIndexOf('>');
                    String value = s.substring(tagEnd + 1, s.length());
                    LogUtil.e("i1 = " + tagEnd + " str = " + value);
                    if (!ObjectUtils.isEmpty(value)) {
                        tvWordCount.setText(value);
                    }
                } else if (s.contains("Lexile")) {
                    int tagEnd = s.lastIndexOf('>');
                    String value = s.substring(tagEnd + 1, s.length());
                    LogUtil.e("i1 = " + tagEnd + " str = " + value);
                    if (!ObjectUtils.isEmpty(value)) {
                        tvLexile.setText("Lexile:" + value);
                    }
                } else if (s.contains("Preference")||s.contains("Page"))  {

                } else {
                    llTextContainer2.addView(view, count);
                    LogUtil.e("count = " + count);
                    count++;
                }
            }
        }
    }

    @OnClick({R.id.tv_share, R.id.v_back, R.id.rl_btn_read_book, R.id.rl_chongru, R.id.iv_book_cover_up})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.v_back:
                goBack();
                break;
            case R.id.tv_share:
                startShare();
                break;
            case R.id.rl_btn_read_book:
            case R.id.rl_chongru:
                // Reading and re-reading both open the current book with the same flags.
                BookActivity.openActivity(this, LevelReadingUtils.booksBean, true, false);
                break;
            case R.id.iv_book_cover_up:
                // Fetches the user's own uploaded recording for the book and opens BookActivity
                // with its pages; code 1 is required and an empty page list is reported as a
                // network failure.
                LevelReadingService.listenMyProduction(LevelReadingUtils.bookId, LevelReadingUtils.readBookId, new Callback.CommonCallback<String>() {
                    @Override
                    public void onSuccess(String result) {
                        LogUtil.e("听自己的上传作品:result = " + result);
                        Gson gson = new Gson();
                        BookPageBean bookPageBean = gson.fromJson(result, BookPageBean.class);
                        if (bookPageBean.getCode() == 1) {
                            ArrayList<BookPageBean.Data.PageBean> pages = (ArrayList<BookPageBean.Data.PageBean>) bookPageBean.getData().getBook();
                            LogUtil.e("pages.size() ==  " + pages.size());
                            if (pages.size() != 0) {
                                BookActivity.openActivity(SummaryActivity.this, pages, true, true);
                            } else {
                                ToastUtils.showShort("网络请求失败!");
                            }
                        } else {
                            ToastUtils.showLong(bookPageBean.getMsg());
                        }
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        ToastUtils.showShort("网络请求失败!");
                    }

                    @Override
                    public void onCancelled(CancelledException cex) {
                        ToastUtils.showShort("网络请求失败!");
                    }

                    @Override
                    public void onFinished() {

                    }
                });
                break;
        }
    }

    /**
     * 分享开始
     */
    private void startShare() {
        MobclickAgent.onEvent(this, "find_benchmark_share_click");
        String nickName = UserService.getUserEngName();
        String url = CommonUtil.getHeaderUrl();
        String bookName = LevelReadingUtils.booksBean.getName();

        // Only the name is URL-encoded; a shareUrl ending in "?id=5" and the name "Amy Lee" give
        // "?id=5&userName=Amy%20Lee&userFace=" followed by the header URL as it is.
        String link = shareUrl + "&userName=" + Uri.encode(nickName) + "&userFace=" + url;
        // Falls back to a built title when shareText is empty; studyDay 12, readBookCount 3 and
        // scoreInt 85 give "第12天 我的第3个作品《book》得到85分,快来一起学吧".
        String title = !ObjectUtils.isEmpty(shareText) ? shareText :
                "第" + studyDay + "天 我的第" + readBookCount + "个作品《" + bookName + "》得到" + scoreInt + "分,快来一起学吧";

        // bitmap is null if the cover has not finished loading.
        ShareUtil.shareUrl2WeChat(getApplicationContext(), bitmap, title, "", link, 0);
    }

    /**
     * 微信分享的监听
     */
    private void addWXListener() {
        // Set on each onCreate, so the newest summary screen receives share results, and the
        // listener holds a reference to this instance.
        WXEntryActivity.setListener(new WXEntryActivity.OnWXShareResponseListener() {
            @Override
            public void onShareSuccess() {
                LogUtil.e("分享成功");
                shareSuccessOpt();
            }

            @Override
            public void onShareFail(String s) {
                ToastUtils.showShort("分享失败!");
            }
        });
    }

    /**
     * 分享成功的操作
     */
    private void shareSuccessOpt() {
        if(!isShared) {
            // Set before the request, so even a failed request blocks a second reward attempt from
            // this instance, which then only shows "已分享!".
            isShared=true;
            LogUtil.e("微信分享成功啦.....");
            LevelReadingService.addCoinAndStar(10, 0, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    LogUtil.e("加金币result  = " + result);
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        if (jsonObject.getInt("code") == 1) {
                            JSONObject data = jsonObject.getJSONObject("data");
                            boolean topCoin = data.getBoolean("topCoin");
                            int addCount = data.getInt("addCount");
                            // addCount is added to the local total whatever topCoin says; with
                            // topCoin true and addCount 0 only the weekly-cap toast appears, while
                            // topCoin false animates addCount even when it is 0, showing "+0".
                            CommonUtil.setCoinNum(CommonUtil.getCoinNum() + addCount);
                            if (topCoin) {
                                if (addCount != 0) {
                                    setGoldAnim(addCount);
                                } else {
                                    ToastUtils.showShort("本周金币已经达到" + data.getInt("coinWeek") + "上限");
                                }
                            } else {
                                setGoldAnim(addCount);
                            }
                        } else {
                            ToastUtils.showShort(jsonObject.getString("msg"));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    ToastUtils.showShort("加金币操作失败!");
                    ex.printStackTrace();
                }

                @Override
                public void onCancelled(CancelledException cex) {
                    ToastUtils.showShort("加金币操作失败!");
                    cex.printStackTrace();
                }

                @Override
                public void onFinished() {

                }
            });


        }else{
            LogUtil.e("已分享");
            ToastUtils.showShort("已分享!");
        }
    }


    private void setGoldAnim(int coinCount) {
        LogUtil.e("开始金币动画了!");
        tvShareAddCoinNum.setText("+" + coinCount);
        llGetGold.setVisibility(View.VISIBLE);
        SoundUtil.getInstance().playSound(R.raw.gold_coin_add_one);
        float height = getResources().getDimension(R.dimen._90px);
        // The explicit start value 0 resets the upward shift on each call, so repeated rewards
        // animate from the same place.
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(llGetGold, "translationY", 0, -height);
        objectAnimator.setDuration(1500);
        objectAnimator.setInterpolator(new DecelerateInterpolator());
        objectAnimator.start();
        // The fade-in is the longer of the two animations, so hiding the row when it ends happens
        // after the upward move has finished.
        ObjectAnimator objectAnimator2 = ObjectAnimator.ofFloat(llGetGold, "alpha", 0.0f, 1.0f);
        objectAnimator2.setDuration(2000);
        objectAnimator2.start();
        objectAnimator2.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                llGetGold.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onAnimationCancel(Animator animator) {
            }

            @Override
            public void onAnimationRepeat(Animator animator) {
            }
        });
    }

    @Override
    public void onBackPressed() {
        goBack();
    }

    /**
     * Shared by the back button view and the system back key.
     */
    private void goBack() {
        Intent intent = new Intent(this, CommonUtil.aClassLevelRead);
        //向下返回并清除中间activity
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        // finish also removes this screen in case the target activity is not in the back stack for
        // CLEAR_TOP to return to.
        finish();
    }
}

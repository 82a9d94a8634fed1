/*
 * Runs a page-flipping picture book in which the reader records their own voice for each text
 * page, then previews the recordings and uploads them. Pages are numbered from 1, and the page
 * count comes from a JSON subtitle list inside the book's archive. Every page but the last can be
 * recorded, and the last page shows a report with the average score and the completion percentage.
 * A 30 ms timer only posts messages to the main-thread handler, which animates page flips and the
 * recording wheel according to the isNextPage, isLastPage and isProgress flags, while isPauseTimer
 * stops those ticks. Recording results return through StoryBookCallback, which stores per-page
 * flags, durations and scores against the page where recording began. Saving zips the recorded
 * audio, uploads it through PictureBookService and then shares the returned link.
 */
package com.ixleria.donutlive.library;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.media.MediaMetadataRetriever;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.BounceInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.aphidmobile.flip.FlipViewController;
import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.ObjectUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.github.florent37.viewanimator.AnimationListener;
import com.github.florent37.viewanimator.ViewAnimator;
import com.ixleria.donutlive.R;
import com.ixleria.donutlive.base.BaseGameActivity;
import com.ixleria.donutlive.customview.ProgressWheel;
import com.ixleria.donutlive.db.avobject.AVPictureBookList;
import com.ixleria.donutlive.db.avobject.User;
import com.ixleria.donutlive.db.avservice.PictureBookService;
import com.ixleria.donutlive.db.control.UserDBControl;
import com.ixleria.donutlive.db.model.UserDBModel;
import com.ixleria.donutlive.dialog.MakeBookLoadingDialog;
import com.ixleria.donutlive.eventbus.NoneEvent;
import com.ixleria.donutlive.medal_upgrade.photography_tools.FileUtils;
import com.ixleria.donutlive.util.BitmapUtil;
import com.ixleria.donutlive.util.NetAsyncTask;
import com.ixleria.donutlive.util.PathUtil;
import com.ixleria.donutlive.util.PhotoUtil;
import com.ixleria.donutlive.util.ShapeUtil;
import com.ixleria.donutlive.util.business.CocosUtils;
import com.ixleria.donutlive.wxapi.ShareUtil;
import com.umeng.analytics.MobclickAgent;
import com.zhy.android.percent.support.PercentRelativeLayout;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import net.lingala.zip4j.core.ZipFile;
import net.lingala.zip4j.model.ZipParameters;
import net.lingala.zip4j.util.Zip4jConstants;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.common.util.LogUtil;
import org.xutils.image.ImageOptions;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * The xUtils ContentView annotation supplies the layout, and the x.view().inject call in onCreate
 * fills every ViewInject field, so no view field may be used before that call.
 */
@ContentView(R.layout.activity_make_story_book)
public class MakeStoryBookActivity extends BaseGameActivity {

    /**
     * Minimum gap in milliseconds between accepted presses. The save, replay, record and play
     * buttons and handler code 106 all share lastClickTime, so a press on one of them also blocks
     * the others for this long.
     */
    public static final int MIN_CLICK_DELAY_TIME = 1000;
    /**
     * Duration in seconds of the latest successful recording of each page, indexed by page minus
     * one; delayedToNextPage turns it into the preview delay.
     */
    private float[] audioTimes;
    /**
     * Holds only the indices 0 to pageCount minus 1, one per page, which the adapter receives
     * instead of images.
     */
    private List<Integer> bitmapList;
    /**
     * Taken in askedPermission before setZoom(1.0f), which then resizes this same object to the
     * 16:9 book size. setZoom with any other scale installs new params and reads this height, and
     * backToUpdate puts this object back to undo the preview zoom.
     */
    RelativeLayout.LayoutParams bookLayoutParams;
    private BookPageAdapter1 bookPageAdapter;
    private String[] chineseTextArray;
    private String[] englishTextArray;
    @ViewInject(R.id.flipView)
    private FlipViewController flipView;
    /**
     * One flag per recordable page, pageCount minus 1 in all. A successful recording sets it true
     * and a failed one sets it false. It decides whether a page plays the user's audio, shows its
     * score and counts toward completion.
     */
    private List<Boolean> hasRecordSoundList;
    private boolean isLastPage;
    /**
     * Set by the delayed preview flip. While it is true and the timer is unpaused, every tick
     * posts code 0, and the handler clears it after ten steps.
     */
    private boolean isNextPage;
    /**
     * While true, the timer task posts nothing. It starts true and is cleared only while recording
     * or while the preview runs.
     */
    private boolean isPauseTimer;
    /**
     * True from the start of a recording until it is stopped by hand, by the full wheel or by the
     * success callback. While it is true, replay and play are blocked and the timer advances the
     * wheel.
     */
    private boolean isProgress;
    /**
     * True during the preview; playEffect then schedules automatic flips and skips the book's own
     * page audio.
     */
    private boolean isProview;
    private MakeBookLoadingDialog makeBookLoadingDialog;
    AVPictureBookList pictureBook;
    @ViewInject(R.id.make_book_proview_btn_lay)
    private RelativeLayout proview_btn_lay;
    /**
     * Latest score per recordable page, indexed by page minus one; pages without a score count as
     * 0 in the average.
     */
    private int[] scores;
    @ViewInject(R.id.make_book_subline_pingfen)
    private TextView subline_pingfen;
    /**
     * A daemon timer, so its thread does not keep the process alive; onDestroy cancels it.
     */
    Timer timer = new Timer(true);
    /**
     * Counts the steps of the current timed flip; codes 0 and 1 end the flip and reset this
     * counter when it reaches 10.
     */
    int updateNum = 0;
    /**
     * Sweep of the recording wheel, from 0 up to 360.
     */
    double progressNum = 0.0d;
    /**
     * Set once an upload starts; from then on the back button and the back key leave without
     * asking.
     */
    private boolean isSave = false;

    // activity入口
    public static final String BOOK_ORDER_NUMBER = "book_order_number";
    public static final String PICTURE_BOOK = "picture_book";
    public static final String BOOK_TITLE = "book_title";

    /**
     * Time of the last accepted debounced press, in milliseconds taken from Calendar.
     */
    private long lastClickTime = 0;
    /**
     * Token for the delayed flip posted by delayedToNextPage, so backToUpdate can remove just
     * those callbacks.
     */
    private final Object delayedFlipToken = new Object();

    /**
     * Starts this activity for the given book and then, in the background, deletes whatever exists
     * at the temporary recording path for that order number. The order number travels as a string,
     * and initValue parses it back with Integer.parseInt.
     */
    @SuppressLint("StaticFieldLeak")
    public static void goMakeStoryBookActivity(Activity activity, AVPictureBookList pictureBook) {
        String title = pictureBook.getTitleCh();
        final int orderNumber = pictureBook.getOrderNumber();
        Intent intent = new Intent(activity, MakeStoryBookActivity.class);
        intent.putExtra(BOOK_ORDER_NUMBER, "" + orderNumber);
        intent.putExtra(BOOK_TITLE, title);
        // initValue reads the parcel back under this same literal key.
        intent.putExtra("PCITURE_BOOK", pictureBook);
        activity.startActivity(intent);

        final String path = PathUtil.getStoryTempPath() + "MP3nper" + orderNumber;
        LogUtil.e("delete zip===000 " + path);
        // The deletion runs after startActivity has returned, and its result is not checked
        // because onPost does nothing.
        new NetAsyncTask(getContext(), false) {
            @Override
            protected void doInBack() throws Exception {
                File file = new File(path);
                LogUtil.e("delete zip===111 " + path);
                if (file.exists()) {
                    LogUtil.e("delete zip===222 " + path);
                    FileUtils.deleteDir(file);
                }
            }

            @Override
            protected void onPost(Exception exception) {

            }
        }.execute();
    }

    public static final int MSG_PROGRESS_START = 3;
    public static final int MSG_SET_PINGFEN = 10;
    public static final int MSG_PLAY_PROGRESS_START = 4;
    /**
     * Created on the main thread with the default looper, so every message runs on the UI thread,
     * even one posted from the timer thread or from the recording callback. askedPermission also
     * hands this handler to flipView.
     */
    @SuppressLint({"HandlerLeak"})
    public Handler mHandler = new Handler() {
        public void handleMessage(Message message) {
            switch (message.what) {
                // One step of an automatic forward flip, posted by the timer every 30 ms while
                // isNextPage holds.
                case 0:
                    updateNum++;
                    // Ten steps, about 300 ms of ticks, end the flip and clear isNextPage, so the
                    // timer stops posting code 0.
                    if (updateNum >= 10) {
                        flipView.filpEnded();
                        isNextPage = false;
                        updateNum = 0;
                        return;
                    }
                    // The value passed shrinks with each step, for example 1050 at step 1 and 650
                    // at step 9.
                    flipView.toNextPage(1100 - updateNum * 50);
                    return;
                // The same ten-step flip, driven by isLastPage, with the value growing instead of
                // shrinking.
                case 1:
                    updateNum++;
                    if (updateNum >= 10) {
                        isLastPage = false;
                        flipView.filpEnded();
                        updateNum = 0;
                        return;
                    }
                    // Step 1 passes 350 and step 9 passes 750.
                    flipView.toNextPage((updateNum * 50) + 300);
                    return;
                // Replays the page audio and subtitles for the current pageNumber without changing
                // the page.
                case 2:
                    playEffect();
                    setText();
                    return;
                // One tick of the recording wheel. When the sweep reaches 360, the recording stops
                // exactly as it would on a second press of the record button.
                case MSG_PROGRESS_START:
                    if (progressNum >= 360.0d) {
                        flipView.setFlipByTouchEnabled(true);
                        isPauseTimer = true;
                        isProgress = false;
                        progressNum = 0.0d;
                        record_progress.setVisibility(View.INVISIBLE);
                        recordingBtn.setBackgroundResource(R.drawable.read_for_me_record_button);
                        RecordManager50.getInstance().stopRecord();
                        return;
                    }
                    // At 1.3 per 30 ms tick, the wheel needs 277 ticks to reach 360, so a
                    // recording is cut off after roughly 8.3 seconds.
                    progressNum += 1.3d;
                    record_progress.setProgress((int) progressNum);
                    return;
                case MSG_PLAY_PROGRESS_START:
                    return;
                // Posted by getScoreCallBack with the score in arg1.
                case MSG_SET_PINGFEN:
                    int score = message.arg1;
                    // Stored for the page that was recorded, which may no longer be shown.
                    scores[recordPageNumber - 1] = score;
                    if (recordPageNumber == pageNumber) {
                        subline_pingfen.setText("" + score);
                    }
                    return;
                // A page turned backward: pageNumber drops by one, the wheel sweep is reset, and
                // the page's audio, subtitles and panels are refreshed.
                case 100:
                    pageNumber--;
                    progressNum = 0.0d;
                    playEffect();
                    setText();
                    refreshView();
                    return;
                // A page turned forward, with the same refresh as code 100 but pageNumber raised
                // by one. On reaching pageCount, refreshView shows the report instead of the
                // recording panels.
                case 101:
                    progressNum = 0.0d;
                    pageNumber++;
                    refreshView();
                    playEffect();
                    setText();
                    return;
                // Resets pageNumber to the first page without refreshing any view.
                case 102:
                    pageNumber = 1;
                    return;
                // Hides the subtitle and recording panels, except at page 0 or within
                // MIN_CLICK_DELAY_TIME of the last debounced press.
                case 106:
                    long currentTimeMillis = Calendar.getInstance().getTimeInMillis();
                    if (pageNumber >= 1 && currentTimeMillis - lastClickTime > MIN_CLICK_DELAY_TIME) {
                        subtitleLayout.setAlpha(0);
                        subtitleLayout1.setAlpha(0);
                        make_book_sound_recording_progressBar_rl.setAlpha(0);
                    }
                    return;
                // Fades the same panels back in: each is set transparent, then fades to opaque
                // over 1000 ms after a 500 ms delay.
                case 105:
                    if (pageNumber >= 1) {
                        subtitleLayout.setAlpha(0);
                        ViewAnimator.animate(subtitleLayout).alpha(0, 1).startDelay(500).duration(1000).start();
                        subtitleLayout1.setAlpha(0);
                        ViewAnimator.animate(subtitleLayout1).alpha(0, 1).startDelay(500).duration(1000).start();
                        make_book_sound_recording_progressBar_rl.setAlpha(0);
                        ViewAnimator.animate(make_book_sound_recording_progressBar_rl).alpha(0, 1).startDelay(500).duration(1000).start();
                    }
                    return;
                default:
                    return;
            }
        }
    };
    /**
     * Number of entries in the subtitle JSON, including the final report page; it stays 0 if that
     * file cannot be read.
     */
    private int pageCount = 0;
    /**
     * Current page, counted from 1. Pages 1 to pageCount minus 1 are recordable, and page
     * pageCount is the report.
     */
    private int pageNumber = 1;
    @ViewInject(R.id.make_story_pagenum_tv)
    private TextView pageNum_tv;
    @ViewInject(R.id.make_book_press)
    private TextView pressTv;
    @ViewInject(R.id.read_preview_title)
    private TextView read_preview_title;
    @ViewInject(R.id.make_book_report_lay)
    private RelativeLayout reportLay;
    @ViewInject(R.id.make_book_save_btn)
    private LinearLayout saveBookBtn;
    @ViewInject(R.id.make_book_sound_recording_progressBar)
    private ProgressWheel record_progress;
    @ViewInject(R.id.make_book_sound_recording_btn)
    private Button recordingBtn;
    @ViewInject(R.id.make_book_sound)
    private PercentRelativeLayout make_book_sound;


    @ViewInject(R.id.make_book_sound_play_btn)
    private Button playSoundRecordingBtn;

    @ViewInject(R.id.make_story_book_title)
    private TextView title_tv;
    private String bookTitle = "";
    private String zipPath = "";
    private int orderNumber = 0;
    private String imgResPath = "";

    @ViewInject(R.id.make_book_chinese_text)
    private TextView chineseText_tv;
    @ViewInject(R.id.make_book_english_text)
    private TextView englishText_tv;

    @ViewInject(R.id.subtitle_lay)
    private PercentRelativeLayout subtitleLayout;
    @ViewInject(R.id.subtitle_lay1)
    private PercentRelativeLayout subtitleLayout1;

    @ViewInject(R.id.make_story_book_gray_lay)
    private PercentRelativeLayout grayLayout;
    @ViewInject(R.id.make_story_book_ly)
    private RelativeLayout bookLayout;

    @ViewInject(R.id.make_story_back_btn)
    private Button backBtn;
    @ViewInject(R.id.make_book_sound_recording_progressBar_rl)
    private RelativeLayout make_book_sound_recording_progressBar_rl;

    @ViewInject(R.id.make_book_pingfen)
    private TextView make_book_pingfen;

    @ViewInject(R.id.make_book_sentence)
    private TextView make_book_sentence;

    @ViewInject(R.id.make_book_word)
    private TextView make_book_word;

    @ViewInject(R.id.make_book_com_num)
    private TextView make_book_com_num;
    /**
     * Average score shown on the report page.
     */
    private int score;
    /**
     * 1-based page of the latest recording, which its score belongs to.
     */
    private int recordPageNumber = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        x.view().inject(this);
        askedPermission();
    }

    /**
     * Builds the whole screen, and the order of calls matters. initValue sets the archive and
     * resource paths that getJsonData reads. getJsonData sets pageCount, which sizes the page list
     * and the per-page arrays.
     */
    private void askedPermission() {
        // The recorder engine and StoryBookCallback are set up first, so recordings started from
        // the screen report back.
        RecordManager50.getInstance().initEngine();
        RecordManager50.getInstance().setRecordCallBack(this, new StoryBookCallback());

        initValue();
        getJsonData();
        getBookBitmapByOrderNumber();
        // The timer starts at once but posts nothing while isPauseTimer, set true in initValue,
        // holds.
        timer.schedule(task, 0, 30);
        // The per-page arrays cover only the recordable pages, so a book with 6 entries gets 5
        // slots. If the JSON could not be read, pageCount is 0 and the size is -1, which throws
        // NegativeArraySizeException.
        audioTimes = new float[pageCount - 1];
        scores = new int[pageCount - 1];
        bookPageAdapter = new BookPageAdapter1(this, bitmapList, zipPath, imgResPath, true);
        // Hands mHandler to the flip view; no code in this class sends codes 2, 100, 101, 102, 105
        // or 106.
        flipView.setHandler(mHandler);
        flipView.setAnimationBitmapFormat(Bitmap.Config.ARGB_8888);
        flipView.setAdapter(bookPageAdapter);
        title_tv.setText(bookTitle);
        bookLayoutParams = (RelativeLayout.LayoutParams) bookLayout.getLayoutParams();
        playEffect();
        pageNum_tv.setBackground(ShapeUtil.createEditTextTopCornerShape(MakeStoryBookActivity.this, 0,
                Color.parseColor("#71b9f5"), Color.parseColor("#71b9f5"), 20));
        setText();
        // Fits the book to the screen at full scale.
        setZoom(1.0f);
    }

    /**
     * Reads the intent extras written by goMakeStoryBookActivity and derives the paths from them;
     * parseInt throws if the order number extra is absent or is not a number.
     */
    private void initValue() {
        isPauseTimer = true;
        isProview = false;
        bookTitle = getIntent().getStringExtra(BOOK_TITLE);
        orderNumber = Integer.parseInt(getIntent().getStringExtra(BOOK_ORDER_NUMBER));

        // Book archive path; for order number 12 it ends in reading_img_12.donut under the story
        // resource path.
        zipPath = PathUtil.getStoryResPath() + "reading_img_" + orderNumber + ".donut";
        pictureBook = getIntent().getParcelableExtra("PCITURE_BOOK");

        addSearchPath(zipPath);

        // Folder inside the archive that holds the JSON files and the page audio p1.mp3, p2.mp3
        // and so on.
        imgResPath = "updateRes/read_" + orderNumber;

        pageNumber = 1;
    }

    /**
     * Fills bitmapList with 0 to pageCount minus 1; with pageCount 0 the list stays empty.
     */
    private void getBookBitmapByOrderNumber() {
        bitmapList = new ArrayList<>();
        for (int i = 0; i < pageCount; i++) {
            bitmapList.add(i);
        }
    }

    /**
     * Loads the page subtitle list from the archive. Each JSON entry needs english and chinese
     * strings. Entry i holds the text of page i plus 1, and the last entry supplies the report
     * page text.
     */
    private void getJsonData() {
        String subTitlePath = imgResPath + "/" + "book_num1_info.json";
        try {
            String subTitles = CocosUtils.getJsonStringFromZipFile(zipPath, subTitlePath);
            JSONArray jSONArray = new JSONArray(subTitles);
            pageCount = jSONArray.length();
            chineseTextArray = new String[pageCount];
            englishTextArray = new String[pageCount];
            for (int i = 0; i < jSONArray.length(); i++) {
                JSONObject jSONObject = jSONArray.getJSONObject(i);
                String english = jSONObject.getString("english");
                String chinese = jSONObject.getString("chinese");
                englishTextArray[i] = english;
                chineseTextArray[i] = chinese;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Every recordable page starts out unrecorded. This also runs after a parse failure, in
        // which case the list stays empty.
        hasRecordSoundList = new ArrayList<>();
        for (int i = 0; i < pageCount - 1; i++) {
            hasRecordSoundList.add(i, false);
        }
    }

    /**
     * Starts the audio for the current page after stopping the book player. The report page is
     * silent. A recorded page plays the user's recording in both edit mode and the preview. An
     * unrecorded page plays the book's own audio, but only outside the preview.
     */
    private void playEffect() {
        stopAllEffect();
        if (pageNumber == pageCount) {
            return;
        }
        LogUtil.e(isProview + "isProview");
        // In the preview, every page except the last recordable one schedules its own automatic
        // flip.
        if (isProview && pageNumber != pageCount - 1) {
            delayedToNextPage();
        }

        // On the last recordable page, automatic flipping stops, which ends the preview's run
        // through the pages.
        if (pageNumber == pageCount - 1) {
            isPauseTimer = true;
            isNextPage = false;
        }
        // Index pageNumber minus 1 is valid here because pageNumber is below pageCount.
        if (hasRecordSoundList.get(pageNumber - 1)) {
            String path = RecordManager50.getInstance().getRecordAudioPath("" + orderNumber, "sc_r_s" + pageNumber);
            RecordManager50.getInstance().playSound(path);
        } else {
            if (!isProview) {
                String effectPath = imgResPath + "/p" + pageNumber + ".mp3";
                LogUtil.e("zippath" + zipPath + "effectPath" + effectPath);
                BookSoundPalyer.getInstance().playSound(this, zipPath, effectPath);
            }
        }
    }

    private void stopAllEffect() {
        BookSoundPalyer.getInstance().stopPlay();
    }

    private void setText() {
        if (pageNumber == 0) {
            return;
        }
        // Shows the position among the recordable pages, for example 3/5 when the JSON has 6
        // entries.
        pageNum_tv.setText(pageNumber + "/" + (pageCount - 1));
        if (pageNumber > pageCount - 1) {
            pageNum_tv.setVisibility(View.INVISIBLE);
        } else {
            pageNum_tv.setVisibility(View.VISIBLE);
        }

        // The report page keeps the previous subtitles, since refreshView shows its entry instead.
        if (pageNumber != pageCount) {
            englishText_tv.setText(englishTextArray[pageNumber - 1]);
            chineseText_tv.setText(chineseTextArray[pageNumber - 1]);
        }
    }

    /**
     * Switches the panels for the current page. The report page shows the final entry's Chinese
     * text, the save button and the report, and hides the subtitles and the recorder. Every other
     * page shows the recorder, and shows the score and play button only when the page has been
     * recorded.
     */
    private void refreshView() {
        if (pageNumber == pageCount) {
            pressTv.setVisibility(View.VISIBLE);
            pressTv.setText(chineseTextArray[pageCount - 1]);
            saveBookBtn.setVisibility(View.VISIBLE);

            subtitleLayout.setVisibility(View.INVISIBLE);
            subtitleLayout1.setVisibility(View.INVISIBLE);

            make_book_sound_recording_progressBar_rl.setVisibility(View.INVISIBLE);

            reportLay.setVisibility(View.VISIBLE);
            setReportText();
            return;
        }

        reportLay.setVisibility(View.INVISIBLE);
        reportLay.setAlpha(0f);

        pressTv.setVisibility(View.INVISIBLE);
        saveBookBtn.setVisibility(View.INVISIBLE);
        subtitleLayout.setVisibility(View.VISIBLE);
        subtitleLayout1.setVisibility(View.VISIBLE);

        make_book_sound_recording_progressBar_rl.setVisibility(View.VISIBLE);

        if (hasRecordSoundList.get(pageNumber - 1)) {
            subline_pingfen.setVisibility(View.VISIBLE);
            playSoundRecordingBtn.setVisibility(View.VISIBLE);
        } else {
            subline_pingfen.setVisibility(View.INVISIBLE);
            playSoundRecordingBtn.setVisibility(View.INVISIBLE);
        }
        // The score text is set even when hidden, so it always holds this page's stored score, 0
        // by default.
        subline_pingfen.setText("" + scores[pageNumber - 1]);

        record_progress.setVisibility(View.INVISIBLE);
        record_progress.setProgress(0);
    }

    /**
     * Fills the report from book_num2_info.json, which must hold sentencenum and wordnum, and adds
     * the average score, the completion percentage and the English title. A read error is only
     * logged and leaves the fields as they were, but the fade-in still runs.
     */
    private void setReportText() {
        reportLay.setVisibility(View.VISIBLE);
        reportLay.setAlpha(0);

        String reportTextPath = imgResPath + "/" + "book_num2_info.json";
        try {
            String subTitles = CocosUtils.getJsonStringFromZipFile(zipPath, reportTextPath);
            JSONObject jSONObject = new JSONObject(subTitles);

            // The average is kept in the score field as well as displayed.
            score = getScoreNum();
            make_book_pingfen.setText("" + score);
            make_book_sentence.setText("" + jSONObject.getString("sentencenum"));
            make_book_word.setText("" + jSONObject.getString("wordnum"));
            make_book_com_num.setText(getRecordNumCount() + "%");
            read_preview_title.setText(pictureBook.getTitleEn());

        } catch (Exception e) {
            e.printStackTrace();
        }

        ViewAnimator.animate(reportLay).fadeIn().duration(1000).start();
    }

    //算平均分
    private int getScoreNum() {
        // Sums the scores of all recordable pages and divides by their count with integer
        // division, so unrecorded pages pull the average down. Scores of 80 and 90 with three
        // unrecorded pages out of five give 170 / 5 = 34.
        int scoreSum = 0;
        for (int i = 0; i < scores.length; i++) {
            scoreSum += scores[i];
        }
        return scoreSum / (pageCount - 1);
    }

    /**
     * Percentage of recordable pages that have a recording, truncated: 2 of 5 gives 40, and 1 of 3
     * gives 33.
     */
    private int getRecordNumCount() {
        int recordNumCount = 0;
        for (int j = 0; j < hasRecordSoundList.size(); j++) {
            if (hasRecordSoundList.get(j)) {
                recordNumCount++;
            }
        }
        return (int) (100 * (recordNumCount / (float) hasRecordSoundList.size()));
    }

    /**
     * Each press first stops any playback of a recording. The save, replay, record and play
     * buttons are debounced through lastClickTime; the back, return-to-edit and save-and-share
     * buttons are not.
     */
    @Event({R.id.make_story_back_btn, R.id.make_book_sound_recording_btn, R.id.make_book_sound_play_btn,
            R.id.make_book_save_share_btn, R.id.make_book_save_btn, R.id.make_book_sound, R.id.make_book_back_update})
    private void onClick(final View view) {
        long currentTimeMillis = Calendar.getInstance().getTimeInMillis();
        RecordManager50.getInstance().stopSound();
        switch (view.getId()) {
            // Leaves the preview and returns to editing, showing the replay panel again and
            // switching the back button's image.
            case R.id.make_book_back_update:
                make_book_sound.setVisibility(View.VISIBLE);
                backBtn.setBackgroundResource(R.drawable.library_close_white);
                backToUpdate();
                break;
            // The replay panel is hidden before the debounce check; toProview shows it again when
            // nothing has been recorded.
            case R.id.make_book_save_btn:
                make_book_sound.setVisibility(View.INVISIBLE);
                currentTimeMillis = Calendar.getInstance().getTimeInMillis();
                if (currentTimeMillis - lastClickTime < MIN_CLICK_DELAY_TIME) {
                    return;
                }
                lastClickTime = currentTimeMillis;

                // The preview starts only after the 200 ms bounce animation ends.
                ViewAnimator.animate(view).scale(0.7f, 1.0f).duration(200).interpolator(new BounceInterpolator()).onStop(new AnimationListener.Stop() {
                    @Override
                    public void onStop() {
                        toProview();
                    }
                }).start();
                break;
            // Replays the book's own audio for the current page, except on the report page or
            // while recording. It also resets the recording state and pauses the timer, so no
            // further timed flip steps are posted.
            case R.id.make_book_sound:
                currentTimeMillis = Calendar.getInstance().getTimeInMillis();
                if (currentTimeMillis - lastClickTime < MIN_CLICK_DELAY_TIME) {
                    return;
                }
                lastClickTime = currentTimeMillis;
                if (pageNumber != pageCount) {
                    if (isProgress) {
                        return;
                    }
                    stopAllEffect();
                    isPauseTimer = true;
                    isProgress = false;
                    progressNum = 0.0d;
                    record_progress.setVisibility(View.INVISIBLE);
                    recordingBtn.setBackgroundResource(R.drawable.read_for_me_record_button);
                    RecordManager50.getInstance().stopRecord();
                    String effectPath = imgResPath + "/p" + pageNumber + ".mp3";
                    LogUtil.e("zippath" + zipPath + "effectPath" + effectPath);
                    BookSoundPalyer.getInstance().playSound(this, zipPath, effectPath);
                }
                break;
            // Pauses the timer and the preview's flipping before the upload starts.
            case R.id.make_book_save_share_btn:
                isPauseTimer = true;
                isNextPage = false;
                LogUtil.e("make_book_save_share_btnmake_book_save_share_btn");
                saveAndUpload();
                break;
            // Toggles recording. The first press locks page turning by touch, shows the wheel and
            // unpauses the timer so the wheel advances; the next accepted press stops the
            // recording and restores the screen.
            case R.id.make_book_sound_recording_btn:
                currentTimeMillis = Calendar.getInstance().getTimeInMillis();
                if (currentTimeMillis - lastClickTime < MIN_CLICK_DELAY_TIME) {
                    return;
                }
                lastClickTime = currentTimeMillis;
                if (!isProgress) {
                    RecordManager50.getInstance().stopSound();
                    flipView.setFlipByTouchEnabled(false);
                    stopAllEffect();
                    recordingBtn.setBackgroundResource(R.drawable.read_for_me_record_button);
                    record_progress.setVisibility(View.VISIBLE);
                    isProgress = true;
                    isPauseTimer = false;
                    LogUtil.d("开始录音");
                    recordPageNumber = pageNumber;
                    // Each page records to its own file, named from the order number and sc_r_s
                    // plus the page number, and the page's English text is passed along with it.
                    RecordManager50.getInstance().startRecord("" + orderNumber, "sc_r_s" + pageNumber, englishTextArray[pageNumber - 1]);
                    return;
                }
                // Second press: the same stop sequence that handler code MSG_PROGRESS_START runs
                // when the wheel is full.
                flipView.setFlipByTouchEnabled(true);
                isPauseTimer = true;
                isProgress = false;
                progressNum = 0.0d;
                record_progress.setVisibility(View.INVISIBLE);
                recordingBtn.setBackgroundResource(R.drawable.read_for_me_record_button);
                RecordManager50.getInstance().stopRecord();
                break;
            // Plays back the user's recording of the current page once the bounce animation ends;
            // this is ignored while recording.
            case R.id.make_book_sound_play_btn:
                currentTimeMillis = Calendar.getInstance().getTimeInMillis();
                if (currentTimeMillis - lastClickTime < MIN_CLICK_DELAY_TIME) {
                    return;
                }
                lastClickTime = currentTimeMillis;
                ViewAnimator.animate(view).scale(0.7f, 1.0f).duration(200).interpolator(new BounceInterpolator()).onStop(new AnimationListener.Stop() {
                    @Override
                    public void onStop() {
                        if (isProgress) {
                            return;
                        }
                        stopAllEffect();
                        //播放录过的音频
                        String path = RecordManager50.getInstance().getRecordAudioPath("" + orderNumber, "sc_r_s" + pageNumber);
                        RecordManager50.getInstance().playSound(path);
                    }
                }).start();

                break;
            // Once saved, back leaves at once. Otherwise a dialog asks for confirmation: its
            // positive button stays and its negative button leaves.
            case R.id.make_story_back_btn:
                ViewAnimator.animate(view).scale(0.7f, 1.0f).duration(200).interpolator(new BounceInterpolator()).onStop(new AnimationListener.Stop() {
                    @Override
                    public void onStop() {
                        if (isSave) {
                            onBackPressed();
                            return;
                        }
                        AlertDialog alertDialog = new AlertDialog.Builder(MakeStoryBookActivity.this).setMessage("故事还没录完，您确认要离开吗？").setPositiveButton("留下继续", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }).setNegativeButton("确认离开", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                onBackPressed();
                            }
                        }).create();
                        // The first back press while the dialog shows is consumed, so the back key
                        // cannot dismiss the dialog and one of its buttons must be chosen.
                        alertDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                            @Override
                            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                                if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                                    return true;
                                } else {
                                    return false;
                                }
                            }
                        });
                        alertDialog.show();
                    }
                }).start();


                break;
        }
    }

    /**
     * Starts the preview if at least one page is recorded; otherwise it shows a toast and restores
     * the replay panel that the save press hid.
     */
    private void toProview() {
        if (!checkHasRecord()) {
            ToastUtils.showLong("没有录音");
            make_book_sound.setVisibility(View.VISIBLE);
            return;
        }
        reportLay.setAlpha(0);
        reportLay.setVisibility(View.INVISIBLE);
        flipView.setFlipByTouchEnabled(false);
        grayLayout.setVisibility(View.VISIBLE);
        // The animator acts as a 600 ms timer: each frame applies the 0.66 zoom, and its end calls
        // proviewStart.
        ValueAnimator animator = ObjectAnimator.ofFloat(1f, 0.8f).setDuration(600);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            public void onAnimationUpdate(ValueAnimator animation) {
                float cVal = ((Float) animation.getAnimatedValue()).floatValue();
                setZoom(0.66f);
            }
        });
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                proviewStart();
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        animator.start();
    }

    /**
     * Leaves the preview. It pauses the timer, drops the pending delayed flip, restores the
     * full-size layout and subtitles, and refreshes the adapter; pageNumber stays where the
     * preview stopped.
     */
    private void backToUpdate() {
        isPauseTimer = true;
        isNextPage = false;
        isProview = false;
        // Only callbacks posted with delayedFlipToken are removed; timer messages already in the
        // queue still run.
        mHandler.removeCallbacksAndMessages(delayedFlipToken);
        grayLayout.setVisibility(View.INVISIBLE);
        // Puts back the params captured in askedPermission, whose size setZoom(1.0f) below sets
        // again.
        bookLayout.setLayoutParams(bookLayoutParams);
        flipView.setFlipByTouchEnabled(true);
        proview_btn_lay.setVisibility(View.INVISIBLE);
        subtitleLayout.setVisibility(View.VISIBLE);
        subtitleLayout1.setVisibility(View.VISIBLE);

        make_book_sound_recording_progressBar_rl.setVisibility(View.VISIBLE);
        setText();
        setZoom(1.0f);
        subtitleLayout.setAlpha(1f);
        subtitleLayout1.setAlpha(1f);

        make_book_sound_recording_progressBar_rl.setAlpha(1f);

        bookPageAdapter.notifyDataSetChanged();
    }

    /**
     * Sizes the book and the flip view. Scale 1 fits a 16:9 box into the screen: a 2340 by 1080
     * screen is wider than 16:9, so the book is 1920 by 1080, and a 1280 by 800 screen is
     * narrower, so the book is 1280 by 720. Any other scale multiplies the display width and the
     * saved book height, then centres the book.
     */
    public void setZoom(float scale) {
        if (scale != 1.0f) {
            //缩放
            DisplayMetrics dm = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(dm);
            float picwidth = dm.widthPixels;
            int height = dm.heightPixels;
            float w = picwidth;
            // The height comes from bookLayoutParams, not from the screen. At 0.66 on a 2340-wide
            // screen with a 1080-high book, the book becomes 1544 by 712 and the flip view 1451 by
            // 669.
            float h = bookLayoutParams.height;
            int likeW = (int) (w * scale);
            int likeH = (int) (h * scale);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                    likeW, likeH);
            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            bookLayout.setLayoutParams(layoutParams);
            RelativeLayout.LayoutParams flipLayoutParams
                    = new RelativeLayout.LayoutParams((int) (likeW * 0.94), (int) (likeH * 0.94));
            flipLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            flipLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            flipView.setLayoutParams(flipLayoutParams);
        } else {
            int width = ScreenUtils.getScreenWidth();
            int height = ScreenUtils.getScreenHeight();
            LogUtil.e("width====" + width);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) bookLayout.getLayoutParams();
            // Target ratio 1600:900, which is 16:9, about 1.778.
            float makeWHRatio = 1600 * 1.0f / 900;
            if (width * 1.0f / height > makeWHRatio) {
                layoutParams.height = height;
                layoutParams.width = (int) (height * makeWHRatio);
                LogUtil.e("layout w h = " + layoutParams.width + " " + layoutParams.height + " if");
            } else {
                layoutParams.width = width;
                layoutParams.height = (int) (width * (900 * 1.0f / 1600));
                LogUtil.e("layout w h = " + layoutParams.width + " " + layoutParams.height + " else");
            }
            bookLayout.setLayoutParams(layoutParams);
            int viewWidth = layoutParams.width;
            int viewHeight = layoutParams.height;
            RelativeLayout.LayoutParams flipLayoutParams
                    = new RelativeLayout.LayoutParams(viewWidth, viewHeight);
            flipLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            flipLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            flipView.setLayoutParams(flipLayoutParams);
        }
    }

    /**
     * Runs on the timer's background thread every 30 ms and only posts messages, so all view work
     * happens in mHandler on the UI thread. A forward flip takes precedence over the isLastPage
     * flip, which takes precedence over the wheel.
     */
    TimerTask task = new TimerTask() {
        @Override
        public void run() {
            if (!isPauseTimer) {
                if (isNextPage) {
                    Message message = new Message();
                    message.what = 0;
                    mHandler.sendMessage(message);
                } else if (isLastPage) {
                    Message message = new Message();
                    message.what = 1;
                    mHandler.sendMessage(message);
                } else if (isProgress) {
                    Message message = new Message();
                    message.what = MSG_PROGRESS_START;
                    mHandler.sendMessage(message);
                }
            }
        }
    };

    /**
     * Starts the preview from page 1. It resets the adapter, shows the preview buttons, unpauses
     * the timer so automatic flips can run, then plays page 1 and schedules its flip.
     */
    private void proviewStart() {
        LogUtil.e("proviewStart  =================");
        isProview = true;
        isPauseTimer = false;
        proview_btn_lay.setVisibility(View.VISIBLE);
        saveBookBtn.setVisibility(View.INVISIBLE);
        bookPageAdapter.notifyDataSetChanged();
        flipView.setAdapter(bookPageAdapter);
        pageNumber = 1;
        playEffect();
        delayedToNextPage();
    }

    /**
     * Schedules the preview's next automatic flip, or nothing while the timer is paused. An
     * unrecorded page waits 2000 ms, and a recorded page waits its recording length plus one
     * second.
     */
    private void delayedToNextPage() {
        LogUtil.e(isPauseTimer + "isPauseTimer");
        if (isPauseTimer) {
            return;
        }
        int delayedTime = 2000;
        if (hasRecordSoundList.get(pageNumber - 1)) {
            // The sum is truncated to whole seconds before the multiplication: a recording of 2.7
            // s gives (int) 3.7 = 3, and so 3000 ms.
            delayedTime = (int) (audioTimes[pageNumber - 1] + 1f) * 1000;
        }
        LogUtil.e(delayedTime + "delayedTime");
        // Posted with delayedFlipToken at an absolute uptime, so backToUpdate can cancel it. When
        // it fires, it hides the panels and sets isNextPage, after which the timer drives ten code
        // 0 steps.
        mHandler.postAtTime(new Runnable() {
            public void run() {
                // execute the task
                updateNum = 0;
                isNextPage = true;
                subtitleLayout.setAlpha(0f);
                subtitleLayout1.setAlpha(0f);
                make_book_sound_recording_progressBar_rl.setAlpha(0f);
                flipView.setValue(1100, 600);
            }
        }, delayedFlipToken, SystemClock.uptimeMillis() + delayedTime);
    }

    /**
     * An upload needs a network and a logged-in, non-anonymous user; if either is missing, only a
     * toast is shown.
     */
    private void saveAndUpload() {
        if (!NetworkUtils.isConnected()) {
            ToastUtils.showLong("没有网络");
            return;
        }
        LogUtil.e("upload 000");
        User user = (User) User.getCurrentUser();
        if (user == null || user.isAnonymous()) {
            ToastUtils.showLong("请先登录");
            return;
        }
        LogUtil.e("upload 111");
        // isSave is set before the upload result is known, so even after a failed upload, back
        // leaves without confirmation.
        isSave = true;
        makeBookLoadingDialog = new MakeBookLoadingDialog(this);
        makeBookLoadingDialog.show();
        findHasUpload(user.getObjectId());
    }

    @SuppressLint("StaticFieldLeak")
    private void findHasUpload(final String openId) {
        MobclickAgent.onEvent(MakeStoryBookActivity.this, "find_gwbook_share_click");
        // Built on the UI thread before the background work starts.
        final String fileCountStr = getRecordNumString();
        final String zipPath = RecordManager50.getInstance().getRecordAudioPathDir("" + orderNumber);
        // The zip is named from the order number, for example MP3nper12.zip, and placed in the
        // story temp directory.
        final String zipFileName = "MP3nper" + orderNumber + ".zip";
        final String zipFilePath = PathUtil.getStoryTempPath() + zipFileName;
        LogUtil.e("upload 333 zipFilePath=" + zipFilePath);
        new NetAsyncTask(getContext(), false) {
            @Override
            protected void doInBack() throws Exception {
                LogUtil.e("upload 444");
                zipMP3(zipPath, zipFilePath);
                LogUtil.e("upload 555");
                LogUtil.e("zipFilePath=" + zipFilePath);
                PictureBookService.leancloudUploadBookAudioInfo(pictureBook.getTitleEn(), pictureBook.getTitleCh(), pictureBook.getOrderNumber(), openId, zipFilePath, fileCountStr, new Callback.CommonCallback<String>() {
                    @Override
                    public void onSuccess(String result) {
                        LogUtil.e("upload onShareSuccess");
                        if (dialog != null && dialog.isShowing()) {
                            dialog.dismiss();
                        }
                        handleUploadJson(result);
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        LogUtil.e("upload onError");
                        if (dialog != null && dialog.isShowing()) {
                            dialog.dismiss();
                        }
                        if (makeBookLoadingDialog != null && makeBookLoadingDialog.isShowing()) {
                            makeBookLoadingDialog.dismiss();
                        }
                    }

                    @Override
                    public void onCancelled(Callback.CancelledException cex) {
                        LogUtil.e("upload onCancelled");
                        if (dialog != null && dialog.isShowing()) {
                            dialog.dismiss();
                        }
                        if (makeBookLoadingDialog != null && makeBookLoadingDialog.isShowing()) {
                            makeBookLoadingDialog.dismiss();
                        }
                    }

                    @Override
                    public void onFinished() {

                    }
                });
            }

            @Override
            protected void onPost(Exception e) {
                // A non-null exception here comes from the zipping or from the upload call in
                // doInBack; the upload's own result arrives through the callbacks above.
                if (e == null) {
                    LogUtil.e("zip success");
                } else {
                    LogUtil.e("zip fail");
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                    if (makeBookLoadingDialog != null && makeBookLoadingDialog.isShowing()) {
                        makeBookLoadingDialog.dismiss();
                    }
                    ToastUtils.showLong("上传失败");
                }
            }
        }.execute();
    }

    /**
     * Reads the upload response, where only code 1 counts as success. Success records the user's
     * progress step and, given a non-empty shareUrl, goes on to share while the loading dialog
     * stays up. Any other code, or a parse error, closes the dialog.
     */
    private void handleUploadJson(String result) {
        LogUtil.e("handleUploadJson result====" + result);
        try {
            JSONObject jSONObject = new JSONObject(result);
            int code = jSONObject.optInt("code");
            if (code == 1) {
                updateHistoryStep();
                String shareUrl = jSONObject.optString("shareUrl");
                if (shareUrl != null && shareUrl.length() > 0) {
                    shareToPYQ(shareUrl);
                } else {
                    if (makeBookLoadingDialog != null && makeBookLoadingDialog.isShowing()) {
                        makeBookLoadingDialog.dismiss();
                    }
                }
            } else {
                if (makeBookLoadingDialog != null && makeBookLoadingDialog.isShowing()) {
                    makeBookLoadingDialog.dismiss();
                }
            }

        } catch (Exception e) {
            if (makeBookLoadingDialog != null && makeBookLoadingDialog.isShowing()) {
                makeBookLoadingDialog.dismiss();
            }
            e.printStackTrace();
        }
    }

    /**
     * Loads the book's share image, writes it as sharetemp.png in the story temp directory,
     * decodes it back, and shares the URL with a text built from the user's English name. The
     * loading dialog is not closed here on success; onResume closes it when the screen returns.
     */
    private void shareToPYQ(final String shareUrl) {
        ImageOptions options = new ImageOptions.Builder()
                .setImageScaleType(ImageView.ScaleType.CENTER_CROP)
                .setCircular(false)
                .setCrop(true)
                .setUseMemCache(true)
                .setConfig(Bitmap.Config.ARGB_4444)
                .setFailureDrawableId(R.mipmap.ic_launcher)
                .build();
        x.image().loadDrawable(pictureBook.imageShareUrl, options, new Callback.CommonCallback<Drawable>() {
            @Override
            public void onSuccess(Drawable result) {
                LogUtil.e("shareToPYQ===url===" + pictureBook.imageShareUrl);
                BitmapUtil.compressBmp2File(PhotoUtil.drawable2Bitmap(result), new File(PathUtil.getStoryTempPath(), "sharetemp.png"));
                Bitmap shareImage = BitmapFactory.decodeFile(PathUtil.getStoryTempPath() + "sharetemp.png");
                String name = "宝宝";
                try {
                    UserDBModel user = UserDBControl.getInstance().findFirstUser();
                    if (user != null) {
                        // A user who is found but has no English name gets an empty name rather
                        // than the default.
                        name = user.getEnglishName() == null ? "" : user.getEnglishName();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                String shareText = "多纳外教学堂" + name + "朗读了《" + pictureBook.getTitleEn() + "》，你也来加入吧！";
                String title = "我家宝贝已经能自己录制英文绘本啦，记得给我宝点赞哦！";
                ShareUtil.shareUrl2WeChat(getApplicationContext(), shareImage, shareText, title, shareUrl, 0);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                if (makeBookLoadingDialog != null && makeBookLoadingDialog.isShowing()) {
                    makeBookLoadingDialog.dismiss();
                }
                ToastUtils.showLong("分享失败");
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }


    /**
     * 用户最后完成的步数记录
     */
    private void updateHistoryStep() {
        LogUtil.e("updateHistoryStep+000");
        User user = (User) User.getCurrentUser();
        // Saves step 7 for this book, but only for a logged-in user with a non-empty id; a failure
        // or cancel only shows a toast.
        if (user != null && !user.isAnonymous() && user.getObjectId() != null && user.getObjectId().length() > 0) {
            LogUtil.e("updateHistoryStep+111");
            PictureBookService.leancloudSetUserStep(user.getObjectId(), pictureBook.getOrderNumber(), 7, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    LogUtil.e("updateHistoryStep+222" + result);
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    ToastUtils.showLong("添加绘本进度失败");
                }

                @Override
                public void onCancelled(Callback.CancelledException cex) {
                    ToastUtils.showLong("添加绘本进度取消");
                }

                @Override
                public void onFinished() {

                }
            });
        }
    }

    /**
     * Deletes any old zip at zipFilePath, so zip4j creates a fresh archive rather than adding to
     * an existing one. It then adds the direct entries of srcPath with normal deflate compression;
     * if srcPath is not a directory, nothing is added.
     */
    private void zipMP3(String srcPath, String zipFilePath) throws Exception {
        File zipFile = new File(zipFilePath);
        if (zipFile.exists()) {
            zipFile.delete();
        }

        /***
         *  生成的压缩文件
         */
        ZipFile zip = new ZipFile(zipFilePath);
        ZipParameters parameters = new ZipParameters();
        parameters.setCompressionMethod(Zip4jConstants.COMP_DEFLATE); // 设置压缩方法
        parameters.setCompressionLevel(Zip4jConstants.DEFLATE_LEVEL_NORMAL); // 压缩级别
        /***
         * 要打包的文件夹
         */
        File currentFile = new File(srcPath);
        ArrayList<File> arrayList = new ArrayList<>();
        if (currentFile.isDirectory()) {
            String[] subFiles = currentFile.list();

            for (int i = 0; i < subFiles.length; i++) {
                arrayList.add(new File(currentFile, subFiles[i]));
            }
            zip.addFiles(arrayList, parameters);
        }
    }

    /**
     * True when any recordable page has a recording; with an empty list it returns false.
     */
    private boolean checkHasRecord() {
        for (int i = 0; i < hasRecordSoundList.size(); i++) {
            if (hasRecordSoundList.get(i)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Lists every recordable page in order, as its page number if recorded or 0 if not, separated
     * by commas with none at the end. Pages 1 and 3 recorded out of four give 1,0,3,0, and an
     * empty list gives an empty string.
     */
    private String getRecordNumString() {
        String fileNumStr = "";
        for (int i = 0; i < hasRecordSoundList.size(); i++) {
            if (hasRecordSoundList.get(i)) {
                fileNumStr += (i + 1);
            } else {
                fileNumStr += "0";
            }
            if ((i != hasRecordSoundList.size() - 1)) {
                fileNumStr += ",";
            }
        }
        return fileNumStr;
    }

    /**
     * Receives recording results and stores them against recordPageNumber, the page where
     * recording began, rather than the page now shown.
     */
    class StoryBookCallback implements RecordManager50.XSRecordCallback {

        @Override
        public void recordFinishedSuccessedCallBack() {
            // Marks the page that was recorded, which may no longer be shown, as recorded and
            // stores its duration in seconds for preview timing. The recording UI is reset as for a
            // manual stop.
            LogUtil.d("录音成功");
            flipView.setFlipByTouchEnabled(true);
            isPauseTimer = true;
            isProgress = false;
            progressNum = 0.0d;
            record_progress.setVisibility(View.INVISIBLE);
            recordingBtn.setBackgroundResource(R.drawable.read_for_me_record_button);
            // The score line and play button appear here only if the user is still on the recorded
            // page; otherwise refreshView shows them when that page comes back.
            if (recordPageNumber == pageNumber) {
                subline_pingfen.setVisibility(View.VISIBLE);
                playSoundRecordingBtn.setVisibility(View.VISIBLE);
            }
            hasRecordSoundList.set(recordPageNumber - 1, true);
            // The duration is read from the saved file right after success and later sets this
            // page's preview delay.
            audioTimes[recordPageNumber - 1] = getRecordAudioSometimes("" + recordPageNumber, "" + orderNumber);
        }

        @Override
        public void recordFinishedFailedCallBack(String info) {
            // Shows the failure text as a toast and unlocks page turning by touch.
            LogUtil.d(info);
            ToastUtils.showShort(info);
            flipView.setFlipByTouchEnabled(true);
            // Any earlier recording on the recorded page is no longer counted.
            hasRecordSoundList.set(recordPageNumber - 1, false);
        }

        @Override
        public void recordColorTextBack(String info) {

        }

        @Override
        public void recordReadTextBack(String info) {

        }

        @Override
        public void playSoundEnded() {
        }

        /**
         * Closes the loading dialog on the UI thread; the order number check only writes a log
         * line.
         */
        public void saveAndShareSuccess() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (makeBookLoadingDialog != null) {
                        makeBookLoadingDialog.dismiss();
                    }
                    if (orderNumber > 0) {
                        LogUtil.e("故事书分享+orderNumber>0");
                    }
                }
            });
        }

        /**
         * Closes the loading dialog on the UI thread and shows an upload-failed toast.
         */
        public void saveAndShareFiled() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (makeBookLoadingDialog != null) {
                        makeBookLoadingDialog.dismiss();
                    }
                    ToastUtils.showLong("上传失败");
                }
            });
        }

        @Override
        public void getScoreCallBack(int score) {
            // Forwards the score through mHandler, so it is stored and shown on the UI thread.
            Message message = new Message();
            message.what = MSG_SET_PINGFEN;
            message.arg1 = score;
            mHandler.sendMessage(message);
        }
    }

    /**
     * Stops both the recording playback and the book audio when the screen leaves the foreground.
     */
    @Override
    protected void onPause() {
        RecordManager50.getInstance().stopSound();
        stopAllEffect();
        super.onPause();
    }

    /**
     * Closes a loading dialog that is still showing when the screen comes back, such as the one
     * left open through the share in shareToPYQ.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (makeBookLoadingDialog != null && makeBookLoadingDialog.isShowing()) {
            makeBookLoadingDialog.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        // Sets the pause flag first so later ticks post nothing, then cancels the timer and its
        // task, stops the book audio and releases the recorder.
        isPauseTimer = true;
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (task != null) {
            task.cancel();
            task = null;
        }
        stopAllEffect();
        RecordManager50.getInstance().releaseData();
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Once saved, back leaves immediately without confirmation and other keys, such as the
        // volume keys, get their default handling.
        if (isSave) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                onBackPressed();
                return true;
            }
            return super.onKeyDown(keyCode, event);
        }
        // Back before saving opens the same dialog as the on-screen back button, with the same
        // listener that consumes the dialog's first back press.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            AlertDialog alertDialog = new AlertDialog.Builder(this)
                    .setMessage("故事还没录完，您确认要离开吗？").setPositiveButton("留下继续", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }).setNegativeButton("确认离开", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            onBackPressed();
                        }
                    }).create();
            alertDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                        return true;
                    } else {
                        return false;
                    }
                }
            });
            alertDialog.show();
            return true;
        }

        // Before saving, every key is consumed here, so none reaches default handling.
        return true;

    }

    /**
     * Returns the length in seconds of this page's recording, read from the file's metadata: a
     * duration of 2700 ms gives 2.7. Missing metadata or any error gives 0.
     */
    public float getRecordAudioSometimes(String pageNumber, String bookNumber) {
        float dur = 0;
        String durationString = "0";
        try {
            MediaMetadataRetriever mmr = new MediaMetadataRetriever();
            String path = RecordManager50.getInstance().getRecordAudioPath(bookNumber, "sc_r_s" + pageNumber);
            LogUtil.e("setDataSource(path)=" + path);
            try {
                mmr.setDataSource(path);
                durationString = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            } finally {
                // Released in finally, so the retriever is freed even if the file cannot be read.
                mmr.release();
            }
            if (ObjectUtils.isEmpty(durationString)) {
                dur = 0;
            } else {
                int duration = Integer.valueOf(durationString);
                dur = (float) (duration / 1000.0);
            }

            LogUtil.e("getTheAudioDuring : " + dur + " : " + durationString + " : " + pageNumber + " : " + bookNumber);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return dur;
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(NoneEvent noneEvent) {

    }

}

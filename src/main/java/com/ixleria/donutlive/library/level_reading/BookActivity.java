/*
 * Mode flags come from the intent and decide which controls show. Pages come either from the
 * intent or from recordUserReadBook, and setPages resets the per-page scores and shows page 0.
 * Every page change, by swipe or by nextPage, goes through onPageSelected to showPage, which stops
 * sound and recording and plays the new page. MediaPlayerUtil's completion turns pages when not
 * reading. In read mode forward paging stays locked until the current page has a score from
 * ReadCallback, and once no page is left without a score a successful recording starts upload.
 * Book and reading ids are shared through static fields of LevelReadingUtils.
 */
package com.ixleria.donutlive.library.level_reading;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.Gson;
import com.ixleria.donutlive.R;
import com.ixleria.donutlive.base.BaseActivity;
import com.ixleria.donutlive.customview.ProgressCircleNumber;
import com.ixleria.donutlive.customview.ViewPagerLeftSlideForbid;
import com.ixleria.donutlive.db.avservice.LevelReadingService;
import com.ixleria.donutlive.dialog.LevelReadingUploadAudioDialog;
import com.ixleria.donutlive.library.RecordManager50;
import com.ixleria.donutlive.util.CommonUtil;

import java.io.File;
import java.util.ArrayList;

import org.xutils.common.Callback;
import org.xutils.common.util.LogUtil;
import org.xutils.x;

/**
 * Reads one level-reading book page by page. Three modes: read (each page's original sound plays,
 * the child records the page and gets a score; when every page has one, the recordings are
 * uploaded and SummaryActivity shows the result), listen (the original sounds play and the pages
 * turn by themselves) and mine (the user's uploaded reading plays, its pages come from the caller).
 */
public class BookActivity extends BaseActivity implements MediaPlayerUtil.MediaPlayerObserver {
    @BindView(R.id.v_back)
    View vBack;
    @BindView(R.id.v_feng_mian)
    View vFengMian;
    @BindView(R.id.rl_action_bar)
    RelativeLayout rlActionBar;
    @BindView(R.id.ll_get_gold)
    LinearLayout llGetGold;
    @BindView(R.id.tv_score_num)
    TextView tvScoreNum;
    @BindView(R.id.rl_score_num)
    RelativeLayout rlScoreNum;
    @BindView(R.id.iv_star_1)
    ImageView ivStar1;
    @BindView(R.id.iv_star_2)
    ImageView ivStar2;
    @BindView(R.id.iv_star_3)
    ImageView ivStar3;
    @BindView(R.id.rl_star)
    RelativeLayout rlStar;
    @BindView(R.id.progress_ruyin)
    ProgressCircleNumber progressRuyin;
    @BindView(R.id.rl_luyin)
    RelativeLayout rlLuyin;
    @BindView(R.id.rl_left_yuansheng)
    RelativeLayout rlLeftYuanssheng;
    @BindView(R.id.rl_right_luyin)
    RelativeLayout rlRightLuyin;
    @BindView(R.id.tv_page_num)
    TextView tvPageNum;
    @BindView(R.id.rl_bottom_bar)
    RelativeLayout rlBottomBar;
    @BindView(R.id.iv_luyin)
    ImageView ivLuyin;
    @BindView(R.id.iv_left_yuansheng)
    ImageView ivLeftYuansheng;
    @BindView(R.id.iv_right_luyin)
    ImageView ivRightLuyin;
    @BindView(R.id.vp_page)
    ViewPagerLeftSlideForbid vpPage;
    @BindView(R.id.iv_listener_myself)
    ImageView ivListenerMyself;
    @BindView(R.id.iv_user_icon)
    ImageView ivUserIcon;
    @BindView(R.id.iv_page_auto)
    ImageView ivPageAuto;
    @BindView(R.id.tv_page_auto)
    TextView tvPageText;
    @BindView(R.id.rl_page_auto)
    RelativeLayout rlPageAuto;
    @BindView(R.id.rl_score)
    RelativeLayout rlScore;
    @BindView(R.id.v_icon_fanye_blue)
    View vIconFanyeBlue;
    @BindView(R.id.iv_listener_yuansheng)
    ImageView ivListenerYuansheng;
    @BindView(R.id.v_fa_guang)
    View vFaGuang;
    @BindView(R.id.rl_listener_myself)
    RelativeLayout rlListenerMyself;
    @BindView(R.id.rl_listener_yuansheng)
    RelativeLayout rlListenerYuansheng;

    /**
     * True only when recording is allowed; forced false in mine mode.
     */
    private boolean isRead;
    private boolean isMine;
    /**
     * Key for the recording files and the upload; it comes from the book extra or, for given
     * pages, from LevelReadingUtils.bookId.
     */
    private String bookId;
    /**
     * Id of this reading, returned by recordUserReadBook and sent with the upload; it stays null
     * when pages were given.
     */
    private String readBookId;
    private ArrayList<BookPageBean.Data.PageBean> pages = new ArrayList<>();
    /**
     * Score of each page, -1 while the page is not recorded.
     */
    private int[] scores = new int[0];
    /**
     * Page shown now; it is set first in showPage so every later step there acts on the new page.
     */
    private int currentIndex;
    // The page being recorded; turning the page stops the recording, whose score still goes here.
    private int recordIndex;
    /**
     * True between startRecord and the stop or the record callback; stopAll reads it to stop only
     * a running recording.
     */
    private boolean isRecording;
    /**
     * When not reading, pages turn on sound completion while this is true; rl_page_auto toggles
     * it.
     */
    private boolean isAutoPage = true;
    private LevelReadingUploadAudioDialog uploadDialog;
    /**
     * Raw upload response, handed to SummaryActivity when the dialog reports success.
     */
    private String uploadResult;

    private final BroadcastReceiver screenOffReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Listening goes on over the lock screen.
            if (!isRead && pages.size() > 0) {
                // Also runs in mine mode, where isRead is false; the check on pages keeps it from
                // opening before the pages have loaded.
                LockScreenActivity.openActivity(BookActivity.this, currentIndex, pages);
            }
        }
    };

    /**
     * Reads (isRead) or listens to a book of a level; its pages are fetched with readBook.
     */
    public static void openActivity(Activity activity, OneLevelBooksBean.DataBean.BooksBean book, boolean isRead, boolean isMine) {
        // The book is kept in LevelReadingUtils.booksBean as well as in the intent.
        LevelReadingUtils.booksBean = book;
        Intent intent = new Intent(activity, BookActivity.class);
        intent.putExtra("book", book);
        intent.putExtra("isRead", isRead);
        intent.putExtra("isMine", isMine);
        activity.startActivity(intent);
    }

    /**
     * Plays pages already fetched, such as the user's own reading (isMine).
     */
    public static void openActivity(Activity activity, ArrayList<BookPageBean.Data.PageBean> pages, boolean isRead, boolean isMine) {
        // No book id travels in the intent; onCreate takes it from LevelReadingUtils.bookId, which
        // is set when a book is opened by the other openActivity.
        Intent intent = new Intent(activity, BookActivity.class);
        intent.putExtra("pages", pages);
        intent.putExtra("isRead", isRead);
        intent.putExtra("isMine", isMine);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_book);
        ButterKnife.bind(this);
        isMine = getIntent().getBooleanExtra("isMine", false);
        // isRead defaults to true, but mine mode always turns it off, so a user's own reading is
        // never recorded over.
        isRead = getIntent().getBooleanExtra("isRead", true) && !isMine;
        CommonUtil.displayHead(ivUserIcon);
        // Record controls show only when reading and the auto page switch only when not. The
        // original-sound button shows only when listening, and the own-voice button only in mine
        // mode.
        rlBottomBar.setVisibility(isRead ? View.VISIBLE : View.GONE);
        rlPageAuto.setVisibility(isRead ? View.GONE : View.VISIBLE);
        rlListenerYuansheng.setVisibility(isRead || isMine ? View.GONE : View.VISIBLE);
        rlListenerMyself.setVisibility(isMine ? View.VISIBLE : View.GONE);
        rlScore.setVisibility(View.INVISIBLE);
        llGetGold.setVisibility(View.INVISIBLE);
        // In read mode forward swiping is blocked until showPage finds a score for the page.
        vpPage.setCanLeftSlide(!isRead);
        vpPage.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showPage(position);
            }
        });
        // Registered so completion() is called when a sound ends; it is removed again in
        // onDestroy.
        MediaPlayerUtil.getInstance().addMediaPlayerObserver(this);
        if (isRead) {
            // The scoring engine starts only in read mode; ReadCallback gets the score and the end
            // of each recording.
            RecordManager50.getInstance().initEngine();
            RecordManager50.getInstance().setRecordCallBack(this, new ReadCallback());
        }
        // Paired with unregisterReceiver in onDestroy.
        registerReceiver(screenOffReceiver, new IntentFilter(Intent.ACTION_SCREEN_OFF));

        ArrayList<BookPageBean.Data.PageBean> given = (ArrayList<BookPageBean.Data.PageBean>) getIntent().getSerializableExtra("pages");
        if (given != null) {
            bookId = LevelReadingUtils.bookId;
            // Given pages skip the network request and are shown at once.
            setPages(given);
        } else {
            OneLevelBooksBean.DataBean.BooksBean book = (OneLevelBooksBean.DataBean.BooksBean) getIntent().getSerializableExtra("book");
            bookId = book.get_id();
            // Saved so a later open with given pages, such as the user's own reading, finds the
            // same id.
            LevelReadingUtils.bookId = bookId;
            loadPages();
        }
    }

    private void loadPages() {
        showLoadingDialog(this, true);
        LevelReadingService.recordUserReadBook(bookId, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                LogUtil.e("读书result = " + result);
                BookPageBean bookPageBean = new Gson().fromJson(result, BookPageBean.class);
                // Code 1 with at least one page is the only accepted answer; anything else shows
                // the server message and closes the screen.
                if (bookPageBean.getCode() == 1 && bookPageBean.getData().getBook().size() > 0) {
                    readBookId = bookPageBean.getData().getReadBookId();
                    LevelReadingUtils.readBookId = readBookId;
                    // Raises a status below 0 to 0 and keeps a higher one: -1 becomes 0, and 1
                    // stays 1.
                    LevelReadingActivity.currentStatus = Math.max(LevelReadingActivity.currentStatus, 0);
                    // Copies the list, since setPages takes an ArrayList and keeps it as pages.
                    setPages(new ArrayList<>(bookPageBean.getData().getBook()));
                } else {
                    ToastUtils.showShort(bookPageBean.getMsg());
                    finish();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ToastUtils.showShort("网络请求失败!");
                finish();
            }

            @Override
            public void onCancelled(CancelledException cex) {
                ToastUtils.showShort("网络请求失败!");
                finish();
            }

            @Override
            public void onFinished() {
                // Runs after success, error and cancel alike, so the loading dialog always closes.
                dismissLoadingDialog();
            }
        });
    }

    /**
     * Needs at least one page, because showPage(0) reads scores[0]; loadPages calls it only with a
     * non-empty list.
     */
    private void setPages(ArrayList<BookPageBean.Data.PageBean> list) {
        pages = list;
        // New int arrays start at 0, so every entry is set to -1 to mean not recorded; earlier
        // scores are dropped.
        scores = new int[pages.size()];
        for (int i = 0; i < scores.length; i++) {
            scores[i] = -1;
        }
        vFengMian.setVisibility(View.GONE);
        vpPage.setAdapter(new PageAdapter());
        // Called directly because setting an adapter does not report page 0 through
        // onPageSelected.
        showPage(0);
    }

    /**
     * Shows page position: its number, its score if recorded, and plays its sound.
     */
    private void showPage(int position) {
        currentIndex = position;
        // Stopping a recording here still ends in ReadCallback, which stores the score under
        // recordIndex, the page it was made on.
        stopAll();
        tvPageNum.setText((position + 1) + "/" + pages.size());
        showScore(scores[position]);
        if (isRead) {
            // A page with a score opens forward swiping; an unscored page closes it again, even if
            // it was open on the previous page.
            vpPage.setCanLeftSlide(scores[position] >= 0);
        }
        playPage();
    }

    private void playPage() {
        String audio = pages.get(currentIndex).getAudio();
        // Pages without a sound url stay silent, and with no sound started no completion()
        // follows, so auto paging waits there.
        if (audio != null && audio.length() > 0) {
            MediaPlayerUtil.getInstance().startMedia(audio);
        }
    }

    private void stopAll() {
        // Also stops any playback of the user's recording, so only one sound runs after a page
        // change or a button press.
        MediaPlayerUtil.getInstance().stopMedia();
        RecordManager50.getInstance().stopSound();
        if (isRecording) {
            isRecording = false;
            RecordManager50.getInstance().stopRecord();
            progressRuyin.stopAndResetAutoRotation();
        }
    }

    /**
     * A score of 60 gives one star, 75 two and 90 three; a negative score hides the score area.
     */
    private void showScore(int score) {
        if (score < 0) {
            rlScore.setVisibility(View.INVISIBLE);
            return;
        }
        rlScore.setVisibility(View.VISIBLE);
        // For example, 80 shows "80" with two stars, since it is at least 75 but below 90, while
        // 55 shows the number with no star.
        tvScoreNum.setText("" + score);
        int star = getStar(score);
        ivStar1.setSelected(star >= 1);
        ivStar2.setSelected(star >= 2);
        ivStar3.setSelected(star >= 3);
    }

    private int getStar(int score) {
        return score >= 90 ? 3 : score >= 75 ? 2 : score >= 60 ? 1 : 0;
    }

    private String getRecordPath(int index) {
        // Uses the same bookId and "page" + index key as startRecord, so playback and upload find
        // the file recorded for that page.
        return RecordManager50.getInstance().getRecordAudioPath(bookId, "page" + index);
    }

    /**
     * Turns to the next page, or ends listening after the last page.
     */
    private void nextPage() {
        // Only called from completion(), so it runs only when not reading; setCurrentItem reaches
        // showPage through onPageSelected.
        if (currentIndex < pages.size() - 1) {
            vpPage.setCurrentItem(currentIndex + 1);
        } else if (isMine) {
            // An own reading ends with a summary only when opened from the product flow; otherwise
            // the screen just closes.
            if (LevelReadingUtils.isFromProduct) {
                SummaryActivity.openActivity(this, true);
            }
            finish();
        } else {
            SummaryActivity.openActivity(this, false);
            finish();
        }
    }

    @Override
    public void completion() {
        // Read mode never turns pages by itself; the other modes turn them only with auto paging
        // on.
        if (!isRead && isAutoPage) {
            nextPage();
        }
    }

    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.v_back:
                finish();
                break;
            case R.id.rl_left_yuansheng:
            case R.id.rl_listener_yuansheng:
            case R.id.rl_listener_myself:
                // All three buttons replay the current page's own audio url from the start.
                stopAll();
                playPage();
                break;
            case R.id.rl_luyin:
                // A second tap ends the recording; the score arrives through ReadCallback.
                if (isRecording) {
                    isRecording = false;
                    RecordManager50.getInstance().stopRecord();
                    progressRuyin.stopAndResetAutoRotation();
                } else {
                    stopAll();
                    isRecording = true;
                    ivLuyin.setSelected(true);
                    progressRuyin.startAutoRotation();
                    recordIndex = currentIndex;
                    // The page's text goes to the engine along with the record key "page" + index.
                    RecordManager50.getInstance().startRecord(bookId, "page" + currentIndex, pages.get(currentIndex).getContent());
                }
                break;
            case R.id.rl_right_luyin:
                // A negative score means no recording exists yet for this page.
                if (scores[currentIndex] < 0) {
                    ToastUtils.showShort("请先录音哦!");
                } else {
                    stopAll();
                    RecordManager50.getInstance().playSound(getRecordPath(currentIndex));
                }
                break;
            case R.id.rl_page_auto:
                // Starts on; the label names the mode now in effect.
                isAutoPage = !isAutoPage;
                ivPageAuto.setSelected(isAutoPage);
                tvPageText.setText(isAutoPage ? "自动翻页" : "手动翻页");
                break;
        }
    }

    /**
     * Sends every page's recording with its score; the average score decides the stars, and each
     * star is worth 5 coins.
     */
    private void upload() {
        int sum = 0;
        ArrayList<Integer> scoreList = new ArrayList<>();
        ArrayList<File> audios = new ArrayList<>();
        for (int i = 0; i < scores.length; i++) {
            sum += scores[i];
            scoreList.add(scores[i]);
            // Each page's file is added in page order, matching the order of the score list.
            audios.add(new File(getRecordPath(i)));
        }
        // Integer average, truncated: scores 80, 70 and 95 sum to 245, so the score is 81, which
        // gives two stars and 10 coins sent as star * 5.
        final int score = sum / scores.length;
        final int star = getStar(score);
        LevelReadingUtils.score = score;
        // The dialog is shown before the request; its success callback sets the status to 1 and
        // opens the summary with the stored response.
        uploadDialog = new LevelReadingUploadAudioDialog(this, new LevelReadingUploadAudioDialog.AudioUploadListener() {
            @Override
            public void uploadSuccess() {
                LevelReadingActivity.currentStatus = 1;
                SummaryActivity.openActivity(BookActivity.this, uploadResult, star, score);
                finish();
            }

            // On failure the screen stays open; the dialog and a toast show the reason.
            @Override
            public void uploadFail() {
            }
        });
        uploadDialog.show();
        LevelReadingService.uploadAudio(bookId, readBookId, star * 5, star, scoreList, audios, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(final String result) {
                LogUtil.e("上传录音result = " + result);
                FileUpBean fileUpBean = new Gson().fromJson(result, FileUpBean.class);
                // A reply with any status other than 200 counts as a failure and shows the
                // server's message.
                if (fileUpBean.getStatus() != 200) {
                    uploadFail(fileUpBean.getMsg());
                    return;
                }
                // Stored before setSuccess, so the response is ready whenever the dialog calls
                // uploadSuccess.
                uploadResult = result;
                uploadDialog.setSuccess("上传成功!");
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                uploadFail("上传失败!");
            }

            @Override
            public void onCancelled(CancelledException cex) {
                uploadFail("上传失败!");
            }

            @Override
            public void onFinished() {
            }
        });
    }

    private void uploadFail(String text) {
        uploadDialog.setFail(text);
        ToastUtils.showShort(text);
    }

    /**
     * Receives the engine's results for the recording started in onViewClicked, and updates the
     * page that was recorded, which may not be the one shown.
     */
    class ReadCallback implements RecordManager50.XSRecordCallback {
        /**
         * Last score reported; the finish callback writes it to the page, so it relies on
         * getScoreCallBack arriving first.
         */
        int score;

        @Override
        public void getScoreCallBack(int score) {
            this.score = score;
        }

        @Override
        public void recordFinishedSuccessedCallBack() {
            isRecording = false;
            ivLuyin.setSelected(false);
            progressRuyin.stopAndResetAutoRotation();
            scores[recordIndex] = score;
            // If the user has turned away, only the array changes; the page shows its score when
            // it is shown again.
            if (recordIndex == currentIndex) {
                showScore(score);
                vpPage.setCanLeftSlide(true);
            }
            // Any page still at -1 means the reading is not done yet.
            for (int s : scores) {
                if (s < 0) {
                    return;
                }
            }
            // The recording of the last page is written to its file on another thread.
            vpPage.postDelayed(BookActivity.this::upload, 500);
        }

        @Override
        public void recordFinishedFailedCallBack(String error) {
            // No score is stored, so the page stays locked until the user records it again.
            isRecording = false;
            ivLuyin.setSelected(false);
            progressRuyin.stopAndResetAutoRotation();
            ToastUtils.showShort("录音失败,请重新录音!");
        }

        @Override
        public void recordColorTextBack(String colorText) {
        }

        @Override
        public void recordReadTextBack(String readText) {
        }

        @Override
        public void playSoundEnded() {
        }
    }

    class PageAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return pages.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // A new view is made for each page and filled from its image url; destroyItem removes
            // it when the pager drops the page.
            ImageView imageView = new ImageView(BookActivity.this);
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            x.image().bind(imageView, pages.get(position).getImage());
            container.addView(imageView);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }

    @Override
    protected void onDestroy() {
        // Stops sound and recording before the engine's data is released and the receiver and
        // observer are removed.
        stopAll();
        unregisterReceiver(screenOffReceiver);
        MediaPlayerUtil.getInstance().removeMediaPlayerObserver(this);
        RecordManager50.getInstance().releaseData();
        super.onDestroy();
    }
}

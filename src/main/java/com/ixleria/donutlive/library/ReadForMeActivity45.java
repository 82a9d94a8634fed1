/*
 * Shows a downloaded picture book as flippable pages and plays recorded narration for each page.
 * onCreate reads the launch extras and takes the page count from a JSON array stored inside the
 * book's ".donut" archive. It then builds the page adapter and sizes the page area to a 1600:860
 * frame. The flip view reports page turns to mHandler, which moves pageNumber and calls playEffect
 * and setText. A timer on page 1 shows a pulsing arrow hint until the first forward flip. On the
 * last page the finish button either opens the loading screen for step 5 or closes this screen.
 */
package com.ixleria.donutlive.library;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.BounceInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.aphidmobile.flip.FlipViewController;
import com.blankj.utilcode.util.PermissionUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.github.florent37.viewanimator.AnimationListener;
import com.github.florent37.viewanimator.ViewAnimator;
import com.ixleria.donutlive.R;
import com.ixleria.donutlive.base.BaseGameActivity;
import com.ixleria.donutlive.db.avobject.AVPictureBookList;
import com.ixleria.donutlive.eventbus.NoneEvent;
import com.ixleria.donutlive.util.PathUtil;
import com.ixleria.donutlive.util.SoundUtil;
import com.ixleria.donutlive.util.business.CocosUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.xutils.common.util.LogUtil;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_read_for_me45)
public class ReadForMeActivity45 extends BaseGameActivity {
    public static final int MSG_PAGE_NEXT = 0;
    public static final int MSG_PAGE_LAST = 1;
    public static final int MSG_PLAY_START = 2;
    /**
     * Intent extra keys written by goReadForMeActivity45 and read back in initValue; the order
     * number travels as a String and is parsed back to int.
     */
    public static final String BOOK_ORDER_NUMBER = "book_order_number";
    public static final String BOOK_IS_SHUANGYU = "book_is_shuangyu";
    public static final String BOOK_TITLE = "book_title";
    /**
     * Minimum gap in milliseconds that case 106 of mHandler needs before it moves lastClickTime
     * forward.
     */
    public static final int MIN_CLICK_DELAY_TIME = 1000;
    @ViewInject(R.id.flipView)
    private FlipViewController flipView;
    @ViewInject(R.id.flipView_rl)
    private RelativeLayout flipView_rl;
    @ViewInject(R.id.read_right_jiantou)
    private ImageView read_right_jiantou;
    @ViewInject(R.id.read_forme_book_title)
    private TextView title_tv;
    @ViewInject(R.id.read_book_press)
    private TextView press_tv;

    @ViewInject(R.id.read_book_finish)
    private Button read_book_finish;
    @ViewInject(R.id.read_switch_language)
    private TextView read_switch_language;
    private String bookTitle = "";
    private int orderNumber;
    private String zipPath = "";
    private String soundResPath = "";
    private String imgResPath = "";

    /**
     * Holds page indexes 0 to pageCount-1 rather than images; the adapter gets the images from
     * imgResPath inside zipPath.
     */
    private List<Integer> bitmapList;
    private BookPageAdapter1 bookPageAdapter;

    /**
     * Set from the JSON array length in getJsonData; it stays 0 if the archive or JSON can't be
     * read.
     */
    private int pageCount = 0;
    /**
     * One-based index of the page on screen; it is changed only by the flip messages in mHandler.
     */
    private int pageNumber = 1;
    /**
     * Current narration mode, chosen at launch and toggled by changeBtnState; true selects the "c"
     * sound files and false the "p" files.
     */
    boolean isShuangYu = false;

    AVPictureBookList pictureBookList;

    /**
     * Packs everything initValue expects into the Intent: title, order number, the parcelable book
     * and the mode flag.
     */
    public static void goReadForMeActivity45(Activity activity, AVPictureBookList pictureBookList) {

        String bookTitle = pictureBookList.getTitleCh();
        int orderNumber = pictureBookList.getOrderNumber();
        Intent intent = new Intent(activity, ReadForMeActivity45.class);

        // A first type of 1 opens the book in single-language mode, and any other value opens it
        // in bilingual mode.
        if (pictureBookList.getFirType() == 1) {
            intent.putExtra(BOOK_IS_SHUANGYU, false);
        } else {
            intent.putExtra(BOOK_IS_SHUANGYU, true);
        }
        intent.putExtra("BOOK", pictureBookList);
        intent.putExtra(BOOK_ORDER_NUMBER, "" + orderNumber);
        intent.putExtra(BOOK_TITLE, bookTitle);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The calls run in a fixed order: initValue sets the paths, getJsonData reads pageCount
        // from them, getBookBitmapByOrderNumber sizes the list from pageCount, and only then is
        // the adapter built.
        super.onCreate(savedInstanceState);
        x.view().inject(this);
        initValue();
        getJsonData();
        getBookBitmapByOrderNumber();
        bookPageAdapter = new BookPageAdapter1(ReadForMeActivity45.this, bitmapList, zipPath, imgResPath, false);
        // The flip view sends its page-turn events to this handler, which keeps pageNumber in step
        // with the visible page.
        flipView.setHandler(mHandler);
        flipView.setAnimationBitmapFormat(Bitmap.Config.ARGB_8888);
        flipView.setAdapter(bookPageAdapter);
        setText();
        // Starts narration for page 1 and schedules the arrow hint.
        playEffect();
        int width = ScreenUtils.getScreenWidth();
        int height = ScreenUtils.getScreenHeight();
        LogUtil.e("width===="+width);
        // Fit the page area into the screen while keeping the 1600:860 design ratio
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) flipView_rl.getLayoutParams();
        // Example: a 2340x1080 screen has a ratio of 2.17, which is wider than 1600/860 (about
        // 1.86), so the height stays 1080 and the width becomes (int)(1080*1.8605) = 2009. A
        // 1920x1200 screen (ratio 1.6) keeps width 1920 and gets height 1032.
        float W = 1600,H = 860;
        float design = W*1.0f/H;
        float screenRatio = width*1.0f/height;
        if (screenRatio>design){
            lp.height = height;
            lp.width = (int) (height*design);
            LogUtil.e("layout w h = "+lp.width+" "+lp.height +" if");
        }else {
            lp.width = width;
            lp.height = (int) (width*(H*1.0f/W));
            LogUtil.e("layout w h = "+lp.width+" "+lp.height +" else");
        }
        flipView_rl.setLayoutParams(lp);

    }

    private void initValue() {
        bookTitle = getIntent().getStringExtra(BOOK_TITLE);
        // Throws if the extra is missing or not numeric, so the Activity must be started through
        // goReadForMeActivity45.
        orderNumber = Integer.parseInt(getIntent().getStringExtra(BOOK_ORDER_NUMBER));
        isShuangYu = getIntent().getBooleanExtra(BOOK_IS_SHUANGYU, false);
        // The archive is registered as a search path so that the adapter and sound player can
        // resolve files inside it.
        zipPath = PathUtil.getStoryResPath() + "reading_img_" + orderNumber + ".donut";
        pictureBookList = getIntent().getParcelableExtra("BOOK");
        addSearchPath(zipPath);
        // Images and sounds share one folder inside the archive; the file name prefix tells them
        // apart.
        imgResPath = "updateRes/read_" + orderNumber;
        soundResPath = "updateRes/read_" + orderNumber;
        pageNumber = 1;
        title_tv.setText(bookTitle);
        if (isShuangYu) {
            read_switch_language.setText("切换到 英语模式");
            read_switch_language.setBackgroundResource(R.drawable.reading_switch_language_bg);
        } else {
            read_switch_language.setText("切换到 双语模式");
            read_switch_language.setBackgroundResource(R.drawable.reading_switch_language_bg);
        }
    }


    private void getBookBitmapByOrderNumber() {
        bitmapList = new ArrayList<>();
        // With pageCount 0 the list stays empty and the flip view gets no pages.
        for (int i = 0; i < pageCount; i++) {
            bitmapList.add(i);
        }
    }

    /**
     * Counts pages by parsing book_num1_info.json from inside the archive; only the array length
     * is used.
     */
    private void getJsonData() {

        String jsonPath = imgResPath + "/book_num1_info.json";
        try {
            String json = CocosUtils.getJsonStringFromZipFile(zipPath, jsonPath);
            JSONArray jsonArray = new JSONArray(json);
            pageCount = jsonArray.length();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the finish button and the English title only on the last page and hides them on every
     * other page. Page 0 is ignored.
     */
    private void setText() {
        if (pageNumber==0){
            return;
        }
        if (pageNumber == pageCount) {
            // The finish sound plays on the last page even when orderNumber is not positive; only
            // the button and title depend on it.
            if (orderNumber>0){
                read_book_finish.setVisibility(View.VISIBLE);
                press_tv.setText(""+pictureBookList.getTitleEn());
                press_tv.setVisibility(View.VISIBLE);
            }
            SoundUtil.getInstance().playSound(R.raw.read_finish);
        } else {
            read_book_finish.setVisibility(View.INVISIBLE);
            press_tv.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Always stops the current sound first, so turning a page or switching mode never overlaps two
     * clips. The last page has no narration.
     */
    private void playEffect() {
        stopAllEffect();
        if (pageNumber == pageCount) {
            return;
        }
        String pSoundPath = imgResPath + "/p" + pageNumber + ".mp3";
        String cSoundPath = imgResPath + "/c" + pageNumber + ".mp3";
        // For page 3 this plays "c3.mp3" in bilingual mode and "p3.mp3" otherwise, both read from
        // the archive.
        if (isShuangYu) {
            BookSoundPalyer.getInstance().playSound(this, zipPath, cSoundPath);
        }else {
            BookSoundPalyer.getInstance().playSound(this, zipPath, pSoundPath);
        }
        // The hint only starts from page 1. Switching mode on page 1 schedules another timer, and
        // hasShowJiantou keeps the arrow from being set up twice.
        if (pageNumber == 1) {
            final Timer timer = new Timer();
            TimerTask timerTask = new TimerTask() {
                @Override
                public void run() {
                    // The timer runs on a background thread, so the view change is handed to
                    // uiHandler on the main thread. Cancelling makes the timer one-shot.
                    uiHandler.sendEmptyMessage(0);
                    timer.cancel();
                }
            };
            timer.schedule(timerTask, 3000);
        }
    }

    private void stopAllEffect() {
        BookSoundPalyer.getInstance().stopPlay();
    }

   @Event(value = {R.id.read_switch_language, R.id.read_book_finish, R.id.read_forme_back_btn})
   private void onClick(View v) {
       switch (v.getId()) {
           case R.id.read_switch_language:
               changeBtnState();
               break;
           case R.id.read_forme_back_btn:
               // The back action waits until the 200 ms bounce scale ends, so the press feedback
               // is seen before leaving.
               ViewAnimator.animate(v).scale(0.7f, 1).duration(200).interpolator(new BounceInterpolator()).onStop(new AnimationListener.Stop() {
                   @Override
                   public void onStop() {
                       onBackPressed();
                   }
               }).start();

               break;
           case R.id.read_book_finish:
               // This reads the mode from the launch Intent, not the toggled isShuangYu, so
               // switching language while reading does not change where the button goes.
               boolean openedInShuangYu = getIntent().getBooleanExtra("book_is_shuangyu", false);

               if(openedInShuangYu) {
                   toLoadActivity();
               }else {
                   finish();
               }
               break;
       }
   }

    /**
     * Flips the mode, sets the label to the mode the next press would switch to, then replays the
     * current page in the new language.
     */
    private void changeBtnState() {
        if (isShuangYu) {
            read_switch_language.setText("切换到 双语模式");
            isShuangYu = false;
            read_switch_language.setBackgroundResource(R.drawable.reading_switch_language_bg);
        } else {
            isShuangYu = true;
            read_switch_language.setText("切换到 英语模式");
            read_switch_language.setBackgroundResource(R.drawable.reading_switch_language_bg);
        }
        playEffect();
    }

    /**
     * Receives page-turn codes from the flip view on the main thread; 100 is a backward flip and
     * 101 a forward flip.
     */
    @SuppressLint("HandlerLeak")
    public Handler mHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                // flipped back to the previous page
                case 100:
                    pageNumber--;
                    playEffect();
                    setText();
                    break;
                // flipped forward to the next page
                case 101:
                    LogUtil.e("FlipCards.FLIP_NEXT_SUCCESS");
                    // A forward flip counts as having seen the hint, so a later timer message will
                    // not show the arrow.
                    hasShowJiantou = true;
                    if (read_right_jiantou.getVisibility() == View.VISIBLE) {
                        read_right_jiantou.clearAnimation();
                        read_right_jiantou.setVisibility(View.INVISIBLE);
                        LogUtil.e("FlipCards.FLIP_NEXT_SUCCESS 111");
                    }
                    pageNumber++;
                    playEffect();
                    setText();
                    break;
                // Moves lastClickTime forward only when more than MIN_CLICK_DELAY_TIME ms have
                // passed since the last accepted time.
                case 106:
                    long currentTime = Calendar.getInstance().getTimeInMillis();
                    if (currentTime - lastClickTime > MIN_CLICK_DELAY_TIME) {
                        lastClickTime = currentTime;
                    }
                    break;
            }
        }
    };
    private long lastClickTime = 0L;
    /**
     * Set by the first hint display or the first forward flip; once true, it stays true for this
     * screen.
     */
    private boolean hasShowJiantou = false;
    /**
     * Runs on the main thread because it is created there; the message content is ignored.
     */
    private Handler uiHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (!hasShowJiantou){
                hasShowJiantou = true;
                LogUtil.e("FlipCards handleMessage === View.VISIBLE");
                read_right_jiantou.setVisibility(View.VISIBLE);

                AnimationSet set = new AnimationSet(true);
                // Scales the arrow from 100% down to 80% around its centre over 1 s, reversing
                // each time. Over 10000 repeats this reads as a steady pulse until a forward flip
                // clears it.
                ScaleAnimation animation = new ScaleAnimation(1.0f,0.8f,1.0f,0.8f,
                        Animation.RELATIVE_TO_SELF,0.5f,Animation.RELATIVE_TO_SELF,0.5f);
                animation.setDuration(1000);
                animation.setRepeatMode(Animation.REVERSE);
                animation.setRepeatCount(10000);
                set.addAnimation(animation);
                read_right_jiantou.startAnimation(set);
            }
        }
    };

    @Override
    public void onEventMainThread(NoneEvent event) {

    }

    @Override
    protected void onPause() {
        // Narration stops whenever the screen leaves the foreground, and again on destroy.
        stopAllEffect();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        stopAllEffect();
        System.gc();
        super.onDestroy();
    }


    /**
     * Asks for microphone and storage permission groups. Only when they are granted does it open
     * the loading screen for step 5 and close this reader; a denial keeps the reader open and
     * shows a toast.
     */
    private void toLoadActivity(){
        PermissionUtils
                .permission("android.permission-group.MICROPHONE", "android.permission-group.STORAGE")
                .rationale(shouldRequest -> {
                    // When the library asks for a rationale, the request is always repeated.
                    shouldRequest.again(true);

                }).callback(new PermissionUtils.SimpleCallback() {
            @Override
            public void onGranted() {
                ReadGameLoadingActivity.toReadGameLoadingActivity(ReadForMeActivity45.this, 5,pictureBookList);
                ReadForMeActivity45.this.finish();

            }

            @Override
            public void onDenied() {
                ToastUtils.showLong("当前游戏需要语音输入，为了确保您能够正常游戏，请允许语音权限");
            }
        }).request();
    }

}

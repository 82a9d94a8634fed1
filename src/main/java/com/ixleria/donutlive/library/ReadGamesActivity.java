/*
 * Launches and tears down a Cocos-based reading game screen for one picture book.
 * openReadGameActivity stores the book's search path, order number and game type in static fields.
 * It tells the native game which game to start, then starts this activity with the same values as
 * extras. onCreate reads those values back and sets up the recording managers and a static
 * handler. The native side reads the statics through the sendMSG_ getters and ends the game
 * through callClickBack, which after a short delay may open the loading screen and then releases
 * the recorders, the handler and the static state.
 */
package com.ixleria.donutlive.library;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.blankj.utilcode.util.PermissionUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.chivox.RecordManagerCS;
import com.ixleria.donutlive.App;
import com.ixleria.donutlive.base.BaseGameActivity;
import com.ixleria.donutlive.db.avobject.AVPictureBookList;
import com.ixleria.donutlive.util.PathUtil;
import com.zentalia.jni.RecordManager;

import java.lang.ref.WeakReference;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.xutils.common.util.LogUtil;

public class ReadGamesActivity extends BaseGameActivity {

    /**
     * Static so that the static callClickBack can post to it; it is created in onCreate and
     * cleared in releaseData.
     */
    private static MyHandler myHandler;
    static String zipPathStr;
    AVPictureBookList avPictureBookList;
    /**
     * Static reference to the live activity, used by the static entry points; releaseData clears
     * it only while it still points at the releasing instance.
     */
    private static ReadGamesActivity readGamesActivity;

    /**
     * These three statics are read through the sendMSG_ getters and are reset to empty or zero in
     * releaseData.
     */
    public static String searchPath = "";//搜索路径
    public static int orderNumber = 0;//图书的 OrderNumber
    public static int type = 0;//coco中的类型
    int gameType;

    public static String sendMSG_getSearchPath() {
        return searchPath;
    }

    public static int sendMSG_getOrderNumber() {
        return orderNumber;
    }

    public static int sendMSG_getType() {
        LogUtil.e("coco调用我java,sendMSG_getType 返回tpye == " + type);
        return type;
    }

    public static void openReadGameActivity(Activity activity, AVPictureBookList book, int order, int gameType) {
        //跳转的Cocos
        BaseGameActivity.addSearchPath((PathUtil.getStoryResPath()));

        searchPath = PathUtil.getStoryResPath();
        orderNumber = book.getOrderNumber();
        // The type given to native code is the caller's gameType plus 3, so gameType 2 gives type
        // 5. The same value is stored, passed to startIntensiveReadingGame and put into the
        // intent.
        type = (gameType +3);
        startIntensiveReadingGame(book.getOrderNumber(), (gameType +3));
        LogUtil.e("sendMSG_getType tpye===after set" +type );
        String zipPath = PathUtil.getStoryResPath();
        Intent intent = new Intent(activity, ReadGamesActivity.class);
        intent.putExtra("ZIPPATH", zipPath);
        intent.putExtra("ORDER", order);
        intent.putExtra("GAME_TYPE", gameType);
        intent.putExtra("BOOK", book);


        intent.putExtra("type", type);
        intent.putExtra("orderNumber", orderNumber);
        intent.putExtra("searchPath", searchPath);

        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // Re-reads the static values from the extras; a missing int extra yields 0 and a missing
        // string yields null.
        type = intent.getIntExtra("type", 0);
        orderNumber = intent.getIntExtra("orderNumber", 0);
        searchPath = intent.getStringExtra("searchPath");
        gameType = intent.getIntExtra("GAME_TYPE", 0);
        int order = intent.getIntExtra("ORDER", 0);

        // Makes sure both recording managers exist and gives RecordManagerCS this activity as its
        // context.
        RecordManager.getInstance();
        RecordManagerCS.getInstance();
        RecordManagerCS.getInstance().setActivityContext(this);

        String zipPath = intent.getStringExtra("ZIPPATH");
        avPictureBookList = intent.getParcelableExtra("BOOK");

        Bundle bundle = new Bundle();
        bundle.putInt("GAME_TYPE", gameType);
        bundle.putInt("ORDER", order);
        bundle.putString("ZIPPATH", zipPath);

        // Set before the handler is built, because the handler holds the activity only through a
        // weak reference.
        readGamesActivity = this;

        myHandler = new MyHandler(readGamesActivity);
    }


    public static native void startIntensiveReadingGame(int book_number, int type);

    public static native void setModelTag(int tag);


    /**
     * State 2 opens the loading screen before releasing, while any other state, such as the 1 from
     * onBackPressed, only releases. Touch is disabled and the game engine is finished at once. The
     * rest runs 100 ms later on the handler's thread and is skipped if the activity or handler is
     * already gone.
     */
    public static void callClickBack(final int state) {
        Cocos2dxGLSurfaceView.getInstance().setCanTouch(false);//cocos点击无法相应

        App.finishedTheGameEngine();

        if (null == readGamesActivity || null == myHandler) {
            return;
        }
        myHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (state == 2) {
                    // 跳转到  story loading 页面
                    readGamesActivity.toLoadActivity();
                }
                readGamesActivity.releseSelf();
            }
        }, 100);
    }

    /**
     * Releases both recording managers' data first, then this activity's own state.
     */
    private void releseSelf() {
        RecordManager.releaseData();
        RecordManagerCS.releaseData();
        readGamesActivity.releaseData();
    }

    @Override
    public void onBackPressed() {
        callClickBack(1);
    }

    private void releaseData() {
        // Only the instance held in the static field may clear the shared state, so a stale
        // instance's onDestroy does not reset values that belong to a newer one.
        if (null != readGamesActivity && readGamesActivity != this) {
            return;
        }
        if (null != readGamesActivity) {
            finish();
            readGamesActivity = null;
        }
        if (null != myHandler) {
            // Drops any pending delayed runnable, so a release from onDestroy cancels a queued
            // callClickBack step.
            myHandler.removeCallbacksAndMessages(null);
            myHandler = null;
        }
        if (null != avPictureBookList) {
            avPictureBookList = null;
        }

        searchPath = "";//搜索路径
        orderNumber = 0;//图书的 OrderNumber
        type = 0;//coco中的类型
    }

    /**
     * Maps gameType to the loading screen's step: 1 gives 3, 2 gives 6, 3 gives 7 and anything
     * else gives 1. The loading screen opens only once microphone permission is granted; on denial
     * a toast asks the user to allow it.
     */
    private void toLoadActivity() {
        int step;
        switch (gameType) {
            case 1:
                step = 3;
                break;

            case 2:
                step = 6;
                break;

            case 3:
                step = 7;
                break;

            default:
                step = 1;
                break;
        }

        final int nextStep = step;
        // The rationale handler always asks again, so the request is repeated after a rationale is
        // shown.
        PermissionUtils.permission("android.permission-group.MICROPHONE")
                .rationale(shouldRequest -> shouldRequest.again(true))
                .callback(new PermissionUtils.SimpleCallback() {
                    @Override
                    public void onGranted() {
                        ReadGameLoadingActivity.toReadGameLoadingActivity(ReadGamesActivity.this, nextStep, avPictureBookList);
                    }

                    @Override
                    public void onDenied() {
                        ToastUtils.showLong("当前游戏需要语音输入，为了确保您能够正常游戏，请允许语音权限");
                    }
                })
                .request();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        releaseData();
    }


    public static void sendMSG_playZipSound(String soundPath) {
        BookSoundPalyer.getInstance().playSound(readGamesActivity, zipPathStr, soundPath);
    }

    /**
     * 消息处理Handler
     *
     */
    static class MyHandler extends Handler {
        /**
         * A weak reference keeps pending messages from holding a finished activity; handleMessage
         * returns early once the activity has been collected.
         */
        WeakReference<ReadGamesActivity> mReference;

        public MyHandler(ReadGamesActivity activity) {
            mReference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            ReadGamesActivity activity = mReference.get();

            if (activity == null) {
                return;
            }

            switch (msg.what) {
                default:
                    break;
            }
        }
    }
}

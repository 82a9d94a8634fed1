/*
 * Runs a transition screen between the steps of intensive reading. For the step it is given, it
 * shows an image and plays a voice clip. It also records the step on the server for signed-in
 * users, then launches that step's screen after 2500 ms and finishes. If another Activity is on
 * top when the delay ends, the launch is deferred: jumpPending is set, and onResume starts the
 * delay again.
 */
package com.ixleria.donutlive.library;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.ObjectUtils;
import com.blankj.utilcode.util.PermissionUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.ixleria.donutlive.App;
import com.ixleria.donutlive.R;
import com.ixleria.donutlive.base.BaseActivity;
import com.ixleria.donutlive.db.avobject.AVPictureBookList;
import com.ixleria.donutlive.db.avobject.User;
import com.ixleria.donutlive.db.avservice.PictureBookService;
import com.ixleria.donutlive.eventbus.NoneEvent;
import com.ixleria.donutlive.util.SoundUtil;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.common.util.LogUtil;

public class ReadGameLoadingActivity extends BaseActivity {
    /**
     * Step to open, from 1 to 8; it defaults to 1 when the extra is missing.
     */
    int nextStep;
    AVPictureBookList avPictureBookList;
    /**
     * Set when jump found this screen not in front; onResume clears it and restarts the delay.
     */
    boolean jumpPending;

@BindView(R.id.read_game_load_img)
ImageView readGameLoadImg;

    /**
     * Arrays ordered by step: entry i belongs to step i+1, and step 8 reuses the last entry.
     */
    final int[] imgArr={R.drawable.read_game_load_img1,R.drawable.read_game_load_img2
    ,R.drawable.read_game_load_img3,R.drawable.read_game_load_img4,R.drawable.read_game_load_img5,
            R.drawable.read_game_load_img6,R.drawable.read_game_load_img7};
    final String[] textArr =new String[] {"名师导学", "单词认知", "视频精讲",
            "绘本阅读", "单词复习", "阅读理解", "跟读训练"};
    final int[] soundArr = new int[]{R.raw.intensive_read_step1,
            R.raw.intensive_read_step2, R.raw.intensive_read_step3,
            R.raw.intensive_read_step4, R.raw.intensive_read_step5,
            R.raw.intensive_read_step6, R.raw.intensive_read_step7};


    /**
     * Must receive a book, because jump and updateHistoryStep both read its order number.
     */
    public static void toReadGameLoadingActivity(Activity activity,int nextStep,AVPictureBookList pictureBookList){
        LogUtil.e("绘本精读游戏loading 过渡动画");
        Intent intent = new Intent(activity,ReadGameLoadingActivity.class);
        LogUtil.e("NEXT_STEP   == "+nextStep);
        intent.putExtra("NEXT_STEP",nextStep);
        intent.putExtra("BOOK",pictureBookList);
        activity.startActivity(intent);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_read_loading);
        ButterKnife.bind(this);
        initView();
    }

    private void initView(){
        nextStep = getIntent().getIntExtra("NEXT_STEP",1);
        avPictureBookList = getIntent().getParcelableExtra("BOOK");
        LogUtil.e("nextStep="+nextStep);
        // Steps 1 to 7 index the arrays at nextStep-1, and step 8 shares the seventh image and
        // clip. Any value outside 1 to 8 falls outside the arrays.
        if (nextStep == 8){
            readGameLoadImg.setImageResource(imgArr[6]);
            SoundUtil.getInstance().playSound(soundArr[6]);
        }else {
            LogUtil.e("111111nextStep="+nextStep);
            readGameLoadImg.setImageResource(imgArr[nextStep-1]);
            SoundUtil.getInstance().playSound(soundArr[nextStep-1]);
        }
        // The history upload starts right away and does not wait for the delayed jump.
        delayedToJump();

        updateHistoryStep();
    }

    private void delayedToJump(){
        LogUtil.e("2500秒,之前,,,,,,");
        // The Handler is created on the main thread in onCreate or onResume, so jump runs on the
        // main thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                LogUtil.e("2500秒,以后,,,,,,");
                jump();
            }
        },2500);
    }
    private void jump(){
        // If another screen is on top when the delay ends, nothing is started yet and the jump is
        // scheduled again when this screen resumes.
        if(!isForeground(ReadGameLoadingActivity.this,getClass().getName())){
            jumpPending = true;
            return;
        }
        // Each step maps to one screen. Steps 2, 5 and 6 open the same game Activity with modes 1,
        // 2 and 3, and steps 7 and 8 both open story making.
        final int bookOrder = avPictureBookList.getOrderNumber();
        switch (nextStep){
            case 1:
                BookIntroductionActivity.goBookIntroductionActivity(this,avPictureBookList);
                break;
            case 2:
                ReadGamesActivity.openReadGameActivity(ReadGameLoadingActivity.this,avPictureBookList,bookOrder,1);
                break;
            case 3:

                PictureBookVideoActivity_N.toPictureBookVideoActivity(this,avPictureBookList);
                break;
            case 4:
                ReadForMeActivity45.goReadForMeActivity45(this,avPictureBookList);
                break;
            case 5:
                // The game for step 5 opens only after the microphone and storage groups are
                // granted; a denial shows a toast and opens the app's settings page.
                PermissionUtils
                        .permission("android.permission-group.MICROPHONE", "android.permission-group.STORAGE")
                        .rationale(shouldRequest -> {
                            shouldRequest.again(true);

                        }).callback(new PermissionUtils.SimpleCallback() {
                    @Override
                    public void onGranted() {
                        ReadGamesActivity.openReadGameActivity(ReadGameLoadingActivity.this,avPictureBookList,bookOrder,2);


                    }

                    @Override
                    public void onDenied() {
                        ToastUtils.showLong("没有录音权限,请开启!");
                        AppUtils.launchAppDetailsSettings();
                    }
                }).request();
                break;
            case 6:
                ReadGamesActivity.openReadGameActivity(ReadGameLoadingActivity.this,avPictureBookList,bookOrder,3);
                break;
            case 7:
            case 8:
                PermissionUtils
                        .permission("android.permission-group.MICROPHONE", "android.permission-group.STORAGE")
                        .rationale(shouldRequest -> {
                            shouldRequest.again(true);

                        }).callback(new PermissionUtils.SimpleCallback() {
                    @Override
                    public void onGranted() {
                        MakeStoryBookActivity.goMakeStoryBookActivity(ReadGameLoadingActivity.this,avPictureBookList);
                    }

                    @Override
                    public void onDenied() {
                        ToastUtils.showLong("没有录音权限,请开启!");
                        AppUtils.launchAppDetailsSettings();
                    }
                }).request();

                break;
        }
        // finish runs right after the branch is started, including while a permission request is
        // still pending.
        finish();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(NoneEvent evente) {

        if(!isForeground(App.getInstance(),getClass().getName())){
            return;
        }
    }

    @Override
    protected void onResume() {
        // Landscape is requested before super.onResume so that the screen comes back in landscape.
        if(getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE){
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
        super.onResume();
        if (jumpPending) {
            jumpPending = false;
            delayedToJump();
        }
    }

    /**
     * Skips anonymous users and users without an object id. Otherwise it uploads nextStep-1 as the
     * finished step, so opening step 5 records 4. Failure or cancellation shows a toast and does
     * not block the jump.
     */
    private void updateHistoryStep(){
        User currentUser = (User) User.getCurrentUser();
        if(currentUser==null||currentUser.isAnonymous()||currentUser.getObjectId()==null||currentUser.getObjectId().length()<=0){
            return;
        }

        PictureBookService.leancloudSetUserStep(currentUser.getObjectId(),avPictureBookList.getOrderNumber(),nextStep-1,new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                LogUtil.e("step  ===  "+(nextStep-1));
                LogUtil.e("上传学习步骤成功过:+"+result);
                try {
                    JSONObject json = new JSONObject(result);
                    json.optInt("code");
                } catch (Exception e) {
                    e.printStackTrace();
                }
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


    /**
     * 判断某一Activity 是否为前台Activity
     */
    private boolean isForeground(Context context, String className) {
        // Returns false for a null context or an empty class name.
        if (context == null || ObjectUtils.isEmpty(className)) {
            return false;
        }
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Looks only at the top Activity of the first running task, so this screen counts as in
        // front only when it is on top.
        List<ActivityManager.RunningTaskInfo> runningTaskInfo = am.getRunningTasks(3);
        for (int i = 0; i < runningTaskInfo.size(); i++) {
            LogUtil.e("runningTaskInfo"+i+runningTaskInfo.get(i).toString());
        }
        if (runningTaskInfo != null && runningTaskInfo.size() > 0) {
            ComponentName cpn = runningTaskInfo.get(0).topActivity;
            LogUtil.e("className  == "+className);
            LogUtil.e("cpn.getClassName()  == "+cpn.getClassName());
            if (className.equals(cpn.getClassName()))
                return true;
        }
        return false;
    }
}

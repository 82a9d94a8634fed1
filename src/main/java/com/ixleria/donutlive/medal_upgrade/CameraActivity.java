/*
 * Runs a portrait photo-capture screen. openActivity asks for storage and camera permissions and
 * then starts it, and the surface callback opens the camera once the preview surface exists.
 * initCamera then picks picture and preview sizes whose portrait aspect ratio stays within
 * MAX_ASPECT_DISTORTION of the screen. A shutter tap disables the button and calls takePicture,
 * and JpegCallback passes the JPEG bytes to SavePicTask, which crops, rotates and saves the
 * picture on a background thread before enabling the shutter again. A quarter-size copy goes into
 * nowImage, and an IMAGE_CHANGE message to the main-thread handler slides it into the album
 * thumbnails. cameraInst, mCurrentCameraId and the cached sizes are shared by lifecycle methods,
 * click handlers and callbacks, and releaseCamera clears the camera together with both cached
 * sizes.
 */
package com.ixleria.donutlive.medal_upgrade;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapRegionDecoder;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.RequiresApi;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.OnCompositionLoadedListener;
import com.blankj.utilcode.util.ObjectUtils;
import com.blankj.utilcode.util.PermissionUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.ixleria.donutlive.App;
import com.ixleria.donutlive.R;
import com.ixleria.donutlive.base.BaseActivity;
import com.ixleria.donutlive.medal_upgrade.photography_tools.Album;
import com.ixleria.donutlive.medal_upgrade.photography_tools.CameraHelper;
import com.ixleria.donutlive.medal_upgrade.photography_tools.FileUtils;
import com.ixleria.donutlive.medal_upgrade.photography_tools.PhotoItem;
import com.ixleria.donutlive.util.PathUtil;
import com.ixleria.donutlive.util.PhotoUtil;
import com.ixleria.donutlive.util.ScreenAdapterUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.xutils.common.util.LogUtil;
import org.xutils.x;

/**
 * 功能描述:拍照页
 */
@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
public class CameraActivity extends BaseActivity {
    @BindView(R.id.lottie_ring_camera)
    LottieAnimationView lottieRingCamera;
    @BindView(R.id.surfaceView)
    SurfaceView surfaceView;

    /**
     * Refilled from the open camera on every initCamera call, so changes made here last only until
     * the next call.
     */
    private Camera.Parameters parameters = null;
    /**
     * Null whenever no camera is held; surfaceCreated opens a camera only while this is null, and
     * releaseCamera sets it back to null.
     */
    private Camera cameraInst = null;
    private Bundle bundle = null;
    /**
     * Index passed to Camera.open; the value 1 also selects the mirrored crop rectangle in
     * saveToSDCard and the extra flip in decodeRegionCrop.
     */
    private int mCurrentCameraId = 0;
    /**
     * The two what-codes handled by handler: IMAGE_CHANGE animates a new thumbnail, and
     * TAKE_PHOTO_GLIMPSE hides the capture mask.
     */
    private static final int IMAGE_CHANGE = 0x00010;
    private static final int TAKE_PHOTO_GLIMPSE = 0x00004;
    /**
     * 480 * 320 = 153600 pixels; preview sizes with fewer pixels are discarded, so 320x240 (76800)
     * is dropped while 640x480 (307200) is kept.
     */
    private static final int MIN_PREVIEW_PIXELS = 480 * 320;
    /**
     * Largest allowed gap between a size's short-to-long ratio and the screen's width-to-height
     * ratio; on a 1080x1920 screen (0.5625) a 4:3 size (0.75, gap 0.1875) is removed and a 16:9
     * size (0.5625, gap 0) is kept.
     */
    private static final double MAX_ASPECT_DISTORTION = 0.15;
    @BindView(R.id.v_camera_back)
    View vCameraBack;
    @BindView(R.id.iv_camera_change)
    ImageView ivCameraChange;
    @BindView(R.id.iv_camera_btn_core)
    ImageView ivCameraBtnCore;
    @BindView(R.id.lv_take_photo)
    FrameLayout rlTakePhoto;
    @BindView(R.id.iv_camera_library_top)
    ImageView ivCameraLibraryTop;
    @BindView(R.id.iv_camera_library_bottom)
    ImageView ivCameraLibraryBottom;
    @BindView(R.id.iv_fingerprint)
    ImageView ivFingerprint;
    /**
     * Mask shown while the fingerprint animation plays and for a short moment after each shutter
     * tap.
     */
    @BindView(R.id.v_back_bg)
    View vBackBg;
    //是否可以切换前后摄像头
    private boolean cameraCanSwitch = false;
    /**
     * App photos first, then system camera photos; refreshed in initView and on each album tap,
     * and null when getCameraLibrary fails.
     */
    private ArrayList<String> paths;
    /**
     * Written on the SavePicTask worker thread and read by the handler on the main thread once
     * IMAGE_CHANGE arrives.
     */
    private Bitmap nowImage;//This is the latest picture taken
    /**
     * Created on the main thread, so its messages run on the UI thread; saveToSDCard uses it
     * because views must not be touched from the worker thread.
     */
    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Posted 150 ms after a shutter tap, so the mask appears only as a brief flash.
                case TAKE_PHOTO_GLIMPSE://拍照后隐藏遮罩
                    vBackBg.setVisibility(View.GONE);
                    break;
                case IMAGE_CHANGE://顶层图片移动到相册
                    // The top thumbnail starts 200 px above its slot and slides down to 0; the
                    // bottom thumbnail gets the new image only when the slide ends, so the
                    // previous photo stays visible underneath until then.
                    ivCameraLibraryTop.setTranslationY(-200);
                    ivCameraLibraryTop.setImageBitmap(nowImage);
                    //设置动画
                    ObjectAnimator move = ObjectAnimator.ofFloat(ivCameraLibraryTop, "translationY", -200f, 0f);
                    move.setDuration(500);//动画时间
                    move.addListener(new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {
                            ivCameraLibraryBottom.setImageBitmap(nowImage);
                        }

                        @Override
                        public void onAnimationCancel(Animator animation) {

                        }

                        @Override
                        public void onAnimationRepeat(Animator animation) {

                        }
                    });
                    move.start();
                    break;
            }
        }
    };
    @BindView(R.id.footer)
    RelativeLayout footer;
    private CameraHelper mCameraHelper;
    @BindView(R.id.rl_photo_screen_shot_container)
    RelativeLayout rlPhotoScreenShotContainer;


    /**
     * 全部变量
     */
    /**
     * 大圆的半径
     */
    private float BIG_CIRCLE_RADIUS = 0f;
    /**
     * 小圆的半径
     */
    private float SMALL_CIRCLE_RADIUS = 0f;
    /**
     * 大圆的单次移动的最大距离
     */
    public float big_once_move_max_distance = 0f;
    /**
     * 小圆的单次移动的最大距离
     */
    public float small_once_move_max_distance = 0f;

    /**
     * 大圆的总X的移动距离
     */
    public float bigCircleTotalXDistans = 0f;
    /**
     * 大圆的总Y的移动距离
     */
    public float bigCircleTotalYDistans = 0f;
    /**
     * 小圆的总X的移动距离
     */
    public float smallCircleTotalXDistans = 0f;
    /**
     * 小圆的总Y的移动距离
     */
    public float smallCircleTotalYDistans = 0f;

    Random random = new Random();


    /**
     * Requests both permission groups and asks again when a rationale is needed. When both are
     * granted it starts this screen and finishes the caller, so going back from here does not
     * return to that caller; when they are denied it only shows a toast.
     */
    public static void openActivity(Activity activity) {
        PermissionUtils.permission("android.permission-group.STORAGE", "android.permission-group.CAMERA")
                .rationale(shouldRequest -> shouldRequest.again(true))
                .callback(new PermissionUtils.SimpleCallback() {
                              @Override
                              public void onGranted() {
                                  LogUtil.e("拍照权限获取成功啦!");
                                  Intent intent = new Intent(activity, CameraActivity.class);
                                  activity.startActivity(intent);
                                  activity.finish();
                              }

                              @Override
                              public void onDenied() {
                                  LogUtil.e("拍照权限获取被拒绝!");
                                  ToastUtils.showLong("应用没有相机和读取存储卡的权限，请到手机的权限管理界面手动给应用授权.");
                              }
                          }
                )
                .request();
    }

    @Override
    protected void setStatusBar() {
        super.setStatusBar();
    }

    /**
     * Views must be bound before initView runs, because initView reads the bound fields right
     * away.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_camera);
        ButterKnife.bind(this);
        initView();
        initEvent();
    }

    /**
     * After a return from the stopped state this repeats the whole setup: a new CameraHelper,
     * another MySurfaceCallback on the holder, reloaded thumbnails, and the fingerprint animation
     * that keeps the shutter locked until it ends.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        initView();
        initEvent();
    }

    /**
     * Starts the ring on every resume, and onPause cancels it, so the animation only runs while
     * the screen is in front.
     */
    @Override
    protected void onResume() {
        super.onResume();
        starLottieAnim();
    }

    /**
     * 开启相机的外边环动画
     */
    private void starLottieAnim() {
        // The composition loads asynchronously, so the ring begins looping from progress 0 only
        // when the callback runs.
        LottieComposition.Factory.fromAssetFileName(this, "ring_camera.json", new OnCompositionLoadedListener() {
            @Override
            public void onCompositionLoaded(LottieComposition composition) {
                lottieRingCamera.setComposition(composition);
                lottieRingCamera.setProgress(0.0f);
                lottieRingCamera.loop(true);
                lottieRingCamera.playAnimation();
            }
        });
    }

    /**
     * Keeps the active camera id so that initView on restart reopens the same camera.
     */
    @Override
    protected void onPause() {
        super.onPause();
        lastCameraId = mCurrentCameraId;
        lottieRingCamera.cancelAnimation();
    }

    /**
     * Frees the camera if the surface callback has not already done so; releaseCamera does nothing
     * when cameraInst is null.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        releaseCamera();
    }

    /**
     * 初始化界面
     */
    private void initView() {
        // Restores the camera chosen before the last pause; on first creation lastCameraId is 0.
        mCurrentCameraId = lastCameraId;
        ivFingerprint.setVisibility(View.VISIBLE);
        vBackBg.setVisibility(View.VISIBLE);
        // The shutter stays disabled until the fingerprint fade below finishes, so no capture can
        // start while the mask is up.
        rlTakePhoto.setClickable(false);
        mCameraHelper = new CameraHelper(this);
        SurfaceHolder mHolder = surfaceView.getHolder();
        mHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);// 设置显示器类型
        mHolder.setKeepScreenOn(true);
        surfaceView.setFocusable(true);
        surfaceView.setBackgroundColor(40);
        surfaceView.getHolder().addCallback(new MySurfaceCallback());//回调接口
        // Both thumbnails show the first path in the list; when the list is null or empty they get
        // a white background instead.
        paths = getCameraLibrary();
        if (paths != null && paths.size() > 0) {
            String url = paths.get(0);
            x.image().bind(ivCameraLibraryTop, "file://" + url);
            x.image().bind(ivCameraLibraryBottom, "file://" + url);
        } else {
            ivCameraLibraryTop.setBackgroundColor(Color.WHITE);
            ivCameraLibraryBottom.setBackgroundColor(Color.WHITE);
        }

        // Fades from 1 to 0 over 300 ms and repeats 4 times, for 5 runs or about 1.5 s in total.
        // The end listener then hides the fingerprint and the mask and makes the shutter
        // clickable.
        final AlphaAnimation animation = new AlphaAnimation(1, 0);
        animation.setDuration(300);
        animation.setRepeatCount(4);
        ivFingerprint.setAnimation(animation);
        animation.start();
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                ivFingerprint.setVisibility(View.GONE);
                vBackBg.setVisibility(View.GONE);
                rlTakePhoto.setClickable(true);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    /**
     * Switching is allowed only when the helper reports both a front and a back camera; if the
     * query throws, cameraCanSwitch stays false and the switch button only shows a toast.
     */
    private void initEvent() {
        try {
            cameraCanSwitch = mCameraHelper.hasFrontCamera() && mCameraHelper.hasBackCamera();
        } catch (Exception e) {
            LogUtil.e("initEvent: 获取的前后摄像头信息失败");
        }
    }

    /**
     * Handles back, camera switch, album and shutter taps.
     */
    @OnClick({R.id.iv_camera_change, R.id.iv_camera_library_bottom, R.id.lv_take_photo, R.id.v_camera_back})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // Releases the camera before finishing so the device camera is freed at once instead
            // of waiting for onDestroy.
            case R.id.v_camera_back:
                releaseCamera();
                finish();
                break;
            case R.id.iv_camera_change:
                if (cameraCanSwitch) {
                    //切换前后摄像头
                    mCurrentCameraId = (mCurrentCameraId + 1) % mCameraHelper.getNumberOfCameras();
                    releaseCamera();
                    LogUtil.d("DDDD----mCurrentCameraId" + mCurrentCameraId);
                    setUpCamera(mCurrentCameraId);
                } else {
                    ToastUtils.showLong("手机没有前置摄像头!");
                }
                break;
            case R.id.iv_camera_library_bottom://获取相册的信息
                // Reloaded on every tap so photos saved since initView are included.
                paths = getCameraLibrary();
                if (paths == null || paths.size() == 0) {
                    ToastUtils.showLong("请先拍照,才能进入相册!");
                    return;
                }
                AlbumActivity.openActivity(this, paths);
                break;
            case R.id.lv_take_photo://拍照
                // The shutter is enabled again in SavePicTask.onPostExecute, or here when the
                // capture cannot start, so just one capture at a time is in flight.
                rlTakePhoto.setClickable(false);
                // The mask shown here is hidden again by the delayed TAKE_PHOTO_GLIMPSE message.
                vBackBg.setVisibility(View.VISIBLE);
                starCameraCoreAnim();
                try {
                    // Catching Throwable also covers a null cameraInst and a camera that refuses
                    // to capture; in both cases the shutter is enabled again right away.
                    cameraInst.takePicture(new Shutter(), new RawCallback(), new PostviewCallback(), new JpegCallback());
                } catch (Throwable e) {
                    LogUtil.e("拍照失败");
                    e.printStackTrace();
                    ToastUtils.showLong("拍照失败，请退出APP重试!");
                    rlTakePhoto.setClickable(true);
                }
                // Posted whether or not takePicture succeeded, so the mask is always hidden again.
                handler.sendEmptyMessageDelayed(TAKE_PHOTO_GLIMPSE, 150);
                // The preview is restarted by JpegCallback once the capture has finished.
                break;
        }
    }

    /**
     * 相机的中心点的横纵的缩放动画
     */
    private void starCameraCoreAnim() {
        // Both axes scale 1 to 0.82 and back to 1 over 1 s at the same time, so the button shrinks
        // and recovers evenly.
        ObjectAnimator animatorX = ObjectAnimator.ofFloat(ivCameraBtnCore, "scaleX", 1.0f, 0.82f, 1.0f);
        animatorX.setDuration(1000);
        animatorX.setInterpolator(new AccelerateDecelerateInterpolator());
        animatorX.start();
        ObjectAnimator animatorY = ObjectAnimator.ofFloat(ivCameraBtnCore, "scaleY", 1.0f, 0.82f, 1.0f);
        animatorY.setDuration(1000);
        animatorY.setInterpolator(new AccelerateDecelerateInterpolator());
        animatorY.start();
    }

    // 打开指定的摄像头并开始预览
    private void setUpCamera(int id) {
        // Opens the given camera and starts its preview on the existing surface; errors from
        // setPreviewDisplay, initCamera or startPreview are caught and logged here.
        cameraInst = Camera.open(id);
        if (cameraInst != null) {
            try {
                cameraInst.setPreviewDisplay(surfaceView.getHolder());
                initCamera();
                cameraInst.startPreview();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            ToastUtils.showLong("切换失败，请重试！");
        }
    }

    // 释放资源
    private void releaseCamera() {
        // Safe to call repeatedly. Clearing adapterSize and previewSize makes the next initCamera
        // compute them again for whatever camera is opened next, since front and back cameras can
        // support different sizes.
        if (cameraInst != null) {
            cameraInst.setPreviewCallback(null);
            cameraInst.release();
            cameraInst = null;
        }
        adapterSize=null;
        previewSize=null;
    }

    /**************************************************************************/
    /**
     * 功能描述:surfaceView监听
     */
    private final class MySurfaceCallback implements SurfaceHolder.Callback {
        // 释放资源
        public void surfaceDestroyed(SurfaceHolder holder) {
            // Releases the camera when the surface goes away; surfaceCreated opens it again with
            // mCurrentCameraId.
            releaseCamera();
        }

        //创建
        public void surfaceCreated(SurfaceHolder holder) {
            // Opens a camera only when none is held, so a camera already opened by setUpCamera is
            // not opened twice. The preview display has to be set before startPreview.
            if (null == cameraInst) {
                try {
                    //获取相机实例
                    cameraInst = Camera.open(mCurrentCameraId);
                    cameraInst.setPreviewDisplay(holder);// 设置显示的偏移层
                    initCamera();
                    cameraInst.startPreview();// 开始预览
                } catch (Throwable t) {
                    t.printStackTrace();
                }
            }
        }

        /**
         * Each surface size change schedules a delayed focus attempt.
         */
        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            autoFocus();
        }

    }

    /**
     * Keeps the camera id across pause and restart; it is copied into mCurrentCameraId by
     * initView.
     */
    private int lastCameraId = 0;
    /**
     * Cached per opened camera, so repeated initCamera calls from the focus callback reuse them
     * without sorting again.
     */
    private Camera.Size adapterSize = null;
    private Camera.Size previewSize = null;
    /**
     * Read once when the activity object is built; used for size matching, crop proportions and
     * the sample size.
     */
    int screenWidth = ScreenUtils.getScreenWidth();
    int screenHeight = ScreenUtils.getScreenHeight();

    /**
     * Called from surfaceCreated, setUpCamera and every successful focus callback. It applies JPEG
     * format, the cached sizes, the focus mode and a 90-degree display rotation, then restarts the
     * preview. A failing setParameters is only logged, so the preview still starts with the
     * camera's previous settings.
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    private void initCamera() {
        parameters = cameraInst.getParameters();
        parameters.setPictureFormat(PixelFormat.JPEG);// 图片格式
        if (adapterSize == null) {
            // Computed only on the first call after a camera opens; releaseCamera resets it to
            // null.
            adapterSize = findBestPictureResolution(cameraInst.getParameters());
        }
        LogUtil.e("HHH, adapterSize = " + adapterSize.width + "x" + adapterSize.height);
        if (previewSize == null) {
            previewSize = findBestPreviewResolution(cameraInst.getParameters());
        }
        LogUtil.e("HHH,previewSize = " + previewSize.width + "x" + previewSize.height);
        parameters.setPictureSize(adapterSize.width, adapterSize.height);//设置相机的分辨率
        parameters.setPreviewSize(previewSize.width, previewSize.height);//设置预览的分辨率
        // Continuous-picture focus is used from API 14 onward.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
        } else {
            parameters.setFocusMode(Camera.Parameters.FLASH_MODE_AUTO);
        }
        // Turns the preview 90 degrees so the landscape sensor image appears upright in portrait.
        setDispaly(parameters, cameraInst);
        try {
            cameraInst.setParameters(parameters);
        } catch (Exception e) {
            e.printStackTrace();
        }
        cameraInst.startPreview();
        cameraInst.cancelAutoFocus();// 如果要实现连续的自动对焦，这一句必须加上
    }

    /**
     * 给定的尺寸列表选择最适合的尺寸。
     */
    private Camera.Size findBestPictureResolution(Camera.Parameters mParameters) {
        // Copies the supported sizes, sorts them by pixel count from largest to smallest, and
        // removes those whose portrait ratio misses the screen ratio by more than 0.15. It returns
        // the largest remaining size, or the camera's default when none is left. Example on
        // 1080x1920: 4000x3000 becomes 3000/4000 = 0.75 and is removed, while 3840x2160 becomes
        // 0.5625 and is returned.
        List<Camera.Size> rawSupportedSizes = mParameters.getSupportedPictureSizes();
        StringBuilder picturesSizeBuilder = new StringBuilder();
        for (Camera.Size supportedPictureSize : rawSupportedSizes) {
            picturesSizeBuilder.append(supportedPictureSize.width).append('x')
                    .append(supportedPictureSize.height).append(" ");
        }
        LogUtil.e("HHH,支持的picture有:\n" + picturesSizeBuilder);
        Camera.Size defaultSize = mParameters.getPictureSize();// 获取系统默认的尺寸
        LogUtil.e("HHH,默认的pictures是:\n" + defaultSize.width + "x" + defaultSize.height);
// 复制此列表，这样我们就可以对其进行修改,不过只有ArrayList才能排序，所以这里要复制一遍
        List<Camera.Size> supportedPictureSizes =
                new ArrayList<>(rawSupportedSizes);
// 按像素大小降序排列
        Collections.sort(supportedPictureSizes, new Comparator<Camera.Size>() {
            @Override
            public int compare(Camera.Size a, Camera.Size b) {
                // Compares with less-than and greater-than instead of subtracting, giving a
                // descending order; sizes with equal pixel counts keep their original order
                // because Collections.sort is stable.
                int aPixels = a.height * a.width;
                int bPixels = b.height * b.width;
                if (bPixels < aPixels) {
                    return -1;
                }
                if (bPixels > aPixels) {
                    return 1;
                }
                return 0;
            }
        });
// 移除无法匹配屏幕长宽比（已定义最大变形值）的结果
        Iterator<Camera.Size> it = supportedPictureSizes.iterator();
        // Picture sizes are matched against screenHeight, while preview sizes use the height from
        // ScreenAdapterUtil.getRealHeight.
        double screenAspectRatio = screenWidth / (double) screenHeight;
        while (it.hasNext()) {
            Camera.Size supportedPictureSize = it.next();
            int realWidth = supportedPictureSize.width;
            int realHeight = supportedPictureSize.height;
            // A landscape size is swapped into short/long order so it can be compared with the
            // portrait screen ratio.
            boolean isCandidatePortrait = realWidth > realHeight;
            // 短边比长边，与竖屏的宽高比对应
            int maybeFlippedWidth = isCandidatePortrait ? realHeight : realWidth;
            int maybeFlippedHeight = isCandidatePortrait ? realWidth : realHeight;
            double aspectRatio = maybeFlippedWidth / (double) maybeFlippedHeight;
            double distortion = Math.abs(aspectRatio - screenAspectRatio);
            if (distortion > MAX_ASPECT_DISTORTION) {
                it.remove();
            }
        }
        if (!supportedPictureSizes.isEmpty()) {
            return supportedPictureSizes.get(0);
        }
        return defaultSize;
    }

    /**
     * 给定的尺寸列表选择最适合的尺寸。
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    private Camera.Size findBestPreviewResolution(Camera.Parameters parameters) {
        // Works like findBestPictureResolution but also drops sizes below MIN_PREVIEW_PIXELS.
        // While walking the sorted list it returns at once a size whose short and long sides equal
        // screenWidth and realScreenHeight; for example, 1920x1080 on a 1080x1920 screen is
        // returned immediately. Otherwise it returns the largest surviving size, or the default
        // preview size.
        Camera.Size defaultPreview = parameters.getPreviewSize();
        List<Camera.Size> rawSupportedSizes = parameters.getSupportedPreviewSizes();
        // Without a supported-size list the current default preview size is used unchanged.
        if (rawSupportedSizes == null) {
            return defaultPreview;
        }
// 复制此列表，这样我们就可以对其进行修改,不过只有ArrayList才能排序，所以这里要复制一遍
        List<Camera.Size> supportedPreviewSizes = new ArrayList<>(rawSupportedSizes);
// 按像素大小降序排列
        Collections.sort(supportedPreviewSizes, new Comparator<Camera.Size>() {
            @Override
            public int compare(Camera.Size a, Camera.Size b) {
                int aPixels = a.height * a.width;
                int bPixels = b.height * b.width;
                if (bPixels < aPixels) {
                    return -1;
                }
                if (bPixels > aPixels) {
                    return 1;
                }
                return 0;
            }
        });
        StringBuilder previewSizesString = new StringBuilder();
        for (Camera.Size supportedPreviewSize : supportedPreviewSizes) {
            previewSizesString.append(supportedPreviewSize.width).append('x')
                    .append(supportedPreviewSize.height).append(' ');
        }
        LogUtil.e("HHH,支持的预览有:\n" + previewSizesString);
        int realScreenHeight = ScreenAdapterUtil.getRealHeight(this);
        // The width-to-height ratio of the screen, for example 1080 / 1920 = 0.5625.
        double screenAspectRatio = screenWidth / (double) realScreenHeight;
        LogUtil.e("HHH,屏幕的比例是:" + realScreenHeight + "x" + screenWidth);
// 移除无法匹配屏幕长宽比（已定义最大变形值）的结果
        Iterator<Camera.Size> it = supportedPreviewSizes.iterator();
        while (it.hasNext()) {
            Camera.Size supportedPreviewResolution = it.next();
            int realWidth = supportedPreviewResolution.width;
            int realHeight = supportedPreviewResolution.height;
//如果这个值小于最小像素，则删除
            if (realWidth * realHeight < MIN_PREVIEW_PIXELS) {
                it.remove();
                continue;
            }
            boolean isCandidatePortrait = realWidth > realHeight;
            // 短边比长边，与竖屏的宽高比对应
            int maybeFlippedWidth = isCandidatePortrait ? realHeight : realWidth;
            int maybeFlippedHeight = isCandidatePortrait ? realWidth : realHeight;
//获取长宽分别占的百分比
            double aspectRatio = maybeFlippedWidth / (double) maybeFlippedHeight;
            double distortion = Math.abs(aspectRatio - screenAspectRatio);
            if (distortion > MAX_ASPECT_DISTORTION) {
                it.remove();
                continue;
            }
//与屏幕尺寸完全一致的直接返回
            if (maybeFlippedWidth == screenWidth && maybeFlippedHeight == realScreenHeight) {
                return supportedPreviewResolution;
            }
        }
// 如果没有找到合适的，并且还有候选的像素，则设置其中最大比例的
        if (!supportedPreviewSizes.isEmpty()) {
            LogUtil.e("HHH,如果没有找到合适的，并且还有候选的像素，则设置其中最大比例的");
            return supportedPreviewSizes.get(0);
        }
// 没有找到合适的，就返回默认的
        return defaultPreview;
    }

    /**
     * On API 8 and above the preview display is rotated 90 degrees; on older versions only the
     * rotation parameter saved with the picture is set.
     */
    private void setDispaly(Camera.Parameters parameters, Camera camera) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
            setDisplayOrientation(camera, 90);
        } else {
            parameters.setRotation(90);
        }
    }

    /**
     * Looks up and calls Camera.setDisplayOrientation through reflection; any failure is only
     * logged, and the preview stays unrotated.
     */
    private void setDisplayOrientation(Camera camera, int angle) {
        Method setDisplayOrientationMethod;
        try {
            setDisplayOrientationMethod = camera.getClass().getMethod("setDisplayOrientation", new Class[]{int.class});
            if (setDisplayOrientationMethod != null)
                setDisplayOrientationMethod.invoke(camera, new Object[]{angle});
        } catch (Exception e) {
            LogUtil.e("图像出错");
        }
    }

    //自动聚焦
    private void autoFocus() {
        // Runs on a new thread that waits 100 ms and then asks the camera to focus; on success the
        // callback runs initCamera again, which reapplies the parameters and restarts the preview.
        new Thread() {
            @Override
            public void run() {
                try {
                    sleep(100);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                // The camera may have been released during the wait, and then no focus request is
                // made.
                if (cameraInst == null) {
                    return;
                }
                try {
                    cameraInst.autoFocus(new Camera.AutoFocusCallback() {// 自动对焦
                        @Override
                        public void onAutoFocus(boolean success, Camera camera) {
                            if (success) {
                                initCamera();// 实现相机的参数初始化
                            }
                        }
                    });
                } catch (RuntimeException e) {
                    // The preview is not running, or the camera was released meanwhile.
                    e.printStackTrace();
                }
            }
        }.start();
    }

    /**
     * 功能描述:执行拍照动作
     */
    private final class Shutter implements Camera.ShutterCallback {
        @Override
        public void onShutter() {
        }
    }

    /**
     * 功能描述:拍照之后回调
     */
    private final class RawCallback implements Camera.PictureCallback {
        @Override
        public void onPictureTaken(byte[] b, Camera Camera) {
        }
    }

    /**
     * 功能描述:拍照之后回调
     */
    private final class PostviewCallback implements Camera.PictureCallback {
        @Override
        public void onPictureTaken(byte[] b, Camera Camera) {
        }
    }

    /**
     * 功能描述:拍照之后回调
     */
    private final class JpegCallback implements Camera.PictureCallback {
        /**
         * Keeps the bytes in bundle and hands them to SavePicTask; the preview stops after a
         * capture, so startPreview brings it back while saving runs in the background.
         */
        @Override
        public void onPictureTaken(byte[] data, Camera camera) {
            bundle = new Bundle();
            bundle.putByteArray("bytes", data); //将图片字节数据保存在bundle当中
            new SavePicTask(data).execute();
            camera.startPreview();// 预览
        }
    }

    /**
     * 功能描述:保存拍照的内容
     * doInBackground(Params ...)内部执行后台任务,不可在此方法内修改UI
     * onProgressUpdate(Progress ...)在publishProgress方法被调用后,UI thread 将调用这个方法从而在界面上展示任务的进展情况,例如通过一个进度条进行展示。此方法在主线程中执行
     * onPostExecute(Result)在doInBackground 执行完成后，onPostExecute 方法将被UI thread调用，后台的计算结果将通过该方法传递到UI thread.
     */
    private class SavePicTask extends AsyncTask<Void, Void, String> {
        /**
         * The JPEG bytes from a single capture; each shutter tap creates its own task.
         */
        private byte[] data;

        SavePicTask(byte[] data) {
            this.data = data;
        }

        @Override
        protected void onPreExecute() {


        }

        /**
         * Any exception from saving yields null, which onPostExecute treats as a failed save.
         */
        @Override
        protected String doInBackground(Void... params) {
            try {
                return saveToSDCard(data);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            if (ObjectUtils.isEmpty(s)) {
                ToastUtils.showShort("存储拍照失败，请稍后重试!");
            }
            rlTakePhoto.setClickable(true);
        }
    }

    /**
     * Reads only the JPEG bounds, then maps the screen band from rlPhotoScreenShotContainer's top
     * down to footer's top onto the image's long side. Example: longest 4000, screenHeight 1920, y
     * 200, y1 1680 gives cuttingCount 416, cuttingBottom 500, longest1 3584 and longest2 3084. The
     * back camera uses x 416 to 3500, and camera 1 measures from the other end with x 500 to 3584.
     */
    public String saveToSDCard(byte[] data) throws Exception {
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(data, 0, data.length, opts);
        opts.inJustDecodeBounds = false;
        int smallest = opts.outHeight > opts.outWidth ? opts.outWidth : opts.outHeight;
        int longest = opts.outHeight > opts.outWidth ? opts.outHeight : opts.outWidth;
        LogUtil.e("宽smallestSize: == " + smallest);
        LogUtil.e("长longestSize: == " + longest);

        //截取框上 空白的高度
        float y = rlPhotoScreenShotContainer.getY();
        //截取框的 底部 空白的高度
        float y1 = footer.getY();
        //目标 截取框的 上面的空白 占 整个照片截取框的 高度的最终比例
        float proportion1 = y / screenHeight;
        int cuttingCount = (int) (proportion1 * longest);
        int cuttingBottom = (int) ((screenHeight - y1) / screenHeight * longest);
        int longest1 = longest - cuttingCount;
        int longest2 = longest1 - cuttingBottom;
        LogUtil.e("头headHeight: == " + cuttingCount);
        LogUtil.e("中bodyHeight: == " + longest2);
        Rect rect = new Rect();
        if (mCurrentCameraId == 1) {
            //截取照片中的中间部分,默认是长
            rect = new Rect(cuttingBottom, 0, longest1, smallest);
        } else {
            rect = new Rect(cuttingCount, 0, longest2 + cuttingCount, smallest);
        }


        Bitmap croppedBitmap = null;
        try {
            croppedBitmap = decodeRegionCrop(data, rect);
            //设置压缩的比例
            nowImage = Bitmap.createScaledBitmap(croppedBitmap, croppedBitmap.getWidth() / 4, croppedBitmap.getHeight() / 4, true);
            handler.sendEmptyMessage(IMAGE_CHANGE);
        } catch (Exception e) {
            // A failed decode or scale returns null, which shows the save-failed toast.
            return null;
        }

        // Only the full crop is saved. croppedBitmap is recycled right after, so it must not be used
        // past this point.
        String path = PhotoUtil.saveImageAndNotifyAlbum(PathUtil.getDonutCamera(), croppedBitmap);
        croppedBitmap.recycle();
        return path;
    }


    /**
     * 功能描述:把byte[]图片数据通过rect截取成bitmap
     */
    private Bitmap decodeRegionCrop(byte[] data, Rect rect) {
        // First reads only the bounds to choose a sample size, then decodes just the rectangle.
        // Example: a 4000x3000 JPEG on a 1080x1920 screen gives max(round(3.70), round(1.56)) = 4,
        // halved to 2; when the image fits the screen, 1 halved gives 0, which BitmapFactory
        // treats as 1. If decoding throws, croppedBitmap stays null, the getWidth call below
        // throws, and saveToSDCard returns null.
        System.gc();
        Bitmap croppedBitmap = null;

        InputStream is = null;
        BitmapRegionDecoder decoder = null;
        try {
            // 获取BitmapRegionDecoder
            BitmapFactory.Options optss = new BitmapFactory.Options();
            optss.inJustDecodeBounds = true;

            {
                Bitmap bip = BitmapFactory.decodeByteArray(data, 0, data.length, optss);
                if (bip == null) {
                    System.out.println(optss.outHeight + "宽度" + optss.outWidth);
                }
            }
            int imgWidth = optss.outWidth;
            int imgHeight = optss.outHeight;
            optss.inSampleSize = 1;
            LogUtil.e("screenWidth = " + screenWidth + " screenHeight = " + screenHeight);
            LogUtil.e("width = " + imgWidth + " height = " + imgHeight);
            if (imgWidth > screenWidth || imgHeight > screenHeight) {
                optss.inSampleSize = Math.max(Math.round((float) imgWidth / screenWidth), Math.round((float) imgHeight / screenHeight));
                LogUtil.e("opts.inSampleSize  == " + optss.inSampleSize);
            }
            optss.inSampleSize = optss.inSampleSize / 2;
            optss.inJustDecodeBounds = false;

            decoder = BitmapRegionDecoder.newInstance(data, 0, data.length, false);
            croppedBitmap = decoder.decodeRegion(rect, optss);
        } catch (Throwable e) {
            e.printStackTrace();
        } finally {
            FileUtils.closeStream(is);
            if (decoder != null) {
                decoder.recycle();
            }
        }


        Matrix matrix = new Matrix();
        // Rotates the region 90 degrees about its center. For camera 1, postScale(1, -1) then
        // flips the rotated result vertically.
        matrix.setRotate(90, croppedBitmap.getWidth() / 2, croppedBitmap.getHeight() / 2);
        if (mCurrentCameraId == 1) {
            matrix.postScale(1, -1);
        }
        Bitmap rotatedBitmap = Bitmap.createBitmap(croppedBitmap, 0, 0,
                croppedBitmap.getWidth(), croppedBitmap.getHeight(), matrix, true);
        // createBitmap can return its source bitmap, so the crop is recycled only when a new
        // bitmap was made.
        if (rotatedBitmap != croppedBitmap) {
            croppedBitmap.recycle();
        }

        return rotatedBitmap;
    }


    /**
     * 功能描述:获取应用拍摄的照片以及系统相机相册(DCIM/Camera)中的照片路径
     */
    public static ArrayList<String> getCameraLibrary() {

        // Puts the app's photos first, then the photos of each album whose path ends in
        // DCIM/Camera (any case). path starts empty and is read after findGalleries, together with
        // the map keyed by those paths. Any exception, including a path shorter than 11 characters
        // in substring, makes the whole method return null instead of a partial list.
        try {
            ArrayList<String> photoPaths = new ArrayList<>();
            ArrayList<String> appPhoto = getAPPCameraPhoto();
            photoPaths.addAll(appPhoto);

            List<String> path = new ArrayList<>();
            Map<String, Album> systemAlbumMap = AlbumActivity.findGalleries(App.getInstance(), path, 0);
            ArrayList<PhotoItem> systemPhoto = new ArrayList<>();
            for (int i = 0; i < path.size(); i++) {
                String substring = path.get(i).substring(path.get(i).length() - 11, path.get(i).length());
                LogUtil.e("substring ==  " + substring);
                if (substring.equalsIgnoreCase("DCIM/Camera")) {
                    ArrayList<PhotoItem> photos = systemAlbumMap.get(path.get(i)).getPhotos();
                    systemPhoto.addAll(photos);
                    for (PhotoItem photo : photos) {
                        photoPaths.add(photo.getImageUri());
                    }
                    LogUtil.e("系统的相册路径是:" + path.get(i));
                }
            }
            LogUtil.e("size ==  " + systemPhoto.size());
            return photoPaths;
        } catch (Exception error) {
            return null;
        }
    }

    /**
     * 功能描述:获取应用拍照目录下的照片,按倒序排列
     */
    private static ArrayList<String> getAPPCameraPhoto() {
        // Walks the directory listing from its last entry to its first and skips subdirectories;
        // returns an empty list when the directory does not exist.
        ArrayList<String> photoList = new ArrayList<>();
        File cameraPath = new File(PathUtil.getDonutCamera());
        if (cameraPath.exists()) {
            File[] files = cameraPath.listFiles();
            for (int i = files.length - 1; i >= 0; i--) {
                File file = files[i];
                if (!file.isDirectory()) {
                    photoList.add(file.getAbsolutePath());
                }
            }
        }
        return photoList;
    }

    /**
     * 功能描述:把图片以jpg存到dir目录下,返回文件路径
     */
    public static String saveToFile(String dir, Bitmap bitmap) throws IOException {
        // Names the file donut_ plus the current milliseconds, creates missing parent folders,
        // writes JPEG at quality 100 and closes the stream even if compress throws.
        File file = new File(dir, "donut_" + System.currentTimeMillis() + ".jpg");
        file.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(file);
        try {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        } finally {
            out.close();
        }
        return file.getAbsolutePath();
    }

    /**
     * 功能描述:判断点的位置
     */
    private boolean canMove(float x, float y, float radius) {
        // True only when (x, y) lies strictly inside a circle of the given radius centered on the
        // origin; (3, 4) with radius 5 gives 25 < 25, which is false.
        return (x * x) + (y * y) < radius * radius;
    }
}

/*
 * Shows a full-screen, title-less dialog that loops a Lottie animation while an audio upload runs,
 * then plays a result animation and closes itself. The caller reports the outcome through
 * setSuccess or setFail. Those calls only record the text and the state. MyListener watches every
 * animation frame, and near the end of a pass it reads the shared loadingtype and isEndAnim
 * fields. From these it decides whether to keep looping, start succeed.json or failed.json through
 * endAnim, or dismiss and tell the AudioUploadListener. If no outcome is reported in time, the
 * dialog marks itself as failed.
 */
package com.ixleria.donutlive.dialog;

import android.animation.ValueAnimator;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.OnCompositionLoadedListener;
import com.ixleria.donutlive.R;

import org.xutils.common.util.LogUtil;

public class LevelReadingUploadAudioDialog extends Dialog {

    Context context = null;
    @BindView(R.id.lottie_view)
    LottieAnimationView lottieAnimationView;
    @BindView(R.id.tv_updata_audio)
    TextView tvUpdataAudio;
    @BindView(R.id.rl_frame)
    RelativeLayout rlFrame;
    /**
     * Becomes true only once the result composition has loaded and started, so the next near-end
     * frame closes the dialog instead of starting the result animation again.
     */
    boolean isEndAnim = false;
    /**
     * Current upload state read by MyListener; it starts as LOADING and changes only through
     * setSuccess or setFail.
     */
    LOADINGTYPE loadingtype = LOADINGTYPE.LOADING;
    private MyListener myListener;
    /**
     * Text put into tvUpdataAudio when the result animation starts; setSuccess and setFail replace
     * it.
     */
    String updataText = "录音上传中...";
    /**
     * Counts near-end frames seen while still LOADING; it drives the timeout in MyListener.
     */
    int loadCount = 0;
    /**
     * May be null; each callback is checked before it is called.
     */
    AudioUploadListener audioUploadListener;

    public LevelReadingUploadAudioDialog(@NonNull Context context,AudioUploadListener audioUploadListener) {
        super(context, R.style.dialog_my_transparent);
        this.context = context;
        this.audioUploadListener = audioUploadListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);//去掉TITLE
        setContentView(R.layout.dialog_level_reading_upload_audio);
        ButterKnife.bind(this);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
        // Resets the state so every run starts from LOADING, with no result animation and a zero
        // count.
        isEndAnim = false;
        loadingtype = LOADINGTYPE.LOADING;
        loadCount = 0;
        // Loads loop.json asynchronously, so the animation only starts inside the callback,
        // looping from progress 0.
        LottieComposition.Factory.fromAssetFileName(context, "loop.json", new OnCompositionLoadedListener() {
            @Override
            public void onCompositionLoaded(LottieComposition composition) {
                lottieAnimationView.setComposition(composition);
                lottieAnimationView.setProgress(0);
                lottieAnimationView.loop(true);
                lottieAnimationView.playAnimation();
            }
        });

        myListener = new MyListener();
        // The listener is attached once here and removed in dismiss.
        lottieAnimationView.addAnimatorUpdateListener(myListener);

    }

    /**
     * Stops the loop and loads the given result file asynchronously. isEndAnim is set only after
     * the new composition is playing, so frames from the old animation never count as the end of
     * the result animation.
     */
    private void endAnim(String jsonFileName) {
        lottieAnimationView.loop(false);
        lottieAnimationView.cancelAnimation();
        LottieComposition.Factory.fromAssetFileName(context, jsonFileName, new OnCompositionLoadedListener() {
            @Override
            public void onCompositionLoaded(LottieComposition composition) {
                lottieAnimationView.setComposition(composition);
                lottieAnimationView.setProgress(0);
                isEndAnim = true;
                lottieAnimationView.playAnimation();
            }
        });
    }




    enum LOADINGTYPE {
        LOADING, SUCCESS, FAIL
    }

    /**
     * Only records the outcome. The visible switch happens at the next frame at or past 0.99 in
     * MyListener.
     */
    public void setSuccess(String text) {
        updataText = text;
        loadingtype = LOADINGTYPE.SUCCESS;
    }

    public void setFail(String text) {
        updataText = text;
        loadingtype = LOADINGTYPE.FAIL;
    }

    /**
     * Removes the listener and cancels the animation after dismissing, so no further frames reach
     * MyListener.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        lottieAnimationView.removeUpdateListener(myListener);
        lottieAnimationView.cancelAnimation();
    }

    /**
     * Does not call super, so the back key only logs and never closes this dialog.
     */
    @Override
    public void onBackPressed() {
        LogUtil.e("dialog点击返回键消失,,,,,");
    }


    class MyListener implements ValueAnimator.AnimatorUpdateListener {

        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            // A frame at or past 0.99 is treated as the end of a pass; lower fractions are
            // ignored.
            if (animation.getAnimatedFraction() >= 0.99) {
                switch (loadingtype) {
                    case LOADING:
                        lottieAnimationView.loop(true);
                        loadCount++;
                        // Every qualifying frame raises the count, so on the sixth such frame
                        // loadCount is 6, which is over 5, and the state switches to FAIL.
                        if (loadCount > 5) {
                            setFail("网络连接超时!");
                        }
                        break;
                    case SUCCESS:
                        if (isEndAnim) {
                            // Dismisses before the callback, so the listener runs with the
                            // animation already stopped.
                            dismiss();
                            if (audioUploadListener!=null) {
                                audioUploadListener.uploadSuccess();
                            }
                        } else {
                            tvUpdataAudio.setText(updataText);
                            endAnim("succeed.json");
                        }
                        break;
                    case FAIL:
                        if (isEndAnim) {
                            dismiss();
                            if (audioUploadListener!=null) {
                                audioUploadListener.uploadFail();
                            }
                        } else {
                            tvUpdataAudio.setText(updataText);
                            endAnim("failed.json");
                        }
                        break;
                }

            }
        }
    }

    public interface AudioUploadListener{
        void uploadSuccess();
        void uploadFail();
    }
}

/*
 * Shows a bottom-anchored, full-width dialog with two share buttons and no title. ButterKnife
 * binds the buttons in onCreate, and its @OnClick handler forwards each click to the listener set
 * through setShareBtnClickListener. The back key logs a message and dismisses the dialog.
 */
package com.ixleria.donutlive.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixleria.donutlive.R;

import org.xutils.common.util.LogUtil;

@Deprecated
public class WeChatShareDialog extends Dialog {

    @BindView(R.id.btn_pengyouquan)
    Button btnPengyouquan;
    @BindView(R.id.btn_weixinhaoyou)
    Button btnWeixinhaoyouo;
    WeChatShareBtnClickListener listener;

    public WeChatShareDialog(@NonNull Context context) {
        super(context, R.style.dialog_wechat_share);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);//去掉TITLE
        setContentView(R.layout.dialog_wechat_share);
        ButterKnife.bind(this);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.gravity = Gravity.BOTTOM;
    }

    /**
     * setShareBtnClickListener must be called before either button is clicked, because listener is
     * used without a null check.
     */
    @OnClick({R.id.btn_pengyouquan, R.id.btn_weixinhaoyou})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_pengyouquan:
                listener.pengyouquanClick();
                break;
            case R.id.btn_weixinhaoyou:
                listener.weixinhaoyouClick();
                break;
        }
    }

    /**
     * Replaces any earlier listener; only the most recent one receives clicks.
     */
    public void setShareBtnClickListener(WeChatShareBtnClickListener listener){
        this.listener = listener;
    }

    /**
     * Logs, then dismisses directly instead of calling super.
     */
    @Override
    public void onBackPressed() {
        LogUtil.e("dialog点击返回键消失,,,,,");
        dismiss();
    }

    public interface WeChatShareBtnClickListener{
        void pengyouquanClick();
        void weixinhaoyouClick();
    }
}

/*
 * Keeps its draft in static fields of FeedbackDataBean, so type, text and picked pictures survive
 * leaving and reopening the screen. onCreate fills the views from that draft. Clicks change the
 * type, add a picture through the system picker, or open a preview that may return a shorter list.
 * onActivityResult writes both results back before showImages redraws the row. submit sends the
 * draft and resets it only when the server answers code 0.
 */
package com.ixleria.donutlive.feedback;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.ToastUtils;
import com.ixleria.donutlive.R;
import com.ixleria.donutlive.base.BaseActivity;
import com.ixleria.donutlive.db.avservice.UserService;
import com.ixleria.donutlive.dialog.FeedbackDialog;
import com.ixleria.donutlive.util.BitmapUtil;
import com.ixleria.donutlive.util.ScreenAdapterUtil;

import org.json.JSONObject;
import org.xutils.common.Callback;

import java.util.ArrayList;

/**
 * 意见反馈: a type, the text and up to three pictures from the album (tap one to preview or delete
 * it in PreviewImageActivity) are sent with UserService.userFeedback. The draft is kept in
 * FeedbackDataBean until it has been sent.
 */
public class FeedbackActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Request codes that let onActivityResult tell a picker result from a preview result.
     */
    private static final int CODE_PICK = 1;
    private static final int CODE_PREVIEW = 2;
    private static final int MAX_IMAGES = 3;
    /**
     * TYPES[i] is the label sent for the view TYPE_IDS[i], so both arrays must keep the same
     * length and order.
     */
    private static final String[] TYPES = {"功能建议", "内容问题", "其他"};
    private static final int[] TYPE_IDS = {R.id.tv_feedback_type0, R.id.tv_feedback_type1, R.id.tv_feedback_type2};

    private EditText etContent;
    private LinearLayout llImages;
    private ImageView ivAdd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        ((TextView) findViewById(R.id.public_header_title)).setText("意见反馈");
        findViewById(R.id.public_header_back).setOnClickListener(this);
        for (int id : TYPE_IDS) {
            findViewById(id).setOnClickListener(this);
        }
        etContent = findViewById(R.id.et_feedback_content);
        // Restores the text that onPause or submit last saved.
        etContent.setText(FeedbackDataBean.content);
        llImages = findViewById(R.id.ll_feedback_images);
        ivAdd = findViewById(R.id.iv_feedback_add);
        ivAdd.setOnClickListener(this);
        findViewById(R.id.tv_feedback_submit).setOnClickListener(this);
        // An empty type means there is no draft yet or the last one was sent, so the first type is
        // chosen.
        if (FeedbackDataBean.type.length() == 0) {
            FeedbackDataBean.type = TYPES[0];
        }
        showType();
        showImages();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.public_header_back:
                finish();
                break;
            case R.id.iv_feedback_add:
                // Each pick adds one image Uri. showImages hides this button once three are held,
                // so picks stop at MAX_IMAGES.
                startActivityForResult(new Intent(Intent.ACTION_PICK).setType("image/*"), CODE_PICK);
                break;
            case R.id.tv_feedback_submit:
                submit();
                break;
            default:
                // Any other clicked view is a type label or a thumbnail, so the type ids are
                // checked first.
                for (int i = 0; i < TYPE_IDS.length; i++) {
                    if (v.getId() == TYPE_IDS[i]) {
                        FeedbackDataBean.type = TYPES[i];
                        showType();
                        return;
                    }
                }
                // a picture: open the preview on it
                PreviewImageActivity.openActivity(this, CODE_PREVIEW, FeedbackDataBean.uriList, (Integer) v.getTag());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker or preview leaves the draft unchanged.
        if (resultCode != Activity.RESULT_OK || data == null) {
            return;
        }
        if (requestCode == CODE_PICK && data.getData() != null) {
            FeedbackDataBean.uriList.add(data.getData());
        } else if (requestCode == CODE_PREVIEW) {
            ArrayList<Uri> uris = data.getParcelableArrayListExtra("URIS");
            // The preview returns the whole remaining list under "URIS". A missing extra empties
            // the list rather than leaving it null.
            FeedbackDataBean.uriList = uris == null ? new ArrayList<Uri>() : uris;
        }
        showImages();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Saved untrimmed here, whereas submit stores the trimmed text.
        FeedbackDataBean.content = etContent.getText().toString();
    }

    private void showType() {
        // The selected type is drawn in #ffb400 and the others in #878787.
        for (int i = 0; i < TYPE_IDS.length; i++) {
            ((TextView) findViewById(TYPE_IDS[i])).setTextColor(TYPES[i].equals(FeedbackDataBean.type)
                    ? Color.parseColor("#ffb400") : Color.parseColor("#878787"));
        }
    }

    private void showImages() {
        // The row is rebuilt from scratch each time, so every thumbnail's tag matches its current
        // index in the list.
        llImages.removeAllViews();
        int size = ScreenAdapterUtil.dp2px(64);
        for (int i = 0; i < FeedbackDataBean.uriList.size(); i++) {
            ImageView iv = new ImageView(this);
            iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
            iv.setImageBitmap(BitmapUtil.decodeUri2CompressBitmap(FeedbackDataBean.uriList.get(i), 200, 200));
            // onClick passes this index to PreviewImageActivity.openActivity.
            iv.setTag(i);
            iv.setOnClickListener(this);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size, size);
            // The gap is an eighth of the size, so 64 dp thumbnails sit 8 dp apart.
            lp.rightMargin = size / 8;
            llImages.addView(iv, lp);
        }
        // With three pictures the add button disappears; with zero to two it shows.
        ivAdd.setVisibility(FeedbackDataBean.uriList.size() < MAX_IMAGES ? View.VISIBLE : View.GONE);
    }

    private void submit() {
        String content = etContent.getText().toString().trim();
        // Whitespace-only text trims to "" and is refused.
        if (content.length() == 0) {
            ToastUtils.showShort("请输入反馈内容");
            return;
        }
        FeedbackDataBean.content = content;
        showLoadingDialog(this, false);
        UserService.userFeedback(FeedbackDataBean.type, content, FeedbackDataBean.uriList, this, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // A reply that isn't JSON, or that has no numeric code, keeps -1 and so falls to
                // the failure toast.
                int code = -1;
                try {
                    code = new JSONObject(result).optInt("code", -1);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (code == 0) {
                    // The field must be emptied, because the onPause that follows finish() copies
                    // it back into the draft.
                    etContent.setText("");
                    // An empty type makes the next onCreate pick the default again.
                    FeedbackDataBean.type = "";
                    FeedbackDataBean.uriList = new ArrayList<>();
                    // Closing the dialog finishes the screen.
                    new FeedbackDialog(FeedbackActivity.this, () -> finish()).show();
                } else {
                    ToastUtils.showShort("提交失败，请重新尝试");
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ToastUtils.showShort("提交失败，请重新尝试");
            }

            // A cancelled request shows no message.
            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
                // Called after success, error or cancel alike, so the loading dialog always
                // closes.
                dismissLoadingDialog();
            }
        });
    }
}

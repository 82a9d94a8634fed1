/*
 * Shows a full-screen dialog describing one graded-reading book. The constructor stores the book
 * in the shared static LevelReadingUtils.booksBean. onCreate then inflates the layout, binds views
 * through ButterKnife and calls initView, which reads that static book to fill the name, label
 * group, dot color and rounded cover, plus one inflated text row per string from
 * LevelReadingUtils.getStringArrayList. btnNum and scoreNum decide which buttons, the cover
 * overlay and the score badge are visible. Button clicks go through onViewClicked to the
 * BtnClickListener, while a tap on the root view or the back key dismisses the dialog.
 */
package com.ixleria.donutlive.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.widget.Space;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixleria.donutlive.R;
import com.ixleria.donutlive.library.level_reading.LevelReadingUtils;
import com.ixleria.donutlive.library.level_reading.OneLevelBooksBean;
import com.ixleria.donutlive.util.CommonUtil;

import java.util.ArrayList;
import java.util.HashMap;

import org.xutils.common.util.LogUtil;

public class LevelReadingDialog extends Dialog {
    @BindView(R.id.space)
    Space space;
    @BindView(R.id.tv_book_name)
    TextView tvBookName;
    @BindView(R.id.v_dot_color)
    View vDotColor;
    @BindView(R.id.tv_book_classify)
    TextView tvBookClassify;
    @BindView(R.id.ll_classify_tag)
    LinearLayout llClassifyTag;
    @BindView(R.id.ll_text_container)
    LinearLayout llTextContainer;
    @BindView(R.id.btn_read)
    Button btnRead;
    @BindView(R.id.btn_listener)
    Button btnWrite;
    @BindView(R.id.rl_body)
    RelativeLayout rlBody;
    @BindView(R.id.iv_book_item_pic)
    ImageView ivBookItemPic;
    @BindView(R.id.rl_head_img)
    RelativeLayout rlHeadImg;
    @BindView(R.id.rl_btn_read)
    FrameLayout rlBtnRead;
    @BindView(R.id.rl_btn_listener)
    FrameLayout rlBtnWrite;
    @BindView(R.id.iv_book_cover_up)
    ImageView ivBookCoverUp;

    HashMap<String, String> hashMap = new HashMap<>();
    /**
     * Read in initView's switch: 3 also shows the cover overlay, 1 leaves every button and overlay
     * at the layout's own visibility; both constructors overwrite this default.
     */
    int btnNum = 2;   // 2 两个按钮   3 三个按钮  (默认两个按钮)

    BtnClickListener listener;
    @BindView(R.id.tv_score_num)
    TextView tvScoreNum;
    /**
     * 0 means no score: initView hides the badge and leaves LevelReadingUtils.score unchanged.
     */
    int scoreNum = 0;
    ArrayList<String> arrayList;
    @BindView(R.id.rl_score_num)
    RelativeLayout rlScoreNum;
    @BindView(R.id.root_view)
    RelativeLayout rootView;

    /**
     * The book goes into a static field, not this instance, so a second dialog constructed before
     * this one's onCreate replaces the book this dialog will display.
     */
    public LevelReadingDialog(@NonNull Context context, OneLevelBooksBean.DataBean.BooksBean booksBean, int btnNum, int scoreNum, BtnClickListener btnClickListener) {
        super(context, R.style.dialog);
        this.listener = btnClickListener;
        LevelReadingUtils.booksBean = booksBean;
        this.btnNum = btnNum;
        this.scoreNum = scoreNum;
    }


    /**
     * Same as the five-argument constructor but leaves scoreNum at 0, so the score badge stays
     * hidden.
     */
    public LevelReadingDialog(@NonNull Context context, OneLevelBooksBean.DataBean.BooksBean booksBean, int btnNum, BtnClickListener btnClickListener) {
        super(context, R.style.dialog);
        this.listener = btnClickListener;
        LevelReadingUtils.booksBean = booksBean;
        this.btnNum = btnNum;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, since Android rejects window features requested after
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_level_reading);
        // Binding must follow setContentView because the lookup searches the window's decor view,
        // and any missing required id makes it throw.
        ButterKnife.bind(this);

        //初始化界面
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        initView();
    }

    private void initView() {
        tvBookName.setText(LevelReadingUtils.booksBean.getName());
        String labelGroup = LevelReadingUtils.booksBean.getLabel_group();
        tvBookClassify.setText(labelGroup);
        vDotColor.setBackgroundResource(LevelReadingUtils.getDotColorResId(labelGroup)); //圆点的颜色
        LogUtil.e("booksBean.getCover()==" + LevelReadingUtils.booksBean.getCover());

        CommonUtil.displayRoundedRectangImage(ivBookItemPic, LevelReadingUtils.booksBean.getCover(), 18);
        //创建文字集合
        arrayList = LevelReadingUtils.getStringArrayList(LevelReadingUtils.booksBean);
        // Each row is added at index i in list order, so the container shows the rows in the same
        // order as the list.
        for (int i = 0; i < arrayList.size(); i++) {
            View itemView = LayoutInflater.from(getContext()).inflate(R.layout.level_reading_dialog_item, null, true);
            TextView textView = itemView.findViewById(R.id.tv_item);
            textView.setText(Html.fromHtml(arrayList.get(i)));


            // Only rows containing Key words get trimmed; their real line count and ellipsis are
            // known only after layout, so the check waits for the container's next global layout
            // pass.
            if (arrayList.get(i).contains("Key words")) {
                try {
                    final int finalI = i;
                    final TextView finalTextView = textView;
                    llTextContainer.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            try {
                                // Removed first so the trim runs once instead of on every later
                                // layout pass of the container.
                                llTextContainer.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                                LogUtil.e(arrayList.get(finalI));
                                finalTextView.getLayout();
                                int lines = finalTextView.getLineCount();
                                // Counts the characters the layout elided from the last visible
                                // line; 0 means the text fits and the row is left as is.
                                int ellipsisCount = finalTextView.getLayout().getEllipsisCount(lines - 1);
                                LogUtil.e("ellipsisCount == " + ellipsisCount);
                                if (ellipsisCount > 0) {
                                    // The raw string is cut by that count and then back to its
                                    // last full-width comma so no entry is split: with 40
                                    // characters, 6 elided and the last comma at index 30, the row
                                    // shows the first 30 characters plus ... .
                                    String substring = arrayList.get(finalI).substring(0, arrayList.get(finalI).length() - ellipsisCount);
                                    int index = substring.lastIndexOf("，");
                                    substring = substring.substring(0, index) + "...";
                                    finalTextView.setText(Html.fromHtml(substring));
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
            llTextContainer.addView(itemView, i);
        }

        switch (btnNum) {
            case 1:
                break;
            case 2:
                rlBtnRead.setVisibility(View.VISIBLE);
                rlBtnWrite.setVisibility(View.VISIBLE);
                ivBookCoverUp.setVisibility(View.INVISIBLE);
                break;
            case 3:
                rlBtnRead.setVisibility(View.VISIBLE);
                rlBtnWrite.setVisibility(View.VISIBLE);
                ivBookCoverUp.setVisibility(View.VISIBLE);
                break;

        }

        // A nonzero score shows the badge and also stores the value in the static
        // LevelReadingUtils.score.
        if (scoreNum != 0) {
            rlScoreNum.setVisibility(View.VISIBLE);
            tvScoreNum.setText("" + scoreNum);
            LevelReadingUtils.score = scoreNum;
        } else {
            rlScoreNum.setVisibility(View.INVISIBLE);
        }


    }

    /**
     * Replaces the listener given to the constructor; onViewClicked checks for null, so setting
     * null makes button taps do nothing.
     */
    public void setBtnClickListener(BtnClickListener listener) {
        this.listener = listener;
    }

    /**
     * Callbacks for the read button, the listen button and the cover overlay; the dialog does not
     * dismiss itself after calling any of them.
     */
    public interface BtnClickListener {
        void clickReading();

        void clickListening();


        void clickCoverPic();

    }

    @OnClick({R.id.btn_read, R.id.btn_listener, R.id.rl_body, R.id.iv_book_cover_up, R.id.root_view})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_read:
                if (listener != null) {
                    listener.clickReading();
                }
                break;
            case R.id.btn_listener:
                if (listener != null) {
                    listener.clickListening();
                }
                break;
            // rl_body has a click listener only so that it consumes taps on the card; otherwise
            // those taps would reach root_view and close the dialog.
            case R.id.rl_body:
                break;
            case R.id.iv_book_cover_up:
                if (listener != null) {
                    listener.clickCoverPic();
                }
                break;
            // Taps outside the card land on the full-screen root view and close the dialog.
            case R.id.root_view:
                LogUtil.e("点击了root_view");
                dismiss();
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        LogUtil.e("dialog点击返回键消失,,,,,");
        dismiss();
    }
}

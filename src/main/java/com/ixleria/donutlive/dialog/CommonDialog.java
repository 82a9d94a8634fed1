/*
 * Builds a general-purpose dialog with an optional title, message and up to two buttons. Builder
 * collects text, colors, styles and a click listener, the constructor copies them, and onCreate
 * applies them to the bound views. Empty title or message text hides that view, and the two button
 * texts decide which buttons and the middle divider show. A tap on a button goes to the listener
 * if one was given; otherwise the dialog just closes.
 */
package com.ixleria.donutlive.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.ObjectUtils;
import com.ixleria.donutlive.R;

import org.xutils.common.util.LogUtil;

public class CommonDialog extends Dialog {
    @BindView(R.id.tv_one)
    AppCompatTextView tvOne;
    @BindView(R.id.tv_two)
    AppCompatTextView tvTwo;
    @BindView(R.id.tv_dialog_content)
    AppCompatTextView tvContent;
    @BindView(R.id.ll_root2)
    LinearLayout llRoot;
    @BindView(R.id.v_line_middle)
    View vLineMiddle;
    @BindView(R.id.tv_dialog_title)
    AppCompatTextView tvTitle;

    /**
     * Null or empty text hides the matching title or message view; for the buttons, the effect is
     * worked out in onCreate.
     */
    private String strTitle;
    private String strContent;
    private String strOne;
    private String strTwo;

    /**
     * Color objects are applied after the string colors for the same view, so when both are set
     * the Color object wins.
     */
    private Color oneTextColor;
    private Color twoTextColor;
    private Color titleColor;
    private Color contentColor;

    /**
     * Color strings in the form android.graphics.Color.parseColor accepts, such as "#FF0000". A
     * string it cannot parse has its exception printed, and the view keeps its previous color.
     */
    private String oneTextColorStr;
    private String twoTextColorStr;
    private String titleColorStr;
    private String contentColorStr;

    private CommonDialgClickListent listent;

    /**
     * Style resource ids and the content gravity use 0 to mean not set, so a gravity of 0 cannot
     * be chosen explicitly.
     */
    private int titleResId;
    private int contentResId;
    private int oneResId;
    private int twoResId;
    private int contentGravity;

    /**
     * True only when neither button text is set. In that case onCreate leaves both buttons at the
     * visibility the layout gives them.
     */
    boolean isDoubleNone = true;

    /**
     * Copies every builder value, so builder calls made after build do not affect this dialog.
     */
    public CommonDialog(@NonNull Context context, Builder builder) {
        super(context, R.style.dialog);
        this.strTitle = builder.strTitle;
        this.strContent = builder.strContent;
        this.strOne = builder.strOne;
        this.strTwo = builder.strTwo;
        this.oneTextColorStr = builder.oneTextColorStr;
        this.twoTextColorStr = builder.twoTextColorStr;
        this.titleColorStr = builder.titleColorStr;
        this.contentColorStr = builder.contentColorStr;
        this.oneTextColor = builder.oneTextColor;
        this.twoTextColor = builder.twoTextColor;
        this.titleColor = builder.titleColor;
        this.contentColor = builder.contentColor;
        this.listent = builder.listent;
        this.titleResId = builder.titleResId;
        this.contentResId = builder.contentResId;
        this.oneResId = builder.oneResId;
        this.twoResId = builder.twoResId;
        this.contentGravity = builder.contentGravity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Called before setContentView, because window features cannot be requested after content
        // is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_common);
        ButterKnife.bind(this);
        // The title color is applied from the string first, then from the Color object, then from
        // the text appearance style, which can replace the color again if the style defines one.
        if (ObjectUtils.isEmpty(strTitle)) {
            tvTitle.setVisibility(View.GONE);
        } else {
            tvTitle.setVisibility(View.VISIBLE);
            tvTitle.setText(strTitle);
            if (ObjectUtils.isNotEmpty(titleColorStr)) {
                try {
                    tvTitle.setTextColor(android.graphics.Color.parseColor(titleColorStr));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (titleColor != null) {
                tvTitle.setTextColor(titleColor.toArgb());
            }

            if (titleResId != 0) {
                tvTitle.setTextAppearance(getContext(), titleResId);
            }
        }

        if (ObjectUtils.isEmpty(strContent)) {
            tvContent.setVisibility(View.GONE);
        } else {
            tvContent.setVisibility(View.VISIBLE);
            tvContent.setText(strContent);
            if (ObjectUtils.isNotEmpty(contentColorStr)) {
                try {
                    tvContent.setTextColor(android.graphics.Color.parseColor(contentColorStr));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (contentColor != null) {
                tvContent.setTextColor(contentColor.toArgb());
            }

            if (contentResId != 0) {
                tvContent.setTextAppearance(getContext(), contentResId);
            }

            // Gravity is applied only when non-zero; otherwise the layout default stays.
            if (contentGravity != 0) {
                tvContent.setGravity(contentGravity);
            }
        }

        // Example: strOne "OK" with strTwo empty hides the divider and tvTwo. Both texts set shows
        // both buttons and the divider. Both empty keeps the divider and leaves both buttons as
        // the layout defines them, without setting any text.
        if (ObjectUtils.isEmpty(strOne) && ObjectUtils.isEmpty(strTwo)) {
            isDoubleNone = true;
            vLineMiddle.setVisibility(View.VISIBLE);
        } else {
            isDoubleNone = false;
            if (ObjectUtils.isEmpty(strOne) && ObjectUtils.isNotEmpty(strTwo)
                    || ObjectUtils.isNotEmpty(strOne) && ObjectUtils.isEmpty(strTwo)) {
                vLineMiddle.setVisibility(View.GONE);
            } else {
                vLineMiddle.setVisibility(View.VISIBLE);
            }
        }
        if (ObjectUtils.isNotEmpty(strOne)) {
            tvOne.setVisibility(View.VISIBLE);
            tvOne.setText(strOne);
            if (oneResId != 0) {
                tvOne.setTextAppearance(getContext(), oneResId);
            }
        } else {
            // Hidden only when the other button has text. When both are empty, the layout's own
            // visibility is kept.
            if (!isDoubleNone) {
                tvOne.setVisibility(View.GONE);
            }
        }
        if (ObjectUtils.isNotEmpty(strTwo)) {
            tvTwo.setVisibility(View.VISIBLE);
            tvTwo.setText(strTwo);
            if (twoResId != 0) {
                tvTwo.setTextAppearance(getContext(), twoResId);
            }
        } else {
            if (!isDoubleNone) {
                tvTwo.setVisibility(View.GONE);
            }
        }
        // Button colors are applied after the text appearance set above, so they override any
        // color that style sets. The Color object again wins over the string.
        if (ObjectUtils.isNotEmpty(oneTextColorStr)) {
            try {
                tvOne.setTextColor(android.graphics.Color.parseColor(oneTextColorStr));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Color.toArgb on a Color instance is available only from API level 26.
        if (oneTextColor != null) {
            tvOne.setTextColor(oneTextColor.toArgb());
        }
        if (ObjectUtils.isNotEmpty(twoTextColorStr)) {
            try {
                LogUtil.e("twoTextColorStr=" + twoTextColorStr);
                tvTwo.setTextColor(android.graphics.Color.parseColor(twoTextColorStr));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (twoTextColor != null) {
            tvTwo.setTextColor(twoTextColor.toArgb());
        }
    }

    /**
     * Only the two buttons are wired here. With a listener the dialog stays open until the
     * listener closes it; without one, either button dismisses it.
     */
    @OnClick({R.id.tv_one, R.id.tv_two})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_one:
                if (listent != null) {
                    listent.clickOne(CommonDialog.this, tvOne);
                } else {
                    dismiss();
                }
                break;
            case R.id.tv_two:
                if (listent != null) {
                    listent.clickTwo(CommonDialog.this, tvTwo);
                } else {
                    dismiss();
                }
                break;
        }
    }

    /**
     * Fluent builder in which each setter stores one value and returns this. build passes the
     * collected values and the context given here to a new CommonDialog. Calling a setter twice
     * keeps the last value.
     */
    public static class Builder {
        private String strTitle;
        private String strContent;
        private String strOne;
        private String strTwo;

        private String oneTextColorStr;
        private String twoTextColorStr;
        private String titleColorStr;
        private String contentColorStr;

        private Color oneTextColor;
        private Color twoTextColor;
        private Color titleColor;
        private Color contentColor;

        private int titleResId;
        private int contentResId;
        private int oneResId;
        private int twoResId;
        private int contentGravity;

        private CommonDialgClickListent listent;

        private Context context;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(String title) {
            this.strTitle = title;
            return this;
        }

        /**
         * Each color has two overloads. The String form is parsed in onCreate; the Color form is
         * applied directly after it for the same view.
         */
        public Builder setTitleColor(String color) {
            this.titleColorStr = color;
            return this;
        }

        public Builder setTitleColor(Color color) {
            this.titleColor = color;
            return this;
        }


        public Builder setContent(String content) {
            this.strContent = content;
            return this;
        }

        public Builder setContentColor(String color) {
            this.contentColorStr = color;
            return this;
        }

        public Builder setContentColor(Color color) {
            this.contentColor = color;
            return this;
        }

        public Builder setOneText(String strOne) {
            this.strOne = strOne;
            return this;
        }

        public Builder setOneTextColor(String color) {
            this.oneTextColorStr = color;
            return this;
        }

        public Builder setOneTextColor(Color color) {
            this.oneTextColor = color;
            return this;
        }

        public Builder setTwoText(String strTwo) {
            this.strTwo = strTwo;
            return this;
        }

        public Builder setTwoTextColor(String color) {
            this.twoTextColorStr = color;
            return this;
        }

        public Builder setTwoTextColor(Color color) {
            this.twoTextColor = color;
            return this;
        }


        /**
         * Takes a style resource that onCreate applies with setTextAppearance. The value 0 leaves
         * the view's style unchanged.
         */
        public Builder setTitleResId(int style) {
            this.titleResId = style;
            return this;
        }

        public Builder setContentResId(int style) {
            this.contentResId = style;
            return this;
        }

        public Builder setOneResId(int style) {
            this.oneResId = style;
            return this;
        }

        public Builder setTwoResId(int style) {
            this.twoResId = style;
            return this;
        }

        public Builder setContentGravity(int gravity) {
            this.contentGravity = gravity;
            return this;
        }

        public Builder setListent(CommonDialgClickListent listent) {
            this.listent = listent;
            return this;
        }

        public CommonDialog build() {
            return new CommonDialog(context, this);
        }
    }

    /**
     * Each callback receives the dialog and the tapped button view, so the implementation can
     * dismiss the dialog or change the button.
     */
    public interface CommonDialgClickListent {
        void clickOne(Dialog dialog, View view);

        void clickTwo(Dialog dialog, View view);
    }
}

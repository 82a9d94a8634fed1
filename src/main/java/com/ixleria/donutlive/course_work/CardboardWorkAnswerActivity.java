/*
 * Shows one homework answer: a number, a text description and a vertical list of images loaded
 * from URLs; tapping an image opens a full-screen pager at that image. Callers start it through
 * openActivity, which packs the answer, a hasRecord flag and a position into the intent. onCreate
 * reads them back and builds the list only when the answer has at least one picture. Both the back
 * key and the header back button return RESULT_CODE with hasRecord to the caller.
 */
package com.ixleria.donutlive.course_work;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixleria.donutlive.R;
import com.ixleria.donutlive.base.BaseActivity;
import com.ixleria.donutlive.bean.JsonBeanCardboardWork2;
import com.ixleria.donutlive.customview.ScrollViewInterceptVertical;
import com.ixleria.donutlive.util.ToastUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

import me.everything.android.ui.overscroll.OverScrollDecoratorHelper;
import me.everything.android.ui.overscroll.VerticalOverScrollBounceEffectDecorator;
import me.everything.android.ui.overscroll.adapters.ScrollViewOverScrollDecorAdapter;

import org.xutils.common.util.LogUtil;
import org.xutils.image.ImageOptions;
import org.xutils.x;

public class CardboardWorkAnswerActivity extends BaseActivity {
    @BindView(R.id.public_header_back)
    RelativeLayout publicHeaderBack;
    @BindView(R.id.public_header_title)
    TextView publicHeaderTitle;
    @BindView(R.id.tv_work_no)
    TextView tvWorkNo;
    @BindView(R.id.tv_answer_description)
    TextView tvAnswerDescription;
    @BindView(R.id.rv_cardboard_answer_image)
    RecyclerView rvCardboardAnswerImage;
    @BindView(R.id.scrollView)
    ScrollViewInterceptVertical scrollView;
    /**
     * Read from the intent in onCreate; if the extra is missing it stays null and setup stops
     * early.
     */
    JsonBeanCardboardWork2.CardboardWorkItem.WorkItemData.AnswerBean answer = null;
    /**
     * The answer's picture URLs; the adapter reads this list for both count and binding, and the
     * same list is handed to the pager.
     */
    private ArrayList<String> pics;
    boolean hasRecord = true;
    int position = 1;

    /**
     * The answer travels as a Parcelable extra. CardboardWorkActivity.REQUEST_CODE lets the caller
     * pick out this result. An analytics event is logged before launch.
     */
    public static void openActivity(Activity activity, boolean hasRecord, int position, JsonBeanCardboardWork2.CardboardWorkItem.WorkItemData.AnswerBean answer) {
        MobclickAgent.onEvent(activity, "homework_answer_click");
        Intent intent = new Intent(activity, CardboardWorkAnswerActivity.class);
        intent.putExtra("answer", answer);
        intent.putExtra("hasRecord", hasRecord);
        intent.putExtra("position", position);
        activity.startActivityForResult(intent, CardboardWorkActivity.REQUEST_CODE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cardboard_work_answer);
        ButterKnife.bind(this);
        publicHeaderTitle.setText("答案");
        Intent intent = getIntent();
        try {
            answer = intent.getParcelableExtra("answer");
            // These defaults match the field initialisers, so a missing extra leaves the field as
            // it was.
            hasRecord = intent.getBooleanExtra("hasRecord", true);
            position = intent.getIntExtra("position", 1);
            if (answer == null) {
                LogUtil.e("answer为null");
                return;
            }

            // If getPic returns a list that is not an ArrayList, the cast throws and the catch
            // below only prints the trace, leaving just the header title set.
            pics = (ArrayList<String>) answer.getPic();
            if (pics == null || pics.size() == 0) {
                ToastUtil.showLongToast("图片缺失!");
                return;
            }

            // The shown number is position plus one: position 0 displays "1", and a missing extra,
            // which defaults to 1, displays "2".
            tvWorkNo.setText(position + 1 + "");
            tvAnswerDescription.setText(answer.getText());
            rvCardboardAnswerImage.setLayoutManager(new LinearLayoutManager(this));
            // Disables the list's own nested scrolling so that it moves with the outer scroll view
            // instead of scrolling separately.
            rvCardboardAnswerImage.setNestedScrollingEnabled(false);
            rvCardboardAnswerImage.setAdapter(new AnswerImageAdapter());
            scrollView.smoothScrollTo(0, 0);
            OverScrollDecoratorHelper.setUpOverScroll(scrollView);
            new VerticalOverScrollBounceEffectDecorator(
                    new ScrollViewOverScrollDecorAdapter(scrollView), 1.5f, 1.5f, 2f);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        gofinish();
    }

    private void gofinish() {
        Intent intent = new Intent();
        // The result intent carries hasRecord back exactly as it arrived, since this class never
        // changes it after onCreate.
        setResult(CardboardWorkActivity.RESULT_CODE, intent);
        intent.putExtra("hasRecord", hasRecord);
        finish();
    }

    @OnClick(R.id.public_header_back)
    public void onClick() {
        gofinish();
    }

    class AnswerImageAdapter extends RecyclerView.Adapter<AnswerImageAdapter.AnswerImageHolder> {

        @Override
        public AnswerImageHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_cardboard_answer_image, parent, false);
            AnswerImageHolder answerImageHolder = new AnswerImageHolder(inflate);
            return answerImageHolder;
        }

        @Override
        public void onBindViewHolder(AnswerImageHolder holder, final int position) {
            // Picks the URL by position. The click listener captures the same position and sends
            // it with the whole list, so the pager opens on this image.
            String url = pics.get(position);
            display(holder.ivAnswerImage, url);
            holder.ivAnswerImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(CardboardWorkAnswerActivity.this, ViewPagerImageActivity.class);
                    intent.putExtra("position", position);
                    intent.putStringArrayListExtra("pics", pics);
                    startActivity(intent);
                    CardboardWorkAnswerActivity.this.overridePendingTransition(R.anim.album_enter, R.anim.immobility);
                }
            });
        }

        @Override
        public int getItemCount() {
            // The adapter is attached only after onCreate has checked that pics is non-null and
            // non-empty, so this count is at least 1.
            return pics.size();
        }

        public class AnswerImageHolder extends RecyclerView.ViewHolder {
            @BindView(R.id.iv_answer_image)
            ImageView ivAnswerImage;

            public AnswerImageHolder(View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);
            }
        }
    }

    //显示图片
    private static void display(ImageView imageView, String url) {
        // Uses one drawable for both loading and failure, stretches the image to the view with
        // FIT_XY, and allows memory caching before xUtils loads the URL into the view.
        ImageOptions imageOptions = new ImageOptions.Builder()
                .setImageScaleType(ImageView.ScaleType.FIT_XY)
                .setLoadingDrawableId(R.drawable.work_image_loading_fail)//加载中默认显示图片
                .setFailureDrawableId(R.drawable.work_image_loading_fail)
                .setUseMemCache(true)
                .build();
        x.image().bind(imageView, url, imageOptions);
    }
}

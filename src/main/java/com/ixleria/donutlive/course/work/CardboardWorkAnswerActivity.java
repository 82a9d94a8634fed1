/*
 * Shows one homework answer: its number, its text and a vertical list of answer pictures. The work
 * screen opens it with the answer, a record flag and the item index as extras. onCreate reads
 * those extras, fills the header and text, and hands the picture URLs to an inner adapter that
 * loads each one through the xUtils image loader. Tapping a picture opens ViewPagerImageActivity
 * at that index with the whole list. Leaving by the header back button or by system back runs
 * gofinish, which returns a result carrying the record flag to the caller.
 */
package com.ixleria.donutlive.course.work;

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

import com.blankj.utilcode.util.ToastUtils;
import com.ixleria.donutlive.R;
import com.ixleria.donutlive.base.BaseActivity;
import com.ixleria.donutlive.bean.JsonBeanCardboardWork2;
import com.ixleria.donutlive.customview.ScrollViewInterceptVertical;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

import me.everything.android.ui.overscroll.OverScrollDecoratorHelper;
import me.everything.android.ui.overscroll.VerticalOverScrollBounceEffectDecorator;
import me.everything.android.ui.overscroll.adapters.ScrollViewOverScrollDecorAdapter;

import org.xutils.common.util.LogUtil;
import org.xutils.image.ImageOptions;
import org.xutils.x;

public class CardboardWorkAnswerActivity extends BaseActivity {

  @BindView(R.id.tv_work_no)
  TextView tvWorkNo;
  @BindView(R.id.tv_answer_description)
  TextView tvAnswerDescription;
  @BindView(R.id.rv_cardboard_answer_image)
  RecyclerView rvCardboardAnswerImage;
  @BindView(R.id.scrollView)
  ScrollViewInterceptVertical scrollView;
  @BindView(R.id.public_header_back)
  RelativeLayout publicHeaderBack;
  @BindView(R.id.public_header_title)
  TextView publicHeaderTitle;
  /**
   * Filled from the "answer" extra in onCreate, and stays null if the caller passed none.
   */
  JsonBeanCardboardWork2.CardboardWorkItem.WorkItemData.AnswerBean answer = null;
  /**
   * Logs an analytics event, then starts this screen for a result with
   * CardboardWorkActivity.REQUEST_CODE so the caller is told when gofinish ends it.
   */
  public static void openActivity(Activity activity, boolean hasRecord,int position, JsonBeanCardboardWork2.CardboardWorkItem.WorkItemData.AnswerBean answer){
    MobclickAgent.onEvent(activity, "homework_answer_click");
    Intent openActivityIntent = new Intent(activity, CardboardWorkAnswerActivity.class);
    openActivityIntent.putExtra("answer", answer);
    openActivityIntent.putExtra("hasRecord", hasRecord);
    openActivityIntent.putExtra("position", position);
    activity.startActivityForResult(openActivityIntent,CardboardWorkActivity.REQUEST_CODE);
  }

  /**
   * Picture URLs of the current answer, read by every adapter callback, so they must be set before
   * the adapter is attached.
   */
  private ArrayList<String> pics;

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_cardboard_work_answer);
    ButterKnife.bind(this);
    publicHeaderTitle.setText("答案");
    Intent intent = getIntent();
    // Any exception during setup is printed and swallowed, leaving the screen with whatever was
    // filled in before it.
    try {
    answer = intent.getParcelableExtra("answer");
    hasRecord = intent.getBooleanExtra("hasRecord", true);
    position = intent.getIntExtra("position", 1);
    if(answer != null){
      pics = (ArrayList<String>) answer.getPic();
      // With no pictures the method returns before the number, the text and the adapter are set,
      // so only the title and a toast appear.
      if (pics == null || pics.size() == 0) {
        ToastUtils.showLong("图片缺失!");
        return;
      }
      // The index is zero-based, so position 0 shows "1", and a missing extra falls back to 1 and
      // shows "2".
      tvWorkNo.setText(position+1 + "");
      tvAnswerDescription.setText(answer.getText());
      rvCardboardAnswerImage.setLayoutManager(new LinearLayoutManager(this));
      // Nested scrolling is off so the list moves with the outer scroll view instead of scrolling
      // on its own.
      rvCardboardAnswerImage.setNestedScrollingEnabled(false);
      rvCardboardAnswerImage.setAdapter(new AnswerImageAdapter());
      // Starts the content at the top before the bounce-back over-scroll effect is attached.
      scrollView.smoothScrollTo(0,0);
      //设置回弹
      OverScrollDecoratorHelper.setUpOverScroll(scrollView);
      new VerticalOverScrollBounceEffectDecorator(new ScrollViewOverScrollDecorAdapter(scrollView),1.5f,1.5f,2.0f);
    }else{
      LogUtil.e("answer为null");
    }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * These defaults hold only until onCreate reads the extras, and gofinish sends hasRecord back
   * unchanged.
   */
  boolean hasRecord = true;
  int position = 1;
  @OnClick(R.id.public_header_back)
  public void onClick() {
    gofinish();
  }

  @Override
  public void onBackPressed() {
    gofinish();
  }
  /**
   * Both exit paths end here, so either one returns RESULT_CODE with an intent that carries
   * hasRecord.
   */
  private void gofinish(){
    Intent intent = new Intent();
    setResult(CardboardWorkActivity.RESULT_CODE,intent);
    intent.putExtra("hasRecord", hasRecord);
    finish();
  }

  class AnswerImageAdapter extends RecyclerView.Adapter<AnswerImageAdapter.AnswerImageHolder> {

    @Override public AnswerImageHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      View view = LayoutInflater.from(parent.getContext())
          .inflate(R.layout.item_cardboard_answer_image, parent, false);
      return new AnswerImageHolder(view);
    }

    /**
     * The position is captured as final so the click opens the pager on the tapped picture; for
     * example, tapping the third row starts the pager at index 2.
     */
    @Override public void onBindViewHolder(AnswerImageHolder holder, final int position) {
      String picPath = pics.get(position);
      display(holder.ivAnswerImage, picPath);
      holder.ivAnswerImage.setOnClickListener(new View.OnClickListener() {
        @Override public void onClick(View v) {
          Intent intent = new Intent(CardboardWorkAnswerActivity.this, ViewPagerImageActivity.class);
          intent.putExtra("position", position);
          intent.putStringArrayListExtra("pics", pics);
          startActivity(intent);
          overridePendingTransition(R.anim.album_enter, R.anim.immobility);
        }
      });
    }

    /**
     * The count comes straight from pics, which onCreate has already checked is non-empty before
     * attaching this adapter.
     */
    @Override public int getItemCount() {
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
  /**
   * Builds new options on each call: the image is stretched to fill the view, one drawable is
   * shown both while loading and on failure, and the memory cache is enabled.
   */
  private static void display(ImageView iv, String url) {
    ImageOptions imageOptions = new ImageOptions.Builder().setImageScaleType(ImageView.ScaleType.FIT_XY)
        .setLoadingDrawableId(R.drawable.work_image_loading_fail).setFailureDrawableId(R.drawable.work_image_loading_fail).setUseMemCache(true).build();
    x.image().bind(iv, url, imageOptions);
  }
}

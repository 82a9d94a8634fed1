/*
 * Shows a three-page guide of images and captions in a slider. When the user taps the start button
 * on the last page, it records that the guide has been seen and hands off to the same login
 * routing that the splash screen uses. The caller passes a flag saying whether a login looks
 * reusable. onCreate reads that flag from the Intent and onViewClicked forwards it unchanged to
 * SplashUtil.splashLoginJump. The start button stays hidden until the page listener reports the
 * final page.
 */
package com.ixleria.donutlive.entry;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.daimajia.slider.library.Indicators.PagerIndicator;
import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.daimajia.slider.library.Tricks.ViewPagerEx;
import com.ixleria.donutlive.R;
import com.ixleria.donutlive.util.SPUtil;

import org.xutils.common.util.LogUtil;

public class AppIntroduceActivity extends AppCompatActivity {

    @BindView(R.id.sl_introduce)
    SliderLayout slIntroduce;
    @BindView(R.id.indicator_introduce)
    PagerIndicator indicatorIntroduce;
    @BindView(R.id.btn_start)
    Button btnStart;

    /**
     * texts and resIds are parallel arrays read with the same index in onCreate, so entry i of
     * each forms one slide.
     */
    String[] texts = {"首页升级，学习更精准！", "每周5小时，培养好习惯！", "图书馆，培养阅读习惯！"};
    int[] resIds = {R.mipmap.guidepages_img1, R.mipmap.guidepages_img2, R.mipmap.guidepages_img3};
    private boolean hasLogin;

    /**
     * Called by SplashActivity on first run. The flag travels under the "hasLogin" extra key,
     * which onCreate reads back with false as the default.
     */
    public static void openActivity(Activity activity, boolean hasLogin) {
        Intent intent = new Intent(activity, AppIntroduceActivity.class);
        intent.putExtra("hasLogin", hasLogin);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_introduce);
        ButterKnife.bind(this);

        // The slider opens on index 0, so the button starts hidden and only onPageSelected can
        // show it.
        btnStart.setVisibility(View.INVISIBLE);

        Intent intent = getIntent();
        hasLogin = intent.getBooleanExtra("hasLogin", false);

        // Builds one slide per caption and image pair. The bound of 3 and the position check below
        // both assume exactly three pairs, so adding a slide means changing both.
        for (int i = 0; i < 3; i++) {
            MyTextSlideView textSliderView = new MyTextSlideView(this);
            textSliderView
                    .image(resIds[i])
                    .description(texts[i])
                    .setScaleType(BaseSliderView.ScaleType.CenterInside);

            slIntroduce.setCustomIndicator(indicatorIntroduce);
            slIntroduce.addSlider(textSliderView);
        }

        slIntroduce.addOnPageChangeListener(new ViewPagerEx.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                LogUtil.e("position=" + position);
                // Index 2 is the last of the three slides. The button appears only there and hides
                // again if the user swipes back.
                if (position == 2) {
                    btnStart.setVisibility(View.VISIBLE);
                } else {
                    btnStart.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @OnClick(R.id.btn_start)
    public void onViewClicked() {
        // Storing true under this key makes SplashActivity skip the guide on later launches. It is
        // written before routing starts, so it is saved even though routing finishes this
        // activity.
        SPUtil.putAndApply(this, "is_introduced_page", true);
        new SplashUtil().splashLoginJump(this, hasLogin);
    }

}

/*
 * Shows a swipeable, zoomable gallery of the image urls passed in the "pics" extra, opening at the
 * index in "position". ImageScaleAdapter creates a PhotoView for each page and loads its image
 * through xUtils with the shared imageOptions. The page listener rewrites the "current/total"
 * counter on every page change. The root layout and each loaded image get a blurred background,
 * made by shrinking the bitmap tenfold before blurring. A left swipe reported by HackyViewPager,
 * or the back key, closes the screen with the same exit animation.
 */
package com.ixleria.donutlive.course.work;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.github.chrisbanes.photoview.PhotoView;
import com.ixleria.donutlive.R;
import com.ixleria.donutlive.base.BaseActivity;
import com.ixleria.donutlive.customview.HackyViewPager;
import com.ixleria.donutlive.util.BitmapUtil;
import com.ixleria.donutlive.util.FastBlurUtil;

import java.util.ArrayList;

import org.xutils.common.Callback;
import org.xutils.image.ImageOptions;
import org.xutils.x;

public class ViewPagerImageActivity extends BaseActivity implements HackyViewPager.IsMoveLeftListener {
    private static final String TAG = "ViewPagerImageActivity";
    @BindView(R.id.hackVp)
    HackyViewPager hackVp;
    @BindView(R.id.tv_flag)
    TextView tvFlag;
    @BindView(R.id.ll_root_view)
    RelativeLayout llRootView;
    private ArrayList<String> urlList;
    private int position;
    /**
     * Shared by every page: the same drawable is named for the loading and failure states, and
     * loaded images go into the memory cache.
     */
    ImageOptions imageOptions = new ImageOptions.Builder()//图片的显示设置
            .setImageScaleType(ImageView.ScaleType.CENTER)
            .setLoadingDrawableId(R.drawable.work_image_loading_fail)//加载图片时显示的资源ID
            .setFailureDrawableId(R.drawable.work_image_loading_fail)    //加载图片失败时显示的资源id
            .setForceLoadingDrawable(true)  //强制显示加载图片
            .setUseMemCache(true)
            .build();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_pager_image);
        ButterKnife.bind(this);
        Drawable drawable = getResources().getDrawable(R.drawable.entry_video_bg);
        setViewBlurBackground(llRootView, drawable, 10);

        urlList = getIntent().getStringArrayListExtra("pics");
        position = getIntent().getIntExtra("position", -1);

        ImageScaleAdapter imageScaleAdapter = new ImageScaleAdapter(urlList);
        hackVp.setAdapter(imageScaleAdapter);
        // The counter is set here directly because the page listener is attached only afterwards,
        // so this first page never reaches it.
        hackVp.setCurrentItem(position);
        tvFlag.setText(Html.fromHtml(getFlagString(position)));

        hackVp.setIsMoveLeftListener(this);//左滑退出的回调
        hackVp.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                String flagString = getFlagString(position);
                tvFlag.setVisibility(View.VISIBLE);
                tvFlag.setText(Html.fromHtml(flagString));
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });


    }

    @NonNull
    private String getFlagString(int position) {
        String flagView;
        // The zero-based index becomes one-based, and numbers up to 9 get a leading zero; example:
        // position 4 with 12 urls gives a white "05" followed by "/12".
        int currentViewPagerPosition = position + 1;
        if (currentViewPagerPosition <= 9) {
            flagView = "<font color='#FFFFFF'>0" + currentViewPagerPosition + "</small></font>";
        } else {
            flagView = "<font color='#FFFFFF'>" + currentViewPagerPosition + "</small></font>";
        }
        String totalNum = "/";
        if (urlList.size() <= 9) {
            totalNum += "0" + urlList.size();
        } else {
            totalNum += "" + urlList.size();
        }
        return flagView + totalNum;
    }

    @Override
    public void isMoveLeft() {
        // Called by HackyViewPager when a left swipe should leave the gallery; the two animation
        // resources replace the default transition.
        ViewPagerImageActivity.this.finish();
        overridePendingTransition(R.anim.immobility, R.anim.album_exit);
    }

    private void setViewBlurBackground(View view, Drawable drawable, int blurRadius) {
        Bitmap bitmap = BitmapUtil.drawableToBitmap(drawable);
        // Example: a 1080 by 1920 bitmap becomes 108 by 192 before blurring, which cuts the blur
        // work and softens the result further once it is stretched back as a background.
        bitmap = Bitmap.createScaledBitmap(bitmap, bitmap.getWidth() / 10, bitmap.getHeight() / 10, false);
        Bitmap blurBitmap = FastBlurUtil.doBlur(bitmap, blurRadius, true);
        view.setBackground(new BitmapDrawable(blurBitmap));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }

    /**
     * Keeps its own reference to the list the activity received, so page count and urls both come
     * from it.
     */
    class ImageScaleAdapter extends PagerAdapter {
        ArrayList<String> urlList;

        ImageScaleAdapter(ArrayList<String> list) {
            urlList = list;
        }

        @Override
        public int getCount() {
            return urlList.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // A fresh PhotoView is made for each page; the image loads asynchronously, so the view
            // is added and returned before its picture arrives.
            final PhotoView photoView = new PhotoView(ViewPagerImageActivity.this);
            photoView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            x.image().loadDrawable(urlList.get(position), imageOptions, new Callback.CommonCallback<Drawable>() {
                @Override
                public void onSuccess(Drawable result) {
                    photoView.setImageDrawable(result);
                    // The loaded image also becomes its own blurred background, so the
                    // CENTER_INSIDE picture sits on a blurred copy of itself; errors and
                    // cancellation are ignored.
                    setViewBlurBackground(photoView, result, 10);
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {

                }

                @Override
                public void onCancelled(Callback.CancelledException cex) {

                }

                @Override
                public void onFinished() {

                }
            });
            container.addView(photoView);
            return photoView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Pages are identified by the PhotoView object that instantiateItem returned.
            return view == object;
        }


    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Finishes with the same transition as isMoveLeft, so both ways out animate alike.
        this.finish();
        overridePendingTransition(R.anim.immobility, R.anim.album_exit);
    }
}

/*
 * Shows a full-screen, swipeable gallery of image urls passed in the "pics" extra, opening at the
 * "position" extra. Each page is a zoomable PhotoView filled by an asynchronous xUtils load; once
 * an image arrives, a blurred, downscaled copy of it becomes that page's background, and the root
 * view starts with a blurred default background. A two-digit "current/total" counter is set at
 * start and on every page change. Leaving through the pager's left-move callback or the back key
 * finishes with the same exit animation.
 */
package com.ixleria.donutlive.course_work;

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
	 * Shared by every page: the same drawable serves as loading and failure placeholder, shown
	 * even while loading, and results are kept in the memory cache.
	 */
	ImageOptions imageOptions = new ImageOptions.Builder()
			.setImageScaleType(ImageView.ScaleType.CENTER)
			.setLoadingDrawableId(R.drawable.work_image_loading_fail)
			.setFailureDrawableId(R.drawable.work_image_loading_fail)
			.setForceLoadingDrawable(true)
			.setUseMemCache(true)
			.build();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_view_pager_image);
		ButterKnife.bind(this);

		Drawable defaultBG = getResources().getDrawable(R.drawable.entry_video_bg);
		setViewBlurBackground(llRootView, defaultBG, 10);

		urlList = getIntent().getStringArrayListExtra("pics");
		// Defaults to -1 when the caller gives no position.
		position = getIntent().getIntExtra("position", -1);

		ImageScaleAdapter adapter = new ImageScaleAdapter(urlList);
		hackVp.setAdapter(adapter);

		hackVp.setCurrentItem(position);

		String flag = getFlagString(position);
		tvFlag.setText(Html.fromHtml(flag));

		// The pager calls isMoveLeft on this activity, which closes the gallery.
		hackVp.setIsMoveLeftListener(this);

		hackVp.setOnPageChangeListener(new ViewPager.OnPageChangeListener(){
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageSelected(int position) {
				String newFlag = getFlagString(position);
				// Selecting a page makes the counter visible again and rewrites it for the new
				// index.
				tvFlag.setVisibility(View.VISIBLE);
				tvFlag.setText(Html.fromHtml(newFlag));
			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});

	}

	@NonNull
	private String getFlagString(int position) {
		String nowNum;
		String allNum;

		if(position + 1 <= 9) {
			nowNum = "0" + (position + 1);
		} else {
			nowNum = "" + (position + 1);
		}

		if(urlList.size() <= 9) {
			allNum = "0" + urlList.size();
		} else {
			allNum = ""+urlList.size();
		}

		String flag = "<font color='#FFFFFF'>" + nowNum + "</small></font>/" + allNum;
		return flag;
	}


	/**
	 * Creates one page per url on demand and removes pages the pager no longer keeps.
	 */
	class ImageScaleAdapter extends PagerAdapter {

		ArrayList<String> urlList;

		ImageScaleAdapter(ArrayList<String> urlList) {
			this.urlList = urlList;
		}

		@Override
		public int getCount() {
			return urlList.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// The page view itself is the key returned by instantiateItem, so identity comparison
			// is enough.
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {

			// A fresh PhotoView is built for each page; views removed in destroyItem are not
			// reused.
			PhotoView imageView = new PhotoView(ViewPagerImageActivity.this);

			imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
			// On success the image is shown and also blurred into the page's own background; on
			// failure the failure drawable from imageOptions stays.
			x.image().loadDrawable(urlList.get(position), imageOptions, new Callback.CommonCallback<Drawable>() {
				@Override
				public void onSuccess(Drawable result) {
					imageView.setImageDrawable(result);
					setViewBlurBackground(imageView, result, 10);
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
			container.addView(imageView);

			return imageView;
		}


		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

	}



	@Override
	public void isMoveLeft() {
		finish();
		this.overridePendingTransition(R.anim.immobility, R.anim.album_exit);
	}

	/**
	 * Converts the drawable to a bitmap, shrinks it by a factor of 10 (1080x1920 becomes 108x192),
	 * blurs that at the given radius and sets it as the view's background. The small bitmap keeps
	 * blurring cheap, and stretching it back to view size widens the blur further.
	 */
	private void setViewBlurBackground(View view, Drawable background, int radius) {
		int ratio = 10;
		Bitmap bitmap;

		Bitmap toBlurImage = BitmapUtil.drawableToBitmap(background);
		Bitmap smallImage = Bitmap.createScaledBitmap(toBlurImage,
				toBlurImage.getWidth() / ratio,
				toBlurImage.getHeight() / ratio, false);
		bitmap = FastBlurUtil.doBlur(smallImage, radius, true);
		BitmapDrawable bitmapDrawable = new BitmapDrawable(bitmap);

		view.setBackground(bitmapDrawable);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return super.onTouchEvent(event);
	}

	@Override
	public void onBackPressed() {
		// Back uses the same exit animation as the left-move path.
		super.onBackPressed();
		finish();
		this.overridePendingTransition(R.anim.immobility, R.anim.album_exit);
	}
}

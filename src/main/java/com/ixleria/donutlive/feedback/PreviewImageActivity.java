/*
 * Shows a swipeable, zoomable preview of image Uris and lets the user delete them, handing the
 * remaining list back to the caller. openActivity starts it for a result with the list and a start
 * index; onCreate copies the list into uris and gives it to an ImagePreviewAdapter that builds one
 * PhotoView per page. Deleting removes the current Uri, rebuilds the adapter and steps back a
 * page; every exit goes through closeActivity, which returns uris under the same "URIS" key.
 */
package com.ixleria.donutlive.feedback;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.ToastUtils;
import com.github.chrisbanes.photoview.PhotoView;
import com.ixleria.donutlive.R;
import com.ixleria.donutlive.customview.HackyViewPager;
import com.ixleria.donutlive.util.BitmapUtil;

import java.util.ArrayList;

import org.xutils.common.util.LogUtil;

/**
 * 用于预览图片
 */
@RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
public class PreviewImageActivity extends Activity {
    @BindView(R.id.hacky_vp)
    HackyViewPager hackyVp;
    @BindView(R.id.iv_white_back)
    ImageView ivWhiteBack;
    @BindView(R.id.iv_delete_image)
    ImageView ivDeleteImage;
    @BindView(R.id.ll_top)
    LinearLayout llTop;
    @BindView(R.id.ll_bottom)
    LinearLayout llBottom;
    /**
     * The adapter holds this same list instance, and closeActivity returns it, so deletions here
     * are what the caller receives.
     */
    ArrayList<Uri> uris = new ArrayList<>();
    private ImagePreviewAdapter imagePreviewAdapter;

    /**
     * @param activity    上一个activity
     * @param requestCode
     * @param uris        数据的URL
     * @param position    下标，确定在哪张
     */
    public static void openActivity(Activity activity, int requestCode, ArrayList<Uri> uris, int position) {

        Intent intent = new Intent(activity, PreviewImageActivity.class);
        // The "URIS" and "POSITION" keys must match those read in onCreate; requestCode comes back
        // unchanged to the caller's onActivityResult.
        intent.putParcelableArrayListExtra("URIS", uris);
        intent.putExtra("POSITION", position);
        activity.startActivityForResult(intent, requestCode);


    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_preview_image);
        ButterKnife.bind(this);
        setStatusBarColor();
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        // Requires the URIS extra that openActivity sets.
        ArrayList<Uri> mUri = bundle.getParcelableArrayList("URIS");
        uris.addAll(mUri);
        // Falls back to the first page when no POSITION is given.
        int position = intent.getIntExtra("POSITION", 0);
        LogUtil.e("sizei   == " + this.uris.size());
        LogUtil.e("POSITION  ==  " + position);
        imagePreviewAdapter = new ImagePreviewAdapter(this.uris);
        hackyVp.setAdapter(imagePreviewAdapter);
        hackyVp.setCurrentItem(position);
    }

    /**
     * 设置状态栏颜色
     */

    private void setStatusBarColor() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            // This flag is needed for setStatusBarColor to apply; #CC000000 is black at 0xCC = 204
            // of 255 alpha, about 80% opaque.
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.parseColor("#CC000000"));

        }

    }

    @OnClick({R.id.iv_white_back, R.id.iv_delete_image, 2131296785})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_white_back:
                closeActivity();
                break;

            case R.id.iv_delete_image:

                // The page is saved before removal. With three images on page 2, deleting leaves
                // two and shows page 1; deleting on page 0 stays on page 0.
                int position = hackyVp.getCurrentItem();
                uris.remove(hackyVp.getCurrentItem());
                // A fresh adapter is installed instead of notifying the old one, so every page is
                // rebuilt from the shortened list.
                imagePreviewAdapter = new ImagePreviewAdapter(uris);
                hackyVp.setAdapter(imagePreviewAdapter);

                if (position != 0) {
                    position = position - 1;
                }
                hackyVp.setCurrentItem(position);

                // When the last image is gone, the user is told and the empty list is still
                // returned.
                if (uris.size() == 0) {
                    ToastUtils.showShort("没有图片可以预览了!");
                    closeActivity();
                }

                break;
            default:
        }
    }
   /**
    * Returns RESULT_OK with the current, possibly shortened, list so the caller can replace its
    * own copy.
    */
   public void closeActivity(){
       Intent intent = new Intent();
       intent.putParcelableArrayListExtra("URIS",uris);
       setResult(Activity.RESULT_OK,intent);
       finish();
   }

    @Override
    public void onBackPressed() {
        // Routing back through closeActivity keeps the default cancelled result from discarding
        // the deletions.
        closeActivity();
    }


    /**
     * Each page view is returned as its own key object, which isViewFromObject and destroyItem
     * rely on.
     */
    class ImagePreviewAdapter extends PagerAdapter {

        ArrayList<Uri> uris;

        public ImagePreviewAdapter(ArrayList<Uri> uris) {
            this.uris = uris;
        }
        public void refresh(ArrayList<Uri> uris){
            this.uris = uris;
            notifyDataSetChanged();
        }
        @Override
        public int getCount() {
            return uris.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {

            PhotoView iv = new PhotoView(PreviewImageActivity.this);

            iv.setScaleType(ImageView.ScaleType.FIT_CENTER);

            // 800, 800 are passed to BitmapUtil's decode; nothing is cached, so a page is decoded
            // again whenever it is re-created.
            iv.setImageBitmap(BitmapUtil.decodeUri2CompressBitmap(uris.get(position), 800, 800));
            LogUtil.e("uris.get(position)  == " + uris.get(position).getEncodedPath());
            container.addView(iv);
            return iv;

        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {

            // The object is the PhotoView built in instantiateItem, so it is removed directly.
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }
}

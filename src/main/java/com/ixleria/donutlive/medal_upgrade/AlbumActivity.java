/*
 * Shows a list of photo file paths from the launching intent as a swipeable, zoomable pager, and
 * lets the user open the photo on screen for editing or delete it. onCreate reads the paths,
 * attaches a pager adapter that shares that same list, and checks the medal database to decide
 * whether a red dot is shown; onRestart repeats that check. The currentItem field, kept in step by
 * the page listener, is the index that both edit and delete act on. A delete removes the image
 * through the media store or the file system, then rebuilds the adapter from the shortened list. A
 * static helper groups the device's larger images into albums by folder.
 */
package com.ixleria.donutlive.medal_upgrade;

import android.app.Activity;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.ToastUtils;
import com.github.chrisbanes.photoview.PhotoView;
import com.ixleria.donutlive.R;
import com.ixleria.donutlive.base.BaseActivity;
import com.ixleria.donutlive.customview.HackyViewPager;
import com.ixleria.donutlive.db.control.MedalDBControl;
import com.ixleria.donutlive.db.model.MedalDBModel;
import com.ixleria.donutlive.medal_upgrade.photography_tools.Album;
import com.ixleria.donutlive.medal_upgrade.photography_tools.FileUtils;
import com.ixleria.donutlive.medal_upgrade.photography_tools.PhotoItem;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.everything.android.ui.overscroll.HorizontalOverScrollBounceEffectDecorator;
import me.everything.android.ui.overscroll.OverScrollDecoratorHelper;
import me.everything.android.ui.overscroll.adapters.ViewPagerOverScrollDecorAdapter;

import org.xutils.common.util.LogUtil;
import org.xutils.image.ImageOptions;
import org.xutils.x;

public class AlbumActivity extends BaseActivity implements HackyViewPager.IsMoveLeftListener {

    private static final String TAG = "AlbumActivity";
    /**
     * Same list object the adapter holds, so removing an entry here changes what the pager shows
     * once the adapter is rebuilt.
     */
    private ArrayList<String> paths;
    /**
     * Index into paths of the page on screen; updated on every page selection and pulled back into
     * range after a delete.
     */
    private int currentItem = 0;
    @BindView(R.id.hackvp_album)
    HackyViewPager hackvpAlbum;
    @BindView(R.id.iv_edit_photo)
    ImageView ivEditPhoto;
    @BindView(R.id.iv_delete_photo)
    ImageView ivDeletePhoto;
    @BindView(R.id.iv_previous_photo)
    ImageView ivPreviewPhoto;
    @BindView(R.id.iv_next_photo)
    ImageView ivNextPhoto;
    private ImageScaleAdapter adapter;
    @BindView(R.id.v_red_point)
    View vRedPoint;
    @BindView(R.id.v_album_back)
    View vAlbumBack;
    /**
     * 图片加载
     */
    ImageOptions imageOptions = new ImageOptions.Builder()
            .setImageScaleType(ImageView.ScaleType.CENTER_CROP)
            .setLoadingDrawableId(R.drawable.work_image_loading_fail)
            //加载时使用的图片
            .setFailureDrawableId(R.drawable.work_image_loading_fail)
            //加载失败使用的图片
            .setForceLoadingDrawable(true)
            .setUseMemCache(true)
            .build();

    /**
     * Finishes the caller after starting the album, so pressing back from the album does not
     * return to it.
     */
    public static void openActivity(Activity activity, ArrayList<String> paths) {
        Intent intent = new Intent(activity, AlbumActivity.class);
        intent.putStringArrayListExtra("paths", paths);
        activity.startActivity(intent);
        activity.finish();
        System.gc();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_album);
        ButterKnife.bind(this);
        // Key must match the "paths" extra written by openActivity; on a null or empty list the
        // pager gets no adapter and the medal check is skipped.
        paths = getIntent().getStringArrayListExtra("paths");
        if (paths != null && paths.size() != 0) {
            LogUtil.e("paths.size()=" + paths.size());
            initView();
            loadLocalData();
        } else {
            LogUtil.e("paths==null");
        }

    }


    private void initView() {
        adapter = new ImageScaleAdapter(paths);
        hackvpAlbum.setAdapter(adapter);
        // Syncs currentItem with the pager right after the adapter is attached, before any page
        // change has been reported.
        currentItem = hackvpAlbum.getCurrentItem();
        OverScrollDecoratorHelper.setUpOverScroll(hackvpAlbum);
        new HorizontalOverScrollBounceEffectDecorator(
                new ViewPagerOverScrollDecorAdapter(hackvpAlbum), 1.5f, 1.5f, 2f);
        hackvpAlbum.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Keeps currentItem equal to the visible page so edit and delete target the photo
                // the user sees.
                currentItem = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        hackvpAlbum.setIsMoveLeftListener(this);
        // Each arrow hint fades from full to zero opacity in 300 ms and repeats 4 more times, so
        // it plays 5 times, about 1.5 s in all.
        AlphaAnimation nextAlphaAnimation = new AlphaAnimation(1.0f, 0.0f);
        nextAlphaAnimation.setDuration(300);//设置动画持续时间
        nextAlphaAnimation.setRepeatCount(4);

        ivNextPhoto.setAnimation(nextAlphaAnimation);
        nextAlphaAnimation.start();
        AlphaAnimation previewAlphaAnimation = new AlphaAnimation(1.0f, 0.0f);
        previewAlphaAnimation.setDuration(300);//设置动画持续时间
        previewAlphaAnimation.setRepeatCount(4);
        ivPreviewPhoto.setAnimation(previewAlphaAnimation);
        previewAlphaAnimation.start();

        // Only this listener hides the arrows, and it hides both; the two animations share
        // duration and repeat count, so they finish together.
        previewAlphaAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                ivPreviewPhoto.setVisibility(View.GONE);
                ivNextPhoto.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

        });
    }

    /**
     * 获取本地数据
     */
    private void loadLocalData() {
        // Shows the red dot only if some medal's tag starts with "10" and it is not in use,
        // stopping at the first match. A non-null list with no match hides the dot but keeps its
        // space; a null list or any exception leaves the dot as it was.
        try {
            List<MedalDBModel> listMedal = MedalDBControl.getInstance().getAllMedal();
            if (listMedal != null) {
                vRedPoint.setVisibility(View.INVISIBLE);
                for (MedalDBModel medalDBModel : listMedal) {
                    LogUtil.e("loadLocalData: " + medalDBModel.toString());
                    if (medalDBModel.getMedal_tag().startsWith("10") && !medalDBModel.getIsUse()) {
                        LogUtil.e("loadLocalData: 进来了显示了");
                        vRedPoint.setVisibility(View.VISIBLE);
                        break;
                    }
                }

            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Reruns the medal check so the dot reflects changes made while another activity was in
        // front.
        loadLocalData();
    }

    @OnClick({R.id.iv_edit_photo, R.id.iv_delete_photo, R.id.v_album_back, R.id.iv_previous_photo, R.id.iv_next_photo})
    public void onViewClicked(View view) {
        // The previous and next arrows are routed here but reach the default branch, so tapping
        // them changes nothing.
        switch (view.getId()) {
            case R.id.iv_edit_photo:

                if (paths != null && paths.size() > 0) {
                    // Hands the path of the visible page to the editor; the size check guards
                    // against an emptied list.
                    PhotoProcessActivity.openActivity(this, paths.get(currentItem));
                }

                break;
            case R.id.iv_delete_photo:
                LogUtil.e("onViewClicked: 删除按钮");
                if (paths != null && paths.size() > 0) {
                    deleteImage(paths.get(currentItem));
                }
                break;
            case R.id.v_album_back:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void isMoveLeft() {

    }

    /**
     * Builds one PhotoView per position on demand; because instantiateItem returns the view
     * itself, isViewFromObject can compare by identity, and destroyItem removes that same view.
     */
    class ImageScaleAdapter extends PagerAdapter {
        ArrayList<String> photos;

        ImageScaleAdapter(ArrayList<String> photos) {
            this.photos = photos;
            for (int i = 0; i < photos.size(); i++) {
                LogUtil.e("ImageScaleAdapter: " + i + "  " + photos.get(i));
            }

        }

        @Override
        public int getCount() {
            return photos.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // 支持缩放的ImageView
            PhotoView imageView = new PhotoView(AlbumActivity.this);
            String path = photos.get(position);
            x.image().bind(imageView, "file://" + path, imageOptions);
            container.addView(imageView);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            return view == o;
        }
    }

    /**
     * 获取手机上所有的图片文件路径
     */
    public static Map<String, Album> findGalleries(Context appContext, List<String> pictures, long lastAddedImageMaxId) {
        // Clears and refills pictures with folder paths, adding the system photo folder first so
        // it leads the list when it holds images.
        pictures.clear();
        //系统相册路径
        pictures.add(FileUtils.getInst().getSystemPhotoPath());
        Map<String, Album> galleries = new HashMap<>();
        String[] projection = {MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA, MediaStore.Images.Media.DATE_ADDED};
        // Only images larger than 100000 bytes are returned, newest first by DATE_ADDED.
        Cursor cursor = appContext.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, MediaStore.Images.Media.SIZE + ">?", new String[]{"100000"}, MediaStore.Images.Media.DATE_ADDED + " desc");
        while (cursor.moveToNext()) {
            //获取图片详细路径
            String path = cursor.getString(1);
            // Skips paths with no slash or only a leading one, since they have no folder part; for
            // "/sdcard/DCIM/Camera/a.jpg" the folder is "/sdcard/DCIM/Camera" and its name
            // "Camera".
            if (path.lastIndexOf("/") < 1) {
                continue;
            }
            String directoryPath = path.substring(0, path.lastIndexOf("/"));
            //相册列表中还没有该文件夹时，新建对应的相册
            if (!galleries.keySet().contains(directoryPath)) {
                // 文件夹路径的最后则是文件夹名
                String directoryName = directoryPath.substring(directoryPath.lastIndexOf("/") + 1, directoryPath.length());
                if (!pictures.contains(directoryPath)) {
                    pictures.add(directoryPath);
                }
                //放到相册列表
                galleries.put(directoryPath, new Album(directoryName, directoryPath, new ArrayList<PhotoItem>()));
            }
            // DATE_ADDED is in seconds; multiplying by the long literal 1000l widens before the
            // product, so the millisecond value cannot overflow int.
            galleries.get(directoryPath).getPhotos().add(new PhotoItem(path, cursor.getInt(2) * 1000l));
        }
        cursor.close();
        // The system photo folder's album is always replaced by a direct scan of that folder,
        // discarding media-store entries collected for it; an empty scan drops the folder from
        // both the map and the list.
        ArrayList<PhotoItem> photoItems = FileUtils.getInst().findPicsInDir(FileUtils.getInst().getSystemPhotoPath());
        if (!photoItems.isEmpty()) {
            galleries.put(FileUtils.getInst().getSystemPhotoPath(), new Album("胶卷相册",
                    FileUtils.getInst().getSystemPhotoPath(), photoItems));
        } else {
            galleries.remove(FileUtils.getInst().getSystemPhotoPath());
            pictures.remove(FileUtils.getInst().getSystemPhotoPath());
        }
        return galleries;
    }


    /**
     * 删除本地照片
     *
     * @param imgPath 删除图片的路径
     */
    private void deleteImage(String imgPath) {
        // Looks up the media-store row whose DATA equals the path and deletes through its content
        // URI, which removes both row and file; with no row the file is deleted directly. Success
        // means exactly one row deleted or a true result from File.delete.
        LogUtil.e("deleteImage: imgPath = " + imgPath);
        boolean result = false;
        Cursor cursor =
                MediaStore.Images.Media.query(getContentResolver(), MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]
                                {MediaStore.Images.Media._ID}, MediaStore.Images.Media.DATA + "=?",
                        new String[]{imgPath}, null);
        //第一种方式
        if (cursor.moveToFirst()) {
            long id = cursor.getLong(0);
            Uri contentUri = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id);
            int deleteCount = getContentResolver().delete(contentUri, null, null);
            LogUtil.e("deleteImage: count = " + deleteCount);

            if (deleteCount == 1) {
                result = true;
            }
        } else {
            LogUtil.e("deleteImage: else");
            result = new File(imgPath).delete();
        }
        cursor.close();

        LogUtil.e("ImageScaleAdapter: result = " + result);
        if (result) {
            // Removes the entry at currentItem from the shared list; a fresh adapter is then set
            // so the pager discards its cached pages instead of showing the deleted photo.
            paths.remove(currentItem);

            if (adapter != null) {
                adapter = null;
            }
            adapter = new ImageScaleAdapter(paths);
            hackvpAlbum.setAdapter(adapter);
            // Clamps the index when the last page was deleted: with 3 paths and currentItem 2, the
            // list shrinks to 2 and currentItem becomes 1.
            if (paths.size() <= currentItem) {
                currentItem = paths.size() - 1;
            }
            LogUtil.e("deleteImage: currentItem == " + currentItem);
            hackvpAlbum.setCurrentItem(currentItem);

            ToastUtils.showShort("删除成功");
            // When the last photo is gone the album returns to the camera and closes itself.
            if (paths.size() == 0) {
                CameraActivity.openActivity(this);
                finish();
            }
        }
    }

}

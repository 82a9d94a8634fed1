/*
 * Lets the user place ring stickers on a photo, optionally plays a star and halo effect, then
 * captures the edited area to a private file and opens the share screen with it. The six-entry
 * iconInfos list, marked from the medal database, drives the horizontal ring picker, and a tap on
 * an owned ring adds a sticker to a full-screen overlay. On confirm, the overlay's highlight count
 * chooses between a hint, the animated path and a short delay, and both of the latter end in
 * skipNextActivity. The isAnim flag freezes confirms and picker taps until onResume, and onPause
 * saves newly used rings.
 */
package com.ixleria.donutlive.medal_upgrade;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AnticipateOvershootInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.github.chrisbanes.photoview.PhotoView;
import com.ixleria.donutlive.R;
import com.ixleria.donutlive.base.BaseScreenShotActivity;
import com.ixleria.donutlive.db.control.MedalDBControl;
import com.ixleria.donutlive.db.model.MedalDBModel;
import com.ixleria.donutlive.medal_upgrade.photography_tools.Addon;
import com.ixleria.donutlive.medal_upgrade.photography_tools.EffectUtil;
import com.ixleria.donutlive.medal_upgrade.photography_tools.FileUtils;
import com.ixleria.donutlive.medal_upgrade.photography_tools.MyImageViewDrawableOverlay;
import com.ixleria.donutlive.util.business.MedalUtil;
import com.lsjwzh.widget.recyclerviewpager.RecyclerViewPager;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import me.everything.android.ui.overscroll.HorizontalOverScrollBounceEffectDecorator;
import me.everything.android.ui.overscroll.adapters.RecyclerViewOverScrollDecorAdapter;

import org.xutils.common.util.LogUtil;
import org.xutils.x;

/**
 * Implements the overlay's delete listener so it can hide the overlay when its last sticker is
 * removed.
 */
public class PhotoProcessActivity extends BaseScreenShotActivity implements MyImageViewDrawableOverlay.HViewDeleteListener {

    @BindView(R.id.photo_view)
    PhotoView photoView;
    @BindView(R.id.rl_edit_bg)
    RelativeLayout rlEditBg;

    @BindView(R.id.iv_halo)
    ImageView ivHalo;
    @BindView(R.id.iv_white_star_circle)
    ImageView ivWhiteStarCircle;
    @BindView(R.id.iv_yellow_star_circle)
    ImageView ivYellowStarCircle;
    @BindView(R.id.ll_edit_bg)
    LinearLayout llEditBg;
    @BindView(R.id.rll_edit_bg)
    RelativeLayout rllEditBg;
    @BindView(R.id.btn_progress_over)
    Button btnProgressOver;
    @BindView(R.id.rv_ring_icon)
    RecyclerViewPager rvRingIcon;
    @BindView(R.id.rl_anim_effect)
    RelativeLayout rlAnimEffect;

    @BindView(R.id.v_exit)
    View vExit;

    /**
     * Created in intiView and attached inside rllEditBg. It holds the placed ring stickers, and
     * its getHighlightCount decides which confirm path runs.
     */
    private MyImageViewDrawableOverlay myImageViewDrawableOverlay;

    /**
     * One entry per ring, in picker order. Position i also indexes EffectUtil.addonList when a
     * sticker is added, so the two lists must stay aligned.
     */
    ArrayList<IconInfo> iconInfos = new ArrayList<>();
    /**
     * Rebuilt in skipNextActivity with up to three names of worn rings.
     */
    private ArrayList<String> medalNames = new ArrayList<>();
    RingIconAdapter ringIconAdapter;
    /**
     * Set when a confirm starts. It blocks further confirms and makes picker taps no-ops until
     * onResume clears it.
     */
    boolean isAnim = false;

    /**
     * Starts this screen with the image path in the "path" extra and finishes the calling
     * activity, so pressing back does not return to it.
     */
    public static void openActivity(Activity activity, String pathX) {
        Intent intent = new Intent(activity, PhotoProcessActivity.class);
        intent.putExtra("path", pathX);
        activity.startActivity(intent);
        activity.finish();
        System.gc();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_process);
        ButterKnife.bind(this);
        // The path is read from the extra set by openActivity, and xUtils loads it into the
        // zoomable photo view.
        String path = getIntent().getStringExtra("path");
        x.image().bind(photoView, path);
        // intiView must run first, because it creates the icon list and the adapter that
        // loadLocalData updates and notifies.
        intiView();
        loadLocalData();
    }

    @Override
    public void deleteLastHV() {
        // The overlay calls this once its last sticker is deleted. Hiding the overlay means the
        // next ring tap shows it again, since the tap handler checks visibility.
        myImageViewDrawableOverlay.setVisibility(View.INVISIBLE);
    }


    /***
     * 返回本界面时清除已放置的戒指并恢复初始状态
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        // Turns the selection frame back on after the confirm handler switched it off.
        myImageViewDrawableOverlay.setFrameExist(true);
        myImageViewDrawableOverlay.clearOverlays();
        myImageViewDrawableOverlay.setVisibility(View.INVISIBLE);
        ivWhiteStarCircle.setVisibility(View.GONE);
        ivYellowStarCircle.setVisibility(View.GONE);
        ivHalo.setVisibility(View.GONE);
        vExit.setVisibility(View.VISIBLE);
        // isUse is left unchanged, so rings placed before leaving still count as used when onPause
        // persists them.
        for (int i = 0; i < iconInfos.size(); i++) {
            iconInfos.get(i).isWear = false;
        }
        ringIconAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Clears the confirm guard when the screen comes back, so a new confirm can run.
        isAnim = false;
    }

    @Override
    protected void onPause() {
        super.onPause();
        try {
            // Only database medals whose tag starts with "10" and that are not yet marked in use
            // are checked. A medal that matches an entry with isUse set is marked in use and
            // saved, so this only ever turns the flag on. Errors are printed and ignored.
            List<MedalDBModel> allMedal = MedalDBControl.getInstance().getAllMedal();
            if (allMedal != null) {
                for (MedalDBModel medalDBModel : allMedal) {
                    if (medalDBModel.getMedal_tag().startsWith("10") && !medalDBModel.getIsUse()) {
                        for (int i = 0; i < iconInfos.size(); i++) {
                            //把已使用过的戒指写回数据库
                            if (iconInfos.get(i).isUse && medalDBModel.getMedal_tag().equals(iconInfos.get(i).medalId)) {
                                LogUtil.e("onPause: i == " + i);
                                medalDBModel.setIsUse(true);
                                MedalDBControl.getInstance().update(medalDBModel);
                            }
                        }

                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void intiView() {
        // The overlay is inflated from its own layout and sized to the full screen before it is
        // added inside rllEditBg. It stays invisible until a ring is tapped.
        View view = LayoutInflater.from(this).inflate(R.layout.view_drawable_overlay, null);
        myImageViewDrawableOverlay = (MyImageViewDrawableOverlay) view.findViewById(R.id.drawable_overlay);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ScreenUtils.getScreenWidth(), ScreenUtils.getScreenHeight());
        myImageViewDrawableOverlay.setLayoutParams(layoutParams);
        view.setLayoutParams(layoutParams);
        rllEditBg.addView(view);
        myImageViewDrawableOverlay.setLastHViewDeleteListener(this);
        myImageViewDrawableOverlay.setVisibility(View.INVISIBLE);

        // Creates six fixed entries with IDs "1000" to "1005" and all flags false; loadLocalData
        // then marks which rings are owned.
        iconInfos.clear();
        for (int i = 0; i < 6; i++) {
            iconInfos.add(new IconInfo("100" + i, false, false, false));
        }
        rvRingIcon.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        // Adds a bounce effect when the horizontal list is dragged past either end.
        new HorizontalOverScrollBounceEffectDecorator(new RecyclerViewOverScrollDecorAdapter(rvRingIcon), 1.5f, 1.5f, 2.0f);
        rvRingIcon.setHasFixedSize(true);
        ringIconAdapter = new RingIconAdapter();
        rvRingIcon.setAdapter(ringIconAdapter);
        rvRingIcon.addOnScrollListener(new RVViewPagerScrollListent(rvRingIcon, 0.1f));
    }

    private void loadLocalData() {
        LogUtil.e("loadLocalData: ");
        try {
            // Every database medal is compared with every entry. An entry whose ID equals a medal
            // tag is marked owned and takes that medal's in-use flag. Entries with no matching
            // medal stay unowned, and a null result leaves the list and the adapter untouched.
            List<MedalDBModel> allMedal = MedalDBControl.getInstance().getAllMedal();
            if (allMedal != null) {
                for (MedalDBModel medalDBModel : allMedal) {
                    for (int i = 0; i < iconInfos.size(); i++) {
                        //标记已获得的戒指及其使用状态
                        if (medalDBModel.getMedal_tag().equals(iconInfos.get(i).medalId)) {
                            iconInfos.get(i).isGet = true;
                            iconInfos.get(i).isUse = medalDBModel.getIsUse();
                        }
                    }

                }
                ringIconAdapter.notifyDataSetChanged();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @OnClick({R.id.btn_progress_over, R.id.v_exit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.v_exit:
                // The exit view just closes the screen; onPause still runs and persists used
                // rings.
                finish();
                break;
            case R.id.btn_progress_over:
                // The overlay's highlight count selects the path: 0 shows a hint, exactly 1 plays
                // the star and halo effect, and 2 or more go to the share screen after a delay.
                if (myImageViewDrawableOverlay.getHighlightCount() == 0) {
                    ToastUtils.showLong("需要先把戒指放到照片上面哦!");
                } else if (myImageViewDrawableOverlay.getHighlightCount() > 0 && myImageViewDrawableOverlay.getHighlightCount() < 2) {//只有一个的情况
                    if (isAnim) {
                        return;
                    }
                    // The flag is set before the rebind, so every picker row gets a no-op click
                    // listener while the effect plays.
                    isAnim = true;
                    ringIconAdapter.notifyDataSetChanged();
                    vExit.setVisibility(View.GONE);
                    if (myImageViewDrawableOverlay != null) {
                        // Frame drawing is turned off here and turned back on in onRestart.
                        myImageViewDrawableOverlay.setFrameExist(false);
                    }
                    float xDistance = 0, yDistance = 0;
                    // A RingRect.top of 0 is treated as no recorded ring rectangle, which leaves
                    // the effect at its layout position. Otherwise rlAnimEffect is shifted by the
                    // offset between the rectangle's center and half of the background dimensions.
                    if (RingRect.top != 0) {
                        xDistance = getXDistance();
                        yDistance = getYDistance();
                        LogUtil.e("RingRect.top=" + RingRect.top + " RingRect.bottom=" + RingRect.bottom);
                        LogUtil.e("yDistance=" + yDistance);
                        rlAnimEffect.setTranslationX(xDistance);
                        rlAnimEffect.setTranslationY(yDistance);
                    }
                    ivYellowStarCircle.setVisibility(View.VISIBLE);
                    // Yellow star circle: over 3 s it scales from half to full size, turns half a
                    // circle and fades from 0.2 to 0.85 alpha, with overshoot on the scale and the
                    // alpha.
                    ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(ivYellowStarCircle, "scaleX", 0.5f, 1f);
                    objectAnimator.setInterpolator(new AnticipateOvershootInterpolator(2f, 3.89f));
                    objectAnimator.setDuration(3000);
                    objectAnimator.start();
                    ObjectAnimator objectAnimator2 = ObjectAnimator.ofFloat(ivYellowStarCircle, "scaleY", 0.5f, 1f);
                    objectAnimator2.setInterpolator(new AnticipateOvershootInterpolator(2f, 3.89f));
                    objectAnimator2.setDuration(3000);
                    objectAnimator2.start();
                    ObjectAnimator objectAnimator3 = ObjectAnimator.ofFloat(ivYellowStarCircle, "rotation", 0f, 180f);
                    objectAnimator3.setInterpolator(new AccelerateDecelerateInterpolator());
                    objectAnimator3.setDuration(3000);
                    objectAnimator3.start();
                    ObjectAnimator objectAnimator4 = ObjectAnimator.ofFloat(ivYellowStarCircle, "alpha", 0.2f, 0.85f);
                    objectAnimator4.setInterpolator(new AnticipateOvershootInterpolator(2f, 3.89f));
                    objectAnimator4.setDuration(3000);
                    objectAnimator4.start();
                    ivWhiteStarCircle.setVisibility(View.VISIBLE);
                    // White star circle: the same scale and fade, but it turns backward from 270
                    // degrees to 0.
                    ObjectAnimator objectAnimator5 = ObjectAnimator.ofFloat(ivWhiteStarCircle, "scaleX", 0.5f, 1f);
                    objectAnimator5.setInterpolator(new AnticipateOvershootInterpolator(4f));
                    objectAnimator5.setDuration(3000);
                    objectAnimator5.start();
                    ObjectAnimator objectAnimator6 = ObjectAnimator.ofFloat(ivWhiteStarCircle, "scaleY", 0.5f, 1f);
                    objectAnimator6.setInterpolator(new AnticipateOvershootInterpolator(4f));
                    objectAnimator6.setDuration(3000);
                    objectAnimator6.start();
                    ObjectAnimator objectAnimator7 = ObjectAnimator.ofFloat(ivWhiteStarCircle, "rotation", 270f, 0f);
                    objectAnimator7.setInterpolator(new AccelerateDecelerateInterpolator());
                    objectAnimator7.setDuration(3000);
                    objectAnimator7.start();
                    ObjectAnimator objectAnimator8 = ObjectAnimator.ofFloat(ivWhiteStarCircle, "alpha", 0.2f, 0.85f);
                    objectAnimator8.setInterpolator(new AnticipateOvershootInterpolator(2f, 3.89f));
                    objectAnimator8.setDuration(3000);
                    objectAnimator8.start();

                    ivHalo.setVisibility(View.VISIBLE);
                    // The halo's 3 s rotation runs alongside the others, and its end triggers the
                    // capture and the share screen.
                    ObjectAnimator objectAnimator9 = ObjectAnimator.ofFloat(ivHalo, "rotation", 0f, 270f);
                    objectAnimator9.setInterpolator(new AccelerateDecelerateInterpolator());
                    objectAnimator9.setDuration(3000);
                    objectAnimator9.start();
                    objectAnimator9.addListener(new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {
                            skipNextActivity();

                        }

                        @Override
                        public void onAnimationCancel(Animator animation) {

                        }

                        @Override
                        public void onAnimationRepeat(Animator animation) {

                        }
                    });
                } else if (myImageViewDrawableOverlay.getHighlightCount() >= 2) {
                    if (isAnim) {
                        return;
                    }
                    isAnim = true;
                    vExit.setVisibility(View.GONE);
                    if (myImageViewDrawableOverlay != null) {
                        myImageViewDrawableOverlay.setFrameExist(false);
                    }
                    // With two or more stickers no effect plays, and the share screen opens 300 ms
                    // later.
                    myImageViewDrawableOverlay.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            skipNextActivity();
                        }
                    }, 300);

                }

                break;
            default:
                break;

        }
    }

    private void skipNextActivity() {
        LogUtil.e("aaaaaaaaaaaa rlEditBg.getY()  == " + rlEditBg.getY());
        LogUtil.e("aaaaaaaaaaaa rlEditBg.rlEditBg.getHeight  == " + rlEditBg.getHeight());
        LogUtil.e("aaaaaaaaaaaa rlEditBg.rlEditBg.getWidth()  == " + rlEditBg.getWidth());
        // Captures a region starting at x 0 at rlEditBg's top, with rlEditBg's width and height,
        // using the base class screenshot helper, and saves it as a private file. The stored name,
        // or null on failure, goes to the share screen.
        String imagePath = createImageFromBitmap(getScreenShotFromXY(0, (int) rlEditBg.getY(), rlEditBg.getWidth(), rlEditBg.getHeight()));
        LogUtil.e("iconInfos.toString() =" + iconInfos.toString());
        medalNames = new ArrayList<>();
        // Walks from the last entry to the first and keeps at most three worn ring names. For
        // example, with rings worn at positions 1, 3, 4 and 5, the names for 5, 4 and 3 are passed
        // on and 1 is dropped.
        for (int i = iconInfos.size() - 1; i >= 0; i--) {
            if (iconInfos.get(i).isWear && medalNames.size() < 3) {
                medalNames.add(MedalUtil.jiezhiNameMap.get(iconInfos.get(i).medalId));
            }
        }
        RingShareActivity.openActivity(PhotoProcessActivity.this, medalNames, imagePath);
    }

    /**
     * Saves the bitmap as a JPEG to a private internal storage file and returns its file name.
     *
     * @param bitmap bitmap to base new image off of
     * @return fileName (string), or null if saving failed
     */
    public String createImageFromBitmap(Bitmap bitmap) {
        // The name is fixed, so each capture replaces the previous file.
        String fileName = "myImage";//no .png or .jpg needed
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            // The full-quality JPEG is built in memory first, then written in one go to
            // app-private storage through openFileOutput.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
            FileUtils.getInst();
            FileOutputStream fo = openFileOutput(fileName, Context.MODE_PRIVATE);
            fo.write(bytes.toByteArray());
            fo.close();
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure, in compression or in writing, yields null instead of a name.
            fileName = null;
        }
        LogUtil.i("fileName = " + fileName);
        return fileName;
    }

    private float getYDistance() {
        // Side effect: hides the halo, which the confirm handler shows again after the offsets are
        // set.
        ivHalo.setVisibility(View.INVISIBLE);
        // Subtracts half the R.dimen._1178px height from the midpoint of RingRect.top and bottom.
        // For example, top 400 and bottom 200 give a midpoint of 300, and a dimension of 500 gives
        // 300 - 250 = 50.
        float ringBgHeightCenter = getResources().getDimension(R.dimen._1178px) / 2f;
        float bottomToCenter = (RingRect.top - RingRect.bottom) / 2f;
        float rectHeightCenter = RingRect.bottom + bottomToCenter;//戒指区域的中心点纵坐标
        LogUtil.e("top rectHeightCenter=" + rectHeightCenter + " ringBgHeightCenter=" + ringBgHeightCenter);
        return rectHeightCenter - ringBgHeightCenter;
    }

    private float getXDistance() {
        // Same for the horizontal axis: left 100 and right 300 give a center of 200, and a
        // dimension of 600 gives 200 - 300 = -100.
        float ringBgWidthCenter = getResources().getDimension(R.dimen._1180px) / 2f;
        float halfWidth = (RingRect.right - RingRect.left) / 2f;
        float rectWidthCenter = RingRect.left + halfWidth;
        return rectWidthCenter - ringBgWidthCenter;
    }


    /**
     * Static, so one rectangle is shared by all instances of this screen. All four edges start at
     * 0, and the confirm handler reads a top of 0 as unset.
     */
    public static class RingRect {
        public static float top;
        public static float bottom;
        public static float left;
        public static float right;
    }

    /**
     * Per-ring picker state: isGet marks an owned ring, isUse marks one placed at least once and
     * persisted by onPause, and isWear marks one currently on the photo.
     */
    public static class IconInfo implements Comparable<IconInfo> {
        public String medalId;
        public boolean isGet;
        public boolean isUse;
        public boolean isWear;


        public IconInfo(String medalId, boolean isGet, Boolean isWear, boolean isUs) {
            this.medalId = medalId;
            this.isGet = isGet;
            this.isUse = isUs;
            this.isWear = isUse;
        }


        @Override
        public String toString() {
            return "\nmedalId=" + medalId + " isGet" + isGet + " isUs=" + isUse + " isWear=" + isWear;
        }

        @Override
        public int compareTo(@NonNull IconInfo o) {
            // Orders entries by plain string comparison of their IDs, so "1000" sorts before
            // "1005".
            return this.medalId.compareTo(o.medalId);
        }
    }

    /**
     * Binds iconInfos to the picker. It is an inner class so its handlers can read and change the
     * activity's list, overlay and isAnim flag.
     */
    public class RingIconAdapter extends RecyclerView.Adapter<RingIconAdapter.RingIconHolder> {

        @Override
        public RingIconHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(PhotoProcessActivity.this).inflate(R.layout.activity_photo_process_rv_item, parent, false);
            return new RingIconHolder(itemView);
        }

        @Override
        public void onBindViewHolder(RingIconHolder holder, final int position) {
            IconInfo iconInfo = iconInfos.get(position);
            String medalId = iconInfo.medalId;
            // Icon and name are looked up by the entry's ID in MedalUtil's maps before the isAnim
            // check, so they still show while picking is frozen.
            holder.itemIcon.setBackgroundResource(MedalUtil.medalIconMap.get(medalId));
            holder.tvJiezhiNamePhotoProcess.setText(MedalUtil.jiezhiNameMap.get(medalId));
            if (isAnim) {
                // While isAnim is set, the row gets an empty listener that replaces any earlier
                // handler, and its mask stays as it was last bound.
                holder.itemMedalItem.setOnClickListener(v -> {

                });
                return;
            }
            if (iconInfo.isGet) {
                LogUtil.e("iconInfos.get(position).isWear == " + iconInfos.get(position).isWear + " position = " + position);

                // Owned rings show the mask only while worn.
                if (iconInfos.get(position).isWear) {
                    holder.itemIconMask.setVisibility(View.VISIBLE);
                } else {
                    holder.itemIconMask.setVisibility(View.INVISIBLE);
                }

                holder.itemMedalItem.setOnClickListener(v -> {
                    LogUtil.e("isWear = " + getOuter().iconInfos.get(position).isWear + "   iconInfo = " + iconInfo.isWear);
                    // A tap first shows the overlay if it was hidden, then adds a sticker only
                    // when this ring is not already worn.
                    if (getOuter().myImageViewDrawableOverlay.getVisibility() != View.VISIBLE) {
                        getOuter().myImageViewDrawableOverlay.setVisibility(View.VISIBLE);
                    }
                    if (!getOuter().iconInfos.get(position).isWear) {
                        //添加戒指图片
                        Addon addon = EffectUtil.addonList.get(position);
                        EffectUtil.addStickerImage(getOuter().myImageViewDrawableOverlay, getOuter(), addon, new EffectUtil.StickerCallback() {
                            @Override
                            public void onRemoveSticker(Addon addon) {
                                LogUtil.e("移除掉的position = " + position);
                                // When the sticker is removed, the ring is no longer worn and can
                                // be placed again; isUse stays set.
                                getOuter().iconInfos.get(position).isWear = false;
                                notifyDataSetChanged();
                            }
                        });
                        // onPause later writes this isUse flag to the database, and the rebind
                        // shows the mask on this row.
                        getOuter().iconInfos.get(position).isUse = true;
                        getOuter().iconInfos.get(position).isWear = true;
                        notifyDataSetChanged();
                    } else {
                        ToastUtils.showShort("该戒指已经在使用了!");
                    }
                });
            } else {
                // Unowned rings always show the mask, and a tap only shows a hint.
                holder.itemIconMask.setVisibility(View.VISIBLE);
                holder.itemMedalItem.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ToastUtils.showShort("小朋友还没有获得该戒指哦!");
                    }
                });
            }
        }

        @Override
        public int getItemCount() {
            return iconInfos.size();
        }

        /**
         * Gives the lambdas an explicit reference to the enclosing activity.
         */
        private PhotoProcessActivity getOuter() {
            return PhotoProcessActivity.this;
        }

        public class RingIconHolder extends RecyclerView.ViewHolder {
            @BindView(R.id.item_icon)
            ImageView itemIcon;
            @BindView(R.id.item_icon_mask)
            ImageView itemIconMask;
            @BindView(R.id.item_medal_item)
            RelativeLayout itemMedalItem;
            @BindView(R.id.tv_jiezhi_name_photo_process)
            TextView tvJiezhiNamePhotoProcess;
            @BindView(R.id.v_lizi_photo_process)
            View vLiziPhotoProcess;

            public RingIconHolder(View itemView) {
                super(itemView);
                // ButterKnife fills the five fields through the matching generated _ViewBinding
                // class.
                ButterKnife.bind(this, itemView);
            }
        }
    }
}

/*
 * Feeds the "me" screen's RecyclerView from a list of MeActivity.ListItemInfo, where each item's
 * type picks a header row (0) or a menu row (1). The header shows the user's avatar and name,
 * loading the avatar from a PhotoUtil cache or the network. It also publishes the avatar and name
 * into static fields of MeFragment, which the edit button later passes to ModifyInfoActivity. Menu
 * rows show an icon, text and a red dot, and report taps through an OnItemClickLitener that must
 * be set before the rows are bound.
 */
package com.ixleria.donutlive.home_new;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixleria.donutlive.R;
import com.ixleria.donutlive.home.MeFragment;
import com.ixleria.donutlive.modify_info.ModifyInfoActivity;
import com.ixleria.donutlive.personal_homepage.PersonalHomepageActivity;
import com.ixleria.donutlive.util.Debug;
import com.ixleria.donutlive.util.PhotoUtil;

import java.util.List;

import org.xutils.common.Callback;
import org.xutils.image.ImageOptions;
import org.xutils.x;

 /**
  * Holders are created by view type, but onBindViewHolder dispatches on the holder's class, so the
  * two must agree.
  */
 class HomeMeFragment_ListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<MeActivity.ListItemInfo> listItemInfos;
    private Activity activity;

    private HomeMeFragment_ListAdapter() {
    }

    public HomeMeFragment_ListAdapter(Activity activity, List<MeActivity.ListItemInfo> listItemInfos) {
        this.listItemInfos = listItemInfos;
        this.activity = activity;
    }

    /**
     * Only types 0 and 1 are inflated here, and the type comes from getItemViewType.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        LayoutInflater inflater = LayoutInflater.from(activity);
        if (viewType == 0) {
            View view = inflater.inflate(R.layout.activity_home_me_list_item_header, parent, false);
            HeaderViewHolder headerviewHolder = new HeaderViewHolder(view);
            holder = headerviewHolder;
            headerviewHolder.icon = (ImageView) view.findViewById(R.id.home_me_info_rl_head);
            headerviewHolder.title = (TextView) view.findViewById(R.id.home_me_info_rl_name);
            headerviewHolder.btn = (RelativeLayout) view.findViewById(R.id.home_me_info_rl_edit);
        } else if (viewType == 1) {
            View view = inflater.inflate(R.layout.activity_home_me_list_item_content, parent, false);
            ItemViewHolder itemViewHolder = new ItemViewHolder(view);
            holder = itemViewHolder;

            itemViewHolder.icon = (ImageView) view.findViewById(R.id.home_me_list_item_image);
            itemViewHolder.title = (TextView) view.findViewById(R.id.home_me_list_item_text);
            itemViewHolder.red_potint = (ImageView) view.findViewById(R.id.home_me_list_item_point);
            itemViewHolder.home_me_list_item_rl = (RelativeLayout) view.findViewById(R.id.home_me_list_item_rl);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof ItemViewHolder) {

            onBindItemViewHolder((ItemViewHolder) holder, position);
        } else if (holder instanceof HeaderViewHolder) {
            onBindHeaderViewHolder((HeaderViewHolder) holder, position);

        }
    }

    private void onBindHeaderViewHolder(final HeaderViewHolder holder, int position) {
        //请求网络

        if (listItemInfos.get(position).getDrawableUrl() != null && listItemInfos.get(position).getDrawableUrl().length() != 0) {
            // These circular, center-cropped, memory-cached options apply only to the network
            // load; the cached path rounds the bitmap itself.
            ImageOptions imageOptions = new ImageOptions.Builder().setImageScaleType(ImageView.ScaleType.CENTER_CROP)
                    .setCircular(true)
                    .setCrop(true)
                    .setUseMemCache(true).build();
            final String headUrl = listItemInfos.get(position).getDrawableUrl();
            Debug.e("headUrl======================================" + headUrl);
            Bitmap bitmap = PhotoUtil.getcachePhoto(headUrl);
            if (bitmap == null) {
                // On a cache miss, xUtils binds the image straight into the icon. onSuccess then
                // turns the drawable into a bitmap, keeps it in MeFragment.headBitmap and caches
                // it under the URL, so the next bind takes the other branch. Errors and
                // cancellation leave headBitmap and the cache unchanged.
                x.image().bind(holder.icon, headUrl, imageOptions, new Callback.CommonCallback<Drawable>() {
                    @Override
                    public void onSuccess(Drawable result) {
                        Bitmap temp_bitmap = PhotoUtil.drawable2Bitmap(result);
                        MeFragment.headBitmap = temp_bitmap;
                        PhotoUtil.cachePhoto(headUrl, temp_bitmap);
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {

                    }

                    @Override
                    public void onCancelled(CancelledException cex) {

                    }

                    @Override
                    public void onFinished() {

                    }
                });
            } else {
                // A cached bitmap is rounded here and set as the icon's background rather than its
                // image.
                MeFragment.headBitmap = bitmap;
                Bitmap round_bitmap = PhotoUtil.toRoundBitmap(bitmap);
                holder.icon.setBackgroundDrawable(PhotoUtil.bitmap2Drawable(round_bitmap));
            }
        }

        // The static name is set on every header bind, so it mirrors the latest name shown.
        MeFragment.realName = listItemInfos.get(position).getText();
        holder.title.setText(listItemInfos.get(position).getText());

        // Only the row at position 0 gets the edit and avatar listeners, so the header is expected
        // first in the list.
        if (position == 0) {
            holder.btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Both static flags are cleared before the launch, so values left by another
                    // entry path do not carry over.
                    ModifyInfoActivity.isFromRegist = false;
                    ModifyInfoActivity.isFromSplash = false;
                    Intent intent = new Intent(activity, ModifyInfoActivity.class);
                    // The extras read the MeFragment statics at click time, so the head is
                    // whatever the last successful load or cache hit stored.
                    intent.putExtra("head", MeFragment.headBitmap);
                    intent.putExtra("name", MeFragment.realName);
                    intent.putExtra("birthday", MeFragment.birthday);
                    activity.startActivity(intent);
                }
            });
            holder.icon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    activity.startActivity(new Intent(activity, PersonalHomepageActivity.class));
                }
            });

        }

    }

    private void onBindItemViewHolder(final ItemViewHolder holder, final int position) {

        // INVISIBLE, not GONE, keeps the dot's space in the row.
        if (listItemInfos.get(position).isHasRedPoint()) {
            holder.red_potint.setVisibility(View.VISIBLE);
        } else {
            holder.red_potint.setVisibility(View.INVISIBLE);
        }
        // A null drawable or null text leaves what the view already shows, which on a recycled row
        // is the earlier item's value.
        if (listItemInfos.get(position).getDrawable() != null) {
            holder.icon.setBackgroundDrawable(listItemInfos.get(position).getDrawable());
        }
        if (listItemInfos.get(position).getText() != null) {
            holder.title.setText(listItemInfos.get(position).getText());
        }
        // A listener set after a row is bound reaches that row only on its next bind.
        if (mOnItemClickLitener != null) {
            holder.home_me_list_item_rl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mOnItemClickLitener.onItemClick(holder.home_me_list_item_rl, position);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return listItemInfos.size();
    }

    //根据位置来设置type
    @Override
    public int getItemViewType(int position) {

        // The item's own type decides the row kind, so a header could sit at any position,
        // although onBindHeaderViewHolder attaches its listeners only at position 0.
        return listItemInfos.get(position).getType();
    }


    public class HeaderViewHolder extends RecyclerView.ViewHolder {

        private ImageView icon;
        private TextView title;
        private RelativeLayout btn;

        public HeaderViewHolder(View itemView) {
            super(itemView);
        }
    }


    public class ItemViewHolder extends RecyclerView.ViewHolder {
        private ImageView icon;
        private TextView title;
        private ImageView red_potint;
        private RelativeLayout home_me_list_item_rl;
        private Button btn;

        public ItemViewHolder(View itemView) {
            super(itemView);
        }
    }

    private OnItemClickLitener mOnItemClickLitener;

    public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener) {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }

    public interface OnItemClickLitener {
        void onItemClick(View view, int position);
    }
}

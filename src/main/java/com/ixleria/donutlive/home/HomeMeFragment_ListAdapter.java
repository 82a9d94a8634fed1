/*
 * Adapts a list of MeFragment.ListItemInfo entries into a RecyclerView that mixes a header layout
 * with ordinary menu rows. Each entry's getType() picks the view type, onCreateViewHolder inflates
 * the matching layout and caches its child views in a holder, and onBindViewHolder routes to a
 * header or row binder by holder class. The header binder loads the avatar, reusing a PhotoUtil
 * cached bitmap when one exists, and writes the avatar and name into static MeFragment fields that
 * its edit click handler later reads to fill the ModifyInfoActivity intent. Row taps go to the
 * listener given through setOnItemClickLitener.
 */
package com.ixleria.donutlive.home;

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
import com.ixleria.donutlive.modify_info.ModifyInfoActivity;
import com.ixleria.donutlive.personal_homepage.PersonalHomepageActivity;
import com.ixleria.donutlive.util.CommonUtil;
import com.ixleria.donutlive.util.Debug;
import com.ixleria.donutlive.util.PhotoUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

import org.xutils.common.Callback;
import org.xutils.image.ImageOptions;
import org.xutils.x;

class HomeMeFragment_ListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * The adapter keeps the caller's list reference rather than a copy, so the list's size and
     * each entry's type decide the rows, and edits the caller makes show on the next bind.
     */
    private List<MeFragment.ListItemInfo> listItemInfos;
    private Activity activity;
    /**
     * Optional row tap listener; it is attached only to rows bound after it has been set.
     */
    private OnItemClickLitener mOnItemClickLitener;

    private HomeMeFragment_ListAdapter() {
    }

    public HomeMeFragment_ListAdapter(Activity activity, List<MeFragment.ListItemInfo> listItemInfos) {
        this.listItemInfos = listItemInfos;
        this.activity = activity;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(activity);
        RecyclerView.ViewHolder viewHolder = null;
        // The view type comes from getItemViewType, that is, from the entry's getType(). Each
        // layout's child views are looked up once here and kept in the holder, so binding does not
        // repeat findViewById.
        if (viewType == MeFragment.HOME_ME_LIST_ITEM_TYPE_HEADER) {
            View view = layoutInflater.inflate(R.layout.activity_home_me_list_item_header, parent, false);
            viewHolder = new HeaderViewHolder(view);
            ((HeaderViewHolder) viewHolder).icon = (ImageView) view.findViewById(R.id.iv_default_head_icon);
            ((HeaderViewHolder) viewHolder).decorate = (ImageView) view.findViewById(R.id.iv_frog_decorate);
            ((HeaderViewHolder) viewHolder).title = (TextView) view.findViewById(R.id.home_me_info_rl_name);
            ((HeaderViewHolder) viewHolder).btn = (RelativeLayout) view.findViewById(R.id.home_me_info_rl_edit);
        } else if (viewType == MeFragment.HOME_ME_LIST_ITEM_TYPE_Item) {
            View view = layoutInflater.inflate(R.layout.activity_home_me_list_item_content, parent, false);
            viewHolder = new ItemViewHolder(view);
            ((ItemViewHolder) viewHolder).icon = (ImageView) view.findViewById(R.id.home_me_list_item_image);
            ((ItemViewHolder) viewHolder).title = (TextView) view.findViewById(R.id.home_me_list_item_text);
            ((ItemViewHolder) viewHolder).red_potint = (ImageView) view.findViewById(R.id.home_me_list_item_point);
            ((ItemViewHolder) viewHolder).home_me_list_item_rl = (RelativeLayout) view.findViewById(R.id.home_me_list_item_rl);
            ((ItemViewHolder) viewHolder).home_me_list_item_num = (TextView) view.findViewById(R.id.home_me_list_item_num);
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ItemViewHolder) {
            onBindItemViewHolder((ItemViewHolder) holder, position);
        } else if (holder instanceof HeaderViewHolder) {
            onBindHeaderViewHolder((HeaderViewHolder) holder, position);
        }
    }

    private void onBindHeaderViewHolder(final HeaderViewHolder holder, int position) {
        // Avatar work is skipped for a null or empty URL, but the name below is still bound.
        if (!(listItemInfos.get(position).getDrawableUrl() == null) && !(listItemInfos.get(position).getDrawableUrl().length() == 0)) {
            final ImageOptions imageOptions = new ImageOptions.Builder()
                    .setImageScaleType(ImageView.ScaleType.CENTER_CROP)
                    .setCircular(true)
                    .setCrop(true)
                    .setUseMemCache(true)
                    .build();
            final String headUrl = listItemInfos.get(position).getDrawableUrl();
            Debug.e("headUrl======================================" + headUrl);
            Debug.e(" CommonUtil.getDecorateUrl()======================================" + CommonUtil.getDecorateUrl());
            // The decoration overlay is bound on every header bind, whether or not the avatar is
            // cached.
            x.image().bind(holder.decorate, CommonUtil.getDecorateUrl(), CommonUtil.decorateOptions);
            // On a cache hit the avatar is set at once as a rounded background. On a miss the URL
            // is loaded with circular, center-cropped options and cached on success, so the next
            // bind of the header takes the cached branch.
            Bitmap bitmap = PhotoUtil.getcachePhoto(headUrl);
            if (null == bitmap) {
                x.image().bind(holder.icon, headUrl, imageOptions, new Callback.CommonCallback<Drawable>() {

                    // Cancel, error and finish are ignored, so a failed load leaves
                    // MeFragment.headBitmap with whatever value it held before.
                    @Override
                    public void onCancelled(CancelledException cex) {
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                    }

                    @Override
                    public void onFinished() {
                    }

                    @Override
                    public void onSuccess(Drawable result) {
                        // The loaded drawable is turned into a bitmap, kept in
                        // MeFragment.headBitmap for the edit screen, and cached under the same URL
                        // the lookup above uses.
                        Bitmap temp_bitmap = PhotoUtil.drawable2Bitmap(result);
                        MeFragment.headBitmap = temp_bitmap;
                        PhotoUtil.cachePhoto(headUrl, temp_bitmap);
                    }

                });
            } else {
                // The unrounded bitmap is stored for the edit screen; only the displayed copy is
                // rounded.
                MeFragment.headBitmap = bitmap;
                bitmap = PhotoUtil.toRoundBitmap(bitmap);
                holder.icon.setBackgroundDrawable(PhotoUtil.bitmap2Drawable(bitmap));
            }

        }
        // This static name is what the edit click handler sends; it is written during bind, before
        // the listener below can run.
        MeFragment.englishName = listItemInfos.get(position).getText();
        holder.title.setText(listItemInfos.get(position).getText());

        Debug.e("Mefragment=====11111");
        // Listeners are attached only when the header is at position 0; a header bound anywhere
        // else shows its data but ignores taps.
        if (position == 0) {
            holder.btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Debug.e("Mefragment=====22222");
                    MobclickAgent.onEvent(activity, "me_set_amend_click");
                    // Both static flags are cleared before launch, so values left by an earlier
                    // registration or splash flow do not carry into this launch.
                    ModifyInfoActivity.isFromRegist = false;
                    ModifyInfoActivity.isFromSplash = false;
                    Intent modifyUserInfoIntent = new Intent(activity, ModifyInfoActivity.class);
                    // The extras read the static fields at tap time; headBitmap stays null if no
                    // avatar was ever cached or loaded.
                    modifyUserInfoIntent.putExtra("head", MeFragment.headBitmap);
                    modifyUserInfoIntent.putExtra("name", MeFragment.realName);
                    modifyUserInfoIntent.putExtra("englishName", MeFragment.englishName);
                    modifyUserInfoIntent.putExtra("birthday", MeFragment.birthday);
                    activity.startActivity(modifyUserInfoIntent);
                }
            });
            holder.icon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MobclickAgent.onEvent(activity, "me_set_personcenter_click");
                    activity.startActivity(new Intent(activity, PersonalHomepageActivity.class));
                }
            });
        }

    }

    private void onBindItemViewHolder(final ItemViewHolder holder, final int position) {
        // 根据item的position绑定数据

        if (listItemInfos.get(position).isHasRedPoint()) {
            // INVISIBLE rather than GONE keeps the dot's space, so row text does not shift between
            // rows with and without a red point.
            holder.red_potint.setVisibility(View.VISIBLE);
        } else {
            holder.red_potint.setVisibility(View.INVISIBLE);
        }

        // A null drawable or text leaves whatever the recycled holder showed for its previous
        // entry.
        if (listItemInfos.get(position).getDrawable() != null) {
            holder.icon.setBackgroundDrawable(listItemInfos.get(position).getDrawable());
        }

        if (listItemInfos.get(position).getText() != null) {
            holder.title.setText(listItemInfos.get(position).getText());
        }

        // The listener is checked at bind time, and the tap reports the position captured in this
        // bind, not the holder's later adapter position.
        if (mOnItemClickLitener != null) {
            holder.home_me_list_item_rl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mOnItemClickLitener.onItemClick(holder.home_me_list_item_rl, position);
                }
            });
        }
        // A count of 0 hides the badge but keeps its space; any other value is shown as text, for
        // example 5 becomes "5".
        if (listItemInfos.get(position).getNum() == 0) {
            holder.home_me_list_item_num.setVisibility(View.INVISIBLE);
        } else {
            holder.home_me_list_item_num.setVisibility(View.VISIBLE);
            holder.home_me_list_item_num.setText(listItemInfos.get(position).getNum() + "");
        }

    }

    /**
     * Set this before rows are bound, or rebind them afterwards, because rows bound earlier never
     * received a listener.
     */
    public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener) {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder {
        private Button btn;
        private ImageView icon;
        private TextView title;
        private ImageView red_potint;
        private RelativeLayout home_me_list_item_rl;
        private TextView home_me_list_item_num;

        public ItemViewHolder(View itemView) {
            super(itemView);

        }
    }

    public class HeaderViewHolder extends RecyclerView.ViewHolder {
        private ImageView icon;
        private ImageView decorate;
        private TextView title;
        private RelativeLayout btn;

        public HeaderViewHolder(View itemView) {
            super(itemView);

        }
    }

    /**
     * Receives the tapped row layout and the position that row was bound at.
     */
    public interface OnItemClickLitener {
        void onItemClick(View view, int position);
    }

    @Override
    public int getItemCount() {
        return listItemInfos.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Returns the entry's own type; onCreateViewHolder handles only the header and row
        // constants from MeFragment.
        return listItemInfos.get(position).getType();
    }

}

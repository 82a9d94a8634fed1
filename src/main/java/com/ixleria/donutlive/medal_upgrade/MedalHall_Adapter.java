/*
 * Renders the medal hall grid from the activity's list of cells, choosing a layout and holder for
 * each cell type and binding each cell by position. Medal cells show an icon and name looked up by
 * medal id in MedalConfig, a mask when unearned and the earn time when earned, and forward taps to
 * the listener the activity sets. The star count row shows MedalHallActivity.getStarAllNum at bind
 * time. The button cell checks MedalHallActivity.isGetRing on tap and, when it is set, opens
 * CameraActivity once storage and camera permissions are granted.
 */
package com.ixleria.donutlive.medal_upgrade;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.anthonycr.grant.PermissionsManager;
import com.anthonycr.grant.PermissionsResultAction;
import com.ixleria.donutlive.R;
import com.ixleria.donutlive.personal_homepage.MedalConfig;
import com.ixleria.donutlive.util.CommonUtil;
import com.ixleria.donutlive.util.ToastUtil;

import java.util.List;

import org.xutils.common.util.LogUtil;

class MedalHall_Adapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Activity activity;
    /**
     * The same list object the activity fills and marks; this adapter reads it but never changes
     * it.
     */
    private List<MedalHallActivity.ListItemInfo> listItemInfos;

    public MedalHall_Adapter(Activity activity, List<MedalHallActivity.ListItemInfo> listItemInfos) {
        this.activity = activity;
        this.listItemInfos = listItemInfos;
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        RecyclerView.ViewHolder holder = null;
        LayoutInflater inflater = LayoutInflater.from(activity);
        if (viewType == MedalHallActivity.MEDALHALL_LIST_ITEM_TYPE_TITLE) {
            view = inflater.inflate(R.layout.activity_personal_homepage_rv_title, parent, false);
            TitleViewHolder titleHolder = new TitleViewHolder(view);
            holder = titleHolder;
            titleHolder.title = (TextView) view.findViewById(R.id.title_title);
            titleHolder.titleIcon = (ImageView) view.findViewById(R.id.title_icon);
        } else if (viewType == MedalHallActivity.MEDALHALL_LIST_ITEM_TYPE_ITEM) {
            view = inflater.inflate(R.layout.activity_personal_homepage_rv_item1, parent, false);
            ItemViewHolder itemHolder = new ItemViewHolder(view);
            holder = itemHolder;
            itemHolder.medal_image = (ImageView) view.findViewById(R.id.item_icon);
            itemHolder.medal_name = (TextView) view.findViewById(R.id.item_medal_name);
            itemHolder.medal_time = (TextView) view.findViewById(R.id.item_medal_date);
            itemHolder.item_medal_item = (RelativeLayout) view.findViewById(R.id.item_medal_item);
            itemHolder.item_icon_mask = (ImageView) view.findViewById(R.id.item_icon_mask);

        } else if (viewType == MedalHallActivity.MEDALHALL_LIST_ITEM_TYPE_BUTTON) {
            view = inflater.inflate(R.layout.activity_personal_homepage_rv_button, parent, false);
            ButtonViewHolder buttonHolder = new ButtonViewHolder(view);
            holder = buttonHolder;
            buttonHolder.btnPhotegragh = (Button) view.findViewById(R.id.btn_photogragh_share);

        } else if (viewType == MedalHallActivity.MEDALHALL_LIST_ITEM_TYPE_STAR_NUM) {
            view = inflater.inflate(R.layout.activity_personal_homepage_rv_star_num, parent, false);
            StarNumViewHolder starNumHolder = new StarNumViewHolder(view);
            holder = starNumHolder;
            starNumHolder.tvStarNum = (TextView) view.findViewById(R.id.tv_star_num);

        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Dispatch is by holder class, which matches one-to-one the view type chosen in
        // onCreateViewHolder.
        if (holder instanceof TitleViewHolder) {
            onBindTitleViewHolder((TitleViewHolder) holder, position);
        } else if (holder instanceof ItemViewHolder) {
            onBindItemViewHolder((ItemViewHolder) holder, position);
        } else if (holder instanceof ButtonViewHolder) {
            onBindButtonViewHolder((ButtonViewHolder) holder, position);
        } else if (holder instanceof StarNumViewHolder) {
            onBindStarNumViewHolder((StarNumViewHolder) holder, position);
        }
    }

    private void onBindButtonViewHolder(ButtonViewHolder holder, int position) {
        holder.btnPhotegragh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Depends on the static flag set by MedalHallActivity's online or local load. It is read at
                // click time, not at bind time.
                if(MedalHallActivity.isGetRing){
                    // Stores the activity class in CommonUtil.aClass before the camera screen
                    // opens.
                    CommonUtil.aClass = MedalHallActivity.class;
                    goCameraActivity(activity);

                }else{
                    ToastUtil.showLongToast("集齐星星就可以开启试戴哦！");
                }
            }
        });

    }
    private void onBindStarNumViewHolder(StarNumViewHolder holder, int position) {
        // Recomputed on every bind, so a notifyDataSetChanged after loading refreshes the count.
        holder.tvStarNum.setText(MedalHallActivity.getStarAllNum() + "");
    }
    private void goCameraActivity(final Activity activity) {
        // All three permissions must be held for the direct path; otherwise the request's
        // callbacks decide what happens.
        final String[] permiss = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.CAMERA};

        if (PermissionsManager.getInstance().hasAllPermissions(activity, permiss)) {
            LogUtil.e("已经有权限了,不需要再一次申请!");
            Intent intent = new Intent(activity,CameraActivity.class);
            activity.startActivity(intent);
        } else {
            LogUtil.e("请求权限开始!");
            // onGranted opens the camera the same way as the direct path; onDenied only shows a
            // toast.
            PermissionsManager.getInstance().requestPermissionsIfNecessaryForResult(activity, permiss, new PermissionsResultAction() {
                @Override
                public void onGranted() {
                    LogUtil.e("拍照权限获取成功啦!");
                    Intent intent = new Intent(activity,CameraActivity.class);
                    activity.startActivity(intent);
                }
                @Override
                public void onDenied(String permission) {
                    LogUtil.e("拍照权限获取被拒绝!");
                    ToastUtil.showLongToast("应用没有相机和读取存储卡的权限，请到手机的权限管理界面手动给应用授权.");
                }
            });
        }

    }

    private void onBindItemViewHolder(final ItemViewHolder holder, final int position) {
        final String medalId=listItemInfos.get(position).getMedalId();
        // medalId is the key into both MedalConfig maps; the medal cells the activity builds use
        // "0000" to "0005" and "1000" to "1005".
        holder.medal_image.setBackgroundResource(MedalConfig.medalIconMap.get(medalId));
        holder.medal_name.setText(MedalConfig.medalNameMap.get(medalId));
        // Both branches set both views, since a recycled holder may carry another cell's state. An
        // earned cell hides the mask and shows the time; an unearned cell does the reverse.
        if (listItemInfos.get(position).isGet()) {
            holder.item_icon_mask.setVisibility(View.INVISIBLE);
            holder.medal_time.setVisibility(View.VISIBLE);
        } else {
            holder.item_icon_mask.setVisibility(View.VISIBLE);
            holder.medal_time.setVisibility(View.INVISIBLE);
        }
        // Cells start with an empty time string, so the text is "" until a loader stores a real
        // time. A null time leaves whatever text the holder already had.
        if (listItemInfos.get(position).getMedalTime() != null) {
            LogUtil.e("onBindItemViewHolder: 有时间 ==" + listItemInfos.get(position).getMedalTime() + "1");
            LogUtil.e("onBindItemViewHolder: " + listItemInfos.get(position).getMedalTime());
            holder.medal_time.setText(listItemInfos.get(position).getMedalTime());
        }

        // Attached only if a listener is set at bind time. The captured position stays valid
        // because the list's positions never change.
        if (mOnItemClickLitener != null) {
            //设置点击事件监听

            holder.item_medal_item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mOnItemClickLitener.onItemClick(holder.item_medal_item, position);
                }
            });
        }

    }
    private void onBindTitleViewHolder(TitleViewHolder holder, int position) {
        if (listItemInfos.get(position).getDrawable() != null) {
            holder.titleIcon.setBackgroundDrawable(listItemInfos.get(position).getDrawable());
        }
        if (listItemInfos.get(position).getTitle() != null) {
            holder.title.setText(listItemInfos.get(position).getTitle());

        }
    }

    @Override
    public int getItemCount() {
        // 16 cells as the activity builds them.
        return listItemInfos.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Returns the cell's type code, which drives view creation here and the activity's span
        // lookup.
        return listItemInfos.get(position).getType();
    }

    public interface OnItemClickLitener {
        void onItemClick(View view, int position);
    }

    //定义一个设置点击事件接口的成员变量
    private OnItemClickLitener mOnItemClickLitener;

    /**
     * Only later binds pick this up; cells bound earlier keep their previous handler, or none.
     */
    public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener) {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }

    public class TitleViewHolder extends RecyclerView.ViewHolder {
        private ImageView titleIcon;
        private TextView title;

        public TitleViewHolder(View itemView) {
            super(itemView);
        }
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder {
        private ImageView medal_image;
        private TextView medal_name;
        private TextView medal_time;
        private RelativeLayout item_medal_item;
        private ImageView item_icon_mask;

        public ItemViewHolder(View itemView) {
            super(itemView);
        }
    }

    public class ButtonViewHolder extends RecyclerView.ViewHolder {
        private Button btnPhotegragh;

        public ButtonViewHolder(View itemView) {
            super(itemView);
        }
    }
    public class StarNumViewHolder extends RecyclerView.ViewHolder {
        private TextView tvStarNum;

        public StarNumViewHolder(View itemView) {
            super(itemView);
        }
    }

}

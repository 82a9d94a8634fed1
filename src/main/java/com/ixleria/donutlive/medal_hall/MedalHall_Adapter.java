/*
 * Turns the activity's ListItemInfo rows into grid cells. getItemViewType returns each row's
 * stored type; onCreateViewHolder inflates the matching layout and caches its child views in one
 * of three holder classes, and onBindViewHolder dispatches on the holder class to fill it. Medal
 * cells look up their icon and name by medal id in MedalConfig, show a mask when the medal isn't
 * earned, and forward clicks to the listener the activity registers. The bottom button reads
 * MedalHallActivity.isGetRing and, when it is set, obtains camera and storage permissions before
 * starting CameraActivity.
 */
package com.ixleria.donutlive.medal_hall;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.anthonycr.grant.PermissionsManager;
import com.anthonycr.grant.PermissionsResultAction;
import com.ixleria.donutlive.Config;
import com.ixleria.donutlive.R;
import com.ixleria.donutlive.medal_upgrade.CameraActivity;
import com.ixleria.donutlive.personal_homepage.MedalConfig;
import com.ixleria.donutlive.util.Debug;
import com.ixleria.donutlive.util.ToastUtil;

import java.util.List;

import org.xutils.common.util.LogUtil;

class MedalHall_Adapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Activity activity;

    /**
     * The same list instance the activity mutates, kept by reference, so changes appear after
     * notifyDataSetChanged.
     */
    private List<MedalHallActivity.ListItemInfo> listItemInfos;

    public MedalHall_Adapter(Activity activity, List<MedalHallActivity.ListItemInfo> listItemInfos) {

        this.activity = activity;
        this.listItemInfos = listItemInfos;

    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Stays null for a view type other than the three constants; every row the activity builds
        // uses one of them.
        RecyclerView.ViewHolder holder = null;
        View view;
        LayoutInflater inflater = LayoutInflater.from(activity);

        if (viewType == MedalHallActivity.MEDALHALL_LIST_ITEM_TYPE_TITLE) {
            view = inflater.inflate(R.layout.activity_personal_homepage_rv_title, parent, false);
            TitleViewHolder titleViewHolder = new TitleViewHolder(view);
            holder = titleViewHolder;
            titleViewHolder.title = (TextView) view.findViewById(R.id.title_title);
            titleViewHolder.titleIcon = (ImageView) view.findViewById(R.id.title_icon);
        } else if (viewType == MedalHallActivity.MEDALHALL_LIST_ITEM_TYPE_ITEM) {
            view = inflater.inflate(R.layout.activity_personal_homepage_rv_item1, parent, false);
            ItemViewHolder itemViewHolder = new ItemViewHolder(view);
            holder = itemViewHolder;
            itemViewHolder.medal_image = (ImageView) view.findViewById(R.id.item_icon);
            itemViewHolder.medal_name = (TextView) view.findViewById(R.id.item_medal_name);
            itemViewHolder.medal_time = (TextView) view.findViewById(R.id.item_medal_date);
            itemViewHolder.item_medal_item = (RelativeLayout) view.findViewById(R.id.item_medal_item);
            itemViewHolder.item_icon_mask = (ImageView) view.findViewById(R.id.item_icon_mask);
        } else if (viewType == MedalHallActivity.MEDALHALL_LIST_ITEM_TYPE_BUTTON) {
            view = inflater.inflate(R.layout.activity_personal_homepage_rv_button, parent, false);
            ButtonViewHolder buttonViewHolder = new ButtonViewHolder(view);
            holder = buttonViewHolder;
            buttonViewHolder.btnPhotegragh = (Button) view.findViewById(R.id.btn_photogragh_share);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // Dispatches on the holder class, which was fixed by the row's view type when the holder
        // was created.
        if (holder instanceof TitleViewHolder) {
            onBindTitleViewHolder((TitleViewHolder) holder, position);
        } else if (holder instanceof ItemViewHolder) {
            onBindItemViewHolder((ItemViewHolder) holder, position);
        } else if (holder instanceof ButtonViewHolder) {
            onBtnBindViewHolder((ButtonViewHolder) holder, position);
        }
    }

    private void onBtnBindViewHolder(ButtonViewHolder holder, int position) {
        holder.btnPhotegragh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The ring flag is set by the activity's loadData; until then, for example while
                // the online fetch is pending, the button only shows the toast.
                if (MedalHallActivity.isGetRing) {
                    Config.aClass = MedalHallActivity.class;
                    goCameraActivity(activity);
                } else {
                    ToastUtil.showLongToast("集齐星星就可以开启试戴哦！");
                }
            }
        });
    }

    /**
     * 跳转支持开启试戴功能
     * 申请应用相关权限
     */
    private void goCameraActivity(final Activity activity) {
        // All three permissions are required; if any is missing the manager asks for them and
        // CameraActivity starts only from onGranted, while a denial shows a toast asking for a
        // manual grant in system settings.
        String[] permissions = {"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE",
                "android.permission.CAMERA"};
        if (PermissionsManager.getInstance().hasAllPermissions(activity, permissions)) {
            LogUtil.e("已经有权限了,不需要再一次申请!");
            Intent intent = new Intent(activity, CameraActivity.class);
            activity.startActivity(intent);
        } else {
            LogUtil.e("请求权限开始!");
            PermissionsManager.getInstance().requestPermissionsIfNecessaryForResult(activity, permissions, new PermissionsResultAction() {
                @Override
                public void onGranted() {
                    LogUtil.e("拍照权限获取成功啦!");
                    Intent intent = new Intent(activity, CameraActivity.class);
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

        String medalId = listItemInfos.get(position).getMedalId();

        // Icon and name come from MedalConfig keyed by the row's id, so every id created in
        // initView needs an entry in both maps.
        holder.medal_image.setBackgroundResource(MedalConfig.medalIconMap.get(medalId));
        holder.medal_name.setText(MedalConfig.medalNameMap.get(medalId));
        //是否获得勋章了
        if (listItemInfos.get(position).isGet()) {
            holder.item_icon_mask.setVisibility(View.INVISIBLE);
            holder.medal_time.setVisibility(View.VISIBLE);
        } else {
            holder.item_icon_mask.setVisibility(View.VISIBLE);
            holder.medal_time.setVisibility(View.INVISIBLE);
        }

        //是如果获得勋章的时间不为空就设置时间
        if (listItemInfos.get(position).getMedalTime() != null) {
            Log.e("tag", "onBindItemViewHolder: 有时间 ==" + listItemInfos.get(position).getMedalTime()+"1");
            Log.e("TAG", "onBindItemViewHolder: "+listItemInfos.get(position).getMedalTime());
            holder.medal_time.setText(listItemInfos.get(position).getMedalTime());

        }

        // The listener is checked at bind time, so cells bound before setOnItemClickLitener is
        // called get no click handler until rebound; the position passed on is the one captured at
        // bind time.
        if (mOnItemClickLitener != null) {
            holder.item_medal_item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mOnItemClickLitener.onItemClick(holder.item_medal_item, position);
                }
            });
        }
    }

    private void onBindTitleViewHolder(TitleViewHolder holder, int position) {

        // The null checks leave a holder's previous icon or text in place when a row has no
        // drawable or title.
        if (listItemInfos.get(position).getDrawable() != null) {
            holder.titleIcon.setBackgroundDrawable(listItemInfos.get(position).getDrawable());
        }
        if (listItemInfos.get(position).getTitle() != null) {
            holder.title.setText(listItemInfos.get(position).getTitle());
        }
    }

    @Override
    public int getItemCount() {
        Debug.e("getItemCount=====" + listItemInfos.size());
        return listItemInfos.size();
    }

    /**
     * The activity's SpanSizeLookup also calls this to size each cell.
     */
    @Override
    public int getItemViewType(int position) {
        return listItemInfos.get(position).getType();
    }

    /**
     * Holders keep the child views found in onCreateViewHolder, so findViewById runs once per
     * inflated cell.
     */
    public class TitleViewHolder extends RecyclerView.ViewHolder {

        private ImageView titleIcon;
        private TextView title;

        public TitleViewHolder(View itemView) {
            super(itemView);
        }
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder {

        private ImageView medal_image;
        private ImageView item_icon_mask;
        private TextView medal_name;
        private TextView medal_time;
        private RelativeLayout item_medal_item;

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


    /**
     * Called with the medal cell's container view and the position captured when it was bound.
     */
    public interface OnItemClickLitener {
        void onItemClick(View view, int position);
    }

    private OnItemClickLitener mOnItemClickLitener;

    public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener) {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }

}

/*
 * Binds ClassFragment.ClassStateInfo entries into RecyclerView cards, each showing a classmate's
 * avatar, name, homework, date, star and like counts, and a rank badge. onCreateViewHolder
 * inflates one card layout, gives it a white shape background and sizes it from the screen width;
 * onBindItemViewHolder then fills it from the entry at that position. Tapping a card opens
 * PraiseDetailActivity for that entry's user with ClassFragment's static currentProductId and
 * currentClassId, but only when a current User exists, and logs an analytics event for ranks 2 to
 * 4.
 */
package com.ixleria.donutlive.home;

import android.app.Activity;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixleria.donutlive.R;
import com.ixleria.donutlive.db.avobject.User;
import com.ixleria.donutlive.praise.PraiseDetailActivity;
import com.ixleria.donutlive.util.DeviceUtil;
import com.ixleria.donutlive.util.ShapeUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

import org.xutils.image.ImageOptions;
import org.xutils.x;

class StateAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * The caller's list reference is kept rather than copied, so its size is the row count.
     */
    private List<ClassFragment.ClassStateInfo> allList;
    private Activity activity;

    private StateAdapter() {
    }

    public StateAdapter(List<ClassFragment.ClassStateInfo> allList, Activity activity) {
        this.allList = allList;
        this.activity = activity;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(activity);
        View view = layoutInflater.inflate(R.layout.class_fragment_list_item, parent, false);
        ItemViewHolder viewHolder = new ItemViewHolder(view);
        // The white shape background, built with 11 as its last argument, is set once per created
        // view, not on every bind.
        view.findViewById(R.id.class_fragment_list_item_ll).setBackgroundDrawable(ShapeUtil.createEditTextShape(activity, 0, Color.WHITE, Color.WHITE, 11));
        // Card size scales a 1080-wide design to the screen. On a 720-pixel-wide screen the width
        // is 1020*720/1080 = 680 and the height is 187*720/1080 = 124.67, truncated to 124. The
        // inflated view's params are edited in place.
        int width = DeviceUtil.getScreenWidth(activity);
        RecyclerView.LayoutParams rp = (RecyclerView.LayoutParams) view.getLayoutParams();
        rp.width = (int) (1020f * width / 1080f);
        rp.height = (int) (187f * width / 1080f);
        viewHolder.class_fragment_list_item_head = (ImageView) view.findViewById(R.id.class_fragment_list_item_head);
        viewHolder.class_fragment_list_item_rank = (Button) view.findViewById(R.id.class_fragment_list_item_rank);
        viewHolder.class_fragment_list_item_name = (TextView) view.findViewById(R.id.class_fragment_list_item_name);
        viewHolder.class_fragment_list_item_class_name = (TextView) view.findViewById(R.id.class_fragment_list_item_class_name);
        viewHolder.class_fragment_list_item_class_time = (TextView) view.findViewById(R.id.class_fragment_list_item_class_time);
        viewHolder.class_fragment_list_item_star_num = (TextView) view.findViewById(R.id.class_fragment_list_item_star_num);
        viewHolder.class_fragment_list_item_praise_num = (TextView) view.findViewById(R.id.class_fragment_list_item_praise_num);
        viewHolder.class_fragment_list_item_ll = (LinearLayout) view.findViewById(R.id.class_fragment_list_item_ll);
        viewHolder.class_fragment_list_item_gap = view.findViewById(R.id.class_fragment_list_item_gap);

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // There is only one view type, so every holder here is an ItemViewHolder.
        onBindItemViewHolder((ItemViewHolder) holder, position);
    }

    private void onBindItemViewHolder(final ItemViewHolder holder, final int position) {
        // The avatar options are rebuilt on each bind: circular, center-cropped and using the
        // memory cache.
        final ImageOptions imageOptions = new ImageOptions.Builder()
                .setImageScaleType(ImageView.ScaleType.CENTER_CROP)
                .setCircular(true)
                .setCrop(true)
                .setUseMemCache(true)
                .build();
        // 根据item的position绑定数据
        x.image().bind(holder.class_fragment_list_item_head, allList.get(position).getHeadImage(), imageOptions);
        // A null or empty paper date means no homework was handed in. The badge is hidden, fixed
        // text is shown, and the date and gap are set to GONE so they take no space.
        if (allList.get(position).getPaperDate() == null || allList.get(position).getPaperDate().length() == 0) {
            holder.class_fragment_list_item_rank.setVisibility(View.INVISIBLE);
            holder.class_fragment_list_item_class_name.setText("没有做作业");
            holder.class_fragment_list_item_class_time.setVisibility(View.GONE);
            holder.class_fragment_list_item_gap.setVisibility(View.GONE);
        } else {
            // Both views are made visible again because a recycled holder may still be GONE from
            // an entry without a date.
            holder.class_fragment_list_item_class_time.setVisibility(View.VISIBLE);
            holder.class_fragment_list_item_gap.setVisibility(View.VISIBLE);
            // The badge needs a nonzero rank and a score of at least 50. For example, rank 3 with
            // score 49 hides it, while rank 3 with score 50 shows "3".
            if (!(allList.get(position).getRank() == 0) && allList.get(position).getScore() >= 50) {
                holder.class_fragment_list_item_rank.setVisibility(View.VISIBLE);
                holder.class_fragment_list_item_rank.setText(allList.get(position).getRank() + "");
            } else {
                holder.class_fragment_list_item_rank.setVisibility(View.INVISIBLE);
            }
            holder.class_fragment_list_item_class_name.setText(allList.get(position).getHomeWork());
        }
        holder.class_fragment_list_item_name.setText(allList.get(position).getEnglishName());
        // The date text is set even when it is empty; in that case the view is already GONE.
        holder.class_fragment_list_item_class_time.setText(allList.get(position).getPaperDate());
        //设置星星分数
        holder.class_fragment_list_item_star_num.setText("" + allList.get(position).getStar());
        //设置赞数目
        holder.class_fragment_list_item_praise_num.setText("" + allList.get(position).getZanCount());

        holder.class_fragment_list_item_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps do nothing when there is no current user.
                User user = (User) User.getCurrentUser();
                if (user != null) {
                    // Position is the value captured at bind. The class and subject ids are passed
                    // as strings by concatenating them with an empty string.
                    PraiseDetailActivity.toPraiseDetailActivity(activity, allList.get(position).getUserId(), ClassFragment.currentProductId, ClassFragment.currentClassId + "", allList.get(position).getServiceSubjectId() + "");
                    // Only ranks 2, 3 and 4 log an event; rank 1 and all other ranks log nothing.
                    if (allList.get(position).getRank() == 2) {
                        MobclickAgent.onEvent(activity, "class_like_second_click");
                    } else if (allList.get(position).getRank() == 3) {
                        MobclickAgent.onEvent(activity, "class_like_third_click");
                    } else if (allList.get(position).getRank() == 4) {
                        MobclickAgent.onEvent(activity, "class_like_fourth_click");
                    }
                }
            }
        });


    }


    public class ItemViewHolder extends RecyclerView.ViewHolder {

        private ImageView class_fragment_list_item_head;
        private TextView class_fragment_list_item_name;
        private TextView class_fragment_list_item_class_name;
        private TextView class_fragment_list_item_class_time;
        private TextView class_fragment_list_item_star_num;
        private TextView class_fragment_list_item_praise_num;
        private Button class_fragment_list_item_rank;
        private LinearLayout class_fragment_list_item_ll;
        private View class_fragment_list_item_gap;

        public ItemViewHolder(View itemView) {
            super(itemView);

        }
    }

    @Override
    public int getItemCount() {
        return allList.size();
    }

}

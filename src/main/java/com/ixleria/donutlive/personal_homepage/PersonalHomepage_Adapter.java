/*
 * Feeds a RecyclerView from a list of PersonalHomepageActivity.ListItemInfo rows, where each row's
 * getType() picks one of four layouts: a header with avatar and study figures, a section title, a
 * medal entry, or a fixed-height transparent spacer. getItemViewType reads the type for a
 * position, onCreateViewHolder inflates the matching layout and caches its child views in a
 * holder, and onBindViewHolder dispatches by holder class to a per-type bind method that reads the
 * same position again. The constructor stores the list itself, so whoever changes that list must
 * tell the adapter through RecyclerView's notify methods. Medal rows get their icon and name from
 * MedalConfig maps keyed by medal id, and every bind also toggles a placeholder layout owned by
 * the activity.
 */
package com.ixleria.donutlive.personal_homepage;

import android.app.Activity;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixleria.donutlive.R;
import com.ixleria.donutlive.util.CommonUtil;

import java.util.List;

import org.xutils.x;

class PersonalHomepage_Adapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<PersonalHomepageActivity.ListItemInfo> listItemInfos; //RecycleView数据源
    private Activity activity;
    /**
     * Layout supplied by the activity; onBindViewHolder shows or hides it on every bind, based on
     * the list size.
     */
    private RelativeLayout personal_homepage_nomedal_rl;

    /**
     * Private, so code outside this class can only use the three-argument constructor, which sets
     * all fields.
     */
    private PersonalHomepage_Adapter() {
    }

    public PersonalHomepage_Adapter(Activity activity, List<PersonalHomepageActivity.ListItemInfo> listItemInfos, RelativeLayout personal_homepage_nomedal_rl) {
        this.activity = activity;
        this.listItemInfos = listItemInfos;
        this.personal_homepage_nomedal_rl = personal_homepage_nomedal_rl;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) { //创建Holder
        LayoutInflater layoutInflater = LayoutInflater.from(activity);
        // Stays null when viewType matches none of the four constants, so every row's getType()
        // must return one of them.
        RecyclerView.ViewHolder viewHolder = null;
        // 0: 头部, 1: 标题, 2: 勋章条目, 3: 底部空白
        if (viewType == PersonalHomepageActivity.PERSONALHOMEPAGE_LIST_ITEM_TYPE_HEADER) {
            // Inflating against parent with attachToRoot false applies the parent's layout params,
            // while RecyclerView still adds the view itself.
            View view = layoutInflater.inflate(R.layout.activity_personal_homepage_rv_header, parent, false);
            viewHolder = new HeaderViewHolder(view);
            ((HeaderViewHolder) viewHolder).head = (ImageView) view.findViewById(R.id.iv_default_head_icon);
            ((HeaderViewHolder) viewHolder).decorate = (ImageView) view.findViewById(R.id.iv_frog_decorate);
            ((HeaderViewHolder) viewHolder).name_text = (TextView) view.findViewById(R.id.header_name);
            ((HeaderViewHolder) viewHolder).learn_days_text = (TextView) view.findViewById(R.id.header_learn_days);
            ((HeaderViewHolder) viewHolder).learn_minutes_text = (TextView) view.findViewById(R.id.header_learn_minutes);
        } else if (viewType == PersonalHomepageActivity.PERSONALHOMEPAGE_LIST_ITEM_TYPE_TITLE) {
            View view = layoutInflater.inflate(R.layout.activity_personal_homepage_rv_title, parent, false);
            viewHolder = new TitleViewHolder(view);
            ((TitleViewHolder) viewHolder).title = (TextView) view.findViewById(R.id.title_title);
            ((TitleViewHolder) viewHolder).titleIcon = (ImageView) view.findViewById(R.id.title_icon);
        } else if (viewType == PersonalHomepageActivity.PERSONALHOMEPAGE_LIST_ITEM_TYPE_ITEM) {
            View view = layoutInflater.inflate(R.layout.activity_personal_homepage_rv_item, parent, false);
            viewHolder = new ItemViewHolder(view);
            ((ItemViewHolder) viewHolder).medal_image = (ImageView) view.findViewById(R.id.item_icon);
            ((ItemViewHolder) viewHolder).medal_name = (TextView) view.findViewById(R.id.item_medal_name);
            ((ItemViewHolder) viewHolder).medal_time = (TextView) view.findViewById(R.id.item_medal_date);
            ((ItemViewHolder) viewHolder).item_medal_item = (RelativeLayout) view.findViewById(R.id.item_medal_item);
            ((ItemViewHolder) viewHolder).medal_image_mask = (ImageView) view.findViewById(R.id.item_icon_mask);
        } else if (viewType == PersonalHomepageActivity.PERSONALHOMEPAGE_LIST_ITEM_TYPE_EMPTY) {
            // The spacer has no layout file: getDimension turns the _80px resource into pixels,
            // and the cast truncates any fraction.
            View view = new View(activity);
            int height = (int) activity.getResources().getDimension(R.dimen._80px);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height);
            view.setBackgroundColor(Color.TRANSPARENT);
            view.setLayoutParams(params);
            viewHolder = new EmptyHolder(view);
        }
        return viewHolder;
    }


    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) { //绑定数据
        // More than two rows hides the placeholder, and two or fewer shows it: a list of size 2
        // shows it, and size 3 hides it. INVISIBLE keeps the space it takes up, and the check only
        // runs when some row is bound.
        if (listItemInfos.size() > 2) {
            personal_homepage_nomedal_rl.setVisibility(View.INVISIBLE);
        } else {
            personal_homepage_nomedal_rl.setVisibility(View.VISIBLE);
        }
        if (holder instanceof HeaderViewHolder) {
            onBindHeaderViewHolder((HeaderViewHolder) holder, position);
        } else if (holder instanceof TitleViewHolder) {
            onBindTitleViewHolder((TitleViewHolder) holder, position);
        } else if (holder instanceof ItemViewHolder) {
            onBindItemViewHolder((ItemViewHolder) holder, position);
        } else if (holder instanceof EmptyHolder) {
        }
    }

    /**
     * The position given here is also captured by the click listener, so a click reports the
     * position from the time the row was bound.
     */
    private void onBindItemViewHolder(ItemViewHolder holder, int position) {
        String medalId = listItemInfos.get(position).getMedalId();
        // The icon resource id and the name both come from MedalConfig lookups by the row's medal
        // id, not from the row itself.
        holder.medal_image.setBackgroundResource(MedalConfig.medalIconMap.get(medalId));
        holder.medal_name.setText(MedalConfig.medalNameMap.get(medalId));
        // The date is cleared when this row has none, so a recycled holder does not keep the
        // previous row's date. The title and header fields are only overwritten when non-null.
        if (listItemInfos.get(position).getMedalTime() != null) {
            holder.medal_time.setText(listItemInfos.get(position).getMedalTime());
        } else {
            holder.medal_time.setText("");
        }
        // The mask is hidden on every medal bind, so a recycled holder never keeps it visible.
        holder.medal_image_mask.setVisibility(View.INVISIBLE);


        // A row bound before setOnItemClickLitener is called gets no click handler until it is
        // bound again.
        if (mOnItemClickLitener != null) {
            holder.item_medal_item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mOnItemClickLitener.onItemClick(holder.item_medal_item, position);
                }
            });
        }
    }

    /**
     * A null drawable or title leaves the holder's existing content in place.
     */
    private void onBindTitleViewHolder(TitleViewHolder holder, int position) {
        if (listItemInfos.get(position).getDrawable() != null) {
            holder.titleIcon.setBackgroundDrawable(listItemInfos.get(position).getDrawable());
        }
        if (listItemInfos.get(position).getTitle() != null) {
            holder.title.setText(listItemInfos.get(position).getTitle());
        }
    }

    private void onBindHeaderViewHolder(HeaderViewHolder holder, int position) {
        listItemInfos.get(position).getDrawableUrl();
        // The decoration and avatar come from CommonUtil, not from the row, so every header shows
        // the same images. Only the text fields use the row's data.
        x.image().bind(holder.decorate, CommonUtil.getDecorateUrl(), CommonUtil.decorateOptions);
        CommonUtil.displayHead(holder.head);
        if (listItemInfos.get(position).getName() != null) {
            holder.name_text.setText(listItemInfos.get(position).getName());
        }
        if (listItemInfos.get(position).getLearn_days() != null) {
            holder.learn_days_text.setText(listItemInfos.get(position).getLearn_days());
        }
        if (listItemInfos.get(position).getLearn_minutes() != null) {
            holder.learn_minutes_text.setText(listItemInfos.get(position).getLearn_minutes());
        }
    }


    @Override
    public int getItemCount() { //获取条目个数
        // The count includes the header, title and spacer rows as well as the medal rows.
        return listItemInfos.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The row's own type value is used directly as the view type and must match the constants
        // checked in onCreateViewHolder.
        return listItemInfos.get(position).getType();
    }

    /**
     * Its fields are filled by onCreateViewHolder after construction, not by the constructor. The
     * same holds for the title and item holders.
     */
    public class HeaderViewHolder extends RecyclerView.ViewHolder {

        private ImageView head;
        private ImageView decorate;
        private TextView name_text;
        private TextView learn_days_text;
        private TextView learn_minutes_text;

        public HeaderViewHolder(View itemView) {
            super(itemView);
        }
    }

    public class TitleViewHolder extends RecyclerView.ViewHolder {

        private TextView title;
        private ImageView titleIcon;

        public TitleViewHolder(View itemView) {
            super(itemView);
        }
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder {

        private ImageView medal_image;
        private TextView medal_name;
        private TextView medal_time;
        private RelativeLayout item_medal_item;
        private ImageView medal_image_mask;

        public ItemViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Keeps the spacer view in its own field as well as in itemView. Binding does nothing for this
     * type.
     */
    public class EmptyHolder extends RecyclerView.ViewHolder {
        View view;

        public EmptyHolder(View itemView) {
            super(itemView);
            view = itemView;
        }
    }


    /**
     * 声明一个监听事件的接口
     */
    public interface OnItemClickLitener {
        /**
         * Receives the medal row's RelativeLayout and the position it was bound at.
         */
        void onItemClick(View view, int position);
    }

    /**
     * 声明一个接口的实例mOnItemClickLitener
     */
    private OnItemClickLitener mOnItemClickLitener;

    /**
     * 设置监听Item事件方法
     */
    public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener) {
        // Replaces any earlier listener; rows already bound keep the handler that wraps this
        // field, so they call whatever listener is current when clicked.
        this.mOnItemClickLitener = mOnItemClickLitener;
    }

}

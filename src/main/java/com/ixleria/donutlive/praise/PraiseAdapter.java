/*
 * Shows a list of praise records as rows in a RecyclerView, one row per entry. onCreateViewHolder
 * inflates a row, gives its container a rounded white background and stores the child views in an
 * ItemViewHolder. onBindViewHolder then fills those views from the entry at that position. The
 * adapter keeps the caller's list reference, so the row count follows whatever that list holds
 * when the RecyclerView asks. The isSelf flag, fixed at construction, picks one of two fixed
 * captions for every row.
 */
package com.ixleria.donutlive.praise;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixleria.donutlive.R;
import com.ixleria.donutlive.util.ShapeUtil;

import java.util.List;

import org.xutils.image.ImageOptions;
import org.xutils.x;

class PraiseAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Activity activity;
    private List<PraiseDetailActivity.PraiseInfo> praiseList;
    private boolean isSelf;

    /**
     * Being private, this constructor means any instance made outside the class goes through the
     * three-argument constructor, so the list and activity are set.
     */
    private PraiseAdapter() {
    }

    public PraiseAdapter(List<PraiseDetailActivity.PraiseInfo> list, Activity activity,boolean isSelf) {
        this.praiseList = list;
        this.activity = activity;
        this.isSelf=isSelf;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.praise_detail_praise_item, parent, false);
        ItemViewHolder viewHolder = new ItemViewHolder(view);
        // The background is set once per inflated view, not per bind, so a recycled row keeps it.
        view.findViewById(R.id.praise_detail_praise_item_ll).setBackgroundDrawable(ShapeUtil.createEditTextShape(activity, 0, 0xffFFFFFF, 0xffFFFFFF, 11));
        viewHolder.praise_detail_praise_item_ll =(LinearLayout) view.findViewById(R.id.praise_detail_praise_item_ll);
        viewHolder.praise_detail_praise_item_head =(ImageView) view.findViewById(R.id.praise_detail_praise_item_head);
        viewHolder.praise_detail_praise_item_time =(TextView) view.findViewById(R.id.praise_detail_praise_item_time);
        viewHolder.praise_detail_praise_item_from =(TextView) view.findViewById(R.id.praise_detail_praise_item_from);
        viewHolder.praise_detail_praise_item_name =(TextView) view.findViewById(R.id.praise_detail_praise_item_name);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // The adapter has only one view type, so every holder it receives was made by
        // onCreateViewHolder and the cast holds.
        onBindItemViewHolder((ItemViewHolder) holder, position);
    }

    private void onBindItemViewHolder(ItemViewHolder holder, final int position) {
        // The options ask for a circular, centre-cropped, memory-cached image. Binding on every
        // call replaces a recycled row's head image with the one for the new position.
        ImageOptions imageOptions = new ImageOptions.Builder()
                .setImageScaleType(ImageView.ScaleType.CENTER_CROP)
                .setCircular(true) // 设置圆形图片
                .setCrop(true)
                .setUseMemCache(true)
                .build();
        x.image().bind(holder.praise_detail_praise_item_head,
                praiseList.get(position).getHeadImage(), imageOptions);
        holder.praise_detail_praise_item_name.setText(praiseList.get(position).getEnglishName());
        holder.praise_detail_praise_item_time.setText(praiseList.get(position).getDate());
        // Because isSelf is fixed per adapter, all rows get the same caption; PraiseDetailActivity
        // passes true.
        if (isSelf){
            holder.praise_detail_praise_item_from.setText("为你点赞");
        }else{
            holder.praise_detail_praise_item_from.setText("点赞");
        }


    }

    @Override
    public int getItemCount() {
        // The count is read live from the shared list; an empty list gives zero rows.
        return praiseList.size();
    }

    /**
     * The view fields are filled directly by onCreateViewHolder, which the enclosing adapter can
     * do with private members; the constructor only hands the row view to the superclass.
     */
    public class ItemViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout praise_detail_praise_item_ll;

        private ImageView praise_detail_praise_item_head;
        private TextView praise_detail_praise_item_time;
        private TextView praise_detail_praise_item_from;
        private TextView praise_detail_praise_item_name;



        public ItemViewHolder(View itemView) {
            super(itemView);

        }
    }

}

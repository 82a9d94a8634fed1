/*
 * RecyclerView adapter for a work-choose dialog; each row shows an icon and a label chosen by the
 * item's workType. The adapter itself is the click listener of every row view. onBindViewHolder
 * stores the work type as the row's tag, and onClick reads it back and forwards it to the listener
 * given to setOnItemClickListener.
 */
package com.ixleria.donutlive.dialog;

import android.annotation.SuppressLint;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixleria.donutlive.R;

import java.util.ArrayList;

@SuppressLint("NewApi")
class Adapter_WorkChooseDialogWithCallback extends RecyclerView.Adapter<Adapter_WorkChooseDialogWithCallback.MyViewHolder>
        implements View.OnClickListener {
    /**
     * Holds the caller's list by reference, so later changes by the caller show up here once the
     * adapter is notified.
     */
    ArrayList<WorkChooseDialogWithCallback.WorkItemBean> list;
    /**
     * Stays null until setOnItemClickListener is called; clicks before that are ignored.
     */
    private OnItemClickListener mOnItemClickListener = null;

    public Adapter_WorkChooseDialogWithCallback(ArrayList<WorkChooseDialogWithCallback.WorkItemBean> list) {
        super();
        this.list = list;
    }

    //define interface
    public static interface OnItemClickListener {
        /**
         * workType receives the work type (1, 2 or 3) read from the row tag, not the adapter
         * position.
         */
        void onItemClick(View view, int workType);
    }

    @Override
    public void onClick(View v) {
        // The cast unboxes the tag set in onBindViewHolder. A row whose workType matches none of
        // the three constants gets no tag from that bind and keeps its recycled view's old tag, or
        // null, which throws here.
        if (mOnItemClickListener != null) {
            //这里通过getTag获取作业类型
            mOnItemClickListener.onItemClick(v, (int) v.getTag());
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_dialog_work, parent, false);
        MyViewHolder vh = new MyViewHolder(view);
        //将创建的View注册点击事件
        view.setOnClickListener(this);
        return vh;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        WorkChooseDialogWithCallback.WorkItemBean workItemBean =list.get(position);

        // Three separate checks; each matching branch sets icon, label and tag together, so a
        // matched row's tag agrees with what it shows.
        if (workItemBean.workType==WorkChooseDialogWithCallback.WORK_LISTEN){
                holder.ivWorkItemIcon.setImageResource(R.drawable.icon_end_music);
                holder.tvWorkItemName.setText("每日听");
            holder.itemView.setTag(WorkChooseDialogWithCallback.WORK_LISTEN);
        }
        if (workItemBean.workType==WorkChooseDialogWithCallback.WORK_HUDONG){
            holder.ivWorkItemIcon.setImageResource(R.drawable.icon_hudonglian);
            holder.tvWorkItemName.setText("互动练");
            holder.itemView.setTag(WorkChooseDialogWithCallback.WORK_HUDONG);

        }
        if (workItemBean.workType==WorkChooseDialogWithCallback.WORK_SHOUXIE){
            holder.ivWorkItemIcon.setImageResource(R.drawable.icon_dongshouxie);
            holder.tvWorkItemName.setText("动手写");
            holder.itemView.setTag(WorkChooseDialogWithCallback.WORK_SHOUXIE);

        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.iv_work_item_icon)
        ImageView ivWorkItemIcon;
        @BindView(R.id.tv_work_item_name)
        TextView tvWorkItemName;

        public MyViewHolder(View view) {
            super(view);
            // Fills ivWorkItemIcon and tvWorkItemName through the generated ViewBinding class.
            ButterKnife.bind(this, view);
        }
    }
}

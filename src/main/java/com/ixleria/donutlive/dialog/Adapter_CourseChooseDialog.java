/*
 * Binds a day's lessons to RecyclerView rows showing date, time and service name, colouring each
 * row by whether its lesson is finished. Every row shares one click listener, the adapter itself,
 * which reads the row's position from the view tag set at bind time and forwards it to the
 * registered OnItemClickListener. With no listener registered, clicks do nothing.
 */
package com.ixleria.donutlive.dialog;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixleria.donutlive.R;
import com.ixleria.donutlive.bean.JsonBeanCalendarClassSchedule;
import com.ixleria.donutlive.util.business.AppTimeUtil;

import java.util.List;

class Adapter_CourseChooseDialog extends RecyclerView.Adapter<Adapter_CourseChooseDialog.MyViewHolder> implements View.OnClickListener {

    private OnItemClickListener mOnItemClickListener = null;

    int count = 0;
    @Override
    public void onClick(View v) {
        if(mOnItemClickListener != null){
            // The tag holds the Integer position stored in onBindViewHolder, and the cast unboxes
            // it.
            mOnItemClickListener.onItemClick(v,(int)v.getTag());
        }
    }
    public interface OnItemClickListener{
        void onItemClick(View v, int position);

    }

    public void setOnItemClickListener(OnItemClickListener listener){
        this.mOnItemClickListener = listener;
    }
    List<JsonBeanCalendarClassSchedule.ObjBean.OneDayBean.OneLessonBean> lessons;
    public Adapter_CourseChooseDialog(List<JsonBeanCalendarClassSchedule.ObjBean.OneDayBean.OneLessonBean> lessons) {
        this.lessons = lessons;
    }

    /**
     * A finished lesson gives type 1 and an unfinished one gives type 3, because the two checks
     * are mutually exclusive. onCreateViewHolder inflates the same layout for both, so the type
     * only chooses colours in onBindViewHolder.
     */
    @Override
    public int getItemViewType(int position) {
        JsonBeanCalendarClassSchedule.ObjBean.OneDayBean.OneLessonBean lesson = lessons.get(position);
        int flag =1;
        //未完成
        if(!lesson.isFinished()){
            flag = 3;
        }
        //已完成
        if(lesson.isFinished()){
            flag = 1;
        }

        return flag;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_dialog_course,parent,false);
        MyViewHolder holder = new MyViewHolder(itemView);
        // One listener instance serves every row, and it tells rows apart only by their tag.
        itemView.setOnClickListener(this);
        return holder;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        JsonBeanCalendarClassSchedule.ObjBean.OneDayBean.OneLessonBean lesson = lessons.get(position);
        // Entries 0, 1 and 3 make up the date, which the dialog's title reads as month, day and
        // weekday, and entry 2 is the time. For example, {"3","5","10:00","三"} shows "3/5周三" above
        // "10:00".
        String[] schoolTimeInfo = AppTimeUtil.getCalendarFieldArray(lesson.getServiceTime(), true);

        holder.tvDate.setText(schoolTimeInfo[0]+"/"+schoolTimeInfo[1]+"周"+schoolTimeInfo[3]);
        holder.tvTime.setText(schoolTimeInfo[2]);
        holder.tvServiceName.setText(lesson.getServiceName());
        int viewType = getItemViewType(position);
        // Both branches set the background and both text colours, so a recycled holder never keeps
        // the previous lesson's styling.
        if(viewType == 1){
            holder.llBg.setBackgroundResource(R.drawable.end_class_circle_background);
            holder.tvTime.setTextColor(Color.parseColor("#FFCC1A"));
            holder.tvDate.setTextColor(Color.parseColor("#FFCC1A"));
        }
        if(viewType == 3){
            holder.llBg.setBackgroundResource(R.drawable.shangke_circle_background);
            holder.tvTime.setTextColor(Color.parseColor("#ffffff"));
            holder.tvDate.setTextColor(Color.parseColor("#ffffff"));

        }

        // The tag is rewritten on every bind, so a recycled row reports its current position when
        // clicked.
        holder.itemView.setTag(position);
    }

    @Override
    public int getItemCount() {
        return lessons.size();
    }
    public  class MyViewHolder extends RecyclerView.ViewHolder{
        int index;
        TextView tvTime;
        TextView tvDate;
        TextView tvServiceName;
        LinearLayout llBg;
        public MyViewHolder(View itemView) {
            super(itemView);
            tvTime = itemView.findViewById(R.id.tv_time);
            tvDate = itemView.findViewById(R.id.tv_date);
            tvServiceName = itemView.findViewById(R.id.tv_service_name);
            llBg = itemView.findViewById(R.id.ll_date_and_time);
        }
    }



}

/*
 * Builds the home screen's course rows in a RecyclerView from a list of HomeActivity.CourseInfo
 * owned by the caller. onCreateViewHolder inflates one row layout, gives it a white rounded
 * background and caches its child views in ItemViewHolder. onBindItemViewHolder then fills the
 * title, a calendar button and the preparation and homework panels from the course's coach
 * entries. Tapping the calendar asks CourseService for the course schedule over a two-month window
 * and opens CourseCalendarActivity with the reply or, on error, without it. The list is read in
 * place, so whoever changes it must notify the adapter.
 */
package com.ixleria.donutlive.home_new;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixleria.donutlive.R;
import com.ixleria.donutlive.course_detail.CourseCalendarActivity;
import com.ixleria.donutlive.customview.RoundedImageView;
import com.ixleria.donutlive.db.avservice.CourseService;
import com.ixleria.donutlive.util.Debug;
import com.ixleria.donutlive.util.ShapeUtil;
import com.ixleria.donutlive.util.ToastUtil;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.image.ImageOptions;
import org.xutils.x;

 /**
  * There is a single view type, so every holder is an ItemViewHolder, and onBindViewHolder relies
  * on this when it casts.
  */
 class CourseAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The caller's list, read directly on each bind and count; the constructor stores the
     * reference without copying it.
     */
    private List<HomeActivity.CourseInfo> courseInfos;
    /**
     * Used to inflate rows, build the background shape and start activities.
     */
    private Activity activity;

    /**
     * Because this constructor is private, the two-argument constructor is the only way to build
     * the adapter from outside.
     */
    private CourseAdapter() {
    }

    public CourseAdapter(List<HomeActivity.CourseInfo> courseInfos, Activity activity) {
        this.courseInfos = courseInfos;
        this.activity = activity;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(activity);
            View view = inflater.inflate(R.layout.home_course_item, parent, false);
            ItemViewHolder itemViewHolder = new ItemViewHolder(view);

        // The background shape is set once per holder rather than on each bind, so recycled rows
        // keep it.
        view.findViewById(R.id.home_course_item_rl).setBackgroundDrawable(ShapeUtil.createEditTextShape(activity, 0,
                         Color.WHITE,
                         Color.WHITE, 26));
            // The child views are looked up once here, and every later bind reuses the cached
            // references instead of searching the view tree.
            itemViewHolder.calendar = (ImageView) view.findViewById(R.id.home_course_item_calendar);
            itemViewHolder.title = (TextView) view.findViewById(R.id.home_course_item_title);
            itemViewHolder.bg_rl = (RelativeLayout) view.findViewById(R.id.home_course_item_rl);
            itemViewHolder.no_start_rl= (RelativeLayout) view.findViewById(R.id.home_course_item_no_start_rl);
            itemViewHolder.preparation_rl = (RelativeLayout) view.findViewById(R.id.home_course_item_preparation_rl);
            itemViewHolder.preparation_icon = (ImageView) view.findViewById(R.id.iv_preview_icon);
            itemViewHolder.preparation_type_icon = (RoundedImageView) view.findViewById(R.id.home_course_item_preparation_type_icon);
            itemViewHolder.preparation_time = (TextView) view.findViewById(R.id.home_course_item_preparation_time);
            itemViewHolder.preparation_title = (TextView) view.findViewById(R.id.home_course_item_preparation_title);
            itemViewHolder.preparation_to_detail_rl = (RelativeLayout) view.findViewById(R.id.home_course_item_preparation_to_detail_rl);
            itemViewHolder.preparation_complete_rl = ((RelativeLayout) view.findViewById(R.id.rl_review_complement));
            itemViewHolder.homework_rl = (RelativeLayout) view.findViewById(R.id.home_course_item_homework_rl);
            itemViewHolder.homework_icon = (ImageView) view.findViewById(R.id.home_course_item_homework_icon);
            itemViewHolder.homework_type_icon = (RoundedImageView) view.findViewById(R.id.home_course_item_homework_type_icon);
            itemViewHolder.homewpok_time = (TextView) view.findViewById(R.id.home_course_item_homework_time);
            itemViewHolder.homewpok_title = (TextView) view.findViewById(R.id.home_course_item_homework_title);
            itemViewHolder.homewprk_to_detail_rl = (RelativeLayout) view.findViewById(R.id.home_course_item_homework_to_detail_rl);
            itemViewHolder.homework_complete_rl = (RelativeLayout) view.findViewById(R.id.home_course_item_complete_homework_rl);


        return itemViewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // The cast holds because onCreateViewHolder creates only ItemViewHolder.
        onBindItemViewHolder((ItemViewHolder) holder, position);
    }

    private void onBindItemViewHolder(final ItemViewHolder holder,final int position) {


            holder.title.setText(courseInfos.get(position).getProductName());
            // A new listener is set on every bind and replaces the one left from the row's
            // previous position; it reads the position passed to this bind.
            holder.calendar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The query window runs from one month before today to one month after. The end
                    // is computed from today, so any day clamped while moving back does not shorten it.
                    Calendar calendar = Calendar.getInstance();
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd");
                    Date time = calendar.getTime();
                    String date = sdf.format(time);

                    calendar.add(Calendar.MONTH, -1);
                    String startTime = sdf.format(calendar.getTime());

                    calendar.setTime(time);
                    calendar.add(Calendar.MONTH, 1);
                    String endTime = sdf.format(calendar.getTime());

                    // The three identifiers come from the course at the bound position.
                    // userProductId arrives as a string and is parsed, so a null or non-numeric
                    // value makes Integer.valueOf throw NumberFormatException in the click handler
                    // before any request is sent.
                    String orderNo = courseInfos.get(position).getOrderNo();
                int productId = courseInfos.get(position).getProductId();
                    String userProductIdString = courseInfos.get(position).getUserProductId();
                    int userProductId = Integer.valueOf(userProductIdString);

                    // The request runs asynchronously, and the callbacks below decide how
                    // CourseCalendarActivity is opened.
                    CourseService.getCurrentCourses(productId, userProductId, orderNo, startTime, endTime, new Callback.CommonCallback<String>() {
                        @Override
                        public void onSuccess(String result) {
                            Log.e("result", "onSuccess: result" + result);
                            // The raw reply string is passed on unparsed in the "json" extra.
                            toCalendarActivity(result);
                        }

                        @Override
                        public void onError(Throwable ex, boolean isOnCallback) {
                            // On error the calendar still opens, just without a "json" extra.
                            toCalendarActivity();
                        }

                        // A cancelled request opens nothing.
                        @Override
                        public void onCancelled(CancelledException cex) {

                        }

                        @Override
                        public void onFinished() {

                        }

                        private void toCalendarActivity(String result) {
                            Intent intent = new Intent(activity, CourseCalendarActivity.class);
                            intent.putExtra("json", result);
                            activity.startActivity(intent);
                        }

                        private void toCalendarActivity() {
                            Intent intent = new Intent(activity, CourseCalendarActivity.class);
                            activity.startActivity(intent);
                        }
                    });
                }
            });

            //都不为空
            if (courseInfos.get(position).getCoachs() != null && courseInfos.get(position).getCoachs().size() != 0) {
                // All three panels are hidden first, so a recycled row does not keep panels from
                // its earlier course. A course whose entries all have serviceOrderId 0 or another
                // type ends with no panel visible.
                holder.no_start_rl.setVisibility(View.GONE);
                holder.homework_rl.setVisibility(View.GONE);
                holder.preparation_rl.setVisibility(View.GONE);
                List<HomeActivity.CoachInfo> coachInfos = courseInfos.get(position).getCoachs();
                //预习
                for (int i = 0; i < coachInfos.size(); i++) {
                    // Entries with serviceOrderId 0 are skipped. A type 1 entry fills the
                    // preparation panel, and when several qualify each one overwrites the panel,
                    // so the last one wins.
                    HomeActivity.CoachInfo coachInfo = coachInfos.get(i);
                    if (coachInfo.getServiceOrderId() != 0) {
                        if (coachInfo.getType() == 1) {
                            Debug.e("onBindItemViewHolder======type 11111");
                            holder.preparation_rl.setVisibility(View.VISIBLE);
                            holder.preparation_time.setText(coachInfo.getServiceTime());
                            holder.preparation_title.setText(coachInfo.getServiceName());
                            holder.preparation_to_detail_rl.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // The click only shows a toast and does not use the entry.
                                    ToastUtil.showLongToast("去预习");
                                }
                            });

                            // A null or empty picture URL clears the icon, so a recycled row does not
                            // keep its earlier image.
                            if (coachInfo.getPicUrl() != null && coachInfo.getPicUrl().length() > 0) {
                                x.image().bind(holder.preparation_icon, coachInfo.getPicUrl(), ImageOptions.DEFAULT);
                            } else {
                                holder.preparation_icon.setImageDrawable(null);
                            }

                            // The completion marker is switched with INVISIBLE, not GONE, so it
                            // keeps its space in the layout.
                            if (coachInfo.isPretation_complete()) {
                                holder.preparation_complete_rl.setVisibility(View.VISIBLE);
                            } else {
                                holder.preparation_complete_rl.setVisibility(View.INVISIBLE);
                            }

                        }
                    }


                }
                // A second pass does the same for type 2 entries and the homework panel, again
                // with the last matching entry winning.
                for (int i = 0; i < coachInfos.size(); i++) {
                    HomeActivity.CoachInfo coachInfo = coachInfos.get(i);
                    if (coachInfo.getServiceOrderId() != 0) {
                        if (coachInfo.getType() == 2) {
                            Debug.e("onBindItemViewHolder======type 22222");
                            holder.homework_rl.setVisibility(View.VISIBLE);
                            holder.homewpok_time.setText(coachInfo.getServiceTime());
                            holder.homewpok_title.setText(coachInfo.getServiceName());
                            holder.homewprk_to_detail_rl.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    ToastUtil.showLongToast("去作业");
                                }
                            });

                            if (coachInfo.getPicUrl() != null && coachInfo.getPicUrl().length() > 0) {
                                x.image().bind(holder.homework_icon, coachInfo.getPicUrl(), ImageOptions.DEFAULT);
                            } else {
                                holder.homework_icon.setImageDrawable(null);
                            }

                            if (coachInfo.isPretation_complete()) {
                                holder.homework_complete_rl.setVisibility(View.VISIBLE);
                            } else {
                                holder.homework_complete_rl.setVisibility(View.INVISIBLE);
                            }
                        }
                    }

                }
            } else {
                // With a null or empty coach list, only the "no start" panel is shown.
                holder.homework_rl.setVisibility(View.GONE);
                holder.preparation_rl.setVisibility(View.GONE);
                holder.no_start_rl.setVisibility(View.VISIBLE);
            }


    }

    @Override
    public int getItemCount() {
        // The count comes straight from the caller's list, so it follows the list once the adapter
        // is notified.
        return courseInfos.size();
    }


    /**
     * A plain holder whose fields onCreateViewHolder fills in; the constructor only hands the row
     * to the base class.
     */
    public class ItemViewHolder extends RecyclerView.ViewHolder {
        private ImageView calendar;
        private TextView title;
        private RelativeLayout bg_rl;

        //没开始
        private RelativeLayout no_start_rl;

        //预习
        private RelativeLayout preparation_rl;
        private ImageView preparation_icon;
        private RoundedImageView preparation_type_icon;
        private TextView preparation_time;
        private TextView preparation_title;
        private RelativeLayout preparation_to_detail_rl;
        private RelativeLayout preparation_complete_rl;

        //作业
        private RelativeLayout homework_rl;
        private ImageView homework_icon;
        private RoundedImageView homework_type_icon;
        private TextView homewpok_time;
        private TextView homewpok_title;
        private RelativeLayout homewprk_to_detail_rl;
        private RelativeLayout homework_complete_rl;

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

/*
 * The constructor only stores the course list and the listener. onCreate inflates the layout,
 * binds the views, and then either shows the single-course message or fills the list with one
 * centred text row per course. The row at index switchChoosed is coloured as chosen. Because a tap
 * writes that static index, the next dialog opened in the same process starts on the same course.
 */
package com.ixleria.donutlive.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixleria.donutlive.R;
import com.ixleria.donutlive.course.report.OneCourseBean;

import java.util.List;

/**
 * Lets the user pick one of his courses; the chosen index is kept in switchChoosed and handed to
 * the listener, then the dialog closes.
 */
public class LearningReportChooseDialog extends Dialog {
    /**
     * Index of the course last chosen; the screens reset it to 0 when they close.
     */
    public static int switchChoosed = 0;

    @BindView(R.id.rv_dialog_course_report_choose)
    RecyclerView rvDialogCourseReportChoose;
    @BindView(R.id.tv_dialog_one_course)
    TextView tvDialogOneCourse;

    /**
     * Must not be null: onCreate reads its size before anything else.
     */
    private List<OneCourseBean> courses;
    private ReportDialogOnItemClickListener listener;

    public interface ReportDialogOnItemClickListener {
        void onItemClick(View view, int position);
    }

    public LearningReportChooseDialog(@NonNull Context context, List<OneCourseBean> courses, ReportDialogOnItemClickListener listener) {
        // R.style.dialog styles the window; the title bar is removed in onCreate.
        super(context, R.style.dialog);
        this.courses = courses;
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must run before setContentView, or the platform throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_course_report_choose);
        ButterKnife.bind(this);
        // With a single course there is nothing to switch to.
        if (courses.size() < 2) {
            // An empty list also lands here and shows the one-course text.
            tvDialogOneCourse.setVisibility(View.VISIBLE);
            rvDialogCourseReportChoose.setVisibility(View.GONE);
            return;
        }
        tvDialogOneCourse.setVisibility(View.GONE);
        rvDialogCourseReportChoose.setLayoutManager(new LinearLayoutManager(getContext()));
        rvDialogCourseReportChoose.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                TextView textView = new TextView(getContext());
                // Each row matches the list's width and takes its height from the _124px
                // dimension.
                textView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        (int) getContext().getResources().getDimension(R.dimen._124px)));
                textView.setGravity(Gravity.CENTER);
                // 16 is in scaled pixels, the unit this setTextSize overload uses.
                textView.setTextSize(16);
                // An empty anonymous holder is enough, because the row is just the TextView kept
                // in itemView.
                return new RecyclerView.ViewHolder(textView) {
                };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
                TextView textView = (TextView) holder.itemView;
                textView.setText(courses.get(position).productName);
                // Only the row whose index equals switchChoosed gets #ff9000. With switchChoosed 2
                // and three courses, rows 0 and 1 use #333333.
                textView.setTextColor(Color.parseColor(position == switchChoosed ? "#ff9000" : "#333333"));
                // The static index is written first, so the listener already sees the new
                // switchChoosed. dismiss runs even when no listener was given.
                textView.setOnClickListener(v -> {
                    switchChoosed = position;
                    if (listener != null) {
                        listener.onItemClick(v, position);
                    }
                    dismiss();
                });
            }

            @Override
            public int getItemCount() {
                return courses.size();
            }
        });
    }
}

/*
 * A dialog that lists one day's lessons, with a title built from the first lesson's time. It caps
 * the list height when there are more than three lessons. Tapping a row opens CoachDetailsActivity
 * with that lesson and closes the dialog. onCreate reads lessons, which only the four-argument
 * constructor sets, and initDate needs at least one lesson.
 */
package com.ixleria.donutlive.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StyleRes;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixleria.donutlive.App;
import com.ixleria.donutlive.R;
import com.ixleria.donutlive.bean.JsonBeanCalendarClassSchedule;
import com.ixleria.donutlive.course_detail.CoachDetailsActivity;
import com.ixleria.donutlive.util.business.AppTimeUtil;

import java.util.List;

import me.everything.android.ui.overscroll.VerticalOverScrollBounceEffectDecorator;
import me.everything.android.ui.overscroll.adapters.RecyclerViewOverScrollDecorAdapter;

public class CourseChooseDialog extends Dialog {
    @BindView(R.id.tv_dialog_title)
    TextView tvDialogTitle;
    @BindView(R.id.rv_dialog_course_choose)
    RecyclerView rvDialogCourseChoose;
    List<JsonBeanCalendarClassSchedule.ObjBean.OneDayBean.OneLessonBean> lessons;
    int height;
    /**
     * The height argument scales the list height in onCreate. The weekDay argument is not stored.
     */
    public CourseChooseDialog(@NonNull Context context, int height, List<JsonBeanCalendarClassSchedule.ObjBean.OneDayBean.OneLessonBean> lessons, String weekDay) {

        super(context, R.style.dialog);
            this.lessons = lessons;
            this.height = height;
    }
    public CourseChooseDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
    }

    protected CourseChooseDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_course_choose);


        // Binding has to follow setContentView, because the generated binding looks up the views
        // in the window's decor view.
        ButterKnife.bind(this);
        //在日期标题中添加天数
        this.initDate();

        rvDialogCourseChoose.setLayoutManager(new LinearLayoutManager(App.getInstance()));

        VerticalOverScrollBounceEffectDecorator decoratorRight = new VerticalOverScrollBounceEffectDecorator(new RecyclerViewOverScrollDecorAdapter(rvDialogCourseChoose), 1.5f, 1.5f, 2f);

        //课程多于3个时按屏幕高度限制列表高度
        if(lessons.size()>3){
            ViewGroup.LayoutParams layoutParams = rvDialogCourseChoose.getLayoutParams();
            // The list height is 950 pixels on a 1920-pixel reference, scaled by height. For
            // example, 1280 gives (int)(950*0.6667) = 633. The 1920.0 keeps the division in
            // floating point, since integer division would give 0 for any height below 1920.
            layoutParams.height = (int) (950*(height/1920.0));
            rvDialogCourseChoose.setLayoutParams(layoutParams);
        }

        final Adapter_CourseChooseDialog myAdapter = new Adapter_CourseChooseDialog(lessons);
        rvDialogCourseChoose.addItemDecoration(new DividerItemDecoration(getContext(),DividerItemDecoration.VERTICAL));
        rvDialogCourseChoose.setAdapter(myAdapter);


        //设定点击事件跳转到教练详情
        myAdapter.setOnItemClickListener(new Adapter_CourseChooseDialog.OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                Intent intent =  new Intent(getContext(), CoachDetailsActivity.class);
                // FROM_FLAG tells CoachDetailsActivity that it was opened from the course
                // calendar. The tapped lesson travels in the intent under the key "lesson".
                intent.putExtra("FROM_FLAG",CoachDetailsActivity.FromWhereToCourseDetail.isFromCourseCalendar);
                intent.putExtra("lesson",lessons.get(position));
                getContext().startActivity(intent);
                // The dialog closes after starting the activity, so it is not left on screen
                // behind it.
                dismiss();

            }
        });
    }

    /**
     * 初始化日期
     */
    private void initDate() {
        // Only the first lesson is read, so the title assumes that every lesson in the list falls
        // on the same day. For example, {"3","5",time,"三"} gives "3月5日 星期三".
        String[] schoolTimeInfo = AppTimeUtil.getCalendarFieldArray(lessons.get(0).getServiceTime(), true);

        tvDialogTitle.setText(schoolTimeInfo[0]+"月"+schoolTimeInfo[1]+"日 "+"星期"+schoolTimeInfo[3]);
    }

}

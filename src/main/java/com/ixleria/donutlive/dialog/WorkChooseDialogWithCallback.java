/*
 * Shows a titled list of homework types built from three flags given at construction, and reports
 * the picked type through OnButtonClick before closing. onCreate binds the views with ButterKnife
 * and fills list in initDate. It hands that list to Adapter_WorkChooseDialogWithCallback in a
 * vertical RecyclerView with dividers and an over-scroll bounce. The item click listener maps the
 * work type back to one of three callback methods. Only the first constructor sets the flags and
 * the callback; the other two leave the flags false and the callback null, so the list comes out
 * empty.
 */
package com.ixleria.donutlive.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StyleRes;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixleria.donutlive.App;
import com.ixleria.donutlive.R;
import com.ixleria.donutlive.bean.JsonBeanCalendarClassSchedule;

import java.util.ArrayList;
import java.util.List;

import me.everything.android.ui.overscroll.VerticalOverScrollBounceEffectDecorator;
import me.everything.android.ui.overscroll.adapters.RecyclerViewOverScrollDecorAdapter;

public class WorkChooseDialogWithCallback extends Dialog {
    private static final String TAG = "AAAAAAAA";
    /**
     * These type codes are stored in each WorkItemBean and passed back by the adapter on a click,
     * where they select the callback.
     */
    public static final int WORK_LISTEN = 1, WORK_HUDONG = 2, WORK_SHOUXIE = 3;

    @BindView(R.id.tv_dialog_title)
    TextView tvDialogTitle;
    @BindView(R.id.rv_dialog_course_choose)
    RecyclerView rvDialogCourseChoose;
    @BindView(R.id.item_ll)
    LinearLayout itemLl;
    String weekDay;
    List<JsonBeanCalendarClassSchedule.ObjBean.OneDayBean.OneLessonBean> lessons;
    int index;
    /**
     * The adapter receives this same list object, filled in initDate.
     */
    ArrayList<WorkItemBean> list = new ArrayList<>();
    boolean cardboardExist, musicExist, homeExist;
    private OnButtonClick onButtonClick;

    /**
     * The parameters come in the order cardboard, home, music, while initDate adds rows in the
     * order music, home, cardboard.
     */
    public WorkChooseDialogWithCallback(@NonNull Context context,boolean cardboardExist,boolean homeExist,boolean musicExist, OnButtonClick onButtonClick) {
        super(context, R.style.dialog);
        this.cardboardExist = cardboardExist;
        this.musicExist  = musicExist;
        this.homeExist = homeExist;
        this.onButtonClick = onButtonClick;
    }

    public WorkChooseDialogWithCallback(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
    }

    protected WorkChooseDialogWithCallback(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Android requires window features to be requested before content is set, so this call
        // must stay ahead of setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_course_choose);
        // ButterKnife fills the @BindView fields here, and initDate uses tvDialogTitle, so binding
        // must come first.
        ButterKnife.bind(this);
        index = 0;
        initDate();
        rvDialogCourseChoose.setLayoutManager(new LinearLayoutManager(App.getInstance()));
        Adapter_WorkChooseDialogWithCallback myAdapter = new Adapter_WorkChooseDialogWithCallback(this.list);
        rvDialogCourseChoose.addItemDecoration(new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL));
        rvDialogCourseChoose.setHasFixedSize(true);
        rvDialogCourseChoose.setAdapter(myAdapter);
        // The decorator is constructed only for its effect on the RecyclerView; the instance is
        // not stored.
        new VerticalOverScrollBounceEffectDecorator(new RecyclerViewOverScrollDecorAdapter(rvDialogCourseChoose), 1.5f, 1.5f, 2f);
        myAdapter.setOnItemClickListener(new Adapter_WorkChooseDialogWithCallback.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int workType) {
                // The three checks are separate ifs, but a type matches at most one of them; an
                // unknown type calls nothing and the dialog still closes.
                if (workType == WORK_LISTEN && onButtonClick != null) {
                    onButtonClick.onListenClicked();
                }if (workType == WORK_HUDONG && onButtonClick != null) {
                onButtonClick.onHudongClicked();
            }if (workType == WORK_SHOUXIE && onButtonClick != null) {
                onButtonClick.onShouxieClicked();
            }
                    // Dismissal comes after the callback, so the callback runs while the dialog is
                    // still showing.
                    dismiss();

            }
        });

    }

    /**
     * Rows are added in a fixed order. For example, musicExist and cardboardExist true with
     * homeExist false give [WORK_LISTEN, WORK_SHOUXIE].
     */
    private void initDate() {
        if(musicExist){
            list.add(new WorkItemBean(WORK_LISTEN));
        }if(homeExist){
            list.add(new WorkItemBean(WORK_HUDONG));
        }if(cardboardExist){
            list.add(new WorkItemBean(WORK_SHOUXIE));
        }
        // tvDialogTitle is null unless ButterKnife.bind has already run.
        tvDialogTitle.setText("作业");

    }

    /**
     * Holds one work type per row; as a non-static inner class, each instance keeps a reference to
     * the enclosing dialog.
     */
    class WorkItemBean{
        public WorkItemBean(int workType) {
            this.workType = workType;
        }public int getWorkType() {
            return workType;
        }
        public int workType;
    }


    /**
     * Has one method per work type, called only when a listener was passed to the first
     * constructor.
     */
    public interface OnButtonClick {
        void onListenClicked();
        void onHudongClicked();
        void onShouxieClicked();

    }
}

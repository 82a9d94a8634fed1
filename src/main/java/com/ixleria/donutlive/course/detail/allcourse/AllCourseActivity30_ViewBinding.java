/*
 * Looks up the activity's views by resource id inside a source view and stores them in the
 * activity's fields, and routes clicks on the back view to the activity's onViewClicked through a
 * debouncing listener. The one-argument constructor searches the window's decor view. unbind
 * undoes this by clearing the fields and detaching the click listener, and it throws if it is
 * called a second time.
 */
package com.ixleria.donutlive.course.detail.allcourse;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.chanven.lib.cptr.PtrClassicFrameLayout;
import com.ixleria.donutlive.R;

public class AllCourseActivity30_ViewBinding implements Unbinder {
    private AllCourseActivity30 target;
    private View view2131297007;

    @UiThread
    public AllCourseActivity30_ViewBinding(AllCourseActivity30 target) {
        // The decor view holds the whole window content, so the activity's layout must already be
        // set when this constructor runs.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public AllCourseActivity30_ViewBinding(final AllCourseActivity30 target, View source) {
        this.target = target;

        View view;
        target.rvAllCourse = Utils.findRequiredViewAsType(source, R.id.rv_all_course, "field 'rvAllCourse'", RecyclerView.class);
        target.ptrClassicFrameLayout = Utils.findRequiredViewAsType(source, R.id.ptr_classic_frame_layout, "field 'ptrClassicFrameLayout'", PtrClassicFrameLayout.class);
        // The back view is kept in view2131297007 so that unbind can later remove the listener set
        // below.
        view = Utils.findRequiredView(source, R.id.public_header_back, "field 'publicHeaderBack' and method 'onViewClicked'");
        target.publicHeaderBack = Utils.castView(view, R.id.public_header_back, "field 'publicHeaderBack'", RelativeLayout.class);
        view2131297007 = view;
        // The debouncing listener drops clicks that arrive before the previous click's reset has
        // been posted, so a quick double tap on back reaches onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        target.publicHeaderTitle = Utils.findRequiredViewAsType(source, R.id.public_header_title, "field 'publicHeaderTitle'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        AllCourseActivity30 target = this.target;
        // The first unbind sets target to null, so any later call fails here instead of touching
        // the activity again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rvAllCourse = null;
        target.ptrClassicFrameLayout = null;
        target.publicHeaderBack = null;
        target.publicHeaderTitle = null;

        // The anonymous listener captures the activity, so it is removed to stop the view from
        // holding a reference to it.
        view2131297007.setOnClickListener(null);
        view2131297007 = null;
    }
}

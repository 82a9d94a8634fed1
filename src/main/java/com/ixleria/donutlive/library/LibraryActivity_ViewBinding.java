/*
 * Connects LibraryActivity's view fields to views found under a root view, and sends clicks on
 * eleven of those views to the activity's onViewClicked. The two-argument constructor does every
 * lookup in one pass. It also keeps each clickable view in a private field of this class, apart
 * from the activity's own field. unbind undoes all of it and may be called at most once;
 * afterwards the activity's view fields are null and the stored views carry no listener.
 */
package com.ixleria.donutlive.library;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.chanven.lib.cptr.PtrClassicFrameLayout;
import com.ixleria.donutlive.R;
import com.ixleria.donutlive.customview.ProgressCircleNumber_Download;

/**
 * 书架的view
 */
public class LibraryActivity_ViewBinding implements Unbinder {
    /**
     * The activity being bound. unbind sets it to null, and that null is the only sign that the
     * bindings were already cleared.
     */
    private LibraryActivity target;

    /**
     * These views are kept only so unbind can remove their click listeners. The public_header_back
     * view has no field on the activity and is reachable only through view7f0902ef.
     */
    private View view7f0901dc;
    private View view7f0901d2;
    private View view7f0901de;
    private View view7f0901df;
    private View view7f0901e0;
    private View view7f0901e1;
    private View view7f0901e2;
    private View view7f0901e3;
    private View view7f0901e4;
    private View view7f0901cd;
    private View view7f0902ef;

    @UiThread
    public LibraryActivity_ViewBinding(LibraryActivity target) {
        // Uses the window's decor view as the search root, so the activity's content view must
        // already be set; otherwise the first required lookup below throws.
        this(target, target.getWindow().getDecorView());
    }

    /**
     * Looks up each view under source by resource id and assigns it to the activity field, in the
     * order written. A missing id or a wrong view type throws partway, leaving the fields already
     * set in place and no unbinder to clear them.
     */
    @UiThread
    public LibraryActivity_ViewBinding(final LibraryActivity target, View source) {
        this.target = target;

        // Scratch variable reused for each clickable view. The view is fetched as a plain View so
        // it can be cast into the activity field and also kept in this class's own field.
        View view;
        // findRequiredViewAsType combines the lookup and the cast; the quoted text only feeds the
        // exception message when the id is absent or the type differs.
        target.publicHeaderTitle = Utils.findRequiredViewAsType(source, R.id.public_header_title, "field 'publicHeaderTitle'", TextView.class);
        target.ptrClassicFrameLayout = Utils.findRequiredViewAsType(source, R.id.library_book_list_container, "field 'ptrClassicFrameLayout'", PtrClassicFrameLayout.class);
        target.libraryBookList = Utils.findRequiredViewAsType(source, R.id.library_book_list, "field 'libraryBookList'", RecyclerView.class);
        // libraryGap is kept as a plain View, so no cast or type check happens here.
        target.libraryGap = Utils.findRequiredView(source, R.id.library_gap, "field 'libraryGap'");
        // For clickable views the lookup and the cast are split. findRequiredView fetches the bare
        // view, castView checks that it is an ImageView, and the bare reference is kept for
        // unbind.
        view = Utils.findRequiredView(source, R.id.library_showing_book_img, "field 'libraryShowingBookImg' and method 'onViewClicked'");
        target.libraryShowingBookImg = Utils.castView(view, R.id.library_showing_book_img, "field 'libraryShowingBookImg'", ImageView.class);
        view7f0901dc = view;
        // Every listener below forwards to the same target.onViewClicked with the tapped view, so
        // that method has to tell the eleven sources apart by the view it receives.
        // DebouncingOnClickListener ignores further clicks on any debounced view until the main
        // thread has run the re-enable it posts after the first click.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                // target here is the final constructor parameter, not the field. This call
                // therefore still reaches the activity after unbind has nulled this.target, and
                // only removing the listener stops it.
                target.onViewClicked(clickedView);
            }
        });
        target.libraryBookcover = Utils.findRequiredViewAsType(source, R.id.library_bookcover, "field 'libraryBookcover'", ImageView.class);
        target.libraryBookmark = Utils.findRequiredViewAsType(source, R.id.library_bookmark, "field 'libraryBookmark'", ImageView.class);
        target.libraryComplete = Utils.findRequiredViewAsType(source, R.id.library_complete, "field 'libraryComplete'", ImageView.class);
        // Same split as libraryShowingBookImg: the download icon gets its field, its click
        // listener and its stored view for unbind.
        view = Utils.findRequiredView(source, R.id.library_download, "field 'libraryDownload' and method 'onViewClicked'");
        target.libraryDownload = Utils.castView(view, R.id.library_download, "field 'libraryDownload'", ImageView.class);
        view7f0901d2 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        // The type check fails if the layout puts a view other than ProgressCircleNumber_Download
        // at this id.
        target.libraryProgressbar = Utils.findRequiredViewAsType(source, R.id.library_progressbar, "field 'libraryProgressbar'", ProgressCircleNumber_Download.class);
        target.libraryShowingBookName = Utils.findRequiredViewAsType(source, R.id.library_showing_book_name, "field 'libraryShowingBookName'", TextView.class);
        // Each of the seven text views libraryShowingBookProcess0 to 6 gets its own listener
        // instance but shares one handler. Each is stored in its own field, in order from
        // view7f0901de to view7f0901e4.
        view = Utils.findRequiredView(source, R.id.library_showing_book_process0, "field 'libraryShowingBookProcess0' and method 'onViewClicked'");
        target.libraryShowingBookProcess0 = Utils.castView(view, R.id.library_showing_book_process0, "field 'libraryShowingBookProcess0'", TextView.class);
        view7f0901de = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.library_showing_book_process1, "field 'libraryShowingBookProcess1' and method 'onViewClicked'");
        target.libraryShowingBookProcess1 = Utils.castView(view, R.id.library_showing_book_process1, "field 'libraryShowingBookProcess1'", TextView.class);
        view7f0901df = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.library_showing_book_process2, "field 'libraryShowingBookProcess2' and method 'onViewClicked'");
        target.libraryShowingBookProcess2 = Utils.castView(view, R.id.library_showing_book_process2, "field 'libraryShowingBookProcess2'", TextView.class);
        view7f0901e0 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.library_showing_book_process3, "field 'libraryShowingBookProcess3' and method 'onViewClicked'");
        target.libraryShowingBookProcess3 = Utils.castView(view, R.id.library_showing_book_process3, "field 'libraryShowingBookProcess3'", TextView.class);
        view7f0901e1 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.library_showing_book_process4, "field 'libraryShowingBookProcess4' and method 'onViewClicked'");
        target.libraryShowingBookProcess4 = Utils.castView(view, R.id.library_showing_book_process4, "field 'libraryShowingBookProcess4'", TextView.class);
        view7f0901e2 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.library_showing_book_process5, "field 'libraryShowingBookProcess5' and method 'onViewClicked'");
        target.libraryShowingBookProcess5 = Utils.castView(view, R.id.library_showing_book_process5, "field 'libraryShowingBookProcess5'", TextView.class);
        view7f0901e3 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.library_showing_book_process6, "field 'libraryShowingBookProcess6' and method 'onViewClicked'");
        target.libraryShowingBookProcess6 = Utils.castView(view, R.id.library_showing_book_process6, "field 'libraryShowingBookProcess6'", TextView.class);
        view7f0901e4 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        // The eighteen library_showing_book_process_l fields, with suffixes 00 through 52, are
        // only bound with a type check. They get no listener and no stored view.
        target.library_showing_book_process_l00 = Utils.findRequiredViewAsType(source, R.id.library_showing_book_process_l00, "field 'library_showing_book_process_l00'", TextView.class);
        target.library_showing_book_process_l01 = Utils.findRequiredViewAsType(source, R.id.library_showing_book_process_l01, "field 'library_showing_book_process_l01'", TextView.class);
        target.library_showing_book_process_l02 = Utils.findRequiredViewAsType(source, R.id.library_showing_book_process_l02, "field 'library_showing_book_process_l02'", TextView.class);
        target.library_showing_book_process_l10 = Utils.findRequiredViewAsType(source, R.id.library_showing_book_process_l10, "field 'library_showing_book_process_l10'", TextView.class);
        target.library_showing_book_process_l11 = Utils.findRequiredViewAsType(source, R.id.library_showing_book_process_l11, "field 'library_showing_book_process_l11'", TextView.class);
        target.library_showing_book_process_l12 = Utils.findRequiredViewAsType(source, R.id.library_showing_book_process_l12, "field 'library_showing_book_process_l12'", TextView.class);
        target.library_showing_book_process_l20 = Utils.findRequiredViewAsType(source, R.id.library_showing_book_process_l20, "field 'library_showing_book_process_l20'", TextView.class);
        target.library_showing_book_process_l21 = Utils.findRequiredViewAsType(source, R.id.library_showing_book_process_l21, "field 'library_showing_book_process_l21'", TextView.class);
        target.library_showing_book_process_l22 = Utils.findRequiredViewAsType(source, R.id.library_showing_book_process_l22, "field 'library_showing_book_process_l22'", TextView.class);
        target.library_showing_book_process_l30 = Utils.findRequiredViewAsType(source, R.id.library_showing_book_process_l30, "field 'library_showing_book_process_l30'", TextView.class);
        target.library_showing_book_process_l31 = Utils.findRequiredViewAsType(source, R.id.library_showing_book_process_l31, "field 'library_showing_book_process_l31'", TextView.class);
        target.library_showing_book_process_l32 = Utils.findRequiredViewAsType(source, R.id.library_showing_book_process_l32, "field 'library_showing_book_process_l32'", TextView.class);
        target.library_showing_book_process_l40 = Utils.findRequiredViewAsType(source, R.id.library_showing_book_process_l40, "field 'library_showing_book_process_l40'", TextView.class);
        target.library_showing_book_process_l41 = Utils.findRequiredViewAsType(source, R.id.library_showing_book_process_l41, "field 'library_showing_book_process_l41'", TextView.class);
        target.library_showing_book_process_l42 = Utils.findRequiredViewAsType(source, R.id.library_showing_book_process_l42, "field 'library_showing_book_process_l42'", TextView.class);
        target.library_showing_book_process_l50 = Utils.findRequiredViewAsType(source, R.id.library_showing_book_process_l50, "field 'library_showing_book_process_l50'", TextView.class);
        target.library_showing_book_process_l51 = Utils.findRequiredViewAsType(source, R.id.library_showing_book_process_l51, "field 'library_showing_book_process_l51'", TextView.class);
        target.library_showing_book_process_l52 = Utils.findRequiredViewAsType(source, R.id.library_showing_book_process_l52, "field 'library_showing_book_process_l52'", TextView.class);
        // These four fields are likewise bound without a listener.
        target.library_showing_book_word_num = Utils.findRequiredViewAsType(source, R.id.library_showing_book_word_num, "field 'library_showing_book_word_num'", TextView.class);
        target.library_showing_book_sentence_num = Utils.findRequiredViewAsType(source, R.id.library_showing_book_sentence_num, "field 'library_showing_book_sentence_num'", TextView.class);
        target.library_showing_book_time = Utils.findRequiredViewAsType(source, R.id.library_showing_book_time, "field 'library_showing_book_time'", TextView.class);
        target.library_showing_book_cannot_read_bg = Utils.findRequiredViewAsType(source, R.id.library_showing_book_cannot_read_bg, "field 'library_showing_book_cannot_read_bg'", ImageView.class);
        // library_content_introduce is the tenth view that gets both an activity field and the
        // shared click handler.
        view = Utils.findRequiredView(source, R.id.library_content_introduce, "field 'library_content_introduce' and method 'onViewClicked'");
        target.library_content_introduce = Utils.castView(view, R.id.library_content_introduce, "field 'library_content_introduce'", TextView.class);
        view7f0901cd = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        // The back button only gets a listener. The description names no field, so a missing id
        // still throws, but nothing on the activity is assigned.
        view = Utils.findRequiredView(source, R.id.public_header_back, "method 'onViewClicked'");
        view7f0902ef = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // Copied to a local so the field can be nulled at once while the local is still used for
        // clearing.
        LibraryActivity target = this.target;
        // A second call throws instead of doing nothing, so a double unbind shows up immediately.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        // After this block, any activity code that reads these fields gets null, so it must not
        // use them once unbind has run, for example in a late callback.
        target.publicHeaderTitle = null;
        target.ptrClassicFrameLayout = null;
        target.libraryBookList = null;
        target.libraryGap = null;
        target.libraryShowingBookImg = null;
        target.libraryBookcover = null;
        target.libraryBookmark = null;
        target.libraryComplete = null;
        target.libraryDownload = null;
        target.libraryProgressbar = null;
        target.libraryShowingBookName = null;
        target.libraryShowingBookProcess0 = null;
        target.libraryShowingBookProcess1 = null;
        target.libraryShowingBookProcess2 = null;
        target.libraryShowingBookProcess3 = null;
        target.libraryShowingBookProcess4 = null;
        target.libraryShowingBookProcess5 = null;
        target.libraryShowingBookProcess6 = null;
        target.library_showing_book_process_l00 = null;
        target.library_showing_book_process_l01 = null;
        target.library_showing_book_process_l02 = null;
        target.library_showing_book_process_l10 = null;
        target.library_showing_book_process_l11 = null;
        target.library_showing_book_process_l12 = null;
        target.library_showing_book_process_l20 = null;
        target.library_showing_book_process_l21 = null;
        target.library_showing_book_process_l22 = null;
        target.library_showing_book_process_l30 = null;
        target.library_showing_book_process_l31 = null;
        target.library_showing_book_process_l32 = null;
        target.library_showing_book_process_l40 = null;
        target.library_showing_book_process_l41 = null;
        target.library_showing_book_process_l42 = null;
        target.library_showing_book_process_l50 = null;
        target.library_showing_book_process_l51 = null;
        target.library_showing_book_process_l52 = null;
        target.library_showing_book_word_num = null;
        target.library_showing_book_sentence_num = null;
        target.library_showing_book_time = null;
        target.library_showing_book_cannot_read_bg = null;
        target.library_content_introduce = null;

        // Removing each listener drops the anonymous listener, which holds the activity through
        // the captured target, so the views no longer keep the activity reachable. No null checks
        // are needed because the constructor either set every one of these fields or threw.
        view7f0901dc.setOnClickListener(null);
        view7f0901dc = null;
        view7f0901d2.setOnClickListener(null);
        view7f0901d2 = null;
        view7f0901de.setOnClickListener(null);
        view7f0901de = null;
        view7f0901df.setOnClickListener(null);
        view7f0901df = null;
        view7f0901e0.setOnClickListener(null);
        view7f0901e0 = null;
        view7f0901e1.setOnClickListener(null);
        view7f0901e1 = null;
        view7f0901e2.setOnClickListener(null);
        view7f0901e2 = null;
        view7f0901e3.setOnClickListener(null);
        view7f0901e3 = null;
        view7f0901e4.setOnClickListener(null);
        view7f0901e4 = null;
        view7f0901cd.setOnClickListener(null);
        view7f0901cd = null;
        // The back button's listener is cleared too, even though the activity never held a field
        // for it.
        view7f0902ef.setOnClickListener(null);
        view7f0902ef = null;
    }
}

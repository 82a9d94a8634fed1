/*
 * Turns the two signals a pager tab receives, the user-visible hint and resume/pause, into one
 * shown/hidden state. fragmentVisible or fragmentInvisible is called only when that state flips.
 * Subclasses provide the layout and both callbacks. Their bound view fields are valid from
 * onCreateView until onDestroyView.
 */
package com.ixleria.donutlive.home30;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * Base of the home tabs: inflates getLayoutId() and binds it with ButterKnife (unbinder is null
 * while there is no view). fragmentVisible runs when the tab is shown to the user (page selected
 * and fragment resumed), fragmentInvisible when it stops being shown.
 */
public abstract class ViewPagerBaseFragment extends Fragment {

    /**
     * Set in onAttach and cleared in onDetach, so it is null outside that span.
     */
    protected Activity myActivity;
    protected Unbinder unbinder;
    /**
     * The state last reported, so a repeated signal does not call the callbacks twice.
     */
    private boolean isShowing;

    protected abstract int getLayoutId();

    protected abstract void fragmentVisible();

    protected abstract void fragmentInvisible();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        myActivity = getActivity();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutId(), container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Before resume the hint is only stored, and onResume reads it back.
        if (isResumed()) {
            changeVisible(isVisibleToUser);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (getUserVisibleHint()) {
            changeVisible(true);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pausing always reports hidden, even while the hint is true, and the next resume reports
        // shown again.
        changeVisible(false);
    }

    private void changeVisible(boolean visible) {
        // For example, onResume with the hint true and then setUserVisibleHint(true) calls
        // fragmentVisible once, not twice.
        if (visible == isShowing) {
            return;
        }
        isShowing = visible;
        if (visible) {
            fragmentVisible();
        } else {
            fragmentInvisible();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Skips when nothing is bound, and clearing unbinder keeps a later call from unbinding
        // twice.
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        myActivity = null;
    }
}

package com.ixleria.donutlive.base;

import android.support.v4.app.Fragment;
import android.view.View;

/**
 * Base of the app's fragments. Inside a ViewPager, onFragmentResume/onFragmentPause follow the
 * page being shown or left while the fragment is resumed.
 */
public class BaseFragment extends Fragment {

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isResumed()) {
            if (isVisibleToUser) {
                onFragmentResume();
            } else {
                onFragmentPause();
            }
        }
    }

    public void onFragmentResume() {
    }

    public void onFragmentPause() {
    }

    /**
     * Same as Fragment's, without its @Nullable, so Kotlin callers may write view.findViewById.
     */
    @Override
    public View getView() {
        return super.getView();
    }

    /**
     * The fragment's view; throws if it has none (yet or any more).
     */
    public final View requireView() {
        View view = getView();
        if (view == null) {
            throw new IllegalStateException("Fragment " + this + " has no view.");
        }
        return view;
    }
}

/*
 * Adds the libGDX fragment Callbacks to BaseActivity; its exit() does nothing.
 */
package com.ixleria.donutlive.base;

import com.badlogic.gdx.backends.android.AndroidFragmentApplication;

public class BaseGDXActivity extends BaseActivity implements AndroidFragmentApplication.Callbacks {

    @Override
    public void exit() {

    }

}

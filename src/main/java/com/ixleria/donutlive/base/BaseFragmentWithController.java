package com.ixleria.donutlive.base;

/**
 * Base of the older home tabs; adds nothing to BaseFragment.
 */
public class BaseFragmentWithController extends BaseFragment {
}

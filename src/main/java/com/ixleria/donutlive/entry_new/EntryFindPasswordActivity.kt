/*
 * Hosts a two-step password recovery flow as two fragments in a ViewPagerFix whose touch swiping
 * is blocked, so pages change only through toFragment or the back handling. Selecting a page
 * switches the header title between the step-1 and step-2 text. Both the header back button and
 * the hardware back key go from step 2 to step 1, or close the activity from step 1. The companion
 * object keeps a phone number string and a countdown timer shared across the flow, and onDestroy
 * cancels and clears that timer so its ticks stop once the activity is gone.
 */
package com.ixleria.donutlive.entry_new

import android.os.Bundle
import android.os.CountDownTimer
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter
import android.support.v4.view.ViewPager
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import com.ixleria.donutlive.R
import com.ixleria.donutlive.base.BaseFragment
import com.ixleria.donutlive.customview.ViewPagerFix

class EntryFindPasswordActivity : com.ixleria.donutlive.base.BaseActivity(), View.OnClickListener {

    /**
     * Assigned in initView; reading it before onCreate runs throws
     * UninitializedPropertyAccessException.
     */
    lateinit private var mSectionsPagerAdapter: SectionsPagerAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        this.initView()
    }

    fun initView() {
        this.setContentView(R.layout.activity_entry_find_password_new)

        findViewById<RelativeLayout>(R.id.public_header_back).setOnClickListener(this)
        val titleTextView = this.findViewById<TextView>(R.id.public_header_title)
        // The initial title matches step 1, because ViewPager does not call onPageSelected for the
        // first page when the listener is attached.
        titleTextView.setText("找回密码")

        mSectionsPagerAdapter = SectionsPagerAdapter(getSupportFragmentManager())
        // Set up the ViewPager with the sections adapter.

        this.findViewById<ViewPagerFix>(R.id.activity_entry_find_password_container).setAdapter(mSectionsPagerAdapter)

        this.findViewById<ViewPagerFix>(R.id.activity_entry_find_password_container).setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(v: View, event: MotionEvent): Boolean {
                return true // 禁止ViewPager滑动
            }
        })

        // A limit of 2 keeps both pages' fragments alive, so whatever a step holds survives moving
        // to the other step and back.
        this.findViewById<ViewPagerFix>(R.id.activity_entry_find_password_container).setOffscreenPageLimit(2)

        this.findViewById<ViewPagerFix>(R.id.activity_entry_find_password_container).setOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {

            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }

            override fun onPageSelected(position: Int) {
                if (position == FIND_PASSWORD_FRAGMENT_STEP1) {
                    val titleTextView = findViewById<TextView>(R.id.public_header_title)
                    titleTextView.setText("找回密码")
                } else if (position == FIND_PASSWORD_FRAGMENT_STEP2) {
                    val titleTextView = findViewById<TextView>(R.id.public_header_title)
                    titleTextView.setText("重置密码")
                }
            }
        })

    }


    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.public_header_back -> onFindPasswordBackClick()
        }
    }

    /**
     * On step 1 this closes the activity. On step 2 it smoothly scrolls back to step 1, and the
     * title is then reset through onPageSelected.
     */
    private fun onFindPasswordBackClick() {
        if (findViewById<ViewPagerFix>(R.id.activity_entry_find_password_container).currentItem == FIND_PASSWORD_FRAGMENT_STEP1) {
            this.finish()
        } else if (findViewById<ViewPagerFix>(R.id.activity_entry_find_password_container).currentItem == FIND_PASSWORD_FRAGMENT_STEP2) {
            this.findViewById<ViewPagerFix>(R.id.activity_entry_find_password_container).setCurrentItem(FIND_PASSWORD_FRAGMENT_STEP1, true)
        }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Checking repeatCount 0 acts only on the first key-down event, so holding the back key
        // does not walk back several steps.
        if (keyCode == KeyEvent.KEYCODE_BACK && event != null && event.repeatCount == 0) {
            this.onFindPasswordBackClick()
        }
        return false
    }


    /**
     * Public way to change steps with a smooth scroll, since the touch listener consumes user
     * swipes.
     */
    fun toFragment(position: Int) {
        this.findViewById<ViewPagerFix>(R.id.activity_entry_find_password_container).setCurrentItem(position, true)
    }

    override fun onDestroy() {
        super.onDestroy()
        if (EntryFindPasswordActivity.findPasswordCountDownTimer != null) {
            EntryFindPasswordActivity.findPasswordCountDownTimer?.cancel()
            EntryFindPasswordActivity.findPasswordCountDownTimer = null
        }
    }

    inner class SectionsPagerAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm) {

        /**
         * ViewPager asks only for positions below getCount, so while the count is 2 the plain
         * BaseFragment branch is not reached.
         */
        override fun getItem(position: Int): BaseFragment {
            var fragment: BaseFragment

            if (position == FIND_PASSWORD_FRAGMENT_STEP1) {
                fragment = EntryFindPasswordSetp1Fragment()
            } else if (position == FIND_PASSWORD_FRAGMENT_STEP2) {
                fragment = EntryFindPasswordSetp2Fragment()
            } else {
                fragment = com.ixleria.donutlive.base.BaseFragment()
            }

            return fragment
        }

        override fun getCount(): Int {
            return 2
        }
    }


    /**
     * These values are static, so they outlive any one activity instance and stay set until
     * overwritten. This class never writes findPhonenumber or assigns the timer; it only cancels
     * and clears the timer in onDestroy.
     */
    companion object {
        val FIND_PASSWORD_FRAGMENT_STEP1 = 0
        val FIND_PASSWORD_FRAGMENT_STEP2 = 1

        var findPhonenumber = ""

        var findPasswordCountDownTimer: CountDownTimer? = null

    }

}

/*
 * Runs a two-step sign-up flow in a paging container whose inner adapter builds step 1 at index 0
 * and step 2 at index 1. Touch swiping is blocked, so pages change only through toFragment or the
 * back handling. Each page change rewrites the header title. The header back button and the
 * hardware back key both go through onRegistBackClick, which returns from step 2 to step 1 or
 * closes the activity from step 1. The phone number and countdown timer are public state held on
 * the activity, and the timer is cancelled and cleared in onDestroy.
 */
package com.ixleria.donutlive.entry_new

import android.os.Bundle
import android.os.CountDownTimer
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter
import android.support.v4.view.ViewPager
import android.view.KeyEvent
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import com.ixleria.donutlive.R
import com.ixleria.donutlive.base.BaseActivity
import com.ixleria.donutlive.customview.ViewPagerFix
import com.ixleria.donutlive.util.Debug

/**
 * 注册页面
 */
class EntryRegistActivity : BaseActivity(), View.OnClickListener {
    /**
     * The [android.support.v4.view.PagerAdapter] that will provide
     * fragments for each of the tabs

     */
    private var mSectionsPagerAdapter: SectionsPagerAdapter? = null

    /**
     * Starts empty; this class never assigns it, so any value comes from other code through its
     * public setter.
     */
    var registPhonenumber: String = ""

    /**
     * 注册，保存验证码，倒计时计时器
     */
    var registCountDownTimer: CountDownTimer? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()

    }

    private fun initView() {
        setContentView(R.layout.activity_entry_regist_new)
        findViewById<TextView>(R.id.public_header_title).setText("新用户注册")
        findViewById<RelativeLayout>(R.id.public_header_back).setOnClickListener(this)
        // Create the adapter that will return a fragment for each of the
        // sections of the activity.
        mSectionsPagerAdapter = SectionsPagerAdapter(supportFragmentManager)
        // Set up the ViewPager with the sections adapter.
        findViewById<ViewPagerFix>(R.id.activity_entry_regist_container)
                .setAdapter(mSectionsPagerAdapter)
        // Returning true consumes every touch event, so the user cannot swipe between steps; only
        // setCurrentItem in toFragment or onRegistBackClick moves the page.
        findViewById<ViewPagerFix>(R.id.activity_entry_regist_container)
                .setOnTouchListener { v, event -> true }
        // With only two pages, a limit of 2 keeps both fragments attached, so step 1 is not torn
        // down while step 2 is shown.
        findViewById<ViewPagerFix>(R.id.activity_entry_regist_container).setOffscreenPageLimit(2)
        findViewById<ViewPagerFix>(R.id.activity_entry_regist_container)
                .setOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                    override fun onPageScrolled(position: Int, positionOffset: Float,
                                                positionOffsetPixels: Int) {

                    }

                    // Only positions 0 and 1 change the title; any other position leaves it as it
                    // was.
                    override fun onPageSelected(position: Int) {
                        when (position) {
                            REGIST_FRAGMENT_STEP1 -> findViewById<TextView>(R.id.public_header_title)
                                    .setText("新用户注册")
                            REGIST_FRAGMENT_STEP2 -> findViewById<TextView>(R.id.public_header_title)
                                    .setText("设置密码")
                        }

                    }

                    override fun onPageScrollStateChanged(state: Int) {

                    }
                })

    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancelling stops further ticks once the activity is gone, and nulling the field drops
        // the reference.
        if (null != registCountDownTimer) {
            registCountDownTimer!!.cancel()
            registCountDownTimer = null
        }
    }

    /**
     * A [FragmentPagerAdapter] that returns a fragment
     * corresponding to one of the sections/tabs/pages.
     */
    inner class SectionsPagerAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm) {

        /**
         * Positions outside the two step constants would yield null, but getCount limits the
         * container to positions 0 and 1.
         */
        override fun getItem(position: Int): Fragment? {
            var fragment: Fragment? = null
            when (position) {
                REGIST_FRAGMENT_STEP1 -> fragment = EntryRegistSetp1Fragment()
                REGIST_FRAGMENT_STEP2 -> fragment = EntryRegistSetp2Fragment()
            }
            return fragment
        }

        override fun getCount(): Int {
            // Show 2 total pages.
            return 2
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.public_header_back -> onRegistBackClick()
        }
    }

    /**
     * Scrolls with animation to the given page; this is the public way to move between steps
     * because swiping is disabled.
     */
    fun toFragment(position: Int) {
        findViewById<ViewPagerFix>(R.id.activity_entry_regist_container).setCurrentItem(position,
                true)
    }

    /**
     * On step 1 the activity finishes, on step 2 it scrolls back to step 1, and any other position
     * does nothing.
     */
    private fun onRegistBackClick() {
        if (findViewById<ViewPagerFix>(
                R.id.activity_entry_regist_container).getCurrentItem() == REGIST_FRAGMENT_STEP1) {
            Debug.e("onClick======0")
            finish()
        } else if (findViewById<ViewPagerFix>(
                R.id.activity_entry_regist_container).getCurrentItem() == REGIST_FRAGMENT_STEP2) {
            Debug.e("onClick======1")
            this@EntryRegistActivity.findViewById<ViewPagerFix>(
                    R.id.activity_entry_regist_container).setCurrentItem(
                    REGIST_FRAGMENT_STEP1, true)
        }
    }

    /**
     * Only the first event of a held BACK key goes to onRegistBackClick, so holding the key does
     * not step back twice; super.onKeyDown is never called and every key returns false.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.repeatCount == 0) {
            onRegistBackClick()
            return false
        }
        return false
    }

    companion object {
        /**
         * These indices double as page positions, and step 2 is defined as step 1 plus one so the
         * two stay adjacent.
         */
        val REGIST_FRAGMENT_STEP1 = 0
        val REGIST_FRAGMENT_STEP2 = REGIST_FRAGMENT_STEP1 + 1

    }

}

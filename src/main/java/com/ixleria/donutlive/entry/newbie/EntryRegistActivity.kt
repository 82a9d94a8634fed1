/*
 * Runs a two-step registration screen whose pages sit in a ViewPagerFix that ignores touches.
 * Pages change only through toFragment or the back handling, and the header title follows the
 * selected page. Back on step 1 finishes the activity, while back on step 2 returns to step 1. The
 * public fields registCountDownTimer and registPhonenumber live here, and onDestroy cancels the
 * timer.
 */
package com.ixleria.donutlive.entry.newbie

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

class EntryRegistActivity : BaseActivity(), View.OnClickListener {
    private var mSectionsPagerAdapter: SectionsPagerAdapter? = null
    /**
     * This class never assigns the timer; onDestroy cancels and clears whatever has been stored in
     * it.
     */
    var registCountDownTimer: CountDownTimer? = null
    /**
     * Starts empty and is not written anywhere in this class.
     */
    var registPhonenumber: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()
    }

    private fun initView() {
        setContentView(R.layout.activity_entry_regist_new)
        val mTitle = findViewById(R.id.public_header_title) as TextView
        mTitle.text = "新用户注册"
        //初始化
        (findViewById(R.id.public_header_back) as RelativeLayout).setOnClickListener(this)

        mSectionsPagerAdapter = SectionsPagerAdapter(supportFragmentManager)
        // Set up the ViewPager with the mSectionsPagerAdapter.
        (findViewById(R.id.activity_entry_regist_container) as ViewPagerFix).setAdapter(mSectionsPagerAdapter)
        // Swallow touches so pages can't be swiped by hand
        (findViewById(R.id.activity_entry_regist_container) as ViewPagerFix).setOnTouchListener { _, _ -> true }
        (findViewById(R.id.activity_entry_regist_container) as ViewPagerFix).setOffscreenPageLimit(2)
        (findViewById(R.id.activity_entry_regist_container) as ViewPagerFix).setOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }

            // Positions other than the two step constants leave the title unchanged.
            override fun onPageSelected(position: Int) {
                when (position) {
                    REGIST_FRAGMENT_STEP1 -> (findViewById(R.id.public_header_title) as TextView).setText("新用户注册")
                    REGIST_FRAGMENT_STEP2 -> (findViewById(R.id.public_header_title) as TextView).setText("设置密码")
                }
            }

            override fun onPageScrollStateChanged(state: Int) {

            }
        })
    }

    override fun onDestroy() {
        super.onDestroy()
        if (registCountDownTimer != null) {
            registCountDownTimer!!.cancel()
            registCountDownTimer = null
        }
    }


    /**
     * A null view is ignored, and only the header back button has a handler.
     */
    override fun onClick(v: View?) {
        if (v == null) {
            return
        }
        when (v.id) {
            R.id.public_header_back -> onRegistBackClick()
        }
    }

    /**
     * position is expected to be REGIST_FRAGMENT_STEP1 or REGIST_FRAGMENT_STEP2, and the change
     * scrolls with animation.
     */
    fun toFragment(position: Int) {
        (findViewById(R.id.activity_entry_regist_container) as ViewPagerFix).setCurrentItem(position, true)
    }


    /**
     * Shared by the header back button and the hardware back key, so both give the same step-wise
     * behaviour.
     */
    private fun onRegistBackClick() {
        if ((findViewById(R.id.activity_entry_regist_container) as ViewPagerFix).getCurrentItem() == REGIST_FRAGMENT_STEP1) {
            finish()
        } else if ((findViewById(R.id.activity_entry_regist_container) as ViewPagerFix).getCurrentItem() == REGIST_FRAGMENT_STEP2) {
            (findViewById(R.id.activity_entry_regist_container) as ViewPagerFix).setCurrentItem(REGIST_FRAGMENT_STEP1, true)
        }
    }

    /**
     * The repeatCount check means a held key steps back once, not on every repeat. false is
     * returned for every key, leaving the event reported as unhandled.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.repeatCount == 0) {
            onRegistBackClick()
        }
        return false
    }

    /**
     * A [FragmentPagerAdapter] that returns a fragment corresponding to one of the sections/tabs/pages.
     */
    inner class SectionsPagerAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm) {

        /**
         * FragmentPagerAdapter calls this only when no fragment for the position is attached yet,
         * so each step fragment is normally built once; any other position yields null.
         */
        override fun getItem(position: Int): Fragment? {
            when (position) {
                REGIST_FRAGMENT_STEP1 -> return EntryRegistSetp1Fragment()
                REGIST_FRAGMENT_STEP2 -> return EntryRegistSetp2Fragment()
            }
            return null
        }

        override fun getCount(): Int {
            // Must match the two step constants, positions 0 and 1.
            return 2
        }
    }

    companion object {
        val REGIST_FRAGMENT_STEP1 = 0
        /**
         * A var with a private setter, so only the companion can change it; nothing in this class
         * reassigns it.
         */
        var REGIST_FRAGMENT_STEP2 = 1
            private set
    }
}

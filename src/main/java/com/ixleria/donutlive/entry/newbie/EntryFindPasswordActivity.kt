/*
 * Hosts a two-page password recovery flow in a ViewPagerFix whose pages are the step 1 and step 2
 * fragments. Touches on the pager are swallowed, so pages change only through toFragment (which
 * step 1 calls once the phone number is found) or through the back handling. Selecting a page
 * updates the header title. Back on page 1 finishes the activity, and back on page 2 returns to
 * page 1. The companion object holds state shared with the fragments: the phone number chosen in
 * step 1 and a countdown timer that is cancelled and cleared in onDestroy.
 */
package com.ixleria.donutlive.entry.newbie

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
import com.ixleria.donutlive.base.BaseActivity
import com.ixleria.donutlive.base.BaseFragment
import com.ixleria.donutlive.customview.ViewPagerFix

class EntryFindPasswordActivity : BaseActivity(), View.OnClickListener {

    /**
     * The [android.support.v4.view.PagerAdapter] that will provide
     * fragments for each of the sections. We use a
     * [FragmentPagerAdapter] derivative, which will keep every
     * loaded fragment in memory. If this becomes too memory intensive, it
     * may be best to switch to a
     * [android.support.v4.app.FragmentStatePagerAdapter].
     */
    private var mSectionsPagerAdapter: SectionsPagerAdapter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()
    }

    fun initView() {
        setContentView(R.layout.activity_entry_find_password_new)
        val headerBack = findViewById(R.id.public_header_back) as RelativeLayout
        headerBack.setOnClickListener(this)
        val headerText = findViewById(R.id.public_header_title) as TextView
        // Title for page 0; onPageSelected switches it between this text and the reset title as
        // the page changes.
        headerText.text = "找回密码"
        // Create the adapter that will return a fragment for each of the two
        // primary sections of the activity.
        val fm = supportFragmentManager
        mSectionsPagerAdapter = SectionsPagerAdapter(fm)

        // Set up the ViewPager with the sections adapter.
        ( findViewById(R.id.activity_entry_find_password_container) as ViewPagerFix).setAdapter(mSectionsPagerAdapter)
        ( findViewById(R.id.activity_entry_find_password_container) as ViewPagerFix).setOnTouchListener(object : View.OnTouchListener{

            // Returning true consumes every touch, so the user cannot swipe between steps and only
            // setCurrentItem calls move the pager.
            override fun onTouch(v: View?, event: MotionEvent?): Boolean { return true }

        })
        ( findViewById(R.id.activity_entry_find_password_container) as ViewPagerFix).setOffscreenPageLimit(2)
        ( findViewById(R.id.activity_entry_find_password_container) as ViewPagerFix).setOnPageChangeListener(object : ViewPager.OnPageChangeListener{
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            // Position 0 shows "找回密码" (find password) and position 1 shows "重置密码" (reset
            // password); any other position leaves the title unchanged.
            override fun onPageSelected(position: Int) {
                if(position == FIND_PASSWORD_FRAGMENT_STEP1){
                    val headerText = findViewById(R.id.public_header_title) as TextView
                    headerText.text = "找回密码"
                }else if(position == FIND_PASSWORD_FRAGMENT_STEP2){
                    val headerText = findViewById(R.id.public_header_title) as TextView
                    headerText.text = "重置密码"
                }
            }

            override fun onPageScrollStateChanged(state: Int) {
            }

        })
    }

    override fun onClick(v: View?) {
        if(v == null)return
        when (v.id) {
            R.id.public_header_back -> onFindPasswordBackClick()
        }
    }

    /**
     * Shared by the header back button and the hardware back key: on step 1 the activity finishes,
     * and on step 2 the pager animates back to step 1 instead of closing.
     */
    private fun onFindPasswordBackClick() {
        val currentItem = (findViewById(R.id.activity_entry_find_password_container) as ViewPagerFix).currentItem
        if(currentItem == FIND_PASSWORD_FRAGMENT_STEP1){
            finish()
        }else if(currentItem == FIND_PASSWORD_FRAGMENT_STEP2){
            (findViewById(R.id.activity_entry_find_password_container) as ViewPagerFix).setCurrentItem(FIND_PASSWORD_FRAGMENT_STEP1, true)
        }
    }

    /**
     * Public entry for the fragments to move the pager with animation; which is passed through
     * unchanged and is expected to be STEP1 or STEP2.
     */
    public fun toFragment(which:Int){
        (findViewById(R.id.activity_entry_find_password_container) as ViewPagerFix).setCurrentItem(which, true)
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Only the first BACK event (repeatCount 0) runs the back handling, so holding the key
        // does not step back repeatedly; super.onKeyDown is never called, and every path returns
        // false.
        if (keyCode == KeyEvent.KEYCODE_BACK && event != null
                && event.repeatCount == 0) {
            onFindPasswordBackClick()
            return false
        }
        return false
    }

    override fun onDestroy() {
        super.onDestroy()
        // The timer lives in the companion object and outlives this instance; cancelling and
        // nulling it here stops its ticks after the screen is destroyed.
        if (findPasswordCountDownTimer != null) {
            findPasswordCountDownTimer?.cancel()
            findPasswordCountDownTimer = null
        }
    }

    /**
     * A [FragmentPagerAdapter] that returns a fragment corresponding to
     * one of the sections/tabs/pages.
     */
    inner class SectionsPagerAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm) {

        /**
         * Positions outside 0 and 1 yield a plain BaseFragment; since getCount returns 2, the
         * pager does not request them.
         */
        override fun getItem(position: Int): BaseFragment {
            when (position) {
                FIND_PASSWORD_FRAGMENT_STEP1 -> return EntryFindPasswordSetp1Fragment()
                FIND_PASSWORD_FRAGMENT_STEP2 -> return EntryFindPasswordSetp2Fragment()
                else -> return BaseFragment()
            }
        }

        override fun getCount(): Int {
            // Show 2 total pages.
            return 2
        }
    }

    companion object {
        /**
         * Page indexes matched by the adapter, the title listener and the back handling.
         */
        val FIND_PASSWORD_FRAGMENT_STEP1 = 0
        val FIND_PASSWORD_FRAGMENT_STEP2 = 1
        var findPasswordCountDownTimer: CountDownTimer? = null
        // 跳转参数
        // 手机号
        var findPhonenumber : String = ""
    }
}

/*
 * Shows the discover screen: inflates its layout, hides the shared header's back button, sets the
 * title, and wires two tiles that open the library and the TV screen. initView runs from
 * onViewCreated because it reads the fragment's view, which is only available after onCreateView
 * has returned the inflated layout.
 */
package com.ixleria.donutlive.home

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.ixleria.donutlive.R
import com.ixleria.donutlive.base.BaseFragment
import com.ixleria.donutlive.donut_TV.DonutTVActivity2
import com.ixleria.donutlive.library.LibraryActivity
import com.zhy.android.percent.support.PercentRelativeLayout

/**
 * 发现页面
 */
class DiscoverFragment : BaseFragment(), View.OnClickListener {


    override fun onCreateView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater?.inflate(R.layout.activity_home_discover_fragment, container, false)
    }

    override fun onViewCreated(view: View?, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
    }

    /**
     * 界面的初始化
     */
    private fun initView() {
        // INVISIBLE keeps the back button's space in the header layout, unlike GONE.
        view!!.findViewById<PercentRelativeLayout>(R.id.public_header_back).visibility = View.INVISIBLE

        view!!.findViewById<TextView>(R.id.public_header_title).text = "发现"

        view!!.findViewById<PercentRelativeLayout>(R.id.home_discover_fragment_library_rl).setOnClickListener(this)

        view!!.findViewById<PercentRelativeLayout>(R.id.home_discover_fragment_tv_rl).setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        // The fragment itself listens to both tiles, so the click is dispatched by view id; other
        // ids and a null view are ignored.
        when(v?.id) {
            R.id.home_discover_fragment_library_rl -> {
                val intent = Intent(activity, LibraryActivity::class.java)
                startActivity(intent)
            }
            R.id.home_discover_fragment_tv_rl -> {
                val intent = Intent(activity, DonutTVActivity2::class.java)
                startActivity(intent)
            }
        }
    }
}

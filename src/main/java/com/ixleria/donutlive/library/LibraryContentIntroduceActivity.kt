/*
 * Shows a fixed content-introduction screen by inflating its layout, pointing the shared header's
 * back button at finish, and putting a fixed literal in the header title.
 */
package com.ixleria.donutlive.library

import android.os.Bundle
import android.widget.RelativeLayout
import android.widget.TextView

import com.ixleria.donutlive.R
import com.ixleria.donutlive.base.BaseActivity

class LibraryContentIntroduceActivity : BaseActivity() {

    private var public_header_back: RelativeLayout? = null
    private var public_header_title: TextView? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()
    }


    private fun initView() {
        setContentView(R.layout.activity_library_content_introduce)
        public_header_back = findViewById(R.id.public_header_back)
        public_header_title = findViewById(R.id.public_header_title)
        // Uses ?. so that if the layout has no view with this id, no listener is attached and
        // nothing throws.
        public_header_back?.setOnClickListener { finish() }
        public_header_title?.text = "内容介绍"
    }

}

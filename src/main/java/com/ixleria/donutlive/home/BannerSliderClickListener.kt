/*
 * Routes a banner tap by the type stored in a shared IntRef: type 1 treats the value as a web URL,
 * and type 2 treats it as an in-app link. The urlType, url and urlLink are Ref holders, so the
 * listener reads whatever values were last put into them when the tap happens, not when it was
 * built. The actual work is handed back to HomeFragment23 through gotoAD, checkAlbumUrlLink or
 * startActivity.
 */
package com.ixleria.donutlive.home

import android.content.Intent
import com.daimajia.slider.library.SliderTypes.BaseSliderView
import com.ixleria.donutlive.library.LibraryActivity
import com.ixleria.donutlive.mymessage.ShowMessageUrlActivity
import com.ixleria.donutlive.util.Debug
import kotlin.jvm.internal.Ref

/**
 * Banner clicked callback.
 */
class BannerSliderClickListener(private val fragment: HomeFragment23, private val urlType: Ref.IntRef,
                                private val url: Ref.ObjectRef<Any?>, private val urlLink: Ref.ObjectRef<Any?>) : BaseSliderView.OnSliderClickListener {
    override fun onSliderClick(slider: BaseSliderView) {
        // Any other urlType value, or a null url or link, makes the tap do nothing.
        when (urlType.element) {
            1 -> {
                if (url.element as String? != null) {
                    // ixleria.com links go through gotoAD on a background thread; other links
                    // open in ShowMessageUrlActivity.
                    if ((url.element as String).contains("ixleria.com")) {
                        Thread {
                            fragment.gotoAD(url.element as String)
                        }.start()
                    } else {
                        ShowMessageUrlActivity.toShowMessageUrlActivity(fragment.activity, url.element as String)
                    }

                }


            }
            2 -> {
                Debug.e("checkAlbumUrlLink " + urlLink.element as String?)
                if (urlLink.element as String? != null) {
                    val link = (urlLink.element as String)
                    // The library check runs first, so a link containing both "library" and
                    // "album" opens LibraryActivity; a link with neither word is ignored.
                    if (link.contains("library")) {
                        fragment.startActivity(Intent(fragment.activity, LibraryActivity::class.java))
                    } else if (link.contains("album")) {
                        fragment.checkAlbumUrlLink(link)
                    }
                }
            }

        }
    }
}

/*
 * Uses the fetched splash record to bind its ADImage into home_ad_iv through xUtils, and makes a
 * tap on that image call the fragment's gotoAD with the record's jumpURL. Errors and a null record
 * leave the image untouched.
 */
package com.ixleria.donutlive.home

import android.widget.ImageView
import com.avos.avoscloud.AVException
import com.avos.avoscloud.AVFile
import com.avos.avoscloud.GetCallback
import com.ixleria.donutlive.R
import com.ixleria.donutlive.db.avobject.AVSplash
import org.xutils.x

// Get activity picture from server.
class SplashCallback(private val fragment: HomeFragment23): GetCallback<AVSplash>(){
    override fun done(avSplash: AVSplash?, e: AVException?) {
        if (e == null && avSplash != null) {
            val jumpURL = avSplash.getString("jumpURL")
            val file: AVFile? = avSplash.getAVFile("ADImage")
            // fileUrl stays null when the record has no ADImage file.
            val fileUrl: String? = file?.getUrl()

            x.image().bind(fragment.view!!.findViewById(R.id.home_ad_iv) as ImageView, fileUrl)

            // Each tap starts its own thread, so repeated taps run gotoAD several times in
            // parallel.
            fragment.view!!.findViewById<ImageView>(R.id.home_ad_iv)?.setOnClickListener {
                Thread {
                    fragment.gotoAD(jumpURL)
                }.start()

            }
        }
    }
}

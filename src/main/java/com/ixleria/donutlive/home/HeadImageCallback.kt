/*
 * Takes a downloaded head image as a Drawable, converts it to a bitmap, scales it to 150 by 150
 * and saves it as userhead.png under the game resource path. Cancel, error and finish events do
 * nothing, so a failed download writes no file.
 */
package com.ixleria.donutlive.home

import android.graphics.drawable.Drawable
import com.ixleria.donutlive.util.BitmapUtil
import com.ixleria.donutlive.util.PathUtil
import com.ixleria.donutlive.util.PhotoUtil
import org.xutils.common.Callback

class HeadImageCallback: Callback.CommonCallback<Drawable> {
    override fun onFinished() {

    }

    override fun onSuccess(result: Drawable?) {
        val tempBitmap = PhotoUtil.drawable2Bitmap(result)
        val uploadBitmap = BitmapUtil.zoomBitmap(tempBitmap, 150, 150)
        BitmapUtil.saveBitmap(uploadBitmap, PathUtil.getGameResPath(), "userhead.png")
    }

    override fun onCancelled(cex: Callback.CancelledException?) {

    }

    override fun onError(ex: Throwable?, isOnCallback: Boolean) {

    }
}

/*
 * Posts to NetConfig.BASEURL_LEANCLOUD plus the home banner list path after passing the params
 * through RequestParamsUtil.addLeancloudParamsAndSign; the string reply reaches only the caller's
 * callback, asynchronously through xUtils.
 */
package com.ixleria.donutlive.db.avservice

import com.ixleria.donutlive.NetConfig
import com.ixleria.donutlive.util.business.RequestParamsUtil

import org.xutils.common.Callback
import org.xutils.http.RequestParams
import org.xutils.x

class BannerService {

    companion object {
        fun leancloudGetBanner(commonCallback: Callback.CommonCallback<String>){
            val params = RequestParams(NetConfig.BASEURL_LEANCLOUD+"/app/paper/banner_home_list")
            RequestParamsUtil.addLeancloudParamsAndSign(params)
            x.http().post(params, commonCallback)
        }
    }
}

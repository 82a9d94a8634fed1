/*
 * Drives the home tab: each time it becomes visible it fires a throttled batch of asynchronous
 * loads whose results go into its views and the first locally stored user record. Course JSON is
 * parsed into CourseInfo and CoachInfo objects in a list that CourseAdapter holds by reference,
 * and each row hosts a ViewPager whose ClassAdapter shows one page per coach with task buttons.
 * Practice and page buttons fetch a game resource, then launch GameActivity. The spinner for those
 * requests lives in the companion's cocosDialog: failure paths dismiss it, and resume dismisses
 * any still showing on return.
 */
package com.ixleria.donutlive.home

import android.Manifest
import android.app.Activity
import android.app.ProgressDialog
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.AnimationDrawable
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.support.v4.app.NotificationManagerCompat
import android.support.v4.view.PagerAdapter
import android.support.v4.view.ViewPager
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import com.anthonycr.grant.PermissionsManager
import com.anthonycr.grant.PermissionsResultAction
import com.avos.avoscloud.AVException
import com.avos.avoscloud.AVObject
import com.avos.avoscloud.AVUser
import com.avos.avoscloud.GetCallback
import com.daimajia.slider.library.SliderLayout
import com.daimajia.slider.library.SliderTypes.DefaultSliderView
import com.ixleria.donutlive.App
import com.ixleria.donutlive.NetConfig
import com.ixleria.donutlive.R
import com.ixleria.donutlive.base.BaseFragmentWithController
import com.ixleria.donutlive.cocosactivity.GameActivity
import com.ixleria.donutlive.course_detail.AllCourseActivity
import com.ixleria.donutlive.course_detail.CoachDetailsActivity
import com.ixleria.donutlive.course_detail.webview_study.WebViewActivity
import com.ixleria.donutlive.course_work.CardboardWorkActivity
import com.ixleria.donutlive.course_work.MusicDataModule
import com.ixleria.donutlive.course_work.MusicListActivity
import com.ixleria.donutlive.course_work.MusicPlayerActivity
import com.ixleria.donutlive.customview.MyScrollview
import com.ixleria.donutlive.db.avobject.User
import com.ixleria.donutlive.db.avservice.AVAndroidUpdateInfoService
import com.ixleria.donutlive.db.avservice.AVDNMessageService
import com.ixleria.donutlive.db.avservice.AVSplashService
import com.ixleria.donutlive.db.avservice.BannerService
import com.ixleria.donutlive.db.avservice.PracticeService
import com.ixleria.donutlive.db.avservice.UserService
import com.ixleria.donutlive.db.control.UserDBControl
import com.ixleria.donutlive.dialog.HomeMessageDialog
import com.ixleria.donutlive.dialog.PracticeTodayFinishedDialog
import com.ixleria.donutlive.donut_TV.DonutTVActivity2
import com.ixleria.donutlive.donut_TV.DonutTVVideoActivity2
import com.ixleria.donutlive.gold_mall.GoldMallActivity
import com.ixleria.donutlive.medal_upgrade.ShareMedalIconActivity
import com.ixleria.donutlive.medal_upgrade.photography_tools.ScreenShotBean
import com.ixleria.donutlive.mymessage.ShowMessageUrlActivity
import com.ixleria.donutlive.treasure_box.RankListActivity
import com.ixleria.donutlive.treasure_box.TreasureBoxActivity
import com.ixleria.donutlive.util.AppTimeUtil
import com.ixleria.donutlive.util.Debug
import com.ixleria.donutlive.util.DeviceUtil
import com.ixleria.donutlive.util.NetAsyncTask
import com.ixleria.donutlive.util.NetWorkUtils
import com.ixleria.donutlive.util.SPUtil
import com.ixleria.donutlive.util.ShapeUtil
import com.ixleria.donutlive.util.ToastUtil
import com.ixleria.donutlive.util.Utils
import com.ixleria.mobi.encrypt.Sign
import com.rd.PageIndicatorView
import com.rd.animation.AnimationType
import com.umeng.analytics.MobclickAgent
import com.zhy.android.percent.support.PercentRelativeLayout

import fr.castorflex.android.flipimageview.library.FlipImageView

import java.io.IOException
import java.io.UnsupportedEncodingException
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.LinkedHashMap

import me.everything.android.ui.overscroll.OverScrollDecoratorHelper

import org.apache.http.HttpResponse
import org.apache.http.NameValuePair
import org.apache.http.client.ClientProtocolException
import org.apache.http.client.entity.UrlEncodedFormEntity
import org.apache.http.client.methods.HttpPost
import org.apache.http.impl.client.DefaultHttpClient
import org.apache.http.message.BasicNameValuePair
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import org.xutils.common.Callback
import org.xutils.common.util.LogUtil
import org.xutils.ex.DbException
import org.xutils.image.ImageOptions
import org.xutils.x

/**
 * Implements View.OnClickListener itself so initView can register this fragment on the star, coin,
 * music flag, practice, no-network and rank views; onClick then dispatches on the view id.
 */
class HomeFragment23 : BaseFragmentWithController(), View.OnClickListener {

    /**
     * Remaining practice attempts for today, set from xlCount in loadAddition after it is clamped
     * to 0..3. The practice button only proceeds while this is above zero, so it stays blocked
     * until that request succeeds.
     */
    private var exerciseNum = 0
    /**
     * Set before the network check in checkVersion, so the update lookup is tried at most once per
     * fragment instance, even when the device was offline on that first try.
     */
    private var hasCheckVersion = false
    /**
     * Set only when a banner reply has code 0, so a failed or non-zero reply lets the next resume
     * ask again, while one success stops all later banner requests.
     */
    private var hasLoadBanner = false

    /**
     * Read by loadDialogMessage: the newest message is only requested while this is null and
     * hasShowDialog is false.
     */
    var homeMessageDialog: HomeMessageDialog? = null
    /**
     * Created fresh by showBanner; onStop stops its auto cycle and resume starts it, and both do
     * nothing while it is still null.
     */
    var home_new_banner: SliderLayout?=null
    var courseAdapter: CourseAdapter? = null
    var course_rl_list: MutableList<RelativeLayout> = ArrayList()
    /**
     * The same list object is passed to CourseAdapter in onViewCreated, so showOnlineData clears
     * and refills it in place and then notifies the adapter. Assigning a new list here would leave
     * the adapter showing the old one.
     */
    var courseInfos: MutableList<CourseInfo> = ArrayList()
    var hasShowDialog = false
    /**
     * Bonus percent chosen from the continuous-day ladder in loadAddition and passed to
     * GameActivity when practice starts; it stays 0 until that reply arrives.
     */
    private var addition = 0
    /**
     * When true, the next showOnlineData tells the adapter to open each pager at its last started
     * coach; showOnlineData then clears it, and a change in the auto-show preference sets it
     * again.
     */
    var isFirstShowVP = true
    private var isFirstResume = true
    /**
     * Only inflates the layout; every view lookup happens later through requireView, so none of
     * them may run before onViewCreated.
     */
    override fun onCreateView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater?.inflate(R.layout.activity_home_home_fragment23_old, container, false)
    }

    /**
     * Order matters here: initView assigns the frame animation that resume later casts to
     * AnimationDrawable, and the adapter must be attached to courseInfos before any load fills
     * that list.
     */
    override fun onViewCreated(view: View?, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
        var str = "练单词，赢金币"
        requireView().findViewById<TextView>(R.id.home_new_word_addition_text).text = Html.fromHtml(str)
        // Starts from an empty list so a recreated view never shows rows from an earlier view
        // before the course request answers.
        courseInfos.clear()
        var courseLinearLayoutManager = LinearLayoutManager(activity)
        courseLinearLayoutManager.orientation = LinearLayoutManager.VERTICAL
        requireView().findViewById<RecyclerView>(R.id.home_new_course_rv).layoutManager = courseLinearLayoutManager
        // The adapter receives courseInfos itself, not a copy, so later in-place edits appear
        // after notifyDataSetChanged.
        courseAdapter = CourseAdapter(courseInfos, activity)
        requireView().findViewById<RecyclerView>(R.id.home_new_course_rv).adapter = (courseAdapter)
        courseAdapter?.notifyDataSetChanged()
        requireView().findViewById<RecyclerView>(R.id.home_new_course_rv).isFocusableInTouchMode = false
        requireView().findViewById<RecyclerView>(R.id.home_new_course_rv).requestFocus()
        // Baseline for the auto-show preference, defaulting to true when the key is absent.
        // showOnlineData compares the stored value with this and re-arms the first-show jump when
        // they differ, for example after updateShowSetting writes a new courseAuto value.
        formerAutoShowing = SPUtil.get(App.ctx, "setting_auto_show", true) as Boolean
    }

    private fun initView() {
        // The background set here must stay an animation-list drawable, because resume casts it to
        // AnimationDrawable and starts it.
        requireView().findViewById<ImageView>(R.id.iv_music_playing_flag).background = resources.getDrawable(R.drawable.frame_anim_music_playing_flag_yellow)
        requireView().findViewById<PercentRelativeLayout>(R.id.home_new_star_rl).setOnClickListener(this)
        requireView().findViewById<PercentRelativeLayout>(R.id.home_new_coin_rl).setOnClickListener(this)
        requireView().findViewById<ImageView>(R.id.iv_music_playing_flag).setOnClickListener(this)
        requireView().findViewById<Button>(R.id.home_new_word_to_play_btn).setOnClickListener(this)
        // The no-network and rank images are reached with null-checked calls, so the layout may
        // leave either of them out.
        requireView().findViewById<ImageView>(R.id.home_new_no_network_iv)?.setOnClickListener(this)
        requireView().findViewById<ImageView>(R.id.home_new_rank_iv)?.setOnClickListener(this)
    }

    /**
     * Every result, whatever its request code or result code, opens ShareMedalIconActivity. When
     * an Intent came back, it and the result code are first stored on the ScreenShotBean
     * singleton.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (data != null) {
            ScreenShotBean.getInstance().data = data
            ScreenShotBean.getInstance().resultCode = resultCode
        }
        ShareMedalIconActivity.openActivity(activity)

    }

    /**
     * Both this and setUserVisibleHint lead into resume, which throttles the heavy loads so the
     * two paths together do not double them.
     */
    override fun onResume() {
        super.onResume()
        resume()
    }

    /**
     * Pairs with startAutoCycle in resume, so the banner only cycles while the fragment is
     * started.
     */
    override fun onStop() {
        super.onStop()
        home_new_banner?.stopAutoCycle()
    }

    /**
     * cocosDialog lives in the companion and so outlives this instance; the reference is dropped
     * here when the fragment is destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        cocosDialog = null
    }

    /**
     * Used when the fragment sits in a pager: becoming visible with a created view and a working
     * network reruns resume. Without a network nothing reloads until the next onResume.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isVisibleToUser && view != null && NetWorkUtils.theNetIsOK(App.ctx)) {
            resume()
        }
    }

    /**
     * Runs on every resume and visibility change. It restarts the banner, dismisses a spinner left
     * over from a launched game, and syncs the music flag; the network loads below run only when
     * the tab is visible and canResume is true.
     */
    private fun resume() {
        home_new_banner?.startAutoCycle()
        // A spinner left up by goBtnClicked or by the ClassAdapter dialogs is still showing when
        // the user comes back from the launched activity, and is closed here.
        if (cocosDialog?.isShowing == true) {
            cocosDialog?.dismiss()
        }
        if (requireView().findViewById<ImageView>(R.id.iv_music_playing_flag) != null) {
            // The flag is visible and animating only while MusicDataModule reports music playing;
            // otherwise it is removed from layout with GONE.
            if (MusicDataModule.getIns().isMusicPlaying) {
                requireView().findViewById<ImageView>(R.id.iv_music_playing_flag).visibility = View.VISIBLE
                var frameAnimMusicPlayingFlag = requireView().findViewById<ImageView>(R.id.iv_music_playing_flag).background as AnimationDrawable
                frameAnimMusicPlayingFlag.start()
            } else {
                requireView().findViewById<ImageView>(R.id.iv_music_playing_flag).visibility = View.GONE
            }

        }

        // Throttle: canResume drops to false and a Handler restores it after 500 ms, so onResume
        // and setUserVisibleHint firing together run the batch once. Example: calls at 0 ms and
        // 120 ms load once; a further call at 600 ms loads again.
        if (userVisibleHint && canResume) {
            canResume = false
            Handler().postDelayed(object : Runnable {
                override fun run() {
                    canResume = true
                }
            }, 500)
            // Each loader is independent and asynchronous. checkVersion, loadBannerInfo and
            // loadDialogMessage guard themselves with flags and act once; the others refresh on
            // every pass.
            loadStarCoinNumAndShow()
            loadCourses()
            loadAddition()
            checkMedal()
            loadDialogMessage()
            checkVersion()
            loadBannerInfo()
            updateShowSetting()
            loadOnlineHeadAndName()
            // Any exception from the notification check is swallowed here, so it never escapes
            // resume.
            try {
                checkNotification()
            } catch (e: Exception) {
            }
        }
    }

    /**
     * Shows a one-time hint when app notifications are off. If the status query throws,
     * notifications count as enabled and nothing is shown.
     */
    private fun checkNotification() {
        var isOpened: Boolean
        try {
            isOpened = NotificationManagerCompat.from(App.ctx).areNotificationsEnabled()
        } catch (e: Exception) {
            isOpened = true
        }
        if (!isOpened) {
            // The flag is written before the toast, so the hint appears at most once for these
            // preferences, even if showing the toast fails.
            val hasShowNotificationHint = SPUtil.get(App.ctx!!, "HAS_SHOW_NOTIFICATION_HINT", false) as Boolean
            if (!hasShowNotificationHint) {
                SPUtil.putAndApply(App.ctx!!, "HAS_SHOW_NOTIFICATION_HINT", true)
                ToastUtil.showLongToast("为了您能够及时收到上课、测评等提醒信息，请打开应用推送权限")
            }
        }
    }

    /**
     * Waits 500 ms, then re-checks that the view still exists, since the fragment may have been
     * torn down in the meantime. Online it shows the list and fetches courses; offline it keeps
     * any courses already parsed, or with none shows the no-network image that onClick treats as a
     * retry button.
     */
    private fun loadCourses() {
        Handler().postDelayed(object : Runnable {
            override fun run() {
                if (view == null) return
                // The network is checked again after the delay rather than relying on the state
                // when resume ran.
                if (NetWorkUtils.theNetIsOK(App.ctx!!)) {
                    requireView().findViewById<ImageView>(R.id.home_new_no_network_iv)?.visibility = View.INVISIBLE
                    requireView().findViewById<RecyclerView>(R.id.home_new_course_rv)?.visibility = View.VISIBLE
                    loadOnlineDate()
                } else {
                    // Offline with data already parsed: the old list stays on screen and
                    // MeFragment's callback is told that courses exist.
                    if (courseInfos.size != 0) {
                        MeFragment.coursesChangeCallback?.havecourseCallback()
                        requireView().findViewById<ImageView>(R.id.home_new_no_network_iv)?.visibility = View.INVISIBLE
                        requireView().findViewById<RecyclerView>(R.id.home_new_course_rv)?.visibility = View.VISIBLE
                    } else {
                        Toast.makeText(App.ctx, "网络开小差，您的课表被妖怪抓走了", Toast.LENGTH_SHORT).show()
                        MeFragment.coursesChangeCallback?.nocourseCallback()
                        requireView().findViewById<ImageView>(R.id.home_new_no_network_iv)?.visibility = View.VISIBLE
                        requireView().findViewById<RecyclerView>(R.id.home_new_course_rv)?.visibility = View.INVISIBLE
                    }

                }
            }
        }, 500)
    }

    /**
     * Used when the server reports no course data: hides the header and scroll view, reveals the
     * ad image, and asks AVSplashService for splash content through SplashCallback.
     */
    private fun noCoursesCallback() {
        requireView().findViewById<PercentRelativeLayout>(R.id.home_new_header)?.visibility = View.INVISIBLE
        requireView().findViewById<MyScrollview>(R.id.home_new_sv)?.visibility = View.INVISIBLE
        requireView().findViewById<ImageView>(R.id.home_ad_iv)?.visibility = View.VISIBLE
        AVSplashService.findSplash(SplashCallback(this))
    }


    /**
     * Builds a signed form POST to the local_login endpoint carrying the target URL, session id
     * and app id, plus device headers. A 302 reply's Location header is opened in
     * ShowMessageUrlActivity. The request runs synchronously on the calling thread, and the
     * connection manager is shut down in every case.
     */
    fun gotoAD(jumpURL:String){
        val target = NetConfig.BASEURL_IXLERIA + "/common/local_login"
        val httpclient = DefaultHttpClient()
        var response: HttpResponse
        val httpRequest = HttpPost(target)
        val params = ArrayList<NameValuePair>()
        params.add(BasicNameValuePair("url", jumpURL))
        // With redirect handling switched off, a 302 reply is returned as is, so its Location
        // header can be read below.
        httpclient.params.setParameter("http.protocol.handle-redirects", false)
        // When NetConfig holds no session id, the first locally stored user supplies it; a
        // database error only prints the trace and the request goes out with whatever
        // NetConfig.SID holds.
        if (NetConfig.SID == null || NetConfig.SID.length == 0) {
            try {
                val userDBModel = UserDBControl.getInstance().findFirstUser()
                if (userDBModel != null) {
                    NetConfig.SID = userDBModel.sid
                }
            } catch (e: DbException) {
                e.printStackTrace()
            }

        }
        params.add(BasicNameValuePair("sid", NetConfig.SID))
        params.add(BasicNameValuePair("app_id", NetConfig.IXLERIA_APP_ID))
        httpRequest.addHeader("app_name", NetConfig.applicationName)
        httpRequest.addHeader("version", NetConfig.versionName)
        httpRequest.addHeader("protocol_version", NetConfig.protocolVersion)
        // The device id falls back in order: NetConfig.imei, then DeviceUtil.getUUID, then the
        // current time in milliseconds as text, so the header is never empty.
        var imei = NetConfig.imei
        if (imei == null || imei.length == 0) {
            imei = DeviceUtil.getUUID(App.ctx)
        }
        if (imei == null || imei.length == 0) {
            imei = System.currentTimeMillis().toString() + ""
        }
        httpRequest.addHeader("imei", imei.toString() + "")
        httpRequest.addHeader("platform", NetConfig.platform)
        httpRequest.addHeader("model", NetConfig.model)
        httpRequest.addHeader("screensize", NetConfig.screensize)
        httpRequest.addHeader("network", NetConfig.network)

        // The signature covers only the url, sid and app_id pairs collected so far, kept in
        // insertion order by the LinkedHashMap. The authenticate pair is appended after signing,
        // so it is not part of its own input.
        var p:MutableMap<String, String> = LinkedHashMap()
        for (nameValuePair in params) {
            p.put(nameValuePair.getName() + "", nameValuePair.getValue())
        }
        params.add(BasicNameValuePair("authenticate", Sign.genSign(p, "authenticate", NetConfig.IXLERIA_APP_SECRET_KEY)))

        try {
            httpRequest.entity = UrlEncodedFormEntity(params, "utf-8")
            response = httpclient.execute(httpRequest)
            val statusLine = response.getStatusLine()
            val statusCode = statusLine.getStatusCode()
            // Only a 302 with a non-empty Location leads anywhere; any other status, and any
            // exception, ends after at most a stack trace.
            if (statusCode == 302) {
                val hs = response.getFirstHeader("Location")
                if (hs != null) {
                    var location_url = hs.getValue()
                    if (location_url != null && location_url.length > 0) {
                        ShowMessageUrlActivity.toShowMessageUrlActivity_Redirect(activity, location_url)
                        MobclickAgent.onEvent(activity,"home_coinshop_click")
                    }
                }

            }
        } catch (e: UnsupportedEncodingException) {
            e.printStackTrace()
        } catch (e: ClientProtocolException) {
            e.printStackTrace()
        } catch (e: IOException) {
            e.printStackTrace()
        } finally {
            // Runs whether or not the request succeeded, releasing the client's connections.
            httpclient.connectionManager.shutdown()
        }

    }

    /**
     * After a background fetch of the current user, copies its courseAuto flag into the
     * setting_auto_show preference, which showOnlineData later compares with formerAutoShowing.
     * Nothing happens without a current user.
     */
    private fun updateShowSetting() {
        val user = User.getCurrentUser()
        if (user != null) {
            user.fetchInBackground(object : GetCallback<AVObject> {
                override fun done(avObject: AVObject?, e: AVException?) {
                    SPUtil.putAndApply(activity, "setting_auto_show", user!!.getBoolean("courseAuto"))
                }
            })
        }

    }

    /**
     * Requests banner JSON until one reply succeeds. Replies arriving after the view is gone are
     * dropped, and only code 0 marks the banner loaded and builds it.
     */
    private fun loadBannerInfo() {
        if (!hasLoadBanner) {
            BannerService.leancloudGetBanner(object : Callback.CommonCallback<String> {
                override fun onFinished() {
                }

                override fun onCancelled(cex: Callback.CancelledException?) {
                }

                override fun onSuccess(result: String?) {
                    if (view == null) return
                    val json = JSONObject(result)
                    // getInt throws when code is missing or not numeric, so such replies never
                    // reach showBanner.
                    val code = json.getInt("code")
                    if (code == 0) {
                        hasLoadBanner = true
                        showBanner(json)
                    }
                }

                override fun onError(ex: Throwable?, isOnCallback: Boolean) {
                }

            })
        }
    }

    /**
     * Builds a new SliderLayout that fills its parent, adds one DefaultSliderView per banner
     * entry, and attaches the layout to home_new_banner_rl1 only when the banners array has
     * entries. The field is replaced on every call, so onStop and resume act on the newest layout.
     */
    private fun showBanner(json: JSONObject?) {

        Debug.e("checkAlbumUrlLink " + json)
        val screenWidth = DeviceUtil.getScreenWidth(activity)
        val k = screenWidth / 1080.0f
        home_new_banner= SliderLayout(activity)
        var layoutparams=RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.MATCH_PARENT);
        home_new_banner?.layoutParams=layoutparams
        var banners: JSONArray? = null
        if (json != null) {
            banners = json.optJSONArray("banners")

        }
        if (banners != null && banners.length() > 0) {
            // Entries are read with opt getters, so a missing img, url or urlLink yields empty
            // text rather than an exception, and urlType defaults to 0.
            for (i in 0..(banners.length() - 1)) {
                val banner = banners.optJSONObject(i)
                val bannerImg = banner.optString("img")
                val bannerJumpURL = banner.optString("url")
                val bannerUrlType = banner.optInt("urlType", 0)
                val bannerUrlLink = banner.optString("urlLink")
                if(bannerImg != null && bannerUrlLink != null) {
                    val bannerSliderView = DefaultSliderView(activity)
                    bannerSliderView.image(bannerImg)
                    // Each slide gets its own BannerClickListener carrying this fragment and that
                    // entry's urlType, url and urlLink.
                    bannerSliderView.setOnSliderClickListener(BannerClickListener(this,bannerUrlType,bannerJumpURL,bannerUrlLink));
                    home_new_banner?.addSlider(bannerSliderView)

                }
            }

            // The indicator sits at bottom centre; slides advance every 4000 ms, starting from the
            // first.
            home_new_banner?.setPresetIndicator(SliderLayout.PresetIndicators.Center_Bottom)
            home_new_banner?.setDuration(4000);
            home_new_banner?.currentPosition = 0
            requireView().findViewById<PercentRelativeLayout>(R.id.home_new_banner_rl1).addView(home_new_banner)
        }
    }

    /**
     * When the link contains both "?" and "=", the map returned by Utils.getClientMap is scanned
     * and the value of every "id" key is passed to loadAblumInfo. Any other link opens the
     * DonutTVActivity2 list instead.
     */
    fun checkAlbumUrlLink(urlLink: String) {
        if (urlLink.contains("?") && urlLink.contains("=")) {
            val map = Utils.getClientMap(urlLink)
            for ((k, v) in map) {
                // Exceptions thrown while opening an album are swallowed per key, so one bad value
                // does not stop the scan.
                if (k != null && k == "id") {
                    if (v != null) {
                        try {
                            Debug.e("checkAlbumUrlLink v===" + v)
                            Debug.e("checkAlbumUrlLink 000")
                            this.loadAblumInfo(v.toString())
                            Debug.e("checkAlbumUrlLink 111")
                        } catch (e: Exception) {
                        }

                    }
                }
            }
        } else {
            startActivity(Intent(activity, DonutTVActivity2::class.java))
        }

    }

    /**
     * Any exception from DonutTVVideoActivity2.openActivity is swallowed, leaving the user on the
     * home tab.
     */
    private fun loadAblumInfo(id: String) {
        try {
            DonutTVVideoActivity2.openActivity(activity, id)
        } catch (e: Exception) {
        }

    }

    /**
     * Fetches the user's courses and routes the reply: code "0" with data goes to showOnlineData,
     * code "0" without data switches to the ad layout, and every failure hides the rank dot and
     * tells MeFragment whether previously parsed courses remain. Nothing is requested without a
     * current user.
     */
    private fun loadOnlineDate() {
        val user = User.getCurrentUser() as? User
        if (user != null) {
            UserService.ixleriaGetCoursesNew(user.objectId, object : Callback.CommonCallback<String> {
                override fun onFinished() {
                }

                // Cancellation and error keep the current list and only report whether it is
                // empty.
                override fun onCancelled(cex: Callback.CancelledException?) {
                    if (view == null) return
                    requireView().findViewById<ImageView>(R.id.home_new_rank_point)?.visibility = View.INVISIBLE
                    if (courseInfos.size != 0) {
                        MeFragment.coursesChangeCallback?.havecourseCallback()
                    } else {
                        MeFragment.coursesChangeCallback?.nocourseCallback()
                    }
                }

                override fun onError(ex: Throwable?, isOnCallback: Boolean) {
                    Debug.e("loadOnlineDate ixleriaGetCoursesNew onError ex===" + ex)
                    if (view == null) return
                    requireView().findViewById<ImageView>(R.id.home_new_rank_point)?.visibility = View.INVISIBLE
                    if (courseInfos.size != 0) {
                        MeFragment.coursesChangeCallback?.havecourseCallback()
                    } else {
                        MeFragment.coursesChangeCallback?.nocourseCallback()
                    }

                }

                // Every branch first checks that the view still exists, because the reply may
                // arrive after the fragment's view is destroyed.
                override fun onSuccess(result: String?) {
                    if (view == null) return
                    try {
                        val json = JSONObject(result)
                        // getString throws when "code" is absent; that lands in the catch block
                        // below and is treated like any other failure.
                        val code = json.getString("code")
                        if (code == null) {
                            //null
                            requireView().findViewById<ImageView>(R.id.home_new_rank_point)?.visibility = View.INVISIBLE
                            Toast.makeText(App.ctx, "加载课程失败", Toast.LENGTH_SHORT).show()
                            if (courseInfos.size != 0) {
                                MeFragment.coursesChangeCallback?.havecourseCallback()
                            } else {
                                MeFragment.coursesChangeCallback?.nocourseCallback()
                            }
                            return
                        } else if (code == "0") {
                            //成功
                            val data = json.optJSONArray("data")
                            // optJSONArray returns null when data is missing or not an array; the
                            // list is then left as it was and only the has/no-course report
                            // follows.
                            if (data == null) {
                                noCoursesCallback()
                                if (courseInfos.size != 0) {
                                    MeFragment.coursesChangeCallback?.havecourseCallback()
                                } else {
                                    MeFragment.coursesChangeCallback?.nocourseCallback()
                                }
                            } else {
                                // Clears before parsing; showOnlineData clears again itself, so
                                // either call alone empties the shared list.
                                courseInfos.clear()
                                showOnlineData(data)
                            }
                            // The rank dot shows only when the reply says a box exists and it was
                            // not opened last week; any other combination, or no boxInfo, hides
                            // it. Example: hasBox true, openBoxLastWeek false gives visible; both
                            // true gives hidden.
                            val boxInfo = json.optJSONObject("boxInfo")
                            if (boxInfo == null) {
                                requireView().findViewById<ImageView>(R.id.home_new_rank_point)?.visibility = View.INVISIBLE
                            } else {
                                val hasBox = boxInfo.optBoolean("hasBox", false)
                                val openBoxLastWeek = boxInfo.optBoolean("openBoxLastWeek", false)
                                if (hasBox && !openBoxLastWeek) {
                                    requireView().findViewById<ImageView>(R.id.home_new_rank_point)?.visibility = View.VISIBLE
                                } else {
                                    requireView().findViewById<ImageView>(R.id.home_new_rank_point)?.visibility = View.INVISIBLE
                                }
                            }

                        } else {
                            // Other codes hide the dot and toast the text that
                            // NetConfig.ixleriaResponseMSG maps to the code.
                            requireView().findViewById<ImageView>(R.id.home_new_rank_point)?.visibility = View.INVISIBLE
                            // 失败
                            Toast.makeText(App.ctx, NetConfig.ixleriaResponseMSG.get(code), Toast.LENGTH_SHORT).show()
                            if (courseInfos.size != 0) {
                                MeFragment.coursesChangeCallback?.havecourseCallback()
                            } else {
                                MeFragment.coursesChangeCallback?.nocourseCallback()
                            }
                            return
                        }

                    } catch (e: Exception) {
                        requireView().findViewById<ImageView>(R.id.home_new_rank_point)?.visibility = View.INVISIBLE
                        if (courseInfos.size != 0) {
                            MeFragment.coursesChangeCallback?.havecourseCallback()
                        } else {
                            MeFragment.coursesChangeCallback?.nocourseCallback()
                        }
                    }
                }
            })
        }
    }


    /**
     * Turns the course array into CourseInfo objects, each holding CoachInfo entries read with
     * defaults of false, 0 or empty text for missing keys; null entries are skipped. An empty or
     * missing array empties the list and switches to the ad layout. After parsing it decides
     * whether pagers jump to the started coach, then notifies the adapter.
     */
    private fun showOnlineData(data: JSONArray?) {
        courseInfos.clear()
        if (data == null || data.length() == 0) {
            noCoursesCallback()
            MeFragment.coursesChangeCallback?.nocourseCallback()
            return
        } else {
            // The has-course report is sent before parsing, so it fires even if every entry turns
            // out to be null.
            MeFragment.coursesChangeCallback?.havecourseCallback()
            for (i in 0..(data.length() - 1)) {
                val course = data.optJSONObject(i)
                if (course != null) {
                    val productName = course.optString("productName")
                    val orderNo = course.optString("orderNo")
                    val productId = course.optString("productId")
                    val courseModel = CourseInfo()
                    courseModel.productName = productName
                    courseModel.orderNo = orderNo
                    courseModel.productId = productId
                    // A course without a coachs array still gets an empty coach list, which the
                    // adapter renders as the no-coach card.
                    val coachs = course.optJSONArray("coachs")
                    val coachModels = ArrayList<CoachInfo>()
                    if (coachs != null && coachs.length() > 0) {
                        for (k in 0..(coachs.length() - 1)) {
                            val coach = coachs.optJSONObject(k)
                            if (coach != null) {
                                val model = CoachInfo()
                                val labelId = coach.optString("labelId")
                                val serviceName = coach.optString("serviceName")
                                val labelImg = coach.optString("labelImg")
                                val prepare = coach.optBoolean("prepare", false)
                                val prepareFinish = coach.optBoolean("prepareFinish", false)
                                val exercise = coach.optBoolean("exercise", false)
                                val exerciseFinish = coach.optBoolean("exerciseFinish", false)
                                val cardWork = coach.optBoolean("cardWork", false)
                                val cardWorkFinish = coach.optBoolean("cardWorkFinish", false)
                                val learnGoal = coach.optBoolean("learnGoal", false)
                                val musics = coach.optBoolean("musics", false)
                                val serviceSubjectId = coach.optInt("serviceSubjectId", 0)
                                val serviceTime = coach.optString("serviceTime")
                                val playbackUrl = coach.optString("playbackUrl")
                                val isFinished = coach.optBoolean("isFinished", false)
                                val lessonRecordId = coach.optInt("lessonRecordId", 0)
                                val originTime = coach.optString("originTime")
                                val isBegin = coach.optBoolean("isBegin", false)
                                model.labelId = labelId
                                model.serviceName = serviceName
                                model.labelImg = labelImg
                                model.prepareFinish = prepareFinish
                                model.exercise = exercise
                                model.prepare = prepare
                                model.exerciseFinish = exerciseFinish
                                model.cardWork = cardWork
                                model.cardWorkFinish = cardWorkFinish
                                model.learnGoal = learnGoal
                                model.musics = musics
                                model.serviceSubjectId = serviceSubjectId
                                model.serviceTime = serviceTime
                                model.playbackUrl = playbackUrl
                                model.isFinished = isFinished
                                model.lessonRecordId = lessonRecordId
                                model.originTime = originTime
                                model.isBegin = isBegin
                                coachModels.add(model)
                            }
                        }
                    }
                    // Every parsed course gets a non-null coach list here, possibly empty.
                    courseModel.coachs = coachModels
                    courseInfos.add(courseModel)
                }
            }
        }
        // If the auto-show preference changed since the last check, the first-show jump is armed
        // again. Example: formerAutoShowing true and stored value now false make formerAutoShowing
        // false and isFirstShowVP true.
        val newAutoShowing = SPUtil.get(App.ctx, "setting_auto_show", true) as Boolean
        if (formerAutoShowing != newAutoShowing) {
            formerAutoShowing = newAutoShowing
            isFirstShowVP = true
        }
        // The adapter receives the current flag and the fragment then clears its own copy, so only
        // the first refresh after arming jumps the pagers; later refreshes restore each row's last
        // selected page.
        if (isFirstShowVP) {
            courseAdapter?.setIsFirstShowVP(isFirstShowVP)
            isFirstShowVP = false
        } else {
            courseAdapter?.setIsFirstShowVP(isFirstShowVP)
        }
        courseAdapter?.notifyDataSetChanged()
    }

    /**
     * First assigned in onViewCreated from the stored preference; the default true matches that
     * preference's default.
     */
    private var formerAutoShowing = true

    /**
     * Looks for a newer version through AVAndroidUpdateInfoService at most once per fragment
     * instance, handing the answer to VersionCallback.
     */
    private fun checkVersion() {
        if (!hasCheckVersion) {
            hasCheckVersion = true
            if (NetWorkUtils.theNetIsOK(App.ctx)) {
                AVAndroidUpdateInfoService.findNewVersion(VersionCallback(this))
            }
        }
    }

    /**
     * Opens the URL with an ACTION_VIEW intent once both storage permissions are granted; a null
     * or empty URL does nothing, and a failure to start the activity is swallowed.
     */
    fun downloadAPK(url: String?) {
        if (url != null && url.length != 0) {
            PermissionsManager.getInstance().requestPermissionsIfNecessaryForResult(activity, arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE), object : PermissionsResultAction() {
                override fun onGranted() {
                    try {
                        val intent = Intent()
                        intent.action = Intent.ACTION_VIEW
                        val content_url = Uri.parse(url)
                        intent.data = content_url
                        startActivity(intent)
                    } catch (e: Exception) {
                    }

                }

                override fun onDenied(permission: String) {
                    ToastUtil.showShortToast("请授予文件访问权限")
                }
            })


        }
    }


    private fun loadDialogMessage() {
        val formatter = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
        // The newest message is requested only while no dialog is held and none has been shown;
        // the formatter goes to NewestMessageCallback along with this fragment.
        if (homeMessageDialog == null && !hasShowDialog) {
            AVDNMessageService.findNewestDNMessage(NewestMessageCallback(this, formatter))
        }
    }

    /**
     * Works out which medal codes the user qualifies for from totalDay and starAll, saves starAll
     * to the local user record, then fetches the user in the background and hands the list to
     * MedalCallback. It does nothing offline, without a current user, or for an anonymous user.
     */
    private fun checkMedal() {
        if (!NetWorkUtils.theNetIsOK(App.ctx)) {
            return
        }
        val user = User.getCurrentUser() as? User ?: return
        if (user.isAnonymous) {
            return
        }
        val totalDay = user.getInt("totalDay")
        val starNum = user.getInt("starAll")
        val medalList = ArrayList<String>()
        // Each day tier includes every lower code: 3 to 6 days give "0000", 7 to 14 add "0001", 15
        // to 29 add "0002", 30 to 89 add "0003", 90 to 179 add "0004", and 180 or more add "0005".
        // Below 3 days nothing is added.
        if (totalDay >= 3) {
            if (totalDay < 7) {
                medalList.add("0000")
            } else if (totalDay < 15) {
                medalList.add("0000")
                medalList.add("0001")
            } else if (totalDay < 30) {
                medalList.add("0000")
                medalList.add("0001")
                medalList.add("0002")
            } else if (totalDay < 90) {
                medalList.add("0000")
                medalList.add("0001")
                medalList.add("0002")
                medalList.add("0003")
            } else if (totalDay < 180) {
                medalList.add("0000")
                medalList.add("0001")
                medalList.add("0002")
                medalList.add("0003")
                medalList.add("0004")
            } else if (totalDay >= 180) {
                medalList.add("0000")
                medalList.add("0001")
                medalList.add("0002")
                medalList.add("0003")
                medalList.add("0004")
                medalList.add("0005")
            }
        }

        // Star tiers follow the same cumulative rule: 10 to 99 give "1000", and 100, 500, 2000,
        // 8000 and 20000 each add the next code up to "1005". Example: totalDay 20 and starAll 600
        // give 0000, 0001, 0002, 1000, 1001, 1002.
        if (starNum >= 10) {
            if (starNum < 100) {
                medalList.add("1000")
            } else if (starNum < 500) {
                medalList.add("1000")
                medalList.add("1001")
            } else if (starNum < 2000) {
                medalList.add("1000")
                medalList.add("1001")
                medalList.add("1002")
            } else if (starNum < 8000) {
                medalList.add("1000")
                medalList.add("1001")
                medalList.add("1002")
                medalList.add("1003")
            } else if (starNum < 20000) {
                medalList.add("1000")
                medalList.add("1001")
                medalList.add("1002")
                medalList.add("1003")
                medalList.add("1004")
            } else if (starNum >= 20000) {
                medalList.add("1000")
                medalList.add("1001")
                medalList.add("1002")
                medalList.add("1003")
                medalList.add("1004")
                medalList.add("1005")
            }
        }
        // The local record receives the starAll value read above, before the background fetch
        // begins.
        try {
            val userDBModel = UserDBControl.getInstance().findFirstUser()
            if (userDBModel != null) {
                userDBModel.starAll = starNum
                UserDBControl.getInstance().update(userDBModel)
            }
        } catch (e: DbException) {
            e.printStackTrace()
        }

        user.fetchInBackground(MedalCallback(this, user, medalList))
    }

    /**
     * For a logged-in, non-anonymous user, loads continuous-login data and uses it for the
     * practice counter text, the bonus percent and the local user record. Every failure path shows
     * the same fixed toast; a reply after the view is gone is dropped.
     */
    private fun loadAddition() {
        val user = User.getCurrentUser() as? User
        if (user == null || user.isAnonymous) {
            return
        }
        UserService.leanContinuousLogin(user.objectId, object : Callback.CommonCallback<String> {
            override fun onFinished() {

            }

            override fun onCancelled(cex: Callback.CancelledException?) {
                ToastUtil.showShortToast("登录时间获取失败")
            }

            override fun onSuccess(result: String?) {
                LogUtil.e("loadAddition__result == " + result)
                if (view == null) return
                if (result != null && result.length > 0) {
                    try {
                        val jsonObject = JSONObject(result)
                        // getString throws when code is missing, which the JSONException catch
                        // turns into the failure toast.
                        val code = jsonObject.getString("code")
                        if (code == null || code.length == 0) {
                            ToastUtil.showShortToast("登录时间获取失败")
                        } else if (code == "0") {
                            //成功
                            val _continuousDay = jsonObject.optInt("continuousDay")
                            val totalDay = jsonObject.optInt("totalDay")
                            val todayDate = jsonObject.optString("todayDate")
                            var xlCount = jsonObject.optInt("xlCount")
                            val iconBoxId = jsonObject.optString("iconBoxId")
                            val iconBoxImagePointer = jsonObject.optString("iconBoxImagePointer")
                            // Counts outside 0..3 become 0, which blocks the practice button.
                            // Example: 5 becomes 0, while 2 stays 2 and appears in the counter
                            // text.
                            if (xlCount > 3L || xlCount < 0L) {
                                xlCount = 0
                            }
                            // Stored before the text is set, so the practice button and the
                            // counter always agree.
                            exerciseNum = xlCount
                            val play_text = "今日剩余<font color='#FFB400'>" + xlCount + "</font>次"
                            requireView().findViewById<TextView>(R.id.home_new_word_to_play_text).text = Html.fromHtml(play_text)

                            // This is the bonus percent by run length: 2 days gives 20, 3-4 give
                            // 30, 5-6 give 40, 7-9 give 60, 10-15 give 80, and 16 or more give
                            // 100. For example, 8 days gives 60. Below 2 it is 0. The value is
                            // passed to GameActivity.
                            if (_continuousDay == 2) {
                                addition = 20
                            } else if (_continuousDay >= 3 && _continuousDay <= 4) {
                                addition = 30
                            } else if (_continuousDay >= 5 && _continuousDay <= 6) {
                                addition = 40
                            } else if (_continuousDay >= 7 && _continuousDay <= 9) {
                                addition = 60
                            } else if (_continuousDay >= 10 && _continuousDay <= 15) {
                                addition = 80
                            } else if (_continuousDay >= 16) {
                                addition = 100
                            } else {
                                addition = 0
                            }

                            // 0 or 1 days shows the plain text; any other day count shows that
                            // count together with the addition percent. Example: 8 days shows 8
                            // and 60.
                            if (_continuousDay == 0 || _continuousDay == 1) {
                                requireView().findViewById<TextView>(R.id.home_new_word_addition_text).text = "练单词，赢金币"
                            } else {
                                val str = "连续练习<font color='#FFB400'>" + _continuousDay + "</font>天，" +
                                        "额外获得<font color='#FFB400'>" + addition + "</font><font color='#FFB400'>%</font>金币"
                                requireView().findViewById<TextView>(R.id.home_new_word_addition_text).text = Html.fromHtml(str)
                            }

                            // Saves totalDay, todayDate and iconBoxId to the first local user;
                            // iconBoxImagePointer is copied only when the new iconBoxId is not
                            // empty, so otherwise the previous pointer is kept.
                            try {
                                val userDBModel = UserDBControl.getInstance().findFirstUser()
                                if (userDBModel != null) {
                                    userDBModel.totalDay = totalDay
                                    userDBModel.todayDate = todayDate

                                    userDBModel.iconBoxId = iconBoxId
                                    if (userDBModel.iconBoxId != "") {
                                        userDBModel.iconBoxImagePointer = iconBoxImagePointer
                                    }
                                    UserDBControl.getInstance().update(userDBModel)
                                }
                            } catch (e: DbException) {
                                e.printStackTrace()
                            }
                        }
                    } catch (e: JSONException) {
                        e.printStackTrace()
                        ToastUtil.showShortToast("登录时间获取失败")
                    }

                } else {
                    ToastUtil.showShortToast("登录时间获取失败")
                }
            }

            override fun onError(ex: Throwable, isOnCallback: Boolean) {
                ToastUtil.showShortToast("登录时间获取失败")
            }
        })
    }


    /**
     * For a logged-in, non-anonymous user, fetches the user in the background, shows its coin and
     * star counts, and stores them with addStarCount in the first local user record. The callback
     * returns early once the fragment's view is gone.
     */
    private fun loadStarCoinNumAndShow() {
        val user = User.getCurrentUser() as? User ?: return
        if (user.isAnonymous) {
            return
        }
        user.fetchInBackground(object : GetCallback<AVObject> {
            override fun done(avObject: AVObject?, e: AVException?) {
                if (this@HomeFragment23.view == null) return
                /**
                 * 显示金币以及星星
                 */
                val num_coin = user.getInt("coin")
                val view = requireView().findViewById<TextView>(R.id.home_new_coin_num)
                if (view != null) {
                    view.text = "" + user.getInt("coin")
                }
                /**
                 * 显示星星数量
                 */
                val num_star = user.getInt("star")
                // Both text views are found with null checks, so a layout without either one only
                // skips that update.
                val home_new_star_num = requireView().findViewById<TextView>(R.id.home_new_star_num)
                if (home_new_star_num != null) {
                    home_new_star_num.text = "" + num_star
                }
                /**
                 * 保存到本地数据库中
                 */
                val addStarCount = user.getInt("addStarCount")
                // The stored value is capped at 25. Example: 40 is stored as 25, while 12 stays
                // 12.
                val cappedAddStarCount = if (addStarCount > 25) 25 else addStarCount
                try {
                    val userDBModel = UserDBControl.getInstance().findFirstUser()
                    if (userDBModel != null) {
                        userDBModel.star = num_star
                        userDBModel.coin = num_coin
                        userDBModel.addStarCount = cappedAddStarCount
                        UserDBControl.getInstance().update(userDBModel)
                    }
                } catch (e: DbException) {
                    e.printStackTrace()
                }

            }
        })
    }


    /**
     * Each click is dispatched by view id; ids not listed here do nothing.
     */
    override fun onClick(v: View?) {
        if (v == null) return
        when (v.id) {
            R.id.home_new_coin_rl -> {
                GoldMallActivity.openActivity(activity)
                MobclickAgent.onEvent(activity, "home_coinshop_click")
            }

            // The no-network image acts as a retry only while visible, and resume still applies
            // its 500 ms throttle.
            R.id.home_new_no_network_iv -> {
                if (requireView().findViewById<ImageView>(R.id.home_new_no_network_iv)?.getVisibility() == View.VISIBLE) {
                    resume()
                }
            }

            R.id.home_new_rank_iv -> {
                startActivity(Intent(activity, RankListActivity::class.java))
            }

            // The star area only opens TreasureBoxActivity while the fragment is attached to an
            // activity.
            R.id.home_new_star_rl -> {
                if (activity != null) {
                    MobclickAgent.onEvent(activity, "home_starsysterm_click")
                    activity.startActivity(Intent(activity, TreasureBoxActivity::class.java))
                }
            }

            // Practice needs at least one remaining attempt plus audio and storage permissions;
            // goBtnClicked then asks the server for a practice resource.
            R.id.home_new_word_to_play_btn -> {
                if (exerciseNum > 0) {
                    MobclickAgent.onEvent(activity, "home_practice_click")
                    PermissionsManager.getInstance().requestPermissionsIfNecessaryForResult(activity, arrayOf(Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE), object : PermissionsResultAction() {
                        override fun onGranted() {
                            goBtnClicked()
                        }

                        override fun onDenied(permission: String) {
                            ToastUtil.showShortToast("请授予文件访问及录音权限，否则无法完成进入修炼")
                        }
                    })
                } else {
                    ToastUtil.showShortToast("今天的修炼次数达到上限了")
                }
            }
            R.id.iv_music_playing_flag -> {
                MobclickAgent.onEvent(activity, "home_radioicon_click")
                MusicPlayerActivity.openActivity(activity, -1, -1)

            }
        }

    }

    /**
     * Throttle flag for resume: cleared there and restored by a Handler 500 ms later.
     */
    private var canResume = true

    /**
     * Requires a logged-in, non-anonymous user and a network. It shows the shared spinner, then
     * requests a practice resource; a null reply, cancellation or error dismisses the spinner, and
     * a reply body goes to handlePracticeCountInfo.
     */
    private fun goBtnClicked() {
        val user = User.getCurrentUser() as? User
        if (user == null || user.isAnonymous) {
            ToastUtil.showShortToast("登录信息错误，请重新登录")
            return
        }
        if (NetWorkUtils.theNetIsOK(App.ctx)) {
            // Stored in the companion so resume can dismiss it after the launched game returns.
            cocosDialog = NetAsyncTask.showSpinnerDialog(activity, false)
            PracticeService.getPracticeRes(user.objectId, object : Callback.CommonCallback<String> {
                override fun onFinished() {

                }

                override fun onCancelled(cex: Callback.CancelledException?) {
                    if (cocosDialog?.isShowing == true) {
                        cocosDialog?.dismiss()
                    }
                }

                override fun onSuccess(result: String?) {
                    if (result == null) {
                        if (cocosDialog?.isShowing == true) {
                            cocosDialog?.dismiss()
                        }
                    } else {
                        // On the success path the spinner is left up while GameActivity opens.
                        handlePracticeCountInfo(user, result)
                    }
                }

                override fun onError(ex: Throwable, isOnCallback: Boolean) {
                    if (cocosDialog?.isShowing == true) {
                        cocosDialog?.dismiss()
                    }
                    ToastUtil.showShortToast("出现错误，请稍后再试")
                }
            })

        } else {
            ToastUtil.showShortToast("请检查网络")
        }


    }

    /**
     * Codes are handled as follows: "0" starts the game with the current bonus, "-2" opens the
     * finished-today dialog, "-3" and "-1" show fixed toasts, and any other code shows the message
     * from ixleriaResponseMSG.
     */
    private fun handlePracticeCountInfo(user: User, result: String) {
        try {
            val json = JSONObject(result)
            val code = json.getString("code")
            if (code == null) {
                //null
                if (cocosDialog?.isShowing == true) {
                    cocosDialog?.dismiss()
                }
                ToastUtil.showShortToast("修炼信息加载失败")
            } else if (code == "0") {
                //成功
                val url = json.optString("url")
                val paperId = json.optString("paperId")
                // On code "0", url and paperId must both be non-empty, or the spinner is dismissed
                // with a toast. When both are present, GameActivity starts while the spinner is
                // still showing, and resume dismisses it when the user returns.
                if (url == null || paperId == null || url.length == 0 || paperId.length == 0) {
                    ToastUtil.showShortToast("修炼资源加载错误，请稍后重试")
                    if (cocosDialog?.isShowing == true) {
                        cocosDialog?.dismiss()
                    }
                    return
                }
                GameActivity.toGameActivity(activity, url, paperId, addition)
            } else if (code == "-2") {
                if (cocosDialog?.isShowing == true) {
                    cocosDialog?.dismiss()
                }
                // The finished-today dialog is given an empty button handler, so its buttons
                // trigger nothing further here.
                val dialog = PracticeTodayFinishedDialog(context, PracticeTodayFinishedDialog.OnButtonClicked { })
                dialog.show()
            } else if (code == "-3") {
                //未匹配到修炼题目
                if (cocosDialog?.isShowing == true) {
                    cocosDialog?.dismiss()
                }
                ToastUtil.showShortToast("未匹配到修炼题目")
            } else if (code == "-1") {
                //出错了
                if (cocosDialog?.isShowing == true) {
                    cocosDialog?.dismiss()
                }
                ToastUtil.showShortToast("出错了")
            } else {
                if (cocosDialog?.isShowing == true) {
                    cocosDialog?.dismiss()
                }
                ToastUtil.showShortToast(NetConfig.ixleriaResponseMSG.get(code))
            }

        } catch (e: JSONException) {
            // A malformed body only dismisses the spinner, with no toast.
            e.printStackTrace()
            if (cocosDialog?.isShowing == true) {
                cocosDialog?.dismiss()
            }
        }
    }


    /**
     * Loads the profile and passes its obj to showHeadAndName. Most failures show the same fixed
     * toast; other codes show NetConfig's message for that code. It touches no views of this
     * fragment, so it needs no view check.
     */
    private fun loadOnlineHeadAndName() {
        UserService.ixleriaGetUserInfo(object : Callback.CommonCallback<String> {
            override fun onFinished() {

            }

            override fun onCancelled(cex: Callback.CancelledException?) {
                Toast.makeText(App.ctx, "加载用户信息失败", Toast.LENGTH_SHORT).show()
            }

            override fun onSuccess(result: String) {
                try {
                    val json = JSONObject(result)
                    // optString never throws on a missing key, so an absent code falls to the
                    // final branch and is looked up in ixleriaResponseMSG.
                    val code = json.optString("code")
                    if (code == null) {
                        Toast.makeText(App.ctx, "加载用户信息失败", Toast.LENGTH_SHORT).show()
                        return
                    } else if (code == "0") {
                        val obj = json.optJSONObject("obj")
                        if (obj == null) {
                            Toast.makeText(App.ctx, "加载用户信息失败", Toast.LENGTH_SHORT).show()
                        } else {
                            showHeadAndName(obj)
                        }
                    } else {
                        Toast.makeText(App.ctx, NetConfig.ixleriaResponseMSG.get(code), Toast.LENGTH_SHORT).show()
                    }
                } catch (e: JSONException) {
                    e.printStackTrace()
                    Toast.makeText(App.ctx, "加载用户信息失败", Toast.LENGTH_SHORT).show()
                }

            }

            override fun onError(ex: Throwable, isOnCallback: Boolean) {
                Toast.makeText(App.ctx, "加载用户信息失败", Toast.LENGTH_SHORT).show()
            }
        })
    }

    /**
     * Stores the real name and English name in the first local user record, copies the English
     * name and head image URL onto the current AVUser, starts a head image load, and saves the
     * user in the background.
     */
    private fun showHeadAndName(json: JSONObject) {
        val user = AVUser.getCurrentUser()
        //保存用户真实姓名
        var realName = json.optString("realName")
        // Missing names fall back to NetConfig.DEFAULT_REAL_NAME; for the English name the
        // fallback is stored locally but not put on the AVUser.
        if (realName == null || realName.length == 0) {
            realName =NetConfig.DEFAULT_REAL_NAME
        }
        try {
            val userDBModel = UserDBControl.getInstance().findFirstUser()
            // This return leaves the whole method, so without a local user record neither name is
            // saved, nothing is put on the AVUser, and no image load or save happens.
            if (userDBModel == null) {
                return
            }
            userDBModel.realName = realName
            UserDBControl.getInstance().update(userDBModel)
        } catch (e: DbException) {
            e.printStackTrace()
        }

        var englishName = json.optString("englishName")
        if (englishName == null || englishName.length == 0) {
            englishName = NetConfig.DEFAULT_REAL_NAME
        } else {
            if (user != null) {
                user.put("englishName", "" + englishName)
            }
        }
        try {
            val userDBModel = UserDBControl.getInstance().findFirstUser()
            if (userDBModel != null) {
                userDBModel.englishName = englishName
                UserDBControl.getInstance().update(userDBModel)
            }
        } catch (e: DbException) {
        }
        // The head URL is put on the user only when non-empty, but the image load below runs
        // either way, with HeadImageCallback receiving the result.
        val headUrl = json.optString("headImage")
        if (headUrl != null && headUrl.length != 0) {
            if (user != null) {
                user.put("userHeadImageURL", "" + headUrl)
            }
        }
        // Circular, centre-cropped image with the default coach drawable shown while loading and
        // on failure, using the memory cache.
        val imageOpt = ImageOptions.Builder()
                .setImageScaleType(ImageView.ScaleType.CENTER_CROP)
                .setCircular(true)
                .setCrop(true)
                .setLoadingDrawableId(R.drawable.home_coach_default)
                .setFailureDrawableId(R.drawable.home_coach_default)
                .setUseMemCache(true)//设置启用内存缓存
                .build();
        x.image().loadDrawable(headUrl, imageOpt, HeadImageCallback())

        if (user != null) {
            // One background save persists both puts made above.
            user.saveInBackground()//保存名称
        }

    }

    /**
     * Reached through MeFragment.coursesChangeCallback; after each course load outcome the
     * fragment calls havecourseCallback when courses exist and nocourseCallback otherwise.
     */
    interface CoursesInfoChangeCallback {
        fun havecourseCallback()
        fun nocourseCallback()
    }

    /**
     * Holds the row views found once in onCreateViewHolder; each field may be null when the layout
     * lacks that id, so binding uses null-checked calls.
     */
    class ItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var home_new_course_item_name: TextView? = null
        var home_new_course_item_all_course_rl: RelativeLayout? = null
        var home_new_course_item_vp: ViewPager? = null
        var home_new_course_item_vp_indicator: PageIndicatorView? = null
        var home_new_course_item_vp_rl: RelativeLayout? = null
        var home_new_no_coachs_rl: RelativeLayout? = null
    }

    /**
     * Pager adapter for one course: page i shows coach i of courseInfo.coachs in the pre-inflated
     * view at index i of the list supplied. The page count comes from the coach list, so the view
     * list must be at least that long, which onBindViewPager ensures. As a nested class without an
     * outer instance, it reaches the spinner only through the companion's cocosDialog.
     */
    class ClassAdapter : PagerAdapter {

        //定义一个ViewPager页卡数组对象
        var views: List<View>? = null
        var activity: Activity? = null
        var _views: ArrayList<View>? = null
        var _activity: Activity? = null
        var courseInfo: CourseInfo? = null

        //实例化
        constructor(_courseInfo: CourseInfo?, _views: ArrayList<View>?, _activity: Activity?) {
            this._views = _views
            this._activity = _activity
            this.views = _views
            this.activity = _activity
            this.courseInfo = _courseInfo
        }

        override fun isViewFromObject(view: View?, obj: Any?): Boolean {
            // Each page's key is its view itself, matching what instantiateItem returns.
            return view == obj
        }

        //获取页卡数
        override fun getCount(): Int {
            // A course whose coachs is null yields zero pages.
            return courseInfo?.coachs?.size ?: 0
        }

        //初始化position位置的页卡
        override fun instantiateItem(container: ViewGroup?, position: Int): Any {
            // Fills the page for one coach: sizes gaps and margins from the screen width, binds
            // icon, name and time, and wires five buttons whose icons reflect the coach's flags.
            // Click handlers look the coach up again at click time from the same courseInfo.
            val screenWidth = DeviceUtil.getScreenWidth(activity)
            val width_k = screenWidth / 1080.0
            // Item width scales 950 px of a 1080-px design to the screen: 1080 px wide gives 950,
            // and 1440 gives 1266. With the gap fractions below, a 1080-px phone gets 99-px gaps
            // and a 1080-px pad 142-px gaps.
            val item_width = (950.0 * width_k).toInt()
            val percent0 = if (DeviceUtil.isPad()) 0.14973958333333334 else 0.10421052631578948
            val roundRectDrawable = ShapeUtil.createEditTextShape(activity, 0, Color.WHITE, Color.WHITE, 14)
            // The page gets a white rounded background and is added to the container before its
            // children are filled.
            views?.get(position)?.background = roundRectDrawable
            container?.addView(views?.get(position))

            //找view
            val view = views?.get(position)
            val gap0 = view?.findViewById<View>(R.id.home_new_course_vp_item_gap0)
            val gap1 = view?.findViewById<View>(R.id.home_new_course_vp_item_gap1)
            /**
             * icon
             */
            val co_icon = view?.findViewById<ImageView>(R.id.home_new_course_vp_item_icon)
            val imageOpt = ImageOptions.Builder()
                    .setImageScaleType(ImageView.ScaleType.CENTER_CROP)
                    .setCircular(true)
                    .setCrop(true)
                    .setLoadingDrawableId(R.drawable.home_coach_default)
                    .setFailureDrawableId(R.drawable.home_coach_default)
                    .setUseMemCache(true)//设置启用内存缓存
                    .build();
            // The coach icon is bound with the same circular options used for the user's head
            // image.
            x.image().bind(co_icon, courseInfo?.coachs?.get(position)?.labelImg, imageOpt)
            /**
             * 日历
             */
            val co_time = view?.findViewById<TextView>(R.id.home_new_course_vp_item_time)
            val co_name = view?.findViewById<TextView>(R.id.home_new_course_vp_item_name)
            val serviceTime = courseInfo?.coachs?.get(position)?.serviceTime
            // AppTimeUtil.getCalendarFieldArray splits serviceTime into fields; the label joins
            // indices 0, 1, 3 and then 2 with fixed text between them.
            val spliteInfo = AppTimeUtil.getCalendarFieldArray(serviceTime, false)
            if (co_name != null) {
                co_name.setText(courseInfo?.coachs?.get(position)?.serviceName)
            }
            if (co_time != null) {
                val tempText = spliteInfo[0] + "月" + spliteInfo[1] + "日 星期" + spliteInfo[3] + " " +
                        spliteInfo[2]
                co_time.setText(tempText)
            }
            /**
             *
             * 预习
             */
            val co_preparation_rl = view?.findViewById<RelativeLayout>(R.id.home_new_course_vp_item_preparation_rl)
            val co_preparation_icon = view?.findViewById<FlipImageView>(R.id.home_new_course_vp_item_preparation_icon)
            // The flip icons for preparation, exercise and homework all rotate reversed over 500
            // ms.
            co_preparation_icon?.setRotationReversed(true)
            co_preparation_icon?.setDuration(500)
            if (item_width > 0) {
                var layoutParams = gap0?.getLayoutParams() as? LinearLayout.LayoutParams
                layoutParams?.width = (item_width * percent0).toInt()
                gap0?.setLayoutParams(layoutParams)
            }
            // Preparation opens only online and when the coach has prepare set, fetching the
            // resource through showPreparationDialog.
            co_preparation_rl?.setOnClickListener {
                if (NetWorkUtils.theNetIsOK(activity)) {
                    if (courseInfo?.coachs?.get(position)?.prepare == true) {
                        showPreparationDialog(courseInfo?.coachs?.get(position))
                        MobclickAgent.onEvent(activity, "home_preparation_click")
                    } else {
                        ToastUtil.showShortToast("本节课没有课前预习")
                    }
                } else {
                    ToastUtil.showShortToast("请检查您当前网络")
                }
            }
            // Icon rule: the completed icon when the task exists and is finished, the normal icon
            // when it exists but is unfinished, and the greyed icon when it does not exist.
            // Exercise and homework below follow the same rule.
            if (courseInfo?.coachs?.get(position)?.prepare == true) {
                if (courseInfo?.coachs?.get(position)?.prepareFinish == true) {
                    co_preparation_icon?.setImageResource(R.drawable.home_new_complete)
                } else {
                    co_preparation_icon?.setImageResource(R.drawable.home_new_preparation_normal)
                }
            } else {
                co_preparation_icon?.setImageResource(R.drawable.home_new_preparation_unnormal)

            }


            /**
             * 评测
             */
            val co_exercise_rl = view?.findViewById<RelativeLayout>(R.id.home_new_course_vp_item_exercise_rl)
            val co_exercise_icon = view?.findViewById<FlipImageView>(R.id.home_new_course_vp_item_exercise_icon)
            co_exercise_icon?.setRotationReversed(true)
            co_exercise_icon?.setDuration(500)
            co_exercise_rl?.setOnClickListener {
                val status = courseInfo?.coachs?.get(position)?.isBegin
                // Exercise additionally needs isBegin; before the lesson begins the click only
                // shows a toast, whatever the network state.
                if (status != null && (courseInfo?.coachs?.get(position) != null && courseInfo?.coachs?.get(position)?.isBegin == true)) {
                    if (NetWorkUtils.theNetIsOK(activity)) {
                        if (courseInfo?.coachs?.get(position)?.exercise == true) {
                            showWorkDialog(courseInfo?.coachs?.get(position))
                            MobclickAgent.onEvent(activity, "home_homework_cocos_click")
                        } else {
                            ToastUtil.showShortToast("本节课没有课后练习")
                        }
                    } else {
                        ToastUtil.showShortToast("请检查您当前网络")
                    }
                } else {
                    ToastUtil.showShortToast("直播课结束后才可以做作业哦！")
                }
            }
            if (courseInfo?.coachs?.get(position)?.exercise == true) {
                if (courseInfo?.coachs?.get(position)?.exerciseFinish == true) {
                    co_exercise_icon?.setImageResource(R.drawable.home_new_complete)
                } else {
                    co_exercise_icon?.setImageResource(R.drawable.home_new_exercise_normal)
                }
            } else {
                co_exercise_icon?.setImageResource(R.drawable.home_new_exercise_unnormal)
            }
            /**
             * 作业
             */
            val co_homework_rl = view?.findViewById<RelativeLayout>(R.id.home_new_course_vp_item_homework_rl)
            val co_homework_icon = view?.findViewById<FlipImageView>(R.id.home_new_course_vp_item_homework_icon)
            co_homework_icon?.setRotationReversed(true)
            co_homework_icon?.setDuration(500)
            if (item_width > 0) {
                var layoutParams = gap1?.getLayoutParams() as? LinearLayout.LayoutParams
                layoutParams?.width = (item_width * percent0).toInt()
                gap1?.setLayoutParams(layoutParams)
            }
            // Homework opens CardboardWorkActivity with serviceSubjectId as an extra.
            co_homework_rl?.setOnClickListener {
                if (NetWorkUtils.theNetIsOK(activity)) {
                    if (courseInfo?.coachs?.get(position)?.cardWork == true) {
                        val intent = Intent(activity, CardboardWorkActivity::class.java)
                        MobclickAgent.onEvent(activity, "home_homework_written_click")
                        intent.putExtra("serviceSubjectId", courseInfo?.coachs?.get(position)?.serviceSubjectId)
                        activity?.startActivity(intent)
                    } else {
                        ToastUtil.showShortToast("本节课没有纸质作业")
                    }
                } else {
                    ToastUtil.showShortToast("请检查您当前网络")
                }
            }
            if (courseInfo?.coachs?.get(position)?.cardWork == true) {
                if (courseInfo?.coachs?.get(position)?.cardWorkFinish == true) {
                    co_homework_icon?.setImageResource(R.drawable.home_new_complete)
                } else {
                    co_homework_icon?.setImageResource(R.drawable.home_new_homework_normal)
                }
            } else {
                co_homework_icon?.setImageResource(R.drawable.home_new_homework_unnormal)
            }
            // The homework button and its gap are removed from layout when the coach has no
            // cardWork, so the remaining buttons close up.
            if (courseInfo?.coachs?.get(position) != null && !courseInfo?.coachs?.get(position)!!.cardWork) {
                gap1?.visibility = View.GONE
                co_homework_rl?.visibility = View.GONE
            } else {
                gap1?.visibility = View.VISIBLE
                co_homework_rl?.visibility = View.VISIBLE
            }
            /**
             * 教练目标
             */
            val percent1 = if (DeviceUtil.isPad()) 0.11067708333333333 else 0.06842105263157895
            // The goal button's right margin is a fraction of item width: 65 px on a 1080-px phone
            // and 105 px on a 1080-px pad. Review below uses the same fractions for its left
            // margin.
            val co_goal_rl = view?.findViewById<RelativeLayout>(R.id.home_new_course_vp_item_goal_rl)
            if (item_width > 0) {
                var layoutParams = co_goal_rl?.getLayoutParams() as? RelativeLayout.LayoutParams
                layoutParams?.rightMargin = (item_width * percent1).toInt()
                co_goal_rl?.setLayoutParams(layoutParams)
            }
            // The goal click hands the coach to CoachDetailsActivity.setCoachInfo before starting
            // it, with FROM_FLAG marking the home screen as the origin.
            co_goal_rl?.setOnClickListener {
                if (NetWorkUtils.theNetIsOK(activity)) {
                    if (courseInfo?.coachs?.get(position)?.learnGoal == true) {
                        val intent = Intent(activity, CoachDetailsActivity::class.java)
                        intent.putExtra("FROM_FLAG", CoachDetailsActivity.FromWhereToCourseDetail.isFromHome)
                        CoachDetailsActivity.setCoachInfo(courseInfo?.coachs?.get(position))
                        activity?.startActivity(intent)
                        MobclickAgent.onEvent(activity, "home_homework_detail_click")
                    } else {
                        ToastUtil.showShortToast("本节课没有学习目标")
                    }
                } else {
                    ToastUtil.showShortToast("请检查您当前网络")
                }

            }
            val co_goal_icon = view?.findViewById<ImageView>(R.id.home_new_course_vp_item_goal_icon)
            if (courseInfo?.coachs?.get(position)?.learnGoal == true) {
                co_goal_icon?.setBackgroundResource(R.drawable.home_new_goal_normal)
            }else{
                co_goal_icon?.setBackgroundResource(R.drawable.home_new_goal_unnormal)
            }


            /**
             * 音乐
             */
            val co_music_rl = view?.findViewById<RelativeLayout>(R.id.home_new_course_vp_item_music_rl)
            // Music opens MusicListActivity with the coach's serviceSubjectId and serviceName as
            // extras.
            co_music_rl?.setOnClickListener {
                if (NetWorkUtils.theNetIsOK(activity)) {
                    if (courseInfo?.coachs?.get(position)?.musics== true) {
                        MobclickAgent.onEvent(activity, "home_homework_fm_click")
                        var intent = Intent(activity, MusicListActivity::class.java)
                        intent.putExtra("serviceSubjectId", courseInfo?.coachs?.get(position)?.serviceSubjectId)
                        intent.putExtra("serviceName", courseInfo?.coachs?.get(position)?.serviceName)
                        activity?.startActivity(intent)
                    } else if (courseInfo?.coachs?.get(position)?.musics== false) {
                        ToastUtil.showShortToast("本节课没有课程音频")
                    }
                } else {
                    ToastUtil.showShortToast("请检查您当前网络")
                }
            }
            val co_music_icon = view?.findViewById<ImageView>(R.id.home_new_course_vp_item_music_icon)
            if (courseInfo?.coachs?.get(position)?.musics== true) {
                co_music_icon?.setBackgroundResource(R.drawable.home_new_music_normal)
            } else {
                co_music_icon?.setBackgroundResource(R.drawable.home_new_music_unnormal)
            }


            /**
             * 课程回顾
             */
            val percent2 = if (DeviceUtil.isPad()) 0.11067708333333333 else 0.06842105263157895
            val co_review_rl = view?.findViewById<RelativeLayout>(R.id.home_new_course_vp_item_review_rl)
            if (item_width > 0) {
                var layoutParams = co_review_rl?.getLayoutParams() as? RelativeLayout.LayoutParams
                layoutParams?.leftMargin = (item_width * percent2).toInt()
                co_review_rl?.setLayoutParams(layoutParams)
            }
            // Playback needs isBegin, a network and a non-empty playbackUrl, and opens that URL in
            // WebViewActivity.
            co_review_rl?.setOnClickListener {
                if (courseInfo?.coachs?.get(position)?.isBegin == true) {
                    if (NetWorkUtils.theNetIsOK(activity)) {
                        val playbackUrl = courseInfo?.coachs?.get(position)?.playbackUrl
                        if (playbackUrl != null && playbackUrl.length!=0) {
                            WebViewActivity.openActivity(activity, playbackUrl, false)
                        } else {
                            ToastUtil.showShortToast("本节课没有实时旁听/课程回放")
                        }
                    } else {
                        ToastUtil.showShortToast("请检查您当前网络")
                    }
                } else {
                    ToastUtil.showShortToast("课程尚未开始")
                }

            }
            val co_review_icon = view?.findViewById<ImageView>(R.id.home_new_course_vp_item_review_icon)
            val co_review_txt = view?.findViewById<TextView>(R.id.home_new_course_vp_item_review_txt)
            // Only a started lesson with a playback URL gets the normal review icon; every other
            // case shows the greyed icon. The label depends on isBegin alone.
            val hasPlayBackUrl = courseInfo?.coachs?.get(position)?.playbackUrl != null && courseInfo?.coachs?.get(position)?.playbackUrl!!.length > 0
            if (hasPlayBackUrl) {
                if (courseInfo?.coachs?.get(position) != null && courseInfo?.coachs?.get(position)?.isBegin == true) {
                    co_review_icon?.setBackgroundResource(R.drawable.home_new_review_normal)
                    co_review_txt?.setText("课程回放")


                } else {
                    co_review_icon?.setBackgroundResource(R.drawable.home_new_review_unnormal)
                    co_review_txt?.setText("未上课")


                }
            } else {
                if (courseInfo?.coachs?.get(position) != null && courseInfo?.coachs?.get(position)?.isBegin == true) {
                    co_review_icon?.setBackgroundResource(R.drawable.home_new_review_unnormal)
                    co_review_txt?.setText("课程回放")


                } else {
                    co_review_icon?.setBackgroundResource(R.drawable.home_new_review_unnormal)
                    co_review_txt?.setText("未上课")


                }
            }

            // Returns the same view that was added, as isViewFromObject expects.
            return views?.get(position) ?: throw NullPointerException()
        }

        /**
         * Shows the shared spinner and requests homework-type resources for the coach. Failures
         * toast and dismiss it, while a reply goes to handleHPGameResInfo with exerciseFinish as
         * the completion flag.
         */
        private fun showWorkDialog(coachInfo: CoachInfo?) {
            cocosDialog = NetAsyncTask.showSpinnerDialog(activity, false)
            PracticeService.getHPRes(coachInfo?.serviceName, "" + coachInfo?.serviceSubjectId, GameActivity.GAME_TYPE_HOMEWORK, object : Callback.CommonCallback<String> {
                override fun onFinished() {

                }

                override fun onCancelled(cex: Callback.CancelledException?) {
                    ToastUtil.showShortToast("作业资源查询失败")
                    if (cocosDialog?.isShowing == true) {
                        cocosDialog?.dismiss()
                    }
                }

                override fun onSuccess(result: String?) {
                    if (result == null) {
                        ToastUtil.showShortToast("作业资源查询失败")
                        if (cocosDialog != null) {
                            if (cocosDialog?.isShowing == true) {
                                cocosDialog?.dismiss()
                            }
                        }
                    } else {
                        handleHPGameResInfo(coachInfo?.serviceTime, result, coachInfo?.exerciseFinish, GameActivity.GAME_TYPE_HOMEWORK)
                    }
                }

                override fun onError(ex: Throwable, isOnCallback: Boolean) {
                    ToastUtil.showShortToast("作业资源查询失败")
                    if (cocosDialog?.isShowing == true) {
                        cocosDialog?.dismiss()
                    }
                }

            })
        }


        /**
         * Same flow as showWorkDialog, using the preparation game type and prepareFinish as the
         * completion flag.
         */
        private fun showPreparationDialog(coachInfo: CoachInfo?) {
            cocosDialog = NetAsyncTask.showSpinnerDialog(activity, false)
            PracticeService.getHPRes(coachInfo?.serviceName, "" + coachInfo?.serviceSubjectId, GameActivity.GAME_TYPE_PREPARATION, object : Callback.CommonCallback<String> {
                override fun onFinished() {

                }

                override fun onCancelled(cex: Callback.CancelledException?) {
                    ToastUtil.showShortToast("预习资源查询失败")
                    if (cocosDialog?.isShowing == true) {
                        cocosDialog?.dismiss()
                    }
                }

                override fun onSuccess(result: String?) {
                    if (result == null) {
                        if (cocosDialog?.isShowing == true) {
                            cocosDialog?.dismiss()
                        }
                        ToastUtil.showShortToast("预习资源查询失败")
                    } else {
                        handleHPGameResInfo(coachInfo?.serviceTime, result, coachInfo?.prepareFinish, GameActivity.GAME_TYPE_PREPARATION)
                    }
                }

                override fun onError(ex: Throwable, isOnCallback: Boolean) {
                    ToastUtil.showShortToast("预习资源查询失败")
                    if (cocosDialog?.isShowing == true) {
                        cocosDialog?.dismiss()
                    }
                }

            })
        }

        /**
         * On code "0" with non-empty url and paperId, asks for audio and storage permissions,
         * pauses music and opens GameActivity.toHPGameActivity, passing isComplete or false when
         * it is null. The spinner stays up on that path; every other outcome dismisses it, with a
         * toast except on a JSON error.
         */
        private fun handleHPGameResInfo(serviceTime: String?, result: String, isComplete: Boolean?, type: Int) {
            try {
                val json = JSONObject(result)
                val code = json.getString("code")
                if (code == null) {
                    if (cocosDialog?.isShowing == true) {
                        cocosDialog?.dismiss()
                    }
                    ToastUtil.showShortToast("资源信息加载失败")
                } else if (code == "0") {
                    val url = json.optString("url")
                    val paperId = json.optString("paperId")
                    if (url == null || url.length == 0 || paperId == null || paperId.length == 0) {
                        ToastUtil.showShortToast("资源信息加载失败")
                        if (cocosDialog?.isShowing == true) {
                            cocosDialog?.dismiss()
                        }
                        return
                    }
                    PermissionsManager.getInstance().requestPermissionsIfNecessaryForResult(activity, arrayOf(Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE), object : PermissionsResultAction() {
                        override fun onGranted() {
                            // Music is paused only after permissions are granted, so a denial
                            // leaves playback untouched.
                            MusicPlayerActivity.pauseMusic();
                            GameActivity.toHPGameActivity(activity, serviceTime, url, paperId, type, isComplete ?: false)
                        }

                        override fun onDenied(permission: String) {
                            if (cocosDialog?.isShowing == true) {
                                cocosDialog?.dismiss()
                            }
                            ToastUtil.showShortToast("请授予文件访问及录音权限，否则无法完成进入作业或者预习")
                        }
                    })

                } else {
                    if (cocosDialog?.isShowing == true) {
                        cocosDialog?.dismiss()
                    }
                    ToastUtil.showShortToast("资源信息加载失败")
                }

            } catch (e: JSONException) {
                e.printStackTrace()
                if (cocosDialog?.isShowing == true) {
                    cocosDialog?.dismiss()
                }
            }

        }

        /**
         * Removes the view at the index instantiateItem added, so the list order must not change
         * while the adapter is attached.
         */
        override fun destroyItem(container: ViewGroup?, position: Int, obj: Any) {
            container?.removeView(views?.get(position))
        }

        override fun getItemPosition(obj: Any): Int {
            return super.getItemPosition(obj)
        }

    }

    /**
     * One row per CourseInfo: rows with coaches host a pager bound by onBindViewPager, rows
     * without show an empty-state card. It reads the list handed in by the fragment, so in-place
     * changes appear after notifyDataSetChanged.
     */
    class CourseAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder> {

        var courseInfos: List<CourseInfo>? = null
        var activity: Activity? = null
        /**
         * Set by the fragment before each refresh; true opens each pager at its last started
         * coach, false restores the page stored in map.
         */
        var isFirstShowVP = true
        /**
         * Maps the adapter position, as text, to the last selected page of that row's pager. It is
         * written when the first-show jump picks a page and on every page selection, and read on
         * later binds.
         */
        val map: MutableMap<String, Int> = LinkedHashMap()

        constructor(_courseInfos: List<CourseInfo>, _activity: Activity) {
            this.activity = _activity
            this.courseInfos = _courseInfos
        }

        fun getIsFirstShowVP(): Boolean {
            return isFirstShowVP
        }

        fun setIsFirstShowVP(isFirstShowVP_: Boolean) {
            isFirstShowVP = isFirstShowVP_
        }

        override fun getItemCount(): Int {
            return courseInfos?.size ?: 0
        }


        override fun onBindViewHolder(holder: RecyclerView.ViewHolder?, position: Int) {
            // Holders of any other type are cast to null and then skipped by the null-checked
            // calls.
            onBindItemViewHolder(holder as? ItemViewHolder, position)
        }


        private fun onBindItemViewHolder(holder: ItemViewHolder?, position: Int) {
            holder?.home_new_course_item_name?.let {
                val courseName = courseInfos?.get(position)?.productName
                it.text = courseName
            }
            holder?.home_new_course_item_all_course_rl?.let {
                it.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(view: View) {
                        MobclickAgent.onEvent(activity, "home_schedule_click")
                        var intent = Intent(activity, AllCourseActivity::class.java)
                        intent.putExtra("orderNo", courseInfos?.get(position)?.orderNo)
                        // Opens AllCourseActivity for this row with orderNo and productId
                        // converted to Int.
                        intent.putExtra("productId", courseInfos?.get(position)?.productId?.toInt())
                        activity?.startActivity(intent)
                    }
                })
            }

            val coachList = courseInfos?.get(position)?.coachs

            // With coaches the pager and indicator show. Without any, the empty card gets a white
            // rounded background and side margins of 65/1080 of the screen width, for example 65
            // px at 1080 and 86 px at 1440.
            if (coachList!=null&&coachList!!.size > 0) {
                holder?.home_new_course_item_all_course_rl?.visibility = View.VISIBLE

                holder?.home_new_course_item_vp_indicator?.visibility = View.VISIBLE
                holder?.home_new_no_coachs_rl?.visibility = View.GONE
                holder?.home_new_course_item_vp_rl?.visibility = View.VISIBLE
                onBindViewPager(holder, position)

            } else {
                holder?.home_new_course_item_all_course_rl?.visibility = View.GONE
                holder?.home_new_course_item_vp_indicator?.visibility = View.GONE
                holder?.home_new_no_coachs_rl?.visibility = View.VISIBLE
                holder?.home_new_course_item_vp_rl?.visibility = View.GONE
                holder?.home_new_no_coachs_rl?.background = ShapeUtil.createEditTextShape(activity, 0, Color.WHITE, Color.WHITE, 14)
                val layoutParams = holder?.home_new_no_coachs_rl?.layoutParams as? RelativeLayout.LayoutParams
                layoutParams?.leftMargin = (DeviceUtil.getScreenWidth(activity) * 65 / 1080.0).toInt()
                layoutParams?.rightMargin = (DeviceUtil.getScreenWidth(activity) * 65 / 1080.0).toInt()
                holder?.home_new_no_coachs_rl?.layoutParams = layoutParams
            }


        }

        /**
         * Configures the row's pager, gives it a new ClassAdapter on every bind, chooses the
         * opening page, and sets up the indicator to match.
         */
        private fun onBindViewPager(holder: ItemViewHolder?, position: Int) {
            val screenWidth = DeviceUtil.getScreenWidth(activity)
            val width_k = screenWidth / 1080.0f
            val coachs = courseInfos?.get(position)?.coachs
            val coachs_size = coachs?.size ?: 0

            /**
             *设置viewpager
             */
            holder?.home_new_course_item_vp?.offscreenPageLimit = 3
            holder?.home_new_course_item_vp?.setPageTransformer(true, DepthPageTransformer())
            holder?.home_new_course_item_vp?.offscreenPageLimit = 3
            // Page margin and pager width scale from the 1080-px design: at 1440 px wide the
            // margin is 44 px and the width 1266 px.
            holder?.home_new_course_item_vp?.pageMargin = (33 * width_k).toInt()
            holder?.home_new_course_item_vp?.overScrollMode = View.OVER_SCROLL_NEVER


            var layoutParams = holder?.home_new_course_item_vp?.layoutParams
            layoutParams?.width = (950 * width_k).toInt()
            holder?.home_new_course_item_vp?.layoutParams = layoutParams
            /**
             * 设置适配器
             **/
            val inflater = LayoutInflater.from(activity)
            // Each bind inflates three fresh page views, plus one for each coach beyond three.
            // instantiateItem and destroyItem index
            // this list by pager position, while getCount comes from the coach list.
            val view1 = inflater.inflate(R.layout.activity_home_new_course_vp_item_old, null)
            val view2 = inflater.inflate(R.layout.activity_home_new_course_vp_item_old, null)
            val view3 = inflater.inflate(R.layout.activity_home_new_course_vp_item_old, null)
            var pageViews = arrayListOf<View>(view1, view2, view3)
            while (pageViews.size < coachs_size) {
                pageViews.add(inflater.inflate(R.layout.activity_home_new_course_vp_item_old, null))
            }

            // The page adapter gets this row's CourseInfo and the freshly inflated views, so pages
            // never reuse views from an earlier bind.
            val pageAdapter = ClassAdapter(courseInfos?.get(position), pageViews, activity)
            holder?.home_new_course_item_vp?.adapter = (pageAdapter)
            OverScrollDecoratorHelper.setUpOverScroll(holder?.home_new_course_item_vp)
            pageAdapter.notifyDataSetChanged()


            // On a first show the loop keeps the last coach with isBegin set, not the first.
            // Example: isBegin true, true, false gives page 1, which is also recorded in map. With
            // none begun the page stays 0.
            var showIndex = 0
            if (isFirstShowVP) {
                val coacList = courseInfos?.get(position)?.coachs
                if (coacList != null && coacList.size > 0) {
                    for (k in 0..(coacList.size - 1)) {
                        if (coacList[k].isBegin) {
                            try {
                                map.put("" + position, k)
                                showIndex = k
                            } catch (e: Exception) {
                                showIndex = k
                            }
                        }
                    }
                }
            }
            holder?.home_new_course_item_vp?.setOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                override fun onPageScrollStateChanged(state: Int) {
                }

                override fun onPageScrolled(position1: Int, positionOffset: Float, positionOffsetPixels: Int) {
                }

                // Records the selection under this row's position, so a later bind with
                // isFirstShowVP false reopens the same page.
                override fun onPageSelected(position1: Int) {
                    try {
                        map.put("" + position, position1)
                    } catch (e: Exception) {
                    }
                }

            })
            if (isFirstShowVP) {
                holder?.home_new_course_item_vp?.currentItem = showIndex
            } else {
                // Falls back to page 0 when this row has no stored page.
                var index = 0
                if (map.get("" + position) != null) {
                    try {
                        index = map.get("" + position)!!
                    } catch (e: Exception) {
                    }
                }
                holder?.home_new_course_item_vp?.currentItem = index
            }

            // A single coach hides the indicator but keeps its space, since INVISIBLE is used
            // rather than GONE.
            if (coachs_size == 1) {
                holder?.home_new_course_item_vp_indicator?.visibility = View.INVISIBLE
            } else {
                holder?.home_new_course_item_vp_indicator?.visibility = View.VISIBLE
            }
            // The dot count and selection are set after attaching the pager, so the indicator
            // follows the page chosen above.
            holder?.home_new_course_item_vp_indicator?.setViewPager(holder?.home_new_course_item_vp)
            holder?.home_new_course_item_vp_indicator?.count = coachs_size
            holder?.home_new_course_item_vp_indicator?.selectedColor = Color.WHITE
            holder?.home_new_course_item_vp_indicator?.unselectedColor = Color.parseColor("#dedede")
            holder?.home_new_course_item_vp_indicator?.setAnimationDuration(2000)
            if (isFirstShowVP) {
                holder?.home_new_course_item_vp_indicator?.selection = showIndex
            } else {
                var index = 0
                if (map.get("" + position) != null) {
                    try {
                        index = map.get("" + position)!!
                    } catch (e: Exception) {
                    }
                }
                holder?.home_new_course_item_vp_indicator?.selection = index
            }

            holder?.home_new_course_item_vp_indicator?.setInteractiveAnimation(true);
            // Dot radius scales with width: 3 px at 1080 and 4 px at 1440.
            holder?.home_new_course_item_vp_indicator?.radius = (3.5f * width_k).toInt()
            holder?.home_new_course_item_vp_indicator?.setAnimationType(AnimationType.WORM)
        }


        override fun onCreateViewHolder(parent: ViewGroup?, viewType: Int): RecyclerView.ViewHolder {
            // Inflates a row and looks up its views once; onBindViewHolder then reuses the holder
            // for any position.
            val view = LayoutInflater.from(activity).inflate(R.layout.activity_home_new_course_item_old, parent, false)

            val viewHolder = ItemViewHolder(view)
            viewHolder.home_new_course_item_all_course_rl = view.findViewById<View>(R.id.home_new_course_item_all_course_rl) as RelativeLayout?
            viewHolder.home_new_course_item_name = view.findViewById<View>(R.id.home_new_course_item_name) as TextView?
            viewHolder.home_new_course_item_vp = view.findViewById<View>(R.id.home_new_course_item_vp) as ViewPager?
            viewHolder.home_new_course_item_vp_indicator = view.findViewById<View>(R.id.home_new_course_item_vp_indicator) as PageIndicatorView?
            viewHolder.home_new_course_item_vp_rl = view.findViewById<View>(R.id.home_new_course_item_vp_rl) as RelativeLayout?
            viewHolder.home_new_no_coachs_rl = view.findViewById<View>(R.id.home_new_no_coachs_rl) as RelativeLayout?
            return viewHolder
        }


    }

    /**
     * Course entry built by showOnlineData, which always assigns coachs, possibly an empty list;
     * the adapter shows the no-coach card for an empty one.
     */
    class CourseInfo {
        var productName: String = ""
        var orderNo: String = ""
        var productId: String = ""
        var coachs: ArrayList<CoachInfo>? = null

        override fun toString(): String {
            return "productName===" + productName + " ,coachs===" + coachs
        }


    }

    /**
     * One lesson per coach page. Flags default to false and texts to empty when the JSON lacks
     * them; ClassAdapter reads these flags to pick icons and to allow or refuse clicks.
     */
    class CoachInfo {
        var cardWork: Boolean = false
        var cardWorkFinish: Boolean = false
        var exercise: Boolean = false
        var exerciseFinish: Boolean = false
        var isBegin: Boolean = false
        var isFinished: Boolean = false
        var learnGoal: Boolean = false
        var lessonRecordId: Int = 0
        var musics: Boolean = false
        var prepare: Boolean = false
        var prepareFinish: Boolean = false
        var serviceSubjectId: Int = 0

        var labelId: String = ""
        var serviceName: String = ""
        var labelImg: String = ""
        var serviceTime: String = ""
        var originTime: String = ""
        var playbackUrl: String = ""
        override fun toString(): String {
            return serviceName
        }

    }

    companion object {
        /**
         * Shared by the fragment and by ClassAdapter, a nested class with no outer instance:
         * whoever shows a spinner stores it here, and resume or the failure paths dismiss it.
         */
        var cocosDialog: ProgressDialog? = null
    }


}

/*
 * Shows the signed-in user's stage evaluations in three swipeable tabs: ones still open to join,
 * completed ones and expired ones. Each onResume refreshes the user object in the background and
 * then queries all evaluations for that user id. handleJson parses the reply and refills three
 * lists in place. initView hands those same list objects to AllEvaluationVPAdapter once, so they
 * must exist before any reply arrives and must never be replaced by new instances. After a refill,
 * the pager adapter forces its pages to rebuild, and each rebuilt page gets a fresh
 * EvaluationAdapter that draws the rows and routes taps by state.
 */
package com.ixleria.donutlive.stage_evaluation

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.support.design.widget.TabLayout
import android.support.v4.view.PagerAdapter
import android.support.v4.view.ViewPager
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.avos.avoscloud.AVException
import com.avos.avoscloud.AVObject
import com.avos.avoscloud.GetCallback
import com.blankj.utilcode.util.PermissionUtils
import com.blankj.utilcode.util.ToastUtils
import com.ixleria.donutlive.R
import com.ixleria.donutlive.base.BaseActivity
import com.ixleria.donutlive.db.avobject.User
import com.ixleria.donutlive.db.avservice.UserService
import com.ixleria.donutlive.dialog.CommonDialog
import com.ixleria.donutlive.home30.HomeActivity30
import com.ixleria.donutlive.util.ShapeUtil

import java.io.Serializable
import java.text.SimpleDateFormat

import org.json.JSONObject
import org.xutils.common.Callback
import org.xutils.common.util.LogUtil
import org.xutils.image.ImageOptions
import org.xutils.x

/**
 * Data is reloaded on every onResume, not only in onCreate, so coming back from a detail or report
 * screen shows the server's latest state. onCreate always runs initView first, so the lists and
 * adapter exist before the first load can finish.
 */
class AllEvaluationActivity : BaseActivity() {

    var all_evaluation_tab: TabLayout? = null
    var all_evaluation_vp: ViewPager? = null

    /**
     * Title order fixes the page order. Index 0 pairs with evaluations_can_join, 1 with
     * evaluations_completed and 2 with evaluations_expire, here, in the adapter's when branches
     * and in its empty-page hints.
     */
    var vp_titles = arrayOf("待参加", "已完成", "已过期")
    var pagerAdapter: AllEvaluationVPAdapter? = null
    /**
     * These three lists are created once in initView and shared by reference with pagerAdapter.
     * handleJson only clears and adds to them.
     */
    var evaluations_can_join: MutableList<EvaluationInfo>? = null
    var evaluations_completed: MutableList<EvaluationInfo>? = null
    var evaluations_expire: MutableList<EvaluationInfo>? = null

    var public_header_title: TextView? = null
    var public_header_back: View? = null

    /**
     * Read from the launching intent. When true, both back paths open HomeActivity30 before
     * finishing, then clear the flag so home is not started twice.
     */
    var isFromNotification = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_all_evaluation)

        isFromNotification = intent.getBooleanExtra("isFromNotification", false)

        initView()
    }

    override fun onResume() {
        super.onResume()

        loadData()
    }

    /**
     * Bridges the user refresh to the evaluation query. It ignores the fetched object and any
     * exception, so the query runs with the user captured at construction even when the refresh
     * failed.
     */
    private class LoadDataCallback(activity: AllEvaluationActivity, user: User?) : GetCallback<AVObject>() {

        private var activity: AllEvaluationActivity? = null
        private var user: User? = null

        init {
            this.activity = activity
            this.user = user
        }

        override fun done(avObject: AVObject?, avException: AVException?) {
            // The reply body goes to handleJson on success. Any transport error shows the same
            // load-failed toast that handleJson uses for a bad reply.
            UserService.leancloudQueryAllEvaluation(user?.userId, object : Callback.CommonCallback<String> {
                override fun onSuccess(result: String?) {
                    activity?.handleJson(result)
                }

                override fun onError(ex: Throwable?, isOnCallback: Boolean) {
                    ToastUtils.showShort("测评加载失败")
                }

                override fun onCancelled(cex: Callback.CancelledException?) {
                }

                override fun onFinished() {
                }
            })
        }

    }

    private fun loadData() {
        // If there is no current user, or it is not a User, nothing is requested and the tabs keep
        // their current content.
        val user = User.getCurrentUser() as? User
        user?.fetchInBackground(LoadDataCallback(this, user))
    }

    /**
     * Parses the evaluation reply and sorts each entry into one of the three shared lists by its
     * status, then notifies the pager once. A null or empty body, or a code other than 0, shows a
     * toast and leaves the lists untouched. The body must be a JSON object for the constructor
     * below to accept it.
     */
    fun handleJson(result: String?) {
        if (result == null || "".equals(result)) {
            ToastUtils.showShort("测评加载失败")
            return
        }

        val json = JSONObject(result)
        // A missing code defaults to -1, so a reply without one is treated as a failure.
        val code = json.optInt("code", -1)
        if (code == 0) {
            val dataArr = json.optJSONArray("data")
            // A missing data array returns before the lists are cleared and before any notify.
            // The tabs keep showing whatever the last successful load put there.
            if (dataArr == null) {
                return
            }
            // The lists are cleared rather than reassigned because pagerAdapter and every
            // EvaluationAdapter hold these exact instances. New lists would leave the pages
            // showing the old ones.
            evaluations_expire?.clear()
            evaluations_can_join?.clear()
            evaluations_completed?.clear()
            val count = dataArr.length()
            for (i in 0 until count) {
                val child = dataArr.optJSONObject(i)
                // Entries that are not JSON objects are skipped without affecting the rest.
                if (null == child) {
                    continue
                }
                // 状态：-1 已过期，0 未开放，1 已完成，2 进行中
                val status = child.optInt("status", -2)
                // A missing status defaults to -2. That value, like any status other than -1, 0, 1
                // or 2, matches no branch, so the entry appears in no tab.
                when (status) {
                    -1 -> {
                        // Missing string keys read as "" and missing int keys as 0, so every
                        // EvaluationInfo field is non-null even for sparse entries.
                        val checkId = child.optString("paperId")
                        val labelId = child.optString("labelId")
                        val startTime = child.optInt("startTime")
                        val openTime = child.optString("openTime")
                        val closeTime = child.optString("closeTime")
                        val zipSource = child.optString("zipSource")
                        val paperTime = child.optInt("paperTime")
                        val score = child.optString("score")
                        val paperName = child.optString("paperName")
                        val pic = child.optString("pic")
                        val instructions = child.optString("instructions")
                        val evaluationInfo = EvaluationInfo(checkId,
                                labelId, startTime, openTime, closeTime, zipSource,
                                paperTime, score, paperName, pic, instructions, EvaluationState.EXPIRE)
                        evaluations_expire?.add(evaluationInfo)
                    }

                    // Status 0 (not yet open) and status 2 (in progress) both go to
                    // evaluations_can_join, so the first tab mixes NOSTART and UNDERWAY rows.
                    0 -> {
                        val checkId = child.optString("paperId")
                        val labelId = child.optString("labelId")
                        val startTime = child.optInt("startTime")
                        val openTime = child.optString("openTime")
                        val closeTime = child.optString("closeTime")
                        val zipSource = child.optString("zipSource")
                        val paperTime = child.optInt("paperTime")
                        val score = child.optString("score")
                        val paperName = child.optString("paperName")
                        val pic = child.optString("pic")
                        val instructions = child.optString("instructions")
                        val evaluationInfo = EvaluationInfo(checkId,
                                labelId, startTime, openTime, closeTime, zipSource,
                                paperTime, score, paperName, pic, instructions, EvaluationState.NOSTART)
                        evaluations_can_join?.add(evaluationInfo)
                    }

                    1 -> {
                        // The grade picks the completed state. "A" to "D" map directly; anything
                        // else falls to COMPLETED_S. A missing score defaults to "S" here, but the
                        // score stored in the EvaluationInfo is re-read with the default "". So an
                        // entry without a score ends up as COMPLETED_S with score "".
                        val score = child.optString("score", "S")
                        when (score) {
                            "A" -> {
                                val checkId = child.optString("paperId")
                                val labelId = child.optString("labelId")
                                val startTime = child.optInt("startTime")
                                val openTime = child.optString("openTime")
                                val closeTime = child.optString("closeTime")
                                val zipSource = child.optString("zipSource")
                                val paperTime = child.optInt("paperTime")
                                val score = child.optString("score")
                                val paperName = child.optString("paperName")
                                val pic = child.optString("pic")
                                val instructions = child.optString("instructions")
                                val evaluationInfo = EvaluationInfo(checkId,
                                        labelId, startTime, openTime, closeTime, zipSource,
                                        paperTime, score, paperName, pic, instructions, EvaluationState.COMPLETED_A)
                                evaluations_completed?.add(evaluationInfo)
                            }

                            "B" -> {
                                val checkId = child.optString("paperId")
                                val labelId = child.optString("labelId")
                                val startTime = child.optInt("startTime")
                                val openTime = child.optString("openTime")
                                val closeTime = child.optString("closeTime")
                                val zipSource = child.optString("zipSource")
                                val paperTime = child.optInt("paperTime")
                                val score = child.optString("score")
                                val paperName = child.optString("paperName")
                                val pic = child.optString("pic")
                                val instructions = child.optString("instructions")
                                val evaluationInfo = EvaluationInfo(checkId,
                                        labelId, startTime, openTime, closeTime, zipSource,
                                        paperTime, score, paperName, pic, instructions, EvaluationState.COMPLETED_B)
                                evaluations_completed?.add(evaluationInfo)
                            }

                            "C" -> {
                                val checkId = child.optString("paperId")
                                val labelId = child.optString("labelId")
                                val startTime = child.optInt("startTime")
                                val openTime = child.optString("openTime")
                                val closeTime = child.optString("closeTime")
                                val zipSource = child.optString("zipSource")
                                val paperTime = child.optInt("paperTime")
                                val score = child.optString("score")
                                val paperName = child.optString("paperName")
                                val pic = child.optString("pic")
                                val instructions = child.optString("instructions")
                                val evaluationInfo = EvaluationInfo(checkId,
                                        labelId, startTime, openTime, closeTime, zipSource,
                                        paperTime, score, paperName, pic, instructions, EvaluationState.COMPLETED_C)
                                evaluations_completed?.add(evaluationInfo)
                            }

                            "D" -> {
                                val checkId = child.optString("paperId")
                                val labelId = child.optString("labelId")
                                val startTime = child.optInt("startTime")
                                val openTime = child.optString("openTime")
                                val closeTime = child.optString("closeTime")
                                val zipSource = child.optString("zipSource")
                                val paperTime = child.optInt("paperTime")
                                val score = child.optString("score")
                                val paperName = child.optString("paperName")
                                val pic = child.optString("pic")
                                val instructions = child.optString("instructions")
                                val evaluationInfo = EvaluationInfo(checkId,
                                        labelId, startTime, openTime, closeTime, zipSource,
                                        paperTime, score, paperName, pic, instructions, EvaluationState.COMPLETED_D)
                                evaluations_completed?.add(evaluationInfo)
                            }

                            else -> {
                                val checkId = child.optString("paperId")
                                val labelId = child.optString("labelId")
                                val startTime = child.optInt("startTime")
                                val openTime = child.optString("openTime")
                                val closeTime = child.optString("closeTime")
                                val zipSource = child.optString("zipSource")
                                val paperTime = child.optInt("paperTime")
                                val score = child.optString("score")
                                val paperName = child.optString("paperName")
                                val pic = child.optString("pic")
                                val instructions = child.optString("instructions")
                                val evaluationInfo = EvaluationInfo(checkId,
                                        labelId, startTime, openTime, closeTime, zipSource,
                                        paperTime, score, paperName, pic, instructions, EvaluationState.COMPLETED_S)
                                evaluations_completed?.add(evaluationInfo)
                            }
                        }

                    }

                    2 -> {

                        val checkId = child.optString("paperId")
                        val labelId = child.optString("labelId")
                        val startTime = child.optInt("startTime")
                        val openTime = child.optString("openTime")
                        val closeTime = child.optString("closeTime")
                        val zipSource = child.optString("zipSource")
                        val paperTime = child.optInt("paperTime")
                        val score = child.optString("score")
                        val paperName = child.optString("paperName")
                        val pic = child.optString("pic")
                        val instructions = child.optString("instructions")
                        val evaluationInfo = EvaluationInfo(checkId,
                                labelId, startTime, openTime, closeTime, zipSource,
                                paperTime, score, paperName, pic, instructions, EvaluationState.UNDERWAY)
                        evaluations_can_join?.add(evaluationInfo)
                    }
                }

            }
            // Called once after the whole array is sorted, so the pages rebuild a single time with
            // the final lists.
            pagerAdapter?.notifyDataSetChanged()
        } else {
            ToastUtils.showShort("测评加载失败")
        }
    }

    /**
     * Back from a notification-launched screen first opens HomeActivity30, so leaving this page
     * does not leave the app.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        if (isFromNotification) {
            startActivity(Intent(this, HomeActivity30::class.java))
            isFromNotification = false
        }
        finish()
    }

    fun initView() {
        public_header_title = findViewById<TextView>(R.id.public_header_title)
        public_header_back = findViewById<View>(R.id.public_header_back)
        public_header_title?.setText("阶段测评")
        // The header back arrow repeats onBackPressed's home-redirect rule, then finishes.
        public_header_back?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (isFromNotification) {
                    startActivity(Intent(this@AllEvaluationActivity, HomeActivity30::class.java))
                    isFromNotification = false
                }
                finish()
            }
        })
        all_evaluation_tab = findViewById<TabLayout>(R.id.all_evaluation_tab)
        all_evaluation_vp = findViewById<ViewPager>(R.id.all_evaluation_vp)

        // These must be created before the adapter is built below, because the adapter stores
        // these references. If they were null, handleJson's safe calls would silently add nothing.
        evaluations_can_join = ArrayList()
        evaluations_completed = ArrayList()
        evaluations_expire = ArrayList()

        val length = vp_titles.size
        // One tab per title, added in the same order as the pager pages.
        for (i in 0..length - 1) {
            all_evaluation_tab?.newTab()?.setText(vp_titles[i])?.let { all_evaluation_tab?.addTab(it) }
        }
        all_evaluation_tab?.setTabGravity(TabLayout.GRAVITY_FILL)// 均分TabWidget
        /* TabLayout设置底部指示线颜色 */
        all_evaluation_tab?.setSelectedTabIndicatorColor(Color.parseColor("#ffb400"))
        /* TabLayout设置字体颜色 */
        all_evaluation_tab?.setTabTextColors(Color.parseColor("#878787"), Color.parseColor("#ffb400"))

        val inflater = LayoutInflater.from(this)
        // The three pages inflate the same layout; they differ only in which list instantiateItem
        // binds to them.
        val view1 = inflater.inflate(R.layout.activity_all_evaluation_vp_item, null)
        val view2 = inflater.inflate(R.layout.activity_all_evaluation_vp_item, null)
        val view3 = inflater.inflate(R.layout.activity_all_evaluation_vp_item, null)
        val views = arrayListOf(view1, view2, view3)
        pagerAdapter = AllEvaluationVPAdapter(this@AllEvaluationActivity, views, evaluations_can_join,
                evaluations_completed, evaluations_expire)
        all_evaluation_vp?.adapter = pagerAdapter
        all_evaluation_vp?.offscreenPageLimit = 0
        // Swiping the pager moves the tab indicator. The tab listener below does the reverse, so
        // either control keeps the other in step.
        all_evaluation_vp?.addOnPageChangeListener(TabLayout.TabLayoutOnPageChangeListener(all_evaluation_tab))
        all_evaluation_tab?.setOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                if (tab != null) {
                    val position = tab.position
                    all_evaluation_vp?.currentItem = position
                }
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {

            }

            override fun onTabReselected(tab: TabLayout.Tab?) {

            }

        })
        // Arms the adapter's rebuild counter with the page count before any data has arrived. The
        // first pages therefore show the empty-state hints.
        pagerAdapter?.notifyDataSetChanged()

        try {
            all_evaluation_tab?.let { reflex(it) }
        } catch (e1: Exception) {
        }

    }

    /**
     * 在 TabLayout 布局完成后执行
     *
     * @param tabLayout
     */
    private fun reflex(tabLayout: TabLayout) {
        tabLayout.post(ReflexRunnable(tabLayout))
    }

    private class ReflexRunnable(private val tabLayout: TabLayout) : Runnable {

        override fun run() {
        }
    }

    /**
     * Serializable so a whole entry can travel as the "EvaluationInfo" intent extra to
     * EvaluationDetailActivity. status starts as NULL and is set only through the full
     * constructor.
     */
    class EvaluationInfo : Serializable {
        var paperId = ""
        var labelId = ""
        var startTime = 0
        var openTime = ""
        var closeTime = ""
        var zipSource = ""
        var paperTime = 0
        var score = ""
        var paperName = ""
        var pic = ""
        var instructions = ""

        var status = EvaluationState.NULL

        /**
         * The no-argument constructor is private, so other code must go through the full
         * constructor and supply every field and a state.
         */
        private constructor() {

        }

        constructor(_paperId: String, _labelId: String, _startTime: Int, _openTime: String, _closeTime: String, _zipSource: String,
                    _paperTime: Int, _score: String, _paperName: String, _pic: String, _instructions: String, _status: EvaluationState) {
            this.paperId = _paperId
            this.labelId = _labelId
            this.startTime = _startTime
            this.openTime = _openTime
            this.closeTime = _closeTime
            this.zipSource = _zipSource
            this.paperTime = _paperTime
            this.score = _score
            this.paperName = _paperName
            this.pic = _pic
            this.instructions = _instructions

            this.status = _status
        }

        override fun toString(): String {
            return ""
        }
    }

    /**
     * NULL is the default state: a row in NULL shows no badge, no mask and gets no tap handler.
     * The COMPLETED_ values carry the grade letter, with COMPLETED_S shown as "A+".
     */
    enum class EvaluationState {
        NULL, NOSTART, UNDERWAY, COMPLETED_A, COMPLETED_B, COMPLETED_C, COMPLETED_D, COMPLETED_S, EXPIRE
    }

    /**
     * Pager adapter over three prebuilt page views. The list parameters are the activity's own
     * list instances, so changes made in handleJson show up here without passing anything again.
     */
    class AllEvaluationVPAdapter(var _activity: Activity
                                 , var _views: ArrayList<View>?
                                 , var _evaluations_can_join: MutableList<EvaluationInfo>?
                                 , var _evaluations_completed: MutableList<EvaluationInfo>?
                                 , var _evaluations_expire: MutableList<EvaluationInfo>?) : PagerAdapter() {

        var activity: Activity? = null
        var views: MutableList<View>? = null
        var evaluations_can_join: MutableList<EvaluationInfo>? = null
        var evaluations_completed: MutableList<EvaluationInfo>? = null
        var evaluations_expire: MutableList<EvaluationInfo>? = null

        private var mChildCount = 0

        init {
            this.activity = _activity
            this.views = _views
            this.evaluations_can_join = _evaluations_can_join
            this.evaluations_completed = _evaluations_completed
            this.evaluations_expire = _evaluations_expire
        }

        /**
         * instantiateItem returns the page View itself as its key, so identity comparison is
         * enough here.
         */
        override fun isViewFromObject(view: View, `object`: Any): Boolean {
            return view == `object`
        }

        /**
         * The page count equals the number of views supplied, which initView sets to three.
         */
        override fun getCount(): Int {
            return views?.size ?: 0
        }

        /**
         * Attaches the stored view for this position and decides between the empty-state overlay
         * and the list. It also installs a fresh LinearLayoutManager and EvaluationAdapter every
         * time the page is built, so a rebuilt page always reads the shared list's current
         * contents. Any position outside 0 to 2 shows the overlay with no hint text and gets no
         * list adapter.
         */
        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            LogUtil.e("AllEvaluationVPAdapter instantiateItem")
            container.addView(views?.get(position))

            val view = views?.get(position)

            var show_nothing = false
            when (position) {
                0 -> if (evaluations_can_join.isNullOrEmpty()) {
                    show_nothing = true
                }
                1 -> if (evaluations_completed.isNullOrEmpty()) {
                    show_nothing = true
                }
                2 -> if (evaluations_expire.isNullOrEmpty()) {
                    show_nothing = true
                }
                else -> {
                    show_nothing = true
                }
            }

            val activity_all_evaluation_vp_item_nothing_rl = view?.findViewById<RelativeLayout>(R.id.activity_all_evaluation_vp_item_nothing_rl)
            if (show_nothing) {
                // The hint order matches vp_titles, so position indexes the hint directly. The
                // range check guards that index.
                val nothing_hints = arrayListOf("你没有近期待参加的测评", "你没有近期已完成的测评", "你没有近期已过期的测评")
                activity_all_evaluation_vp_item_nothing_rl?.visibility = View.VISIBLE
                val nothing_hint_tv = view?.findViewById<TextView>(R.id.activity_all_evaluation_vp_item_nothing_hint)
                if (position >= 0 && position <= 2) {
                    nothing_hint_tv?.text = nothing_hints[position]
                }
            } else {
                // The overlay is hidden rather than removed, so the same view can show it again on
                // a later rebuild.
                activity_all_evaluation_vp_item_nothing_rl?.visibility = View.INVISIBLE
            }
            val activity_all_evaluation_vp_item_rv = view?.findViewById<RecyclerView>(R.id.activity_all_evaluation_vp_item_rv)
            val linearLayoutManager = LinearLayoutManager(activity)
            linearLayoutManager.orientation = LinearLayoutManager.VERTICAL
            activity_all_evaluation_vp_item_rv?.layoutManager = linearLayoutManager
            var evaluationAdapter: EvaluationAdapter? = null
            when (position) {
                0 -> evaluationAdapter = EvaluationAdapter(evaluations_can_join, activity, 0)
                1 -> evaluationAdapter = EvaluationAdapter(evaluations_completed, activity, 1)
                2 -> evaluationAdapter = EvaluationAdapter(evaluations_expire, activity, 2)
                else -> {
                }
            }

            if (evaluationAdapter != null) {
                activity_all_evaluation_vp_item_rv?.adapter = evaluationAdapter

                evaluationAdapter!!.notifyDataSetChanged()
            }

            // The View is both the attached child and the key compared in isViewFromObject.
            return views?.get(position)!!
        }

        /**
         * Records how many pages to rebuild before letting ViewPager re-query positions. For
         * example, after handleJson the count is 3, so the next three getItemPosition calls return
         * POSITION_NONE.
         */
        override fun notifyDataSetChanged() {
            mChildCount = count
            super.notifyDataSetChanged()
        }

        /**
         * Only detaches the view. It stays in views and is re-added by the next instantiateItem
         * for that position.
         */
        override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
            container.removeView(views?.get(position))
        }

        /**
         * While the counter set in notifyDataSetChanged is above zero, each call consumes one and
         * reports POSITION_NONE. ViewPager then destroys and re-instantiates that page,
         * re-checking emptiness and rebinding the list. Once the counter reaches 0, the default
         * result keeps pages as they are.
         */
        override fun getItemPosition(`object`: Any): Int {
            if (mChildCount > 0) {
                mChildCount--
                return PagerAdapter.POSITION_NONE
            }
            return super.getItemPosition(`object`)
        }

    }

    /**
     * A plain holder whose view fields are filled by EvaluationAdapter.onCreateViewHolder, not by
     * this class.
     */
    class ItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var activity_all_evaluation_item_rl: ImageView? = null
        var activity_all_evaluation_item_complete_state: TextView? = null
        var activity_all_evaluation_item_garde_state: TextView? = null
        var ll_activity_all_evaluation_item_garde_state: LinearLayout? = null
        var activity_all_evaluation_item_title: TextView? = null
        var activity_all_evaluation_item_time: TextView? = null
        var activity_all_evaluation_item_mask: View? = null
        var activity_all_evaluation_item_bottom_mask: View? = null
    }

    /**
     * Draws one page's rows from a list it shares with the activity. Each row's badge, mask and
     * tap target are chosen from the entry's EvaluationState.
     */
    class EvaluationAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder> {

        var evaluationInfos: MutableList<EvaluationInfo>? = null
        var activity: Activity? = null
        var type: Int? = 0

        private constructor() {

        }

        /**
         * The list is kept by reference, not copied, so the row count follows the shared list's
         * current size.
         */
        constructor(_evaluationInfos: MutableList<EvaluationInfo>?, _activity: Activity?, _type: Int?) {
            this.activity = _activity
            this.evaluationInfos = _evaluationInfos
            this.type = _type
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val view = LayoutInflater.from(activity).inflate(R.layout.activity_all_evaluation_item, parent, false)

            val iv = ItemViewHolder(view)

            // The lookups run once per inflated row and are cached in the holder, so binding does
            // not search the tree again.
            iv.activity_all_evaluation_item_rl = view.findViewById<ImageView>(R.id.activity_all_evaluation_item_rl)
            iv.activity_all_evaluation_item_complete_state = view.findViewById<TextView>(R.id.activity_all_evaluation_item_complete_state)
            iv.activity_all_evaluation_item_garde_state = view.findViewById<TextView>(R.id.activity_all_evaluation_item_garde_state)
            iv.ll_activity_all_evaluation_item_garde_state = view.findViewById<LinearLayout>(R.id.rl_activity_all_evaluation_item_garde_state)
            iv.activity_all_evaluation_item_title = view.findViewById<TextView>(R.id.activity_all_evaluation_item_title)
            iv.activity_all_evaluation_item_time = view.findViewById<TextView>(R.id.activity_all_evaluation_item_time)
            iv.activity_all_evaluation_item_mask = view.findViewById<View>(R.id.activity_all_evaluation_item_mask)
            iv.activity_all_evaluation_item_bottom_mask = view.findViewById<View>(R.id.activity_all_evaluation_item_bottom_mask)

            return iv
        }

        override fun getItemCount(): Int {
            return evaluationInfos?.size ?: 0
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            // The cast holds because onCreateViewHolder only ever returns ItemViewHolder.
            onBindItemViewHolder(holder as ItemViewHolder, position)
        }

        private fun onBindItemViewHolder(holder: ItemViewHolder?, position: Int) {
            // Cover images are center-cropped, not circular, and allowed into xUtils' memory
            // cache, so images shown before can reappear without a new download.
            val options = ImageOptions.Builder()
                    .setImageScaleType(ImageView.ScaleType.CENTER_CROP)
                    .setCircular(false).setCrop(true).setUseMemCache(true).build()
            x.image().bind(holder?.activity_all_evaluation_item_rl, evaluationInfos?.get(position)?.pic, options)
            holder?.activity_all_evaluation_item_title?.text = evaluationInfos?.get(position)?.paperName
            val serverFormat = SimpleDateFormat("yyyy-MM-dd")
            val displayFormat = SimpleDateFormat("yyyy年MM月dd日")
            val openTimeStr = evaluationInfos?.get(position)?.openTime
            val closeTimeStr = evaluationInfos?.get(position)?.closeTime
            // 格式化时间
            val openDate = serverFormat.parse(evaluationInfos?.get(position)?.openTime)
            val closeDate = serverFormat.parse(evaluationInfos?.get(position)?.closeTime)
            val openTime = displayFormat.format(openDate)
            val closeTime = displayFormat.format(closeDate)

            holder?.activity_all_evaluation_item_time?.text = "开放时间：" + openTime + "-----" + closeTime

            // Each branch sets both badge views' visibility explicitly. A recycled row then never
            // keeps the badge from the entry it showed before. NOSTART and EXPIRE use a grey
            // corner shape and UNDERWAY an orange one.
            when (evaluationInfos?.get(position)?.status) {
                EvaluationState.NULL -> {
                    holder?.activity_all_evaluation_item_complete_state?.visibility = View.INVISIBLE
                    holder?.ll_activity_all_evaluation_item_garde_state?.visibility = View.INVISIBLE
                }

                EvaluationState.NOSTART -> {
                    holder?.activity_all_evaluation_item_complete_state?.visibility = View.VISIBLE
                    holder?.ll_activity_all_evaluation_item_garde_state?.visibility = View.INVISIBLE
                    holder?.activity_all_evaluation_item_complete_state?.text = "未开放"
                    holder?.activity_all_evaluation_item_complete_state?.background = ShapeUtil.createEditTextLeftBottomCornerShape(activity, 0,
                            Color.parseColor("#878787"), Color.parseColor("#878787"), 10)
                }

                EvaluationState.UNDERWAY -> {
                    holder?.activity_all_evaluation_item_complete_state?.visibility = View.VISIBLE
                    holder?.ll_activity_all_evaluation_item_garde_state?.visibility = View.INVISIBLE
                    holder?.activity_all_evaluation_item_complete_state?.text = "进行中"
                    holder?.activity_all_evaluation_item_complete_state?.background = ShapeUtil.createEditTextLeftBottomCornerShape(activity, 0,
                            Color.parseColor("#ff7e00"), Color.parseColor("#ff7e00"), 10)
                }

                EvaluationState.COMPLETED_A -> {
                    holder?.activity_all_evaluation_item_complete_state?.visibility = View.INVISIBLE
                    holder?.ll_activity_all_evaluation_item_garde_state?.visibility = View.VISIBLE
                    holder?.activity_all_evaluation_item_garde_state?.text = "A"
                }

                EvaluationState.COMPLETED_B -> {
                    holder?.activity_all_evaluation_item_complete_state?.visibility = View.INVISIBLE
                    holder?.ll_activity_all_evaluation_item_garde_state?.visibility = View.VISIBLE
                    holder?.activity_all_evaluation_item_garde_state?.text = "B"
                }

                EvaluationState.COMPLETED_C -> {
                    holder?.activity_all_evaluation_item_complete_state?.visibility = View.INVISIBLE
                    holder?.ll_activity_all_evaluation_item_garde_state?.visibility = View.VISIBLE
                    holder?.activity_all_evaluation_item_garde_state?.text = "C"
                }

                EvaluationState.COMPLETED_D -> {
                    holder?.activity_all_evaluation_item_complete_state?.visibility = View.INVISIBLE
                    holder?.ll_activity_all_evaluation_item_garde_state?.visibility = View.VISIBLE
                    holder?.activity_all_evaluation_item_garde_state?.text = "D"
                }

                EvaluationState.COMPLETED_S -> {
                    holder?.activity_all_evaluation_item_complete_state?.visibility = View.INVISIBLE
                    holder?.ll_activity_all_evaluation_item_garde_state?.visibility = View.VISIBLE
                    holder?.activity_all_evaluation_item_garde_state?.text = "A+"
                }

                EvaluationState.EXPIRE -> {
                    holder?.activity_all_evaluation_item_complete_state?.visibility = View.VISIBLE
                    holder?.ll_activity_all_evaluation_item_garde_state?.visibility = View.INVISIBLE
                    holder?.activity_all_evaluation_item_complete_state?.text = "已过期"
                    holder?.activity_all_evaluation_item_complete_state?.background = ShapeUtil.createEditTextLeftBottomCornerShape(activity, 0,
                            Color.parseColor("#878787"), Color.parseColor("#878787"), 10)
                }

                null -> {
                }
            }

            // The dimming mask appears only on expired rows. It is reset to invisible for every
            // other state, for the same recycling reason.
            when (evaluationInfos?.get(position)?.status) {
                EvaluationState.EXPIRE -> holder?.activity_all_evaluation_item_mask?.visibility = View.VISIBLE
                else -> holder?.activity_all_evaluation_item_mask?.visibility = View.INVISIBLE
            }

            // Taps go on the cover image view. Expired rows explain why they cannot be joined.
            // Not-yet-open rows get an empty listener, so a recycled row drops any handler from
            // its previous entry.
            when (evaluationInfos?.get(position)?.status) {
                EvaluationState.EXPIRE -> holder?.activity_all_evaluation_item_rl?.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(p0: View?) {
                        showDialog()
                    }
                })

                EvaluationState.NOSTART -> holder?.activity_all_evaluation_item_rl?.setOnClickListener(View.OnClickListener { })

                // In-progress rows open the detail page, whose start button leads to the game. All
                // completed grades fall to the else branch below and open the report in SHOW mode,
                // each with the row's paperId.
                EvaluationState.UNDERWAY -> holder?.activity_all_evaluation_item_rl?.setOnClickListener(View.OnClickListener {
                    activity?.startActivity(Intent(activity, EvaluationDetailActivity::class.java)
                            .putExtra("EvaluationInfo", evaluationInfos?.get(position)))
                })

                EvaluationState.NULL -> {
                }

                else -> holder?.activity_all_evaluation_item_rl?.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(p0: View?) {
                        EvaluationReportActivity3.toEvaluationReportActivity3(activity, EvaluationReportActivity3.SHOW_TYPE.SHOW,
                                evaluationInfos?.get(position)?.paperId, 0, "")
                    }
                })
            }

        }

        /**
         * Explains that an expired evaluation cannot be taken. With cancelable turned off, the
         * back key does not dismiss it, so it closes through its single button.
         */
        private fun showDialog() {
            val mDialog = CommonDialog.Builder(activity)
                    .setContent("已过期测评无法参加！" + "为了保证您能够及时了解孩子的学习情况，请您及时参与阶段测评")
                    .setContentResId(R.style.normalText)
                    .setOneText("知道了")
                    .setOneTextColor("#0079ff")
                    .build()
            mDialog.setCancelable(false)
            mDialog.show()
        }

        /**
         * Returns at once for a null or empty url. Otherwise it asks for the storage permission
         * group, and when the rationale appears the request is simply made again. Once granted,
         * the url is handed to any app that handles ACTION_VIEW for it. A denial shows a toast
         * asking for file access.
         */
        fun downloadAPK(url: String?) {
            if (url == null || "".equals(url)) {
                return
            }
            PermissionUtils.permission("android.permission-group.STORAGE")
                    .rationale(PermissionUtils.OnRationaleListener { shouldRequest -> shouldRequest.again(true) })
                    .callback(object : PermissionUtils.SimpleCallback {
                        override fun onGranted() {
                            try {
                                val intent = Intent()
                                intent.action = "android.intent.action.VIEW"
                                intent.data = Uri.parse(url)
                                activity?.startActivity(intent)
                            } catch (e: Exception) {
                            }
                        }

                        override fun onDenied() {
                            ToastUtils.showShort("请授予文件访问权限")
                        }
                    })
                    .request()

        }

    }
}

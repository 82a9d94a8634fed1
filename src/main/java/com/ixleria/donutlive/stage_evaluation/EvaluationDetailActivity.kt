/*
 * Shows one evaluation paper passed in through the launching intent and lets the user start it.
 * onCreate inflates the layout, then initView finds the header and content views and stores this
 * instance in activity. Only after that does initData read the EvaluationInfo extra, fill the
 * title and image, and wire the start button. Starting logs an analytics event and opens a
 * non-cancelable confirmation dialog. Confirming checks connectivity, requests a permission, and
 * only when it is granted launches the evaluation game and closes this screen.
 */
package com.ixleria.donutlive.stage_evaluation

import android.app.Activity
import android.app.Dialog
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.blankj.utilcode.util.NetworkUtils
import com.blankj.utilcode.util.PermissionUtils
import com.blankj.utilcode.util.ToastUtils
import com.ixleria.donutlive.App
import com.ixleria.donutlive.R
import com.ixleria.donutlive.base.BaseActivity
import com.ixleria.donutlive.cocosactivity.GameActivity
import com.ixleria.donutlive.dialog.CommonDialog
import com.umeng.analytics.MobclickAgent

import org.xutils.image.ImageOptions
import org.xutils.x

class EvaluationDetailActivity : BaseActivity() {

    var public_header_back: RelativeLayout? = null
    var public_header_title: TextView? = null
    var evaluation_detail_btn: Button? = null
    var evaluation_detail_iv: ImageView? = null
    private var commonDialog: CommonDialog? = null
    /**
     * Assigned in initView. Reading it before initView has run throws
     * UninitializedPropertyAccessException.
     */
    lateinit var activity: Activity

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_evaluation_detail)
        initView()
        initData()
    }

    /**
     * The start handler stores each new dialog through setCommonDialog and then shows whatever
     * this field holds.
     */
    fun getCommonDialog(): CommonDialog? {
        return commonDialog
    }

    fun setCommonDialog(commonDialog: CommonDialog?) {
        this.commonDialog = commonDialog
    }

    private fun initData() {
        // as? yields null when the extra is missing or of another type. The template then renders
        // the title as the text "null".
        var evaluationInfo = intent?.extras?.getSerializable("EvaluationInfo") as? AllEvaluationActivity.EvaluationInfo
        public_header_title?.text = "${evaluationInfo?.paperName}"
        val options = ImageOptions.Builder()
                .setImageScaleType(ImageView.ScaleType.FIT_CENTER)
                .setFadeIn(true)
                .build()
        // Loads the image from the paper's instructions value, fitted to the view with a fade-in.
        x.image().bind(evaluation_detail_iv, evaluationInfo?.instructions, options)
        evaluation_detail_btn?.setOnClickListener {
            MobclickAgent.onEvent(App.getInstance(), "me_test_start_click")
            // Each click builds a fresh dialog and replaces the stored reference to the previous
            // one.
            setCommonDialog(CommonDialog.Builder(this)
                    .setTitle("确定开始测评?")
                    .setContent("每个测评仅有1次参加机会，请准备好以后再进入测评")
                    .setListent(object : CommonDialog.CommonDialgClickListent {
                        // The first button only closes the dialog, so the user stays on this
                        // screen.
                        override fun clickOne(dialog: Dialog?, clickView: View?) {
                            dialog!!.dismiss()
                        }

                        override fun clickTwo(dialog: Dialog?, clickView: View?) {
                            // Checks connectivity before asking for permission. When offline, the
                            // dialog closes with a short toast and no permission request is made.
                            if (NetworkUtils.isConnected()) {
                                // The rationale callback always asks again, so a rationale case
                                // goes straight back to the permission request.
                                PermissionUtils.permission(android.Manifest.permission_group.MICROPHONE)
                                        .rationale { request: PermissionUtils.OnRationaleListener.ShouldRequest -> request.again(true) }
                                        .callback(object : PermissionUtils.SimpleCallback {
                                            override fun onGranted() {
                                                dialog!!.dismiss()
                                                // Passes the same EvaluationInfo read in initData to
                                                // the game launcher.
                                                GameActivity.toEvaluationGameActivity(this@EvaluationDetailActivity.activity, evaluationInfo)
                                                // Finishing right after the launch takes this detail
                                                // screen off the back stack.
                                                finish()
                                            }

                                            // On denial the dialog closes but this activity stays
                                            // open, so the user can try again.
                                            override fun onDenied() {
                                                dialog!!.dismiss()
                                                ToastUtils.showLong("请授予文件访问及录音权限，否则无法下载游戏资源")
                                            }
                                        })
                                        .request()
                            } else {
                                dialog!!.dismiss()
                                ToastUtils.showShort("没有网络")
                            }

                        }
                    }).build())
            // Set before show so the back key or an outside touch cannot close the dialog; only
            // its buttons can.
            commonDialog?.setCancelable(false)
            commonDialog?.show()
        }
    }

    override fun onPause() {
        super.onPause()

    }

    override fun onStop() {
        super.onStop()

    }

    private fun initView() {
        public_header_back = findViewById(R.id.public_header_back) as RelativeLayout?
        public_header_title = findViewById(R.id.public_header_title) as TextView?
        evaluation_detail_btn = findViewById(R.id.evaluation_detail_btn) as Button?
        evaluation_detail_iv = findViewById(R.id.evaluation_detail_iv) as ImageView?


        public_header_back?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                finish()
            }
        })
        // Set here because onCreate calls initView before initData, so the grant callback can rely
        // on it.
        activity = this
    }

}

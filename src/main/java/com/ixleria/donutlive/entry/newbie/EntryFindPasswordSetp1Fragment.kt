/*
 * Step 1 of password recovery checks the typed phone number locally, then asks UserService whether
 * an account exists for it. A button click runs the local checks (non-empty, at least 11
 * characters, TextCheckUtil.isChinaPhoneLegal) and then checkPhoneExist. That method shows a
 * loading dialog, sends the number, and dismisses the dialog in onFinished. On code "0" with exist
 * "true", it stores the number in EntryFindPasswordActivity.findPhonenumber and moves the host
 * pager to step 2; other outcomes show a toast. checkCanNextStep restyles the button according to
 * whether the number has exactly 11 characters.
 */
package com.ixleria.donutlive.entry.newbie

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.blankj.utilcode.util.ToastUtils
import com.ixleria.donutlive.App
import com.ixleria.donutlive.NetConfig
import com.ixleria.donutlive.R
import com.ixleria.donutlive.base.BaseFragment
import com.ixleria.donutlive.customview.ClearEditText
import com.ixleria.donutlive.db.avservice.UserService
import com.ixleria.donutlive.util.ShapeUtil
import com.ixleria.donutlive.util.TextCheckUtil
import com.ixleria.donutlive.util.business.LoadDialogUtil
import com.zhy.android.percent.support.PercentRelativeLayout

import org.json.JSONObject
import org.xutils.common.Callback
import org.xutils.common.util.LogUtil

class EntryFindPasswordSetp1Fragment : BaseFragment(), View.OnClickListener {

    /**
     * Set true when the view is created and updated by checkCanNextStep.
     */
    private var canNextStep: Boolean = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.activity_entry_find_password_new_step1, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        canNextStep = true

        val phoneRl = view.findViewById(R.id.activity_entry_find_password_step1_phone_rl) as PercentRelativeLayout
        phoneRl.background = ShapeUtil.createEditTextShape(App.getInstance(), 4, Color.parseColor("#ffb400"), Color.WHITE, 104)
        val btnRl = view.findViewById(R.id.activity_entry_find_password_step1_btn_rl) as PercentRelativeLayout
        btnRl.background = ShapeUtil.createEditTextShape(App.getInstance(), 0, Color.WHITE, Color.parseColor("#ffb400"), 104)

        view.findViewById<View>(R.id.activity_entry_find_password_step1_btn_rl).setOnClickListener(this)
    }

    /**
     * Only exactly 11 characters counts as ready: 10 or 12 characters both set canNextStep false
     * and give the button the #e0e0e0 shape, while 11 restores the #ffb400 shape.
     */
    private fun checkCanNextStep() {

        // view!! throws if this runs before onCreateView or after the view is destroyed.
        val phoneEdit = view!!.findViewById(R.id.activity_entry_find_password_step1_phone) as ClearEditText

        if(phoneEdit.text == null
                || phoneEdit.text.toString() == null
                || phoneEdit.text.toString().length != 11){
            this.canNextStep = false
            val btnRl = view!!.findViewById(R.id.activity_entry_find_password_step1_btn_rl) as PercentRelativeLayout
            btnRl.background = ShapeUtil.createEditTextShape(App.getInstance(), 0, Color.WHITE, Color.parseColor("#e0e0e0"), 104)
        }else {
            this.canNextStep = true
            val btnRl = view!!.findViewById(R.id.activity_entry_find_password_step1_btn_rl) as PercentRelativeLayout
            btnRl.background = ShapeUtil.createEditTextShape(App.getInstance(), 0, Color.WHITE, Color.parseColor("#ffb400"), 104)
        }
    }

    override fun onClick(v: View?) {
        if(v == null)return
        when(v.id){
            R.id.activity_entry_find_password_step1_btn_rl -> {

                val phoneEdit = view!!.findViewById(R.id.activity_entry_find_password_step1_phone) as ClearEditText

                // An empty field shows the enter-number toast; fewer than 11 characters or failing
                // isChinaPhoneLegal show the wrong-number toast, and longer inputs depend on
                // isChinaPhoneLegal alone.
                if(phoneEdit.text == null
                        || phoneEdit.text.toString() == null
                        || phoneEdit.text.toString().length == 0) {
                    ToastUtils.showLong("请输入手机号!")
                    return
                }

                if(phoneEdit.text.toString().length < 11) {
                    ToastUtils.showLong("手机号有误!")
                    return
                }

                if(!TextCheckUtil.isChinaPhoneLegal(phoneEdit.text.toString())){
                    ToastUtils.showLong("手机号有误!")
                    return
                }

                checkPhoneExist()
            }
        }
    }

    private fun checkPhoneExist() {
        // The dialog is dismissed only in onFinished, which xUtils calls after success, error or
        // cancellation.
        LoadDialogUtil.showLoadingDialog(activity, true)

        val phoneEdit = view!!.findViewById(R.id.activity_entry_find_password_step1_phone) as ClearEditText

        UserService.ixleriaPhoneExist(phoneEdit.text.toString(), object : Callback.CommonCallback<String> {
            override fun onSuccess(result: String?) {
                LogUtil.e("ixleriaPhoneExist onShareSuccess===" + result)
                try {
                    // The reply must be a JSON object; getString throws when code is missing, and
                    // the catch only prints the trace, so no toast appears in that case.
                    val jsonObject = JSONObject(result)

                    val code = jsonObject.getString("code")
                    if (code != null) {
                        if (code == "0") {
                            // optString returns an empty string when exist is absent, which
                            // matches neither "true" nor "false", so nothing is shown and no
                            // navigation happens.
                            val exist = jsonObject.optString("exist")
                            if (exist != null) {
                                if (exist == "true") {

                                    // The field is read again inside the callback; if the view is
                                    // gone by then, view!! throws and the catch absorbs the
                                    // exception.
                                    val phoneEdit = view!!.findViewById(R.id.activity_entry_find_password_step1_phone) as ClearEditText

                                    EntryFindPasswordActivity.findPhonenumber = phoneEdit.text.toString()

                                    (activity as? EntryFindPasswordActivity)?.apply {
                                        toFragment(EntryFindPasswordActivity.FIND_PASSWORD_FRAGMENT_STEP2)
                                    }
                                } else if (exist == "false") {
                                    ToastUtils.showLong("用户不存在")
                                }
                            } else
                                ToastUtils.showLong("手机号检测失败，请重新尝试")
                        } else {
                            // Any code other than "0" is passed as a raw string to
                            // NetConfig.codeErrorToast.
                            NetConfig.codeErrorToast(activity, code)
                        }
                    } else
                        ToastUtils.showLong("手机号检测失败，请重新尝试")
                } catch (e: Exception) {
                    e.printStackTrace()
                }

            }

            // Errors and cancellations show the same retry toast.
            override fun onError(ex: Throwable?, isOnCallback: Boolean) {
                ToastUtils.showLong("手机号检测失败，请重新尝试")
            }

            override fun onCancelled(cex: Callback.CancelledException?) {
                ToastUtils.showLong("手机号检测失败，请重新尝试")
            }

            override fun onFinished() {
                LoadDialogUtil.dismissLoadingDialog()
            }
        })
    }
}

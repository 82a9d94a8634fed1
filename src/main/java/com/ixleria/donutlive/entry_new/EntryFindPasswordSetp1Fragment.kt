/*
 * Runs the first step of password recovery, where the user enters a phone number. Tapping the
 * button checks the input locally and then asks the server through UserService whether that number
 * is registered. A loading dialog shows while the request runs. If the number exists, it is stored
 * in the static EntryFindPasswordActivity.findPhonenumber, and the host activity switches to its
 * step-two fragment. Every other outcome ends on this screen with a toast.
 */
package com.ixleria.donutlive.entry_new

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.ixleria.donutlive.App
import com.ixleria.donutlive.NetConfig
import com.ixleria.donutlive.R
import com.ixleria.donutlive.base.BaseFragment
import com.ixleria.donutlive.db.avservice.UserService
import com.ixleria.donutlive.util.Debug
import com.ixleria.donutlive.util.NetWorkUtils
import com.ixleria.donutlive.util.ShapeUtil
import com.ixleria.donutlive.util.TextCheckUtil
import com.ixleria.donutlive.util.ToastUtil
import kotlinx.android.synthetic.main.activity_entry_find_password_new_step1.*

import org.json.JSONObject
import org.xutils.common.Callback

class EntryFindPasswordSetp1Fragment : BaseFragment(), View.OnClickListener {
    override fun onCreateView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflate the layout for this fragment
        return inflater?.inflate(R.layout.activity_entry_find_password_new_step1, container, false)

    }

    /**
     * Styles the phone field and the button, then wires the button to onClick; the synthetic view
     * properties are used only after the view exists.
     */
    override fun onViewCreated(view: View?, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        canNextStep = true
        activity_entry_find_password_step1_phone_rl.setBackground(ShapeUtil.createEditTextShape(App.ctx, 4, Color.parseColor("#ffb400"), Color.WHITE, 104.29629629629629.toInt())) //edittext背景

        // The button gets the same helper with the two colour arguments in reverse order compared
        // with the phone field, so its fill is the amber colour.
        activity_entry_find_password_step1_btn_rl.setBackground(ShapeUtil.createEditTextShape(App.ctx, 0, Color.WHITE, Color.parseColor("#ffb400"), 104.29629629629629.toInt()))


        activity_entry_find_password_step1_btn_rl.setOnClickListener(this)
    }
    private var canNextStep = false
    // An 11-digit number enables the button, otherwise it is greyed out
    private fun checkCanNextStep() {
        // Only an exact length of 11 enables the button: 10 or 12 characters both fall through to
        // the grey state below.
        if (activity_entry_find_password_step1_phone.getText() != null &&
                activity_entry_find_password_step1_phone.getText().toString() != null &&
                activity_entry_find_password_step1_phone.getText().toString().length == 11) {
            canNextStep = true
            activity_entry_find_password_step1_btn_rl.setBackground(ShapeUtil.createEditTextShape(App.ctx, 0, Color.WHITE, Color.parseColor("#ffb400"), 104.29629629629629.toInt()))
            return
        }
        canNextStep = false
        activity_entry_find_password_step1_btn_rl.setBackground(ShapeUtil.createEditTextShape(App.ctx, 0, Color.WHITE, Color.parseColor("#e0e0e0"), 104.29629629629629.toInt()))
    }

    /**
     * Checks run in order and stop at the first failure. Empty input asks for a number. A
     * 10-character input such as "1380013800" fails the length check. Input of 11 or more
     * characters must then pass TextCheckUtil.isChinaPhoneLegal before the server is queried.
     */
    override fun onClick(v: View?) {
        when (v?.getId()) {
            R.id.activity_entry_find_password_step1_btn_rl
            -> {
                if (activity_entry_find_password_step1_phone.getText() == null ||
                        activity_entry_find_password_step1_phone.getText().toString() == null ||
                        activity_entry_find_password_step1_phone.getText().toString().length == 0) {
                    ToastUtil.showLongToast("请输入手机号!")
                    return
                }
                if (activity_entry_find_password_step1_phone.getText().toString().length < 11) {
                    ToastUtil.showLongToast("手机号有误!")
                    return
                }
                if (!TextCheckUtil.isChinaPhoneLegal(activity_entry_find_password_step1_phone.getText().toString())) {
                    ToastUtil.showLongToast("手机号有误!")
                    return
                }

                checkPhoneExist()
            }
        }
    }

    private fun checkPhoneExist() {
        // The dialog shown here is dismissed in onFinished, which xUtils calls after success,
        // error or cancellation.
        NetWorkUtils.showLoadingDialog(activity, true)
        UserService.ixleriaPhoneExist(activity_entry_find_password_step1_phone.text.toString(), object : Callback.CommonCallback<String> {
            override fun onError(ex: Throwable?, isOnCallback: Boolean) {
                ToastUtil.showLongToast("手机号检测失败，请重新尝试")
            }

            override fun onCancelled(cex: Callback.CancelledException?) {
                ToastUtil.showLongToast("手机号检测失败，请重新尝试")

            }

            override fun onFinished() {
                NetWorkUtils.dismissLoadingDialog()
            }

            // The reply must be JSON with a "code" field. A missing field or malformed text throws
            // and is only printed, so the user gets no toast. Code "0" leads to the "exist" check,
            // and any other code is passed to NetConfig.codeErrorToast.
            override fun onSuccess(result: String?) {

                Debug.e("ixleriaPhoneExist onShareSuccess===" + result)
                try {
                    val json = JSONObject(result)
                    val code = json.getString("code")
                    when {
                        code == null -> ToastUtil.showLongToast("手机号检测失败，请重新尝试")
                        code == "0" -> {
                            // optString returns an empty string when "exist" is absent, so only
                            // "true" and "false" produce a result; any other value shows nothing.
                            val exist = json.optString("exist")
                            when {
                                exist == null -> ToastUtil.showLongToast("手机号检测失败，请重新尝试")
                                exist == "true" -> {
                                    Debug.e("复制 number===" + activity_entry_find_password_step1_phone.text.toString())
                                    // The number is saved for the next step before navigation. If
                                    // the host is not an EntryFindPasswordActivity, activity stays
                                    // null and no step change happens.
                                    EntryFindPasswordActivity.findPhonenumber = activity_entry_find_password_step1_phone.text.toString()
                                    var activity: EntryFindPasswordActivity? = null
                                    if (getActivity() is EntryFindPasswordActivity) {
                                        activity = getActivity() as EntryFindPasswordActivity
                                    }
                                    activity?.toFragment(EntryFindPasswordActivity.FIND_PASSWORD_FRAGMENT_STEP2)
                                }
                                exist == "false" -> ToastUtil.showLongToast("用户不存在")
                            }
                        }
                        else -> {
                            NetConfig.codeErrorToast(activity, code)
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        })
    }


}

/*
 * Binds a phone number and a new password to the current session, and logs that session out if the
 * user leaves without binding. initData looks up the four inputs, wires the click handlers and
 * builds a 60-second timer. The code button requests an SMS and, only on an OK result, starts that
 * timer, which disables the button and counts down until it re-enables it. Submit checks the
 * phone, code and password locally, then sends them with the encrypted password and opens
 * MainActivity on success. Close and back both call logout, which clears the stored session
 * whether the server call succeeds or reports an error.
 */
package com.nordator.miaoke.ui.register

import android.content.Intent
import android.os.Bundle
import android.os.CountDownTimer
import android.support.v7.widget.Toolbar
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import com.nordator.miaoke.App
import com.nordator.miaoke.R
import com.nordator.miaoke.api.ApiClient
import com.nordator.miaoke.api.callback.ApiCallback
import com.nordator.miaoke.bases.AbsActivity
import com.nordator.miaoke.commons.AppPreferences
import com.nordator.miaoke.commons.ResultUtils
import com.nordator.miaoke.entities.results.ErrorResult
import com.nordator.miaoke.entities.results.MessageResult
import com.nordator.miaoke.share.SsoStorage
import com.nordator.miaoke.ui.main.MainActivity
import com.nordator.miaoke.widgets.text.NonAsciiInputFilter
import com.nordator.miaokecore.utils.EncryptUtils
import com.nordator.miaokecore.utils.ToastUtils

class BindPhoneActivity : AbsActivity(), View.OnClickListener {

    /**
     * These views are nullable fields that are assigned only in initData, so every handler
     * dereferences them with !! and assumes initData has already run.
     */
    private var phoneEdit: EditText? = null
    private var codeEdit: EditText? = null
    private var passwordEdit: EditText? = null
    private var codeButton: TextView? = null

    /**
     * The timer is created once in initData; calling start again after a later successful SMS
     * request restarts the countdown from the full 60 seconds.
     */
    private var countDownTimer: CodeCountDownTimer? = null

    override fun getLayoutId(): Int {
        return R.layout.activity_bind_phone;
    }

    override fun createToolbar(parent: ViewGroup?): Toolbar? {
        return null
    }


    override fun initData(savedInstanceState: Bundle?) {

        showColorStatusBar(R.color.color_white)

        phoneEdit = findViewById<View>(R.id.et_phone) as EditText
        codeButton = findViewById<View>(R.id.ctv_get_code) as TextView
        codeEdit = findViewById<View>(R.id.et_code) as EditText
        passwordEdit = findViewById<View>(R.id.et_password) as EditText

        NonAsciiInputFilter.applyFilter(passwordEdit)

        findViewById<View>(R.id.btn_submit)!!.setOnClickListener(this@BindPhoneActivity)
        findViewById<View>(R.id.img_colse)!!.setOnClickListener(this@BindPhoneActivity)

        // A total of 60 * 1000 ms with 1000 ms ticks gives about one onTick per second, so the
        // button shows 59, 58 and so on, computed as millisUntilFinished / 1000.
        countDownTimer = CodeCountDownTimer(60 * 1000,1000)
        codeButton!!.setOnClickListener {
            sendVerifyCode()
        }

    }

    /**
     * Only checks that the phone is non-empty; the countdown starts only after the server returns
     * an OK result, so a failed request leaves the button clickable.
     */
    private fun sendVerifyCode() {
        val phone = phoneEdit!!.text.toString()
        if (TextUtils.isEmpty(phone)){
            ToastUtils.show(activity,"手机号不能为空")
            return
        }
        ApiClient.getService().sendAssignMobileSms(phone)
                .enqueue(object : ApiCallback<MessageResult>(){
                    override fun onSuccess(statusCode: Int, body: MessageResult) {
                        if (ResultUtils.isOkResult(body)){
                            ToastUtils.show(activity, "获取验证码成功")

                            countDownTimer?.start()
                        } else {
                            ToastUtils.show(activity, "")
                        }
                    }
                })
    }

    override fun onBackPressed() {
        // super finishes the activity first; logout then runs asynchronously, and its callback
        // still clears the session after the screen has closed.
        super.onBackPressed()
        logout()
    }

    /**
     * Both handleError and onSuccess call clearSession, so the local session is dropped whatever
     * the server answers; only a successful call sets App.initialized.
     */
    private fun logout() {
        ApiClient.getService().logout()
                .enqueue(object : ApiCallback<MessageResult>(){
                    override fun handleError(statusCode: Int, errorBean: ErrorResult.ErrorBean) {
                        clearSession()
                    }

                    override fun onSuccess(statusCode: Int, body: MessageResult) {
                        App.initialized = true
                        clearSession()
                    }
                })
    }

    /**
     * Sets the last login type to -1, nulls the stored token, user id and user, then clears the
     * token held by ApiClient, so later requests are sent without it.
     */
    private fun clearSession() {
        SsoStorage.saveLastLoginType(activity, -1)
        AppPreferences.setToken(activity, null)
        AppPreferences.setUserId(activity, null)
        AppPreferences.setUser(activity, null)
        ApiClient.getInstance().clearToken()
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.img_colse -> {
                logout()
                finish()
            }
            R.id.btn_submit -> {
                bindPhone()
            }
        }
    }

    /**
     * Checks run in order: phone non-empty, code non-empty, password non-empty, password at least
     * 6 characters. The first failure shows a toast and returns before any request is made; for
     * example, a password of "12345" stops at the length check.
     */
    private fun bindPhone() {
        val phone = phoneEdit!!.getText().toString()
        if (TextUtils.isEmpty(phone)) {
            ToastUtils.show(activity, "手机号不能为空")
            return
        }

        val code = codeEdit!!.getText().toString()
        if (TextUtils.isEmpty(code)) {
            ToastUtils.show(activity, "验证码不能为空")
            return
        }

        val password = passwordEdit!!.text.toString()
        if (TextUtils.isEmpty(password)){
            ToastUtils.show(activity,"新密码不能为空")
            return
        }

        if (password.length < 6){
            ToastUtils.show(activity,"新密码不能少于6位")
            return
        }


        ApiClient.getService().assignMobileWithPassword(phone, code, EncryptUtils.encrypt(password,""))
                .enqueue(object : ApiCallback<MessageResult>() {
                    override fun onSuccess(statusCode: Int, body: MessageResult) {
                        if (ResultUtils.isOkResult(body)){
                            ToastUtils.show(activity, "绑定手机成功")
                            // MainActivity is started without finishing this screen, so this
                            // screen stays on the back stack.
                            val intent = Intent(activity, MainActivity::class.java)
                            startActivity(intent)
                        } else {
                            ToastUtils.show(activity, "绑定手机失败")
                        }
                    }
                })
    }




    // Locks the code button and shows the remaining seconds until a new code can be requested.
    inner class CodeCountDownTimer(
            millisInFuture: Long,
            countDownInterval: Long) : CountDownTimer(millisInFuture, countDownInterval) {

        /**
         * Restores the button once the countdown ends: it becomes clickable again, with the green
         * background and the main text color.
         */
        override fun onFinish() {
            codeButton?.text = ""
            codeButton?.isClickable = true
            codeButton?.background = resources.getDrawable(R.drawable.green_straker_r25)
            codeButton?.setTextColor(resources.getColor(R.color.color_main))
        }

        /**
         * Each tick reapplies the grey style and blocks clicks; for example, 42,300 ms remaining
         * shows 42, because integer division truncates.
         */
        override fun onTick(millisUntilFinished: Long) {
            codeButton?.background = resources.getDrawable(R.drawable.d9d9d9_straker_r25)
            codeButton?.setTextColor(resources.getColor(R.color.color_969696))
            codeButton?.isClickable = false
            codeButton?.text = (millisUntilFinished / 1000).toString() + "秒后重新获取"
        }
    }
}

/*
 * Lets the user pick a recipient by searching a mobile number and then send them a red packet made
 * from the ids passed in through the intent. Searching calls searchUsersByMobile and shows a
 * RedPacketPopup with the first match; confirming in the popup switches to the result view and
 * enables the send button. Sending joins the ids with commas and calls createRedPacket with the
 * stored recipient id and message, and a positive returned id ends the activity with RESULT_OK.
 * The userId, nickname and avatar fields are written by the search callback and read later by the
 * popup listener and by sendRedPacket.
 */
package com.nordator.miaoke.ui.ticket

import android.app.Activity
import android.os.Bundle
import android.os.CountDownTimer
import android.support.v7.widget.Toolbar
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.Log
import android.view.View
import android.view.ViewGroup
import com.nordator.miaoke.R
import com.nordator.miaoke.api.ApiClient
import com.nordator.miaoke.api.ImageUtils
import com.nordator.miaoke.api.callback.ApiCallback
import com.nordator.miaoke.bases.AbsActivity
import com.nordator.miaoke.bases.ToolbarFactory
import com.nordator.miaoke.entities.results.IdResult
import com.nordator.miaoke.entities.results.NormalResult
import com.nordator.miaoke.entities.results.UserListResult
import com.nordator.miaoke.widgets.popu.RedPacketPopup
import com.nordator.miaokecore.utils.ToastUtils
import kotlinx.android.synthetic.main.activity_send_red_packets.*

class SendRedPacketsActivity : AbsActivity() {
    // Set only when sending: the trimmed description text, or a fixed greeting when that text is
    // blank.
    private var message = ""
    var nickname = ""
    var avatar = ""
    // Recipient id from the latest search; an empty value means no user was found, and the popup
    // confirmation then leaves the send button disabled.
    var userId = ""
    var userNotFound = false
    // Kept in a field so that both the confirm callback and the delay timer can dismiss the same
    // popup.
    var redPacketPopup: RedPacketPopup? = null
    private var selectedIds: ArrayList<String>? = null

    override fun createToolbar(parent: ViewGroup): Toolbar {
        return ToolbarFactory.createMenuBar(this, parent, "取消", View.OnClickListener { finish() })
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        // The cast assumes the "seceletId" extra is an ArrayList of strings.
        selectedIds = intent.getSerializableExtra("seceletId") as ArrayList<String>
        super.onCreate(savedInstanceState)
    }

    override fun getLayoutId(): Int =
        R.layout.activity_send_red_packets

    override fun initData(savedInstanceState: Bundle?) {
        showColorStatusBar(R.color.color_title_background)
        // Send stays disabled until a found user is confirmed in the popup.
        tv_send.isEnabled = false
        setTitle("请输入")
        et_account.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {}
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            // Whitespace-only input counts as empty, so the find button is greyed out and disabled
            // for it.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                if (!TextUtils.isEmpty(s.toString().trim())) {
                    tv_find.setTextColor(resources.getColor(R.color.color_main))
                    tv_find.isEnabled = true
                } else {
                    tv_find.setTextColor(resources
                            .getColor(R.color.color_9a9a9a))
                    tv_find.isEnabled = false
                }
            }
        })
        tv_find.setOnClickListener {
            var account = et_account.text.toString()
            account = account.trim()
            if (!TextUtils.isEmpty(account)) {
                searchUser(account)
            }
        }
        // Goes back to the search state; userId keeps its old value, but send stays disabled until
        // a new search is confirmed.
        ivCancelSrp.setOnClickListener {
            rl_search.visibility = View.VISIBLE
            ll_result2.visibility = View.GONE
            et_account.setText("")
            tv_send.alpha = 0.5f
            tv_send.isEnabled = false
            et_account.requestFocus()
            touchHelper.showKeyboard()
        }
        tv_send.setOnClickListener {
            sendRedPacket()
        }
    }


    private fun sendRedPacket() {
        message = et_des.text.toString().trim()
        if (TextUtils.isEmpty(message)) {
            message = "恭喜发财，大吉大利"
        }
        // Joins the ids with commas starting from the first one, so the list must hold at least
        // one entry; for example ["7","9","12"] becomes "7,9,12".
        val idSb = StringBuilder(selectedIds!![0])
        if (selectedIds!!.size > 1) {
            for (i in 1 until selectedIds!!.size) {
                idSb.append(",").append(selectedIds!![i])
            }
        }
        Log.e("dev", "idSb=$idSb")
        ApiClient.getService().createRedPacket(userId, message, idSb.toString()).enqueue(object : ApiCallback<NormalResult<IdResult>>() {
            override fun onSuccess(code: Int, result: NormalResult<IdResult>?) {
                // Only a positive returned id counts as success; otherwise the screen stays open
                // and no toast is shown.
                if (result?.data != null && result?.data!!.id > 0) {
                    ToastUtils.show(mActivity, "发送成功")
                    setResult(Activity.RESULT_OK)
                    finish()
                }
            }
        })
    }

    private fun searchUser(keywords: String) {
        ApiClient.getService().searchUsersByMobile(keywords).enqueue(object : ApiCallback<NormalResult<UserListResult>>() {
            override fun onSuccess(code: Int, result: NormalResult<UserListResult>?) {
                if (result?.data != null) {
                    val users = result?.data!!.users
                    if (users != null && users.isNotEmpty()) {
                        // When several users match, only the first one is used.
                        val user = users[0]
                        nickname = user.nickname
                        avatar = user.avatar
                        userId = user.userid
                    } else {
                        // Clearing the recipient fields makes the popup show an empty avatar and
                        // name, and the empty userId keeps onResult from enabling send.
                        userNotFound = false
                        userId = ""
                        nickname = ""
                        avatar = ""
                    }
                    redPacketPopup = RedPacketPopup(mActivity, avatar, nickname, object : RedPacketPopup.ResultListener {
                        override fun onResult() {
                            // Confirming only switches to the result view when the search found a
                            // user.
                            if (!TextUtils.isEmpty(userId)) {
                                rl_search.visibility = View.GONE
                                ll_result2.visibility = View.VISIBLE
                                tv_name2.text = nickname
                                ImageUtils.loadImage(circleIvLsrp, avatar)
                                tv_send.alpha = 1f
                                tv_send.isEnabled = true
                                this@SendRedPacketsActivity.redPacketPopup?.dismiss()
                            }
                        }
                    })

                    redPacketPopup?.showPopupWindow(rlContentSrp)
                    redPacketPopup?.setOutSideTouchable(false)

                    // No avatar means no user was found: close the popup after a short delay
                    if (TextUtils.isEmpty(avatar)) {
                        // Ticks are ignored; the popup is dismissed once the 3000 ms run out.
                        object : CountDownTimer(3000, 1000) {
                            override fun onTick(millisUntilFinished: Long) {

                            }

                            override fun onFinish() {
                                redPacketPopup?.dismiss()
                            }
                        }.start()
                    }
                }
            }
        })
    }

    companion object
}

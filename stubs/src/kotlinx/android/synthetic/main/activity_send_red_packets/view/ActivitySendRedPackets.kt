// Stand-in for the Kotlin Android Extensions synthetic view properties (kotlinx.android.synthetic,
// removed in Kotlin 1.8) of layout activity_send_red_packets, its View properties
// (the plugin's subpackage view): each property looks its view up under that view with findViewById.
@file:JvmName("ActivitySendRedPacketsViewKt")
package kotlinx.android.synthetic.main.activity_send_red_packets.view

import android.view.View
import com.nordator.miaoke.R

val View.rl_search: android.widget.RelativeLayout get() = findViewById<android.widget.RelativeLayout>(R.id.rl_search)!!
val View.et_account: android.widget.EditText get() = findViewById<android.widget.EditText>(R.id.et_account)!!
val View.tv_find: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.tv_find)!!
val View.ivCancelSrp: android.widget.ImageView get() = findViewById<android.widget.ImageView>(R.id.ivCancelSrp)!!
val View.ll_result2: android.widget.LinearLayout get() = findViewById<android.widget.LinearLayout>(R.id.ll_result2)!!
val View.rlContentSrp: android.widget.RelativeLayout get() = findViewById<android.widget.RelativeLayout>(R.id.rlContentSrp)!!
val View.circleIvLsrp: de.hdodenhof.circleimageview.CircleImageView get() = findViewById<de.hdodenhof.circleimageview.CircleImageView>(R.id.circleIvLsrp)!!
val View.tv_name2: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.tv_name2)!!
val View.et_des: android.widget.EditText get() = findViewById<android.widget.EditText>(R.id.et_des)!!
val View.tv_send: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.tv_send)!!

// Stand-in for the Kotlin Android Extensions synthetic view properties (kotlinx.android.synthetic,
// removed in Kotlin 1.8) of layout activity_send_red_packets: each property finds its view once and keeps it
// (kotlinx/android/synthetic/ViewCache.kt).
// As the plugin splits them, Activity and Fragment properties are here, View properties in subpackage view.
@file:JvmName("ActivitySendRedPacketsKt")
package kotlinx.android.synthetic.main.activity_send_red_packets

import android.app.Activity
import android.support.v4.app.Fragment
import com.nordator.miaoke.R
import kotlinx.android.synthetic.findCachedViewById

/**
 * When the layout has no view with this id, the !! here throws NullPointerException as soon as the
 * property is read. The plugin's property has a platform type, so it would give null and fail only
 * where that null is used.
 */
val Activity.rl_search: android.widget.RelativeLayout get() = findCachedViewById<android.widget.RelativeLayout>(R.id.rl_search)!!
/**
 * Any null that findCachedViewById returns turns into a NullPointerException here because of !!.
 * The plugin's Fragment property gives null instead, for example while the fragment has no view
 * yet.
 */
val Fragment.rl_search: android.widget.RelativeLayout get() = findCachedViewById<android.widget.RelativeLayout>(R.id.rl_search)!!
val Activity.et_account: android.widget.EditText get() = findCachedViewById<android.widget.EditText>(R.id.et_account)!!
val Fragment.et_account: android.widget.EditText get() = findCachedViewById<android.widget.EditText>(R.id.et_account)!!
val Activity.tv_find: android.widget.TextView get() = findCachedViewById<android.widget.TextView>(R.id.tv_find)!!
val Fragment.tv_find: android.widget.TextView get() = findCachedViewById<android.widget.TextView>(R.id.tv_find)!!
val Activity.ivCancelSrp: android.widget.ImageView get() = findCachedViewById<android.widget.ImageView>(R.id.ivCancelSrp)!!
val Fragment.ivCancelSrp: android.widget.ImageView get() = findCachedViewById<android.widget.ImageView>(R.id.ivCancelSrp)!!
val Activity.ll_result2: android.widget.LinearLayout get() = findCachedViewById<android.widget.LinearLayout>(R.id.ll_result2)!!
val Fragment.ll_result2: android.widget.LinearLayout get() = findCachedViewById<android.widget.LinearLayout>(R.id.ll_result2)!!
val Activity.rlContentSrp: android.widget.RelativeLayout get() = findCachedViewById<android.widget.RelativeLayout>(R.id.rlContentSrp)!!
val Fragment.rlContentSrp: android.widget.RelativeLayout get() = findCachedViewById<android.widget.RelativeLayout>(R.id.rlContentSrp)!!
val Activity.circleIvLsrp: de.hdodenhof.circleimageview.CircleImageView get() = findCachedViewById<de.hdodenhof.circleimageview.CircleImageView>(R.id.circleIvLsrp)!!
val Fragment.circleIvLsrp: de.hdodenhof.circleimageview.CircleImageView get() = findCachedViewById<de.hdodenhof.circleimageview.CircleImageView>(R.id.circleIvLsrp)!!
val Activity.tv_name2: android.widget.TextView get() = findCachedViewById<android.widget.TextView>(R.id.tv_name2)!!
val Fragment.tv_name2: android.widget.TextView get() = findCachedViewById<android.widget.TextView>(R.id.tv_name2)!!
val Activity.et_des: android.widget.EditText get() = findCachedViewById<android.widget.EditText>(R.id.et_des)!!
val Fragment.et_des: android.widget.EditText get() = findCachedViewById<android.widget.EditText>(R.id.et_des)!!
val Activity.tv_send: android.widget.TextView get() = findCachedViewById<android.widget.TextView>(R.id.tv_send)!!
val Fragment.tv_send: android.widget.TextView get() = findCachedViewById<android.widget.TextView>(R.id.tv_send)!!

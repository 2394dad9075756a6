// Stand-in for the Kotlin Android Extensions synthetic view properties (kotlinx.android.synthetic,
// removed in Kotlin 1.8) of layout activity_receive_red_packet: each property finds its view once and keeps it
// (kotlinx/android/synthetic/ViewCache.kt).
// As the plugin splits them, Activity and Fragment properties are here, View properties in subpackage view.
@file:JvmName("ActivityReceiveRedPacketKt")
package kotlinx.android.synthetic.main.activity_receive_red_packet

import android.app.Activity
import android.support.v4.app.Fragment
import com.nordator.miaoke.R
import kotlinx.android.synthetic.findCachedViewById

val Activity.ll_receipt_empty: android.widget.LinearLayout get() = findCachedViewById<android.widget.LinearLayout>(R.id.ll_receipt_empty)!!
val Fragment.ll_receipt_empty: android.widget.LinearLayout get() = findCachedViewById<android.widget.LinearLayout>(R.id.ll_receipt_empty)!!
val Activity.ll_send_empty: android.widget.LinearLayout get() = findCachedViewById<android.widget.LinearLayout>(R.id.ll_send_empty)!!
val Fragment.ll_send_empty: android.widget.LinearLayout get() = findCachedViewById<android.widget.LinearLayout>(R.id.ll_send_empty)!!
val Activity.refreshLayout: android.support.v4.widget.SwipeRefreshLayout get() = findCachedViewById<android.support.v4.widget.SwipeRefreshLayout>(R.id.refreshLayout)!!
val Fragment.refreshLayout: android.support.v4.widget.SwipeRefreshLayout get() = findCachedViewById<android.support.v4.widget.SwipeRefreshLayout>(R.id.refreshLayout)!!
val Activity.recyclerView: android.support.v7.widget.RecyclerView get() = findCachedViewById<android.support.v7.widget.RecyclerView>(R.id.recyclerView)!!
val Fragment.recyclerView: android.support.v7.widget.RecyclerView get() = findCachedViewById<android.support.v7.widget.RecyclerView>(R.id.recyclerView)!!

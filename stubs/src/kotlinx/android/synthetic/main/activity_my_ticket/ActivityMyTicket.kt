// Stand-in for the Kotlin Android Extensions synthetic view properties (kotlinx.android.synthetic,
// removed in Kotlin 1.8) of layout activity_my_ticket: each property finds its view once and keeps it
// (kotlinx/android/synthetic/ViewCache.kt).
// As the plugin splits them, Activity and Fragment properties are here, View properties in subpackage view.
@file:JvmName("ActivityMyTicketKt")
package kotlinx.android.synthetic.main.activity_my_ticket

import android.app.Activity
import android.support.v4.app.Fragment
import com.nordator.miaoke.R
import kotlinx.android.synthetic.findCachedViewById

val Activity.ll_empty: android.widget.LinearLayout get() = findCachedViewById<android.widget.LinearLayout>(R.id.ll_empty)!!
val Fragment.ll_empty: android.widget.LinearLayout get() = findCachedViewById<android.widget.LinearLayout>(R.id.ll_empty)!!
val Activity.refreshLayout: android.support.v4.widget.SwipeRefreshLayout get() = findCachedViewById<android.support.v4.widget.SwipeRefreshLayout>(R.id.refreshLayout)!!
val Fragment.refreshLayout: android.support.v4.widget.SwipeRefreshLayout get() = findCachedViewById<android.support.v4.widget.SwipeRefreshLayout>(R.id.refreshLayout)!!
val Activity.recyclerView: android.support.v7.widget.RecyclerView get() = findCachedViewById<android.support.v7.widget.RecyclerView>(R.id.recyclerView)!!
val Fragment.recyclerView: android.support.v7.widget.RecyclerView get() = findCachedViewById<android.support.v7.widget.RecyclerView>(R.id.recyclerView)!!
val Activity.ll_bottom: android.widget.LinearLayout get() = findCachedViewById<android.widget.LinearLayout>(R.id.ll_bottom)!!
val Fragment.ll_bottom: android.widget.LinearLayout get() = findCachedViewById<android.widget.LinearLayout>(R.id.ll_bottom)!!
val Activity.tv_buy: android.widget.TextView get() = findCachedViewById<android.widget.TextView>(R.id.tv_buy)!!
val Fragment.tv_buy: android.widget.TextView get() = findCachedViewById<android.widget.TextView>(R.id.tv_buy)!!
val Activity.tv_redPacket: android.widget.TextView get() = findCachedViewById<android.widget.TextView>(R.id.tv_redPacket)!!
val Fragment.tv_redPacket: android.widget.TextView get() = findCachedViewById<android.widget.TextView>(R.id.tv_redPacket)!!

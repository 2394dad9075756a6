// Stand-in for the Kotlin Android Extensions synthetic view properties (kotlinx.android.synthetic,
// removed in Kotlin 1.8) of layout activity_receive_red_packet: each property looks its view up with findViewById.
// As the plugin splits them, Activity and Fragment properties are here, View properties in subpackage view.
@file:JvmName("ActivityReceiveRedPacketKt")
package kotlinx.android.synthetic.main.activity_receive_red_packet

import android.app.Activity
import android.support.v4.app.Fragment
import com.nordator.miaoke.R

val Activity.ll_receipt_empty: android.widget.LinearLayout get() = findViewById<android.widget.LinearLayout>(R.id.ll_receipt_empty)!!
val Fragment.ll_receipt_empty: android.widget.LinearLayout get() = view!!.findViewById<android.widget.LinearLayout>(R.id.ll_receipt_empty)!!
val Activity.ll_send_empty: android.widget.LinearLayout get() = findViewById<android.widget.LinearLayout>(R.id.ll_send_empty)!!
val Fragment.ll_send_empty: android.widget.LinearLayout get() = view!!.findViewById<android.widget.LinearLayout>(R.id.ll_send_empty)!!
val Activity.refreshLayout: android.support.v4.widget.SwipeRefreshLayout get() = findViewById<android.support.v4.widget.SwipeRefreshLayout>(R.id.refreshLayout)!!
val Fragment.refreshLayout: android.support.v4.widget.SwipeRefreshLayout get() = view!!.findViewById<android.support.v4.widget.SwipeRefreshLayout>(R.id.refreshLayout)!!
val Activity.recyclerView: android.support.v7.widget.RecyclerView get() = findViewById<android.support.v7.widget.RecyclerView>(R.id.recyclerView)!!
val Fragment.recyclerView: android.support.v7.widget.RecyclerView get() = view!!.findViewById<android.support.v7.widget.RecyclerView>(R.id.recyclerView)!!

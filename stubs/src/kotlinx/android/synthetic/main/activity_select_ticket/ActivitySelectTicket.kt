// Stand-in for the Kotlin Android Extensions synthetic view properties (kotlinx.android.synthetic,
// removed in Kotlin 1.8) of layout activity_select_ticket: each property looks its view up with findViewById.
// As the plugin splits them, Activity and Fragment properties are here, View properties in subpackage view.
@file:JvmName("ActivitySelectTicketKt")
package kotlinx.android.synthetic.main.activity_select_ticket

import android.app.Activity
import android.support.v4.app.Fragment
import com.nordator.miaoke.R

val Activity.refreshLayout: android.support.v4.widget.SwipeRefreshLayout get() = findViewById<android.support.v4.widget.SwipeRefreshLayout>(R.id.refreshLayout)!!
val Fragment.refreshLayout: android.support.v4.widget.SwipeRefreshLayout get() = view!!.findViewById<android.support.v4.widget.SwipeRefreshLayout>(R.id.refreshLayout)!!
val Activity.recyclerView: android.support.v7.widget.RecyclerView get() = findViewById<android.support.v7.widget.RecyclerView>(R.id.recyclerView)!!
val Fragment.recyclerView: android.support.v7.widget.RecyclerView get() = view!!.findViewById<android.support.v7.widget.RecyclerView>(R.id.recyclerView)!!
val Activity.ll_AllSelect: android.widget.LinearLayout get() = findViewById<android.widget.LinearLayout>(R.id.ll_AllSelect)!!
val Fragment.ll_AllSelect: android.widget.LinearLayout get() = view!!.findViewById<android.widget.LinearLayout>(R.id.ll_AllSelect)!!
val Activity.iv_AllSelect: android.widget.ImageView get() = findViewById<android.widget.ImageView>(R.id.iv_AllSelect)!!
val Fragment.iv_AllSelect: android.widget.ImageView get() = view!!.findViewById<android.widget.ImageView>(R.id.iv_AllSelect)!!
val Activity.tv_redPacket: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.tv_redPacket)!!
val Fragment.tv_redPacket: android.widget.TextView get() = view!!.findViewById<android.widget.TextView>(R.id.tv_redPacket)!!

// Stand-in for the Kotlin Android Extensions synthetic view properties (kotlinx.android.synthetic,
// removed in Kotlin 1.8) of layout activity_select_ticket, its View properties
// (the plugin's subpackage view): each property looks its view up under that view with findViewById.
@file:JvmName("ActivitySelectTicketViewKt")
package kotlinx.android.synthetic.main.activity_select_ticket.view

import android.view.View
import com.nordator.miaoke.R

val View.refreshLayout: android.support.v4.widget.SwipeRefreshLayout get() = findViewById<android.support.v4.widget.SwipeRefreshLayout>(R.id.refreshLayout)!!
val View.recyclerView: android.support.v7.widget.RecyclerView get() = findViewById<android.support.v7.widget.RecyclerView>(R.id.recyclerView)!!
val View.ll_AllSelect: android.widget.LinearLayout get() = findViewById<android.widget.LinearLayout>(R.id.ll_AllSelect)!!
val View.iv_AllSelect: android.widget.ImageView get() = findViewById<android.widget.ImageView>(R.id.iv_AllSelect)!!
val View.tv_redPacket: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.tv_redPacket)!!

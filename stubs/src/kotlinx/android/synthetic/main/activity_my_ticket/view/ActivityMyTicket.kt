// Stand-in for the Kotlin Android Extensions synthetic view properties (kotlinx.android.synthetic,
// removed in Kotlin 1.8) of layout activity_my_ticket, its View properties
// (the plugin's subpackage view): each property looks its view up under that view with findViewById.
@file:JvmName("ActivityMyTicketViewKt")
package kotlinx.android.synthetic.main.activity_my_ticket.view

import android.view.View
import com.nordator.miaoke.R

val View.ll_empty: android.widget.LinearLayout get() = findViewById<android.widget.LinearLayout>(R.id.ll_empty)!!
val View.refreshLayout: android.support.v4.widget.SwipeRefreshLayout get() = findViewById<android.support.v4.widget.SwipeRefreshLayout>(R.id.refreshLayout)!!
val View.recyclerView: android.support.v7.widget.RecyclerView get() = findViewById<android.support.v7.widget.RecyclerView>(R.id.recyclerView)!!
val View.ll_bottom: android.widget.LinearLayout get() = findViewById<android.widget.LinearLayout>(R.id.ll_bottom)!!
val View.tv_buy: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.tv_buy)!!
val View.tv_redPacket: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.tv_redPacket)!!

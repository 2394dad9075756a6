// Stand-in for the Kotlin Android Extensions synthetic view properties (kotlinx.android.synthetic,
// removed in Kotlin 1.8) of layout activity_receive_red_packet, its View properties
// (the plugin's subpackage view): each property looks its view up under that view with findViewById.
@file:JvmName("ActivityReceiveRedPacketViewKt")
package kotlinx.android.synthetic.main.activity_receive_red_packet.view

import android.view.View
import com.nordator.miaoke.R

val View.ll_receipt_empty: android.widget.LinearLayout get() = findViewById<android.widget.LinearLayout>(R.id.ll_receipt_empty)!!
val View.ll_send_empty: android.widget.LinearLayout get() = findViewById<android.widget.LinearLayout>(R.id.ll_send_empty)!!
val View.refreshLayout: android.support.v4.widget.SwipeRefreshLayout get() = findViewById<android.support.v4.widget.SwipeRefreshLayout>(R.id.refreshLayout)!!
val View.recyclerView: android.support.v7.widget.RecyclerView get() = findViewById<android.support.v7.widget.RecyclerView>(R.id.recyclerView)!!

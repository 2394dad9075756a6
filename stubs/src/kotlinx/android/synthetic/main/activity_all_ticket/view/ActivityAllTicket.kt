// Stand-in for the Kotlin Android Extensions synthetic view properties (kotlinx.android.synthetic,
// removed in Kotlin 1.8) of layout activity_all_ticket, its View properties
// (the plugin's subpackage view): each property looks its view up under that view with findViewById.
@file:JvmName("ActivityAllTicketViewKt")
package kotlinx.android.synthetic.main.activity_all_ticket.view

import android.view.View
import com.nordator.miaoke.R

val View.refreshLayout: com.scwang.smartrefresh.layout.SmartRefreshLayout get() = findViewById<com.scwang.smartrefresh.layout.SmartRefreshLayout>(R.id.refreshLayout)!!
val View.rv_rz: android.support.v7.widget.RecyclerView get() = findViewById<android.support.v7.widget.RecyclerView>(R.id.rv_rz)!!
val View.rv_tag: android.support.v7.widget.RecyclerView get() = findViewById<android.support.v7.widget.RecyclerView>(R.id.rv_tag)!!

// Stand-in for the Kotlin Android Extensions synthetic view properties (kotlinx.android.synthetic,
// removed in Kotlin 1.8) of layout activity_ticket_project_detail, its View properties
// (the plugin's subpackage view): each property looks its view up under that view with findViewById.
@file:JvmName("ActivityTicketProjectDetailViewKt")
package kotlinx.android.synthetic.main.activity_ticket_project_detail.view

import android.view.View
import com.nordator.miaoke.R

/**
 * Unlike the plugin's View properties, which give null when no child has the id, these assert with
 * !! and throw a NullPointerException at the access.
 */
val View.w_refreshLayout_ticket_detail: android.support.v4.widget.SwipeRefreshLayout get() = findViewById<android.support.v4.widget.SwipeRefreshLayout>(R.id.w_refreshLayout_ticket_detail)!!
val View.w_scrollView: com.nordator.miaoke.commons.MyScrollView get() = findViewById<com.nordator.miaoke.commons.MyScrollView>(R.id.w_scrollView)!!
val View.banner2: com.youth.banner.Banner get() = findViewById<com.youth.banner.Banner>(R.id.banner2)!!
val View.tv_indicator: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.tv_indicator)!!
val View.tv_title2: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.tv_title2)!!
val View.tv_location: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.tv_location)!!
val View.tv_location_top: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.tv_location_top)!!
val View.tv_di_percent: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.tv_di_percent)!!
val View.tv_tick_kind: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.tv_tick_kind)!!
val View.ll_tickets: android.widget.LinearLayout get() = findViewById<android.widget.LinearLayout>(R.id.ll_tickets)!!
val View.w_recyclerView_sku: android.support.v7.widget.RecyclerView get() = findViewById<android.support.v7.widget.RecyclerView>(R.id.w_recyclerView_sku)!!
val View.w_ll_ticket_detail: android.widget.LinearLayout get() = findViewById<android.widget.LinearLayout>(R.id.w_ll_ticket_detail)!!
val View.webview: android.webkit.WebView get() = findViewById<android.webkit.WebView>(R.id.webview)!!
val View.tv_detail: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.tv_detail)!!
val View.w_ll_ticket_location: android.widget.LinearLayout get() = findViewById<android.widget.LinearLayout>(R.id.w_ll_ticket_location)!!
val View.tv_map_location: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.tv_map_location)!!
val View.fl_map_container: android.widget.FrameLayout get() = findViewById<android.widget.FrameLayout>(R.id.fl_map_container)!!
val View.tv_message: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.tv_message)!!
val View.tv_all: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.tv_all)!!
val View.rl_user: android.widget.RelativeLayout get() = findViewById<android.widget.RelativeLayout>(R.id.rl_user)!!
val View.w_iv_commentUserImage: android.widget.ImageView get() = findViewById<android.widget.ImageView>(R.id.w_iv_commentUserImage)!!
val View.tv_name: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.tv_name)!!
val View.tv_time: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.tv_time)!!
val View.tv_answer: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.tv_answer)!!
val View.w_iv_headerIcon: android.widget.ImageView get() = findViewById<android.widget.ImageView>(R.id.w_iv_headerIcon)!!
val View.tv_shop_name: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.tv_shop_name)!!
val View.tv_seeshop: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.tv_seeshop)!!
val View.xiangmu_empty: android.widget.LinearLayout get() = findViewById<android.widget.LinearLayout>(R.id.xiangmu_empty)!!
val View.w_tabLayout: android.widget.LinearLayout get() = findViewById<android.widget.LinearLayout>(R.id.w_tabLayout)!!
val View.w_toolbar: android.support.v7.widget.Toolbar get() = findViewById<android.support.v7.widget.Toolbar>(R.id.w_toolbar)!!
val View.iv_back: android.widget.ImageView get() = findViewById<android.widget.ImageView>(R.id.iv_back)!!
val View.tv_title: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.tv_title)!!
val View.iv_share: android.widget.ImageView get() = findViewById<android.widget.ImageView>(R.id.iv_share)!!
val View.bar_iv_back: android.widget.ImageView get() = findViewById<android.widget.ImageView>(R.id.bar_iv_back)!!
val View.iv_top: android.widget.ImageView get() = findViewById<android.widget.ImageView>(R.id.iv_top)!!
val View.w_tab_ticket_detail: com.nordator.miaoke.widgets.tablayout.TabLayout get() = findViewById<com.nordator.miaoke.widgets.tablayout.TabLayout>(R.id.w_tab_ticket_detail)!!
val View.iv_message: android.widget.ImageView get() = findViewById<android.widget.ImageView>(R.id.iv_message)!!
val View.iv_phone: android.widget.ImageView get() = findViewById<android.widget.ImageView>(R.id.iv_phone)!!
val View.iv_collect: android.widget.ImageView get() = findViewById<android.widget.ImageView>(R.id.iv_collect)!!

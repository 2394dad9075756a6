// Stand-in for the Kotlin Android Extensions synthetic view properties (kotlinx.android.synthetic,
// removed in Kotlin 1.8) of layout activity_ticket_project_detail: each property finds its view once and keeps it
// (kotlinx/android/synthetic/ViewCache.kt).
// As the plugin splits them, Activity and Fragment properties are here, View properties in subpackage view.
@file:JvmName("ActivityTicketProjectDetailKt")
package kotlinx.android.synthetic.main.activity_ticket_project_detail

import android.app.Activity
import android.support.v4.app.Fragment
import com.nordator.miaoke.R
import kotlinx.android.synthetic.findCachedViewById

/**
 * Each property here asserts with !!, so a view missing from the current layout throws a
 * NullPointerException at the access itself, whereas the Kotlin Android Extensions properties have
 * a platform type and give null there, failing only where that null is used.
 */
val Activity.w_refreshLayout_ticket_detail: android.support.v4.widget.SwipeRefreshLayout get() = findCachedViewById<android.support.v4.widget.SwipeRefreshLayout>(R.id.w_refreshLayout_ticket_detail)!!
val Fragment.w_refreshLayout_ticket_detail: android.support.v4.widget.SwipeRefreshLayout get() = findCachedViewById<android.support.v4.widget.SwipeRefreshLayout>(R.id.w_refreshLayout_ticket_detail)!!
val Activity.w_scrollView: com.nordator.miaoke.commons.MyScrollView get() = findCachedViewById<com.nordator.miaoke.commons.MyScrollView>(R.id.w_scrollView)!!
val Fragment.w_scrollView: com.nordator.miaoke.commons.MyScrollView get() = findCachedViewById<com.nordator.miaoke.commons.MyScrollView>(R.id.w_scrollView)!!
val Activity.banner2: com.youth.banner.Banner get() = findCachedViewById<com.youth.banner.Banner>(R.id.banner2)!!
val Fragment.banner2: com.youth.banner.Banner get() = findCachedViewById<com.youth.banner.Banner>(R.id.banner2)!!
val Activity.tv_indicator: android.widget.TextView get() = findCachedViewById<android.widget.TextView>(R.id.tv_indicator)!!
val Fragment.tv_indicator: android.widget.TextView get() = findCachedViewById<android.widget.TextView>(R.id.tv_indicator)!!
val Activity.tv_title2: android.widget.TextView get() = findCachedViewById<android.widget.TextView>(R.id.tv_title2)!!
val Fragment.tv_title2: android.widget.TextView get() = findCachedViewById<android.widget.TextView>(R.id.tv_title2)!!
val Activity.tv_location: android.widget.TextView get() = findCachedViewById<android.widget.TextView>(R.id.tv_location)!!
val Fragment.tv_location: android.widget.TextView get() = findCachedViewById<android.widget.TextView>(R.id.tv_location)!!
val Activity.tv_location_top: android.widget.TextView get() = findCachedViewById<android.widget.TextView>(R.id.tv_location_top)!!
val Fragment.tv_location_top: android.widget.TextView get() = findCachedViewById<android.widget.TextView>(R.id.tv_location_top)!!
val Activity.tv_di_percent: android.widget.TextView get() = findCachedViewById<android.widget.TextView>(R.id.tv_di_percent)!!
val Fragment.tv_di_percent: android.widget.TextView get() = findCachedViewById<android.widget.TextView>(R.id.tv_di_percent)!!
val Activity.tv_tick_kind: android.widget.TextView get() = findCachedViewById<android.widget.TextView>(R.id.tv_tick_kind)!!
val Fragment.tv_tick_kind: android.widget.TextView get() = findCachedViewById<android.widget.TextView>(R.id.tv_tick_kind)!!
val Activity.ll_tickets: android.widget.LinearLayout get() = findCachedViewById<android.widget.LinearLayout>(R.id.ll_tickets)!!
val Fragment.ll_tickets: android.widget.LinearLayout get() = findCachedViewById<android.widget.LinearLayout>(R.id.ll_tickets)!!
val Activity.w_recyclerView_sku: android.support.v7.widget.RecyclerView get() = findCachedViewById<android.support.v7.widget.RecyclerView>(R.id.w_recyclerView_sku)!!
val Fragment.w_recyclerView_sku: android.support.v7.widget.RecyclerView get() = findCachedViewById<android.support.v7.widget.RecyclerView>(R.id.w_recyclerView_sku)!!
val Activity.w_ll_ticket_detail: android.widget.LinearLayout get() = findCachedViewById<android.widget.LinearLayout>(R.id.w_ll_ticket_detail)!!
val Fragment.w_ll_ticket_detail: android.widget.LinearLayout get() = findCachedViewById<android.widget.LinearLayout>(R.id.w_ll_ticket_detail)!!
val Activity.webview: android.webkit.WebView get() = findCachedViewById<android.webkit.WebView>(R.id.webview)!!
val Fragment.webview: android.webkit.WebView get() = findCachedViewById<android.webkit.WebView>(R.id.webview)!!
val Activity.tv_detail: android.widget.TextView get() = findCachedViewById<android.widget.TextView>(R.id.tv_detail)!!
val Fragment.tv_detail: android.widget.TextView get() = findCachedViewById<android.widget.TextView>(R.id.tv_detail)!!
val Activity.w_ll_ticket_location: android.widget.LinearLayout get() = findCachedViewById<android.widget.LinearLayout>(R.id.w_ll_ticket_location)!!
val Fragment.w_ll_ticket_location: android.widget.LinearLayout get() = findCachedViewById<android.widget.LinearLayout>(R.id.w_ll_ticket_location)!!
val Activity.tv_map_location: android.widget.TextView get() = findCachedViewById<android.widget.TextView>(R.id.tv_map_location)!!
val Fragment.tv_map_location: android.widget.TextView get() = findCachedViewById<android.widget.TextView>(R.id.tv_map_location)!!
val Activity.fl_map_container: android.widget.FrameLayout get() = findCachedViewById<android.widget.FrameLayout>(R.id.fl_map_container)!!
val Fragment.fl_map_container: android.widget.FrameLayout get() = findCachedViewById<android.widget.FrameLayout>(R.id.fl_map_container)!!
val Activity.tv_message: android.widget.TextView get() = findCachedViewById<android.widget.TextView>(R.id.tv_message)!!
val Fragment.tv_message: android.widget.TextView get() = findCachedViewById<android.widget.TextView>(R.id.tv_message)!!
val Activity.tv_all: android.widget.TextView get() = findCachedViewById<android.widget.TextView>(R.id.tv_all)!!
val Fragment.tv_all: android.widget.TextView get() = findCachedViewById<android.widget.TextView>(R.id.tv_all)!!
val Activity.rl_user: android.widget.RelativeLayout get() = findCachedViewById<android.widget.RelativeLayout>(R.id.rl_user)!!
val Fragment.rl_user: android.widget.RelativeLayout get() = findCachedViewById<android.widget.RelativeLayout>(R.id.rl_user)!!
val Activity.w_iv_commentUserImage: android.widget.ImageView get() = findCachedViewById<android.widget.ImageView>(R.id.w_iv_commentUserImage)!!
val Fragment.w_iv_commentUserImage: android.widget.ImageView get() = findCachedViewById<android.widget.ImageView>(R.id.w_iv_commentUserImage)!!
val Activity.tv_name: android.widget.TextView get() = findCachedViewById<android.widget.TextView>(R.id.tv_name)!!
val Fragment.tv_name: android.widget.TextView get() = findCachedViewById<android.widget.TextView>(R.id.tv_name)!!
val Activity.tv_time: android.widget.TextView get() = findCachedViewById<android.widget.TextView>(R.id.tv_time)!!
val Fragment.tv_time: android.widget.TextView get() = findCachedViewById<android.widget.TextView>(R.id.tv_time)!!
val Activity.tv_answer: android.widget.TextView get() = findCachedViewById<android.widget.TextView>(R.id.tv_answer)!!
val Fragment.tv_answer: android.widget.TextView get() = findCachedViewById<android.widget.TextView>(R.id.tv_answer)!!
val Activity.w_iv_headerIcon: android.widget.ImageView get() = findCachedViewById<android.widget.ImageView>(R.id.w_iv_headerIcon)!!
val Fragment.w_iv_headerIcon: android.widget.ImageView get() = findCachedViewById<android.widget.ImageView>(R.id.w_iv_headerIcon)!!
val Activity.tv_shop_name: android.widget.TextView get() = findCachedViewById<android.widget.TextView>(R.id.tv_shop_name)!!
val Fragment.tv_shop_name: android.widget.TextView get() = findCachedViewById<android.widget.TextView>(R.id.tv_shop_name)!!
val Activity.tv_seeshop: android.widget.TextView get() = findCachedViewById<android.widget.TextView>(R.id.tv_seeshop)!!
val Fragment.tv_seeshop: android.widget.TextView get() = findCachedViewById<android.widget.TextView>(R.id.tv_seeshop)!!
val Activity.xiangmu_empty: android.widget.LinearLayout get() = findCachedViewById<android.widget.LinearLayout>(R.id.xiangmu_empty)!!
val Fragment.xiangmu_empty: android.widget.LinearLayout get() = findCachedViewById<android.widget.LinearLayout>(R.id.xiangmu_empty)!!
val Activity.w_tabLayout: android.widget.LinearLayout get() = findCachedViewById<android.widget.LinearLayout>(R.id.w_tabLayout)!!
val Fragment.w_tabLayout: android.widget.LinearLayout get() = findCachedViewById<android.widget.LinearLayout>(R.id.w_tabLayout)!!
val Activity.w_toolbar: android.support.v7.widget.Toolbar get() = findCachedViewById<android.support.v7.widget.Toolbar>(R.id.w_toolbar)!!
val Fragment.w_toolbar: android.support.v7.widget.Toolbar get() = findCachedViewById<android.support.v7.widget.Toolbar>(R.id.w_toolbar)!!
val Activity.iv_back: android.widget.ImageView get() = findCachedViewById<android.widget.ImageView>(R.id.iv_back)!!
val Fragment.iv_back: android.widget.ImageView get() = findCachedViewById<android.widget.ImageView>(R.id.iv_back)!!
val Activity.tv_title: android.widget.TextView get() = findCachedViewById<android.widget.TextView>(R.id.tv_title)!!
val Fragment.tv_title: android.widget.TextView get() = findCachedViewById<android.widget.TextView>(R.id.tv_title)!!
val Activity.iv_share: android.widget.ImageView get() = findCachedViewById<android.widget.ImageView>(R.id.iv_share)!!
val Fragment.iv_share: android.widget.ImageView get() = findCachedViewById<android.widget.ImageView>(R.id.iv_share)!!
val Activity.bar_iv_back: android.widget.ImageView get() = findCachedViewById<android.widget.ImageView>(R.id.bar_iv_back)!!
val Fragment.bar_iv_back: android.widget.ImageView get() = findCachedViewById<android.widget.ImageView>(R.id.bar_iv_back)!!
val Activity.iv_top: android.widget.ImageView get() = findCachedViewById<android.widget.ImageView>(R.id.iv_top)!!
val Fragment.iv_top: android.widget.ImageView get() = findCachedViewById<android.widget.ImageView>(R.id.iv_top)!!
val Activity.w_tab_ticket_detail: com.nordator.miaoke.widgets.tablayout.TabLayout get() = findCachedViewById<com.nordator.miaoke.widgets.tablayout.TabLayout>(R.id.w_tab_ticket_detail)!!
val Fragment.w_tab_ticket_detail: com.nordator.miaoke.widgets.tablayout.TabLayout get() = findCachedViewById<com.nordator.miaoke.widgets.tablayout.TabLayout>(R.id.w_tab_ticket_detail)!!
val Activity.iv_message: android.widget.ImageView get() = findCachedViewById<android.widget.ImageView>(R.id.iv_message)!!
val Fragment.iv_message: android.widget.ImageView get() = findCachedViewById<android.widget.ImageView>(R.id.iv_message)!!
val Activity.iv_phone: android.widget.ImageView get() = findCachedViewById<android.widget.ImageView>(R.id.iv_phone)!!
val Fragment.iv_phone: android.widget.ImageView get() = findCachedViewById<android.widget.ImageView>(R.id.iv_phone)!!
val Activity.iv_collect: android.widget.ImageView get() = findCachedViewById<android.widget.ImageView>(R.id.iv_collect)!!
val Fragment.iv_collect: android.widget.ImageView get() = findCachedViewById<android.widget.ImageView>(R.id.iv_collect)!!

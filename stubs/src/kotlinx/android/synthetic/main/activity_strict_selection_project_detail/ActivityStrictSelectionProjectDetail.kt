// Stand-in for the Kotlin Android Extensions synthetic view properties (kotlinx.android.synthetic,
// removed in Kotlin 1.8) of layout activity_strict_selection_project_detail: each property finds its view once and keeps it
// (kotlinx/android/synthetic/ViewCache.kt).
// As the plugin splits them, Activity and Fragment properties are here, View properties in subpackage view.
@file:JvmName("ActivityStrictSelectionProjectDetailKt")
package kotlinx.android.synthetic.main.activity_strict_selection_project_detail

import android.app.Activity
import android.support.v4.app.Fragment
import com.nordator.miaoke.R
import kotlinx.android.synthetic.findCachedViewById

/**
 * Every Activity property below ends in !!, so a missing view throws NullPointerException when the
 * property is read. The plugin's synthetic properties have platform types and give null, which a
 * caller can still test for.
 */
val Activity.srl_refreshlayout: android.support.v4.widget.SwipeRefreshLayout get() = findCachedViewById<android.support.v4.widget.SwipeRefreshLayout>(R.id.srl_refreshlayout)!!
/**
 * This stub declares Fragment properties only for the support-library
 * android.support.v4.app.Fragment. The plugin also generates them for the framework
 * android.app.Fragment, so code that uses that class does not compile against this stub.
 */
val Fragment.srl_refreshlayout: android.support.v4.widget.SwipeRefreshLayout get() = findCachedViewById<android.support.v4.widget.SwipeRefreshLayout>(R.id.srl_refreshlayout)!!
val Activity.refresh_layout: android.support.v4.widget.SwipeRefreshLayout get() = findCachedViewById<android.support.v4.widget.SwipeRefreshLayout>(R.id.refresh_layout)!!
val Fragment.refresh_layout: android.support.v4.widget.SwipeRefreshLayout get() = findCachedViewById<android.support.v4.widget.SwipeRefreshLayout>(R.id.refresh_layout)!!
val Activity.root_scrollView: com.nordator.miaoke.commons.MyScrollView get() = findCachedViewById<com.nordator.miaoke.commons.MyScrollView>(R.id.root_scrollView)!!
val Fragment.root_scrollView: com.nordator.miaoke.commons.MyScrollView get() = findCachedViewById<com.nordator.miaoke.commons.MyScrollView>(R.id.root_scrollView)!!
val Activity.nest_scrollview: com.nordator.miaoke.commons.MyScrollView get() = findCachedViewById<com.nordator.miaoke.commons.MyScrollView>(R.id.nest_scrollview)!!
val Fragment.nest_scrollview: com.nordator.miaoke.commons.MyScrollView get() = findCachedViewById<com.nordator.miaoke.commons.MyScrollView>(R.id.nest_scrollview)!!
val Activity.ll_goods_root: android.widget.LinearLayout get() = findCachedViewById<android.widget.LinearLayout>(R.id.ll_goods_root)!!
val Fragment.ll_goods_root: android.widget.LinearLayout get() = findCachedViewById<android.widget.LinearLayout>(R.id.ll_goods_root)!!
val Activity.ll_top: android.widget.LinearLayout get() = findCachedViewById<android.widget.LinearLayout>(R.id.ll_top)!!
val Fragment.ll_top: android.widget.LinearLayout get() = findCachedViewById<android.widget.LinearLayout>(R.id.ll_top)!!
val Activity.db_banner: com.nordator.miaoke.widgets.banner.DuBanner get() = findCachedViewById<com.nordator.miaoke.widgets.banner.DuBanner>(R.id.db_banner)!!
val Fragment.db_banner: com.nordator.miaoke.widgets.banner.DuBanner get() = findCachedViewById<com.nordator.miaoke.widgets.banner.DuBanner>(R.id.db_banner)!!
val Activity.banner1: com.youth.banner.Banner get() = findCachedViewById<com.youth.banner.Banner>(R.id.banner1)!!
val Fragment.banner1: com.youth.banner.Banner get() = findCachedViewById<com.youth.banner.Banner>(R.id.banner1)!!
val Activity.tv_indicator: android.widget.TextView get() = findCachedViewById<android.widget.TextView>(R.id.tv_indicator)!!
val Fragment.tv_indicator: android.widget.TextView get() = findCachedViewById<android.widget.TextView>(R.id.tv_indicator)!!
val Activity.tv_title2: android.widget.TextView get() = findCachedViewById<android.widget.TextView>(R.id.tv_title2)!!
val Fragment.tv_title2: android.widget.TextView get() = findCachedViewById<android.widget.TextView>(R.id.tv_title2)!!
val Activity.tv_price: android.widget.TextView get() = findCachedViewById<android.widget.TextView>(R.id.tv_price)!!
val Fragment.tv_price: android.widget.TextView get() = findCachedViewById<android.widget.TextView>(R.id.tv_price)!!
val Activity.tv_express: android.widget.TextView get() = findCachedViewById<android.widget.TextView>(R.id.tv_express)!!
val Fragment.tv_express: android.widget.TextView get() = findCachedViewById<android.widget.TextView>(R.id.tv_express)!!
val Activity.tv_remain: android.widget.TextView get() = findCachedViewById<android.widget.TextView>(R.id.tv_remain)!!
val Fragment.tv_remain: android.widget.TextView get() = findCachedViewById<android.widget.TextView>(R.id.tv_remain)!!
val Activity.tv_location: android.widget.TextView get() = findCachedViewById<android.widget.TextView>(R.id.tv_location)!!
val Fragment.tv_location: android.widget.TextView get() = findCachedViewById<android.widget.TextView>(R.id.tv_location)!!
val Activity.tv_di_percent: android.widget.TextView get() = findCachedViewById<android.widget.TextView>(R.id.tv_di_percent)!!
val Fragment.tv_di_percent: android.widget.TextView get() = findCachedViewById<android.widget.TextView>(R.id.tv_di_percent)!!
val Activity.rl_bottom_box: android.widget.RelativeLayout get() = findCachedViewById<android.widget.RelativeLayout>(R.id.rl_bottom_box)!!
val Fragment.rl_bottom_box: android.widget.RelativeLayout get() = findCachedViewById<android.widget.RelativeLayout>(R.id.rl_bottom_box)!!
val Activity.rl_bottom: android.widget.RelativeLayout get() = findCachedViewById<android.widget.RelativeLayout>(R.id.rl_bottom)!!
val Fragment.rl_bottom: android.widget.RelativeLayout get() = findCachedViewById<android.widget.RelativeLayout>(R.id.rl_bottom)!!
val Activity.tv_timer: cn.iwgang.countdownview.CountdownView get() = findCachedViewById<cn.iwgang.countdownview.CountdownView>(R.id.tv_timer)!!
val Fragment.tv_timer: cn.iwgang.countdownview.CountdownView get() = findCachedViewById<cn.iwgang.countdownview.CountdownView>(R.id.tv_timer)!!
val Activity.countdownview: cn.iwgang.countdownview.CountdownView get() = findCachedViewById<cn.iwgang.countdownview.CountdownView>(R.id.countdownview)!!
val Fragment.countdownview: cn.iwgang.countdownview.CountdownView get() = findCachedViewById<cn.iwgang.countdownview.CountdownView>(R.id.countdownview)!!
val Activity.tv_message: android.widget.TextView get() = findCachedViewById<android.widget.TextView>(R.id.tv_message)!!
val Fragment.tv_message: android.widget.TextView get() = findCachedViewById<android.widget.TextView>(R.id.tv_message)!!
val Activity.tv_all: android.widget.TextView get() = findCachedViewById<android.widget.TextView>(R.id.tv_all)!!
val Fragment.tv_all: android.widget.TextView get() = findCachedViewById<android.widget.TextView>(R.id.tv_all)!!
val Activity.rl_user: android.widget.RelativeLayout get() = findCachedViewById<android.widget.RelativeLayout>(R.id.rl_user)!!
val Fragment.rl_user: android.widget.RelativeLayout get() = findCachedViewById<android.widget.RelativeLayout>(R.id.rl_user)!!
val Activity.iv_avatar: de.hdodenhof.circleimageview.CircleImageView get() = findCachedViewById<de.hdodenhof.circleimageview.CircleImageView>(R.id.iv_avatar)!!
val Fragment.iv_avatar: de.hdodenhof.circleimageview.CircleImageView get() = findCachedViewById<de.hdodenhof.circleimageview.CircleImageView>(R.id.iv_avatar)!!
val Activity.middle_cir_ima: de.hdodenhof.circleimageview.CircleImageView get() = findCachedViewById<de.hdodenhof.circleimageview.CircleImageView>(R.id.middle_cir_ima)!!
val Fragment.middle_cir_ima: de.hdodenhof.circleimageview.CircleImageView get() = findCachedViewById<de.hdodenhof.circleimageview.CircleImageView>(R.id.middle_cir_ima)!!
val Activity.tv_name: android.widget.TextView get() = findCachedViewById<android.widget.TextView>(R.id.tv_name)!!
val Fragment.tv_name: android.widget.TextView get() = findCachedViewById<android.widget.TextView>(R.id.tv_name)!!
val Activity.tv_time: android.widget.TextView get() = findCachedViewById<android.widget.TextView>(R.id.tv_time)!!
val Fragment.tv_time: android.widget.TextView get() = findCachedViewById<android.widget.TextView>(R.id.tv_time)!!
val Activity.tv_answer: android.widget.TextView get() = findCachedViewById<android.widget.TextView>(R.id.tv_answer)!!
val Fragment.tv_answer: android.widget.TextView get() = findCachedViewById<android.widget.TextView>(R.id.tv_answer)!!
val Activity.iv_avatar_shop: de.hdodenhof.circleimageview.CircleImageView get() = findCachedViewById<de.hdodenhof.circleimageview.CircleImageView>(R.id.iv_avatar_shop)!!
val Fragment.iv_avatar_shop: de.hdodenhof.circleimageview.CircleImageView get() = findCachedViewById<de.hdodenhof.circleimageview.CircleImageView>(R.id.iv_avatar_shop)!!
val Activity.iv_shop_logo: de.hdodenhof.circleimageview.CircleImageView get() = findCachedViewById<de.hdodenhof.circleimageview.CircleImageView>(R.id.iv_shop_logo)!!
val Fragment.iv_shop_logo: de.hdodenhof.circleimageview.CircleImageView get() = findCachedViewById<de.hdodenhof.circleimageview.CircleImageView>(R.id.iv_shop_logo)!!
val Activity.tv_shop_name: android.widget.TextView get() = findCachedViewById<android.widget.TextView>(R.id.tv_shop_name)!!
val Fragment.tv_shop_name: android.widget.TextView get() = findCachedViewById<android.widget.TextView>(R.id.tv_shop_name)!!
val Activity.tv_seeshop: android.widget.TextView get() = findCachedViewById<android.widget.TextView>(R.id.tv_seeshop)!!
val Fragment.tv_seeshop: android.widget.TextView get() = findCachedViewById<android.widget.TextView>(R.id.tv_seeshop)!!
val Activity.ll_detail_root: android.widget.LinearLayout get() = findCachedViewById<android.widget.LinearLayout>(R.id.ll_detail_root)!!
val Fragment.ll_detail_root: android.widget.LinearLayout get() = findCachedViewById<android.widget.LinearLayout>(R.id.ll_detail_root)!!
val Activity.ll_below: android.widget.LinearLayout get() = findCachedViewById<android.widget.LinearLayout>(R.id.ll_below)!!
val Fragment.ll_below: android.widget.LinearLayout get() = findCachedViewById<android.widget.LinearLayout>(R.id.ll_below)!!
val Activity.webview: android.webkit.WebView get() = findCachedViewById<android.webkit.WebView>(R.id.webview)!!
val Fragment.webview: android.webkit.WebView get() = findCachedViewById<android.webkit.WebView>(R.id.webview)!!
val Activity.xiangmu_empty: android.widget.LinearLayout get() = findCachedViewById<android.widget.LinearLayout>(R.id.xiangmu_empty)!!
val Fragment.xiangmu_empty: android.widget.LinearLayout get() = findCachedViewById<android.widget.LinearLayout>(R.id.xiangmu_empty)!!
val Activity.ll_tab: android.widget.LinearLayout get() = findCachedViewById<android.widget.LinearLayout>(R.id.ll_tab)!!
val Fragment.ll_tab: android.widget.LinearLayout get() = findCachedViewById<android.widget.LinearLayout>(R.id.ll_tab)!!
val Activity.root_toolbar: android.support.v7.widget.Toolbar get() = findCachedViewById<android.support.v7.widget.Toolbar>(R.id.root_toolbar)!!
val Fragment.root_toolbar: android.support.v7.widget.Toolbar get() = findCachedViewById<android.support.v7.widget.Toolbar>(R.id.root_toolbar)!!
val Activity.toolbar: android.support.v7.widget.Toolbar get() = findCachedViewById<android.support.v7.widget.Toolbar>(R.id.toolbar)!!
val Fragment.toolbar: android.support.v7.widget.Toolbar get() = findCachedViewById<android.support.v7.widget.Toolbar>(R.id.toolbar)!!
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
val Activity.root_tab_layout: com.nordator.miaoke.widgets.tablayout.TabLayout get() = findCachedViewById<com.nordator.miaoke.widgets.tablayout.TabLayout>(R.id.root_tab_layout)!!
val Fragment.root_tab_layout: com.nordator.miaoke.widgets.tablayout.TabLayout get() = findCachedViewById<com.nordator.miaoke.widgets.tablayout.TabLayout>(R.id.root_tab_layout)!!
val Activity.tabs: com.nordator.miaoke.widgets.tablayout.TabLayout get() = findCachedViewById<com.nordator.miaoke.widgets.tablayout.TabLayout>(R.id.tabs)!!
val Fragment.tabs: com.nordator.miaoke.widgets.tablayout.TabLayout get() = findCachedViewById<com.nordator.miaoke.widgets.tablayout.TabLayout>(R.id.tabs)!!
val Activity.iv_message: android.widget.ImageView get() = findCachedViewById<android.widget.ImageView>(R.id.iv_message)!!
val Fragment.iv_message: android.widget.ImageView get() = findCachedViewById<android.widget.ImageView>(R.id.iv_message)!!
val Activity.iv_phone: android.widget.ImageView get() = findCachedViewById<android.widget.ImageView>(R.id.iv_phone)!!
val Fragment.iv_phone: android.widget.ImageView get() = findCachedViewById<android.widget.ImageView>(R.id.iv_phone)!!
val Activity.iv_collect: android.widget.ImageView get() = findCachedViewById<android.widget.ImageView>(R.id.iv_collect)!!
val Fragment.iv_collect: android.widget.ImageView get() = findCachedViewById<android.widget.ImageView>(R.id.iv_collect)!!
val Activity.tv_order: android.widget.TextView get() = findCachedViewById<android.widget.TextView>(R.id.tv_order)!!
val Fragment.tv_order: android.widget.TextView get() = findCachedViewById<android.widget.TextView>(R.id.tv_order)!!

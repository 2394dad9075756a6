// Stand-in for the Kotlin Android Extensions synthetic view properties (kotlinx.android.synthetic,
// removed in Kotlin 1.8) of layout activity_strict_selection_project_detail, its View properties
// (the plugin's subpackage view): each property looks its view up under that view with findViewById.
@file:JvmName("ActivityStrictSelectionProjectDetailViewKt")
package kotlinx.android.synthetic.main.activity_strict_selection_project_detail.view

import android.view.View
import com.nordator.miaoke.R

/**
 * Each property below ends in !!, so it throws NullPointerException when neither this view nor any
 * view under it has the id. The plugin's View property gives null there, as a platform type.
 */
val View.srl_refreshlayout: android.support.v4.widget.SwipeRefreshLayout get() = findViewById<android.support.v4.widget.SwipeRefreshLayout>(R.id.srl_refreshlayout)!!
val View.refresh_layout: android.support.v4.widget.SwipeRefreshLayout get() = findViewById<android.support.v4.widget.SwipeRefreshLayout>(R.id.refresh_layout)!!
val View.root_scrollView: com.nordator.miaoke.commons.MyScrollView get() = findViewById<com.nordator.miaoke.commons.MyScrollView>(R.id.root_scrollView)!!
val View.nest_scrollview: com.nordator.miaoke.commons.MyScrollView get() = findViewById<com.nordator.miaoke.commons.MyScrollView>(R.id.nest_scrollview)!!
val View.ll_goods_root: android.widget.LinearLayout get() = findViewById<android.widget.LinearLayout>(R.id.ll_goods_root)!!
val View.ll_top: android.widget.LinearLayout get() = findViewById<android.widget.LinearLayout>(R.id.ll_top)!!
val View.db_banner: com.nordator.miaoke.widgets.banner.DuBanner get() = findViewById<com.nordator.miaoke.widgets.banner.DuBanner>(R.id.db_banner)!!
val View.banner1: com.youth.banner.Banner get() = findViewById<com.youth.banner.Banner>(R.id.banner1)!!
val View.tv_indicator: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.tv_indicator)!!
val View.tv_title2: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.tv_title2)!!
val View.tv_price: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.tv_price)!!
val View.tv_express: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.tv_express)!!
val View.tv_remain: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.tv_remain)!!
val View.tv_location: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.tv_location)!!
val View.tv_di_percent: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.tv_di_percent)!!
val View.rl_bottom_box: android.widget.RelativeLayout get() = findViewById<android.widget.RelativeLayout>(R.id.rl_bottom_box)!!
val View.rl_bottom: android.widget.RelativeLayout get() = findViewById<android.widget.RelativeLayout>(R.id.rl_bottom)!!
val View.tv_timer: cn.iwgang.countdownview.CountdownView get() = findViewById<cn.iwgang.countdownview.CountdownView>(R.id.tv_timer)!!
val View.countdownview: cn.iwgang.countdownview.CountdownView get() = findViewById<cn.iwgang.countdownview.CountdownView>(R.id.countdownview)!!
val View.tv_message: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.tv_message)!!
val View.tv_all: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.tv_all)!!
val View.rl_user: android.widget.RelativeLayout get() = findViewById<android.widget.RelativeLayout>(R.id.rl_user)!!
val View.iv_avatar: de.hdodenhof.circleimageview.CircleImageView get() = findViewById<de.hdodenhof.circleimageview.CircleImageView>(R.id.iv_avatar)!!
val View.middle_cir_ima: de.hdodenhof.circleimageview.CircleImageView get() = findViewById<de.hdodenhof.circleimageview.CircleImageView>(R.id.middle_cir_ima)!!
val View.tv_name: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.tv_name)!!
val View.tv_time: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.tv_time)!!
val View.tv_answer: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.tv_answer)!!
val View.iv_avatar_shop: de.hdodenhof.circleimageview.CircleImageView get() = findViewById<de.hdodenhof.circleimageview.CircleImageView>(R.id.iv_avatar_shop)!!
val View.iv_shop_logo: de.hdodenhof.circleimageview.CircleImageView get() = findViewById<de.hdodenhof.circleimageview.CircleImageView>(R.id.iv_shop_logo)!!
val View.tv_shop_name: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.tv_shop_name)!!
val View.tv_seeshop: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.tv_seeshop)!!
val View.ll_detail_root: android.widget.LinearLayout get() = findViewById<android.widget.LinearLayout>(R.id.ll_detail_root)!!
val View.ll_below: android.widget.LinearLayout get() = findViewById<android.widget.LinearLayout>(R.id.ll_below)!!
val View.webview: android.webkit.WebView get() = findViewById<android.webkit.WebView>(R.id.webview)!!
val View.xiangmu_empty: android.widget.LinearLayout get() = findViewById<android.widget.LinearLayout>(R.id.xiangmu_empty)!!
val View.ll_tab: android.widget.LinearLayout get() = findViewById<android.widget.LinearLayout>(R.id.ll_tab)!!
val View.root_toolbar: android.support.v7.widget.Toolbar get() = findViewById<android.support.v7.widget.Toolbar>(R.id.root_toolbar)!!
val View.toolbar: android.support.v7.widget.Toolbar get() = findViewById<android.support.v7.widget.Toolbar>(R.id.toolbar)!!
val View.iv_back: android.widget.ImageView get() = findViewById<android.widget.ImageView>(R.id.iv_back)!!
val View.tv_title: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.tv_title)!!
val View.iv_share: android.widget.ImageView get() = findViewById<android.widget.ImageView>(R.id.iv_share)!!
val View.bar_iv_back: android.widget.ImageView get() = findViewById<android.widget.ImageView>(R.id.bar_iv_back)!!
val View.iv_top: android.widget.ImageView get() = findViewById<android.widget.ImageView>(R.id.iv_top)!!
val View.root_tab_layout: com.nordator.miaoke.widgets.tablayout.TabLayout get() = findViewById<com.nordator.miaoke.widgets.tablayout.TabLayout>(R.id.root_tab_layout)!!
val View.tabs: com.nordator.miaoke.widgets.tablayout.TabLayout get() = findViewById<com.nordator.miaoke.widgets.tablayout.TabLayout>(R.id.tabs)!!
val View.iv_message: android.widget.ImageView get() = findViewById<android.widget.ImageView>(R.id.iv_message)!!
val View.iv_phone: android.widget.ImageView get() = findViewById<android.widget.ImageView>(R.id.iv_phone)!!
val View.iv_collect: android.widget.ImageView get() = findViewById<android.widget.ImageView>(R.id.iv_collect)!!
val View.tv_order: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.tv_order)!!

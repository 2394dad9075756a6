// Stand-in for the Kotlin Android Extensions synthetic view properties (kotlinx.android.synthetic,
// removed in Kotlin 1.8) of layout activity_experience_detail, its View properties
// (the plugin's subpackage view): each property looks its view up under that view with findViewById.
@file:JvmName("ActivityExperienceDetailViewKt")
package kotlinx.android.synthetic.main.activity_experience_detail.view

import android.view.View
import com.nordator.miaoke.R

/**
 * Each property here ends in `!!`, so reading it on a view that holds no child with this id throws
 * a NullPointerException right away. The plugin's View properties have a platform type, so there
 * the null is handed back and fails only where it is later used.
 */
val View.srl_refresh: android.support.v4.widget.SwipeRefreshLayout get() = findViewById<android.support.v4.widget.SwipeRefreshLayout>(R.id.srl_refresh)!!
val View.scroll_view: com.nordator.miaoke.commons.MyScrollView get() = findViewById<com.nordator.miaoke.commons.MyScrollView>(R.id.scroll_view)!!
val View.db_banner: com.nordator.miaoke.widgets.banner.DuBanner get() = findViewById<com.nordator.miaoke.widgets.banner.DuBanner>(R.id.db_banner)!!
val View.tv_indicator: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.tv_indicator)!!
val View.tv_title2: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.tv_title2)!!
val View.tv_price: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.tv_price)!!
val View.tv_location: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.tv_location)!!
val View.tv_location_top: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.tv_location_top)!!
val View.tv_di_percent: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.tv_di_percent)!!
val View.tv_tag_cost: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.tv_tag_cost)!!
val View.tv_kind: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.tv_kind)!!
val View.tv_duration: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.tv_duration)!!
val View.tv_tick_kind: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.tv_tick_kind)!!
val View.rv_spec: android.support.v7.widget.RecyclerView get() = findViewById<android.support.v7.widget.RecyclerView>(R.id.rv_spec)!!
val View.ll_pro_detail: android.widget.LinearLayout get() = findViewById<android.widget.LinearLayout>(R.id.ll_pro_detail)!!
val View.webview: android.webkit.WebView get() = findViewById<android.webkit.WebView>(R.id.webview)!!
val View.tv_detail: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.tv_detail)!!
val View.ll_hh0: android.widget.LinearLayout get() = findViewById<android.widget.LinearLayout>(R.id.ll_hh0)!!
val View.rlv: android.support.v7.widget.RecyclerView get() = findViewById<android.support.v7.widget.RecyclerView>(R.id.rlv)!!
val View.ll_he0: android.widget.LinearLayout get() = findViewById<android.widget.LinearLayout>(R.id.ll_he0)!!
val View.tv1: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.tv1)!!
val View.tv2: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.tv2)!!
val View.tv3: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.tv3)!!
val View.tv4: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.tv4)!!
val View.tv5: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.tv5)!!
val View.tv_null: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.tv_null)!!
val View.tv_no: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.tv_no)!!
val View.tv_no1: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.tv_no1)!!
val View.tv_re_ssr: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.tv_re_ssr)!!
val View.tv_no_car: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.tv_no_car)!!
val View.tv_no_get_car: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.tv_no_get_car)!!
val View.ll4: android.widget.LinearLayout get() = findViewById<android.widget.LinearLayout>(R.id.ll4)!!
val View.ll_hk0: android.widget.LinearLayout get() = findViewById<android.widget.LinearLayout>(R.id.ll_hk0)!!
val View.tv_map_location: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.tv_map_location)!!
val View.fl_map_container: android.widget.FrameLayout get() = findViewById<android.widget.FrameLayout>(R.id.fl_map_container)!!
val View.ll_hz0: android.widget.LinearLayout get() = findViewById<android.widget.LinearLayout>(R.id.ll_hz0)!!
val View.tv_message: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.tv_message)!!
val View.tv_all: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.tv_all)!!
val View.rl_user: android.widget.RelativeLayout get() = findViewById<android.widget.RelativeLayout>(R.id.rl_user)!!
val View.iv_icon: android.widget.ImageView get() = findViewById<android.widget.ImageView>(R.id.iv_icon)!!
val View.tv_name: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.tv_name)!!
val View.tv_time: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.tv_time)!!
val View.tv_answer: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.tv_answer)!!
val View.iv_shop_icon: android.widget.ImageView get() = findViewById<android.widget.ImageView>(R.id.iv_shop_icon)!!
val View.tv_shop_name: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.tv_shop_name)!!
val View.tv_seeshop: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.tv_seeshop)!!
val View.xiangmu_empty: android.widget.LinearLayout get() = findViewById<android.widget.LinearLayout>(R.id.xiangmu_empty)!!
val View.ll_title: android.widget.LinearLayout get() = findViewById<android.widget.LinearLayout>(R.id.ll_title)!!
val View.toolbar: android.support.v7.widget.Toolbar get() = findViewById<android.support.v7.widget.Toolbar>(R.id.toolbar)!!
val View.iv_back: android.widget.ImageView get() = findViewById<android.widget.ImageView>(R.id.iv_back)!!
val View.tv_title: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.tv_title)!!
val View.iv_share: android.widget.ImageView get() = findViewById<android.widget.ImageView>(R.id.iv_share)!!
val View.bar_iv_back: android.widget.ImageView get() = findViewById<android.widget.ImageView>(R.id.bar_iv_back)!!
val View.iv_top: android.widget.ImageView get() = findViewById<android.widget.ImageView>(R.id.iv_top)!!
val View.tab_layout: com.nordator.miaoke.widgets.tablayout.TabLayout get() = findViewById<com.nordator.miaoke.widgets.tablayout.TabLayout>(R.id.tab_layout)!!
val View.iv_message: android.widget.ImageView get() = findViewById<android.widget.ImageView>(R.id.iv_message)!!
val View.iv_phone: android.widget.ImageView get() = findViewById<android.widget.ImageView>(R.id.iv_phone)!!
val View.iv_collect: android.widget.ImageView get() = findViewById<android.widget.ImageView>(R.id.iv_collect)!!
val View.tv_buy: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.tv_buy)!!

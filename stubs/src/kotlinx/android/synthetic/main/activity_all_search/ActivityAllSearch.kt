// Stand-in for the Kotlin Android Extensions synthetic view properties (kotlinx.android.synthetic,
// removed in Kotlin 1.8) of layout activity_all_search: each property finds its view once and keeps it
// (kotlinx/android/synthetic/ViewCache.kt).
// As the plugin splits them, Activity and Fragment properties are here, View properties in subpackage view.
@file:JvmName("ActivityAllSearchKt")
package kotlinx.android.synthetic.main.activity_all_search

import android.app.Activity
import android.support.v4.app.Fragment
import com.nordator.miaoke.R
import kotlinx.android.synthetic.findCachedViewById

/**
 * Each property here ends in `!!`, so a read throws a NullPointerException at once when the view
 * is not found. That happens before setContentView, under a layout without this id, or in a
 * Fragment whose view is null. The plugin's own properties have a platform type, so there the null
 * is handed back and fails only where it is later used.
 */
val Activity.top_view: android.view.View get() = findCachedViewById<android.view.View>(R.id.top_view)!!
val Fragment.top_view: android.view.View get() = findCachedViewById<android.view.View>(R.id.top_view)!!
val Activity.iv_back: android.widget.ImageView get() = findCachedViewById<android.widget.ImageView>(R.id.iv_back)!!
val Fragment.iv_back: android.widget.ImageView get() = findCachedViewById<android.widget.ImageView>(R.id.iv_back)!!
val Activity.et_search: android.widget.EditText get() = findCachedViewById<android.widget.EditText>(R.id.et_search)!!
val Fragment.et_search: android.widget.EditText get() = findCachedViewById<android.widget.EditText>(R.id.et_search)!!
val Activity.iv_detele: android.widget.ImageView get() = findCachedViewById<android.widget.ImageView>(R.id.iv_detele)!!
val Fragment.iv_detele: android.widget.ImageView get() = findCachedViewById<android.widget.ImageView>(R.id.iv_detele)!!
val Activity.tv_search: android.widget.TextView get() = findCachedViewById<android.widget.TextView>(R.id.tv_search)!!
val Fragment.tv_search: android.widget.TextView get() = findCachedViewById<android.widget.TextView>(R.id.tv_search)!!
val Activity.nsv_sv: com.nordator.miaoke.commons.MyScrollView get() = findCachedViewById<com.nordator.miaoke.commons.MyScrollView>(R.id.nsv_sv)!!
val Fragment.nsv_sv: com.nordator.miaoke.commons.MyScrollView get() = findCachedViewById<com.nordator.miaoke.commons.MyScrollView>(R.id.nsv_sv)!!
val Activity.ll_histroy: android.widget.LinearLayout get() = findCachedViewById<android.widget.LinearLayout>(R.id.ll_histroy)!!
val Fragment.ll_histroy: android.widget.LinearLayout get() = findCachedViewById<android.widget.LinearLayout>(R.id.ll_histroy)!!
val Activity.tag_history: com.nordator.miaoke.widgets.tagcloud.TagCloudLayout get() = findCachedViewById<com.nordator.miaoke.widgets.tagcloud.TagCloudLayout>(R.id.tag_history)!!
val Fragment.tag_history: com.nordator.miaoke.widgets.tagcloud.TagCloudLayout get() = findCachedViewById<com.nordator.miaoke.widgets.tagcloud.TagCloudLayout>(R.id.tag_history)!!
val Activity.ll_recommend: android.widget.LinearLayout get() = findCachedViewById<android.widget.LinearLayout>(R.id.ll_recommend)!!
val Fragment.ll_recommend: android.widget.LinearLayout get() = findCachedViewById<android.widget.LinearLayout>(R.id.ll_recommend)!!
val Activity.tag_recommend: com.nordator.miaoke.widgets.tagcloud.TagCloudLayout get() = findCachedViewById<com.nordator.miaoke.widgets.tagcloud.TagCloudLayout>(R.id.tag_recommend)!!
val Fragment.tag_recommend: com.nordator.miaoke.widgets.tagcloud.TagCloudLayout get() = findCachedViewById<com.nordator.miaoke.widgets.tagcloud.TagCloudLayout>(R.id.tag_recommend)!!
val Activity.ll_shai: android.widget.LinearLayout get() = findCachedViewById<android.widget.LinearLayout>(R.id.ll_shai)!!
val Fragment.ll_shai: android.widget.LinearLayout get() = findCachedViewById<android.widget.LinearLayout>(R.id.ll_shai)!!
val Activity.rl_1: android.widget.RelativeLayout get() = findCachedViewById<android.widget.RelativeLayout>(R.id.rl_1)!!
val Fragment.rl_1: android.widget.RelativeLayout get() = findCachedViewById<android.widget.RelativeLayout>(R.id.rl_1)!!
val Activity.tv_1: android.widget.TextView get() = findCachedViewById<android.widget.TextView>(R.id.tv_1)!!
val Fragment.tv_1: android.widget.TextView get() = findCachedViewById<android.widget.TextView>(R.id.tv_1)!!
val Activity.line1: android.view.View get() = findCachedViewById<android.view.View>(R.id.line1)!!
val Fragment.line1: android.view.View get() = findCachedViewById<android.view.View>(R.id.line1)!!
val Activity.rl_2: android.widget.RelativeLayout get() = findCachedViewById<android.widget.RelativeLayout>(R.id.rl_2)!!
val Fragment.rl_2: android.widget.RelativeLayout get() = findCachedViewById<android.widget.RelativeLayout>(R.id.rl_2)!!
val Activity.tv_2: android.widget.TextView get() = findCachedViewById<android.widget.TextView>(R.id.tv_2)!!
val Fragment.tv_2: android.widget.TextView get() = findCachedViewById<android.widget.TextView>(R.id.tv_2)!!
val Activity.line2: android.view.View get() = findCachedViewById<android.view.View>(R.id.line2)!!
val Fragment.line2: android.view.View get() = findCachedViewById<android.view.View>(R.id.line2)!!
val Activity.rl_3: android.widget.RelativeLayout get() = findCachedViewById<android.widget.RelativeLayout>(R.id.rl_3)!!
val Fragment.rl_3: android.widget.RelativeLayout get() = findCachedViewById<android.widget.RelativeLayout>(R.id.rl_3)!!
val Activity.tv_3: android.widget.TextView get() = findCachedViewById<android.widget.TextView>(R.id.tv_3)!!
val Fragment.tv_3: android.widget.TextView get() = findCachedViewById<android.widget.TextView>(R.id.tv_3)!!
val Activity.iv_price: android.widget.ImageView get() = findCachedViewById<android.widget.ImageView>(R.id.iv_price)!!
val Fragment.iv_price: android.widget.ImageView get() = findCachedViewById<android.widget.ImageView>(R.id.iv_price)!!
val Activity.line3: android.view.View get() = findCachedViewById<android.view.View>(R.id.line3)!!
val Fragment.line3: android.view.View get() = findCachedViewById<android.view.View>(R.id.line3)!!
val Activity.rl_4: android.widget.RelativeLayout get() = findCachedViewById<android.widget.RelativeLayout>(R.id.rl_4)!!
val Fragment.rl_4: android.widget.RelativeLayout get() = findCachedViewById<android.widget.RelativeLayout>(R.id.rl_4)!!
val Activity.rv_search: android.support.v7.widget.RecyclerView get() = findCachedViewById<android.support.v7.widget.RecyclerView>(R.id.rv_search)!!
val Fragment.rv_search: android.support.v7.widget.RecyclerView get() = findCachedViewById<android.support.v7.widget.RecyclerView>(R.id.rv_search)!!
val Activity.rl_empty: android.widget.RelativeLayout get() = findCachedViewById<android.widget.RelativeLayout>(R.id.rl_empty)!!
val Fragment.rl_empty: android.widget.RelativeLayout get() = findCachedViewById<android.widget.RelativeLayout>(R.id.rl_empty)!!
val Activity.ll_cover: android.widget.LinearLayout get() = findCachedViewById<android.widget.LinearLayout>(R.id.ll_cover)!!
val Fragment.ll_cover: android.widget.LinearLayout get() = findCachedViewById<android.widget.LinearLayout>(R.id.ll_cover)!!
val Activity.rlv: android.support.v7.widget.RecyclerView get() = findCachedViewById<android.support.v7.widget.RecyclerView>(R.id.rlv)!!
val Fragment.rlv: android.support.v7.widget.RecyclerView get() = findCachedViewById<android.support.v7.widget.RecyclerView>(R.id.rlv)!!
val Activity.et_low_price: android.widget.EditText get() = findCachedViewById<android.widget.EditText>(R.id.et_low_price)!!
val Fragment.et_low_price: android.widget.EditText get() = findCachedViewById<android.widget.EditText>(R.id.et_low_price)!!
val Activity.et_up_price: android.widget.EditText get() = findCachedViewById<android.widget.EditText>(R.id.et_up_price)!!
val Fragment.et_up_price: android.widget.EditText get() = findCachedViewById<android.widget.EditText>(R.id.et_up_price)!!

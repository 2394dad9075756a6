// Stand-in for the Kotlin Android Extensions synthetic view properties (kotlinx.android.synthetic,
// removed in Kotlin 1.8) of layout activity_all_search, its View properties
// (the plugin's subpackage view): each property looks its view up under that view with findViewById.
@file:JvmName("ActivityAllSearchViewKt")
package kotlinx.android.synthetic.main.activity_all_search.view

import android.view.View
import com.nordator.miaoke.R

/**
 * Through `!!`, each property throws a NullPointerException at the read when the receiver has no
 * child with this id. The plugin's View properties give back the null as a platform type and fail
 * only where it is used.
 */
val View.top_view: android.view.View get() = findViewById<android.view.View>(R.id.top_view)!!
val View.iv_back: android.widget.ImageView get() = findViewById<android.widget.ImageView>(R.id.iv_back)!!
val View.et_search: android.widget.EditText get() = findViewById<android.widget.EditText>(R.id.et_search)!!
val View.iv_detele: android.widget.ImageView get() = findViewById<android.widget.ImageView>(R.id.iv_detele)!!
val View.tv_search: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.tv_search)!!
val View.nsv_sv: com.nordator.miaoke.commons.MyScrollView get() = findViewById<com.nordator.miaoke.commons.MyScrollView>(R.id.nsv_sv)!!
val View.ll_histroy: android.widget.LinearLayout get() = findViewById<android.widget.LinearLayout>(R.id.ll_histroy)!!
val View.tag_history: com.nordator.miaoke.widgets.tagcloud.TagCloudLayout get() = findViewById<com.nordator.miaoke.widgets.tagcloud.TagCloudLayout>(R.id.tag_history)!!
val View.ll_recommend: android.widget.LinearLayout get() = findViewById<android.widget.LinearLayout>(R.id.ll_recommend)!!
val View.tag_recommend: com.nordator.miaoke.widgets.tagcloud.TagCloudLayout get() = findViewById<com.nordator.miaoke.widgets.tagcloud.TagCloudLayout>(R.id.tag_recommend)!!
val View.ll_shai: android.widget.LinearLayout get() = findViewById<android.widget.LinearLayout>(R.id.ll_shai)!!
val View.rl_1: android.widget.RelativeLayout get() = findViewById<android.widget.RelativeLayout>(R.id.rl_1)!!
val View.tv_1: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.tv_1)!!
val View.line1: android.view.View get() = findViewById<android.view.View>(R.id.line1)!!
val View.rl_2: android.widget.RelativeLayout get() = findViewById<android.widget.RelativeLayout>(R.id.rl_2)!!
val View.tv_2: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.tv_2)!!
val View.line2: android.view.View get() = findViewById<android.view.View>(R.id.line2)!!
val View.rl_3: android.widget.RelativeLayout get() = findViewById<android.widget.RelativeLayout>(R.id.rl_3)!!
val View.tv_3: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.tv_3)!!
val View.iv_price: android.widget.ImageView get() = findViewById<android.widget.ImageView>(R.id.iv_price)!!
val View.line3: android.view.View get() = findViewById<android.view.View>(R.id.line3)!!
val View.rl_4: android.widget.RelativeLayout get() = findViewById<android.widget.RelativeLayout>(R.id.rl_4)!!
val View.rv_search: android.support.v7.widget.RecyclerView get() = findViewById<android.support.v7.widget.RecyclerView>(R.id.rv_search)!!
val View.rl_empty: android.widget.RelativeLayout get() = findViewById<android.widget.RelativeLayout>(R.id.rl_empty)!!
val View.ll_cover: android.widget.LinearLayout get() = findViewById<android.widget.LinearLayout>(R.id.ll_cover)!!
val View.rlv: android.support.v7.widget.RecyclerView get() = findViewById<android.support.v7.widget.RecyclerView>(R.id.rlv)!!
val View.et_low_price: android.widget.EditText get() = findViewById<android.widget.EditText>(R.id.et_low_price)!!
val View.et_up_price: android.widget.EditText get() = findViewById<android.widget.EditText>(R.id.et_up_price)!!

// Stand-in for the Kotlin Android Extensions synthetic view properties (kotlinx.android.synthetic,
// removed in Kotlin 1.8) of layout activity_all_experience: each property finds its view once and keeps it
// (kotlinx/android/synthetic/ViewCache.kt).
// As the plugin splits them, Activity and Fragment properties are here, View properties in subpackage view.
@file:JvmName("ActivityAllExperienceKt")
package kotlinx.android.synthetic.main.activity_all_experience

import android.app.Activity
import android.support.v4.app.Fragment
import com.nordator.miaoke.R
import kotlinx.android.synthetic.findCachedViewById

val Activity.refreshLayout: com.scwang.smartrefresh.layout.SmartRefreshLayout get() = findCachedViewById<com.scwang.smartrefresh.layout.SmartRefreshLayout>(R.id.refreshLayout)!!
val Fragment.refreshLayout: com.scwang.smartrefresh.layout.SmartRefreshLayout get() = findCachedViewById<com.scwang.smartrefresh.layout.SmartRefreshLayout>(R.id.refreshLayout)!!
val Activity.rv_rz: android.support.v7.widget.RecyclerView get() = findCachedViewById<android.support.v7.widget.RecyclerView>(R.id.rv_rz)!!
val Fragment.rv_rz: android.support.v7.widget.RecyclerView get() = findCachedViewById<android.support.v7.widget.RecyclerView>(R.id.rv_rz)!!
val Activity.rv_tag: android.support.v7.widget.RecyclerView get() = findCachedViewById<android.support.v7.widget.RecyclerView>(R.id.rv_tag)!!
val Fragment.rv_tag: android.support.v7.widget.RecyclerView get() = findCachedViewById<android.support.v7.widget.RecyclerView>(R.id.rv_tag)!!

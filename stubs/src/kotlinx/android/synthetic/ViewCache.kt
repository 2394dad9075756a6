// Stand-in for the view cache of the Kotlin Android Extensions plugin (kotlinx.android.synthetic, removed
// in Kotlin 1.8): the view that an Activity or Fragment property finds first is kept and read again, even
// once it has left its parent; for an Activity for its lifetime (under the window's decor view), for a
// Fragment for the life of its current view (under that view). Kept as keyed tags, under the view's id.
@file:JvmName("ViewCache")
package kotlinx.android.synthetic

import android.app.Activity
import android.support.v4.app.Fragment
import android.view.View

fun <T : View> Activity.findCachedViewById(id: Int): T? = cached(window.decorView, id)

fun <T : View> Fragment.findCachedViewById(id: Int): T? = view?.let { cached<T>(it, id) }

@Suppress("UNCHECKED_CAST")
private fun <T : View> cached(root: View, id: Int): T? =
    (root.getTag(id) ?: root.findViewById<View>(id)?.also { root.setTag(id, it) }) as T?

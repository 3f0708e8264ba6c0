package com.belravel.nba.mobile.accounts.register.emailFragment

import android.view.View
import android.view.ViewGroup

/** Every view of the class under root, root included, in layout order. */
fun <T : View> findViewsWithClass(root: View, type: Class<T>): List<T> {
    val found = ArrayList<T>()
    if (type.isInstance(root)) found.add(type.cast(root)!!)
    if (root is ViewGroup) (0 until root.childCount).forEach { found.addAll(findViewsWithClass(root.getChildAt(it), type)) }
    return found
}

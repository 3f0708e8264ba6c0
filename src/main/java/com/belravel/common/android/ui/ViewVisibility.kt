@file:JvmName("ViewVisibility")

package com.belravel.common.android.ui

import android.graphics.drawable.GradientDrawable
import android.view.View

fun show(view: View?) {
    view?.visibility = View.VISIBLE
}

fun hide(view: View?) {
    view?.visibility = View.GONE
}

@JvmName("showView")
fun View.show() = show(this)

@JvmName("hideView")
fun View.hide() = hide(this)

/** Fills the drawable as a rectangle of the colour with a border and corners of the radius in dp. */
fun getStyledRectangleDrawable(drawable: GradientDrawable, color: Int, borderColor: Int, borderWidth: Int, radius: Int): GradientDrawable =
    drawable.apply {
        shape = GradientDrawable.RECTANGLE
        setColor(color)
        setStroke(UiUtils.dpToPixels(borderWidth), borderColor)
        cornerRadius = UiUtils.dpToPixels(radius).toFloat()
    }

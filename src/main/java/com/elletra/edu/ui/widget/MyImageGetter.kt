/*
 * Implements Html.ImageGetter for HTML shown in a TextView; getDrawable returns null for every
 * source, so no image is supplied for any img tag.
 */
package com.elletra.edu.ui.widget

import android.content.Context
import android.graphics.drawable.Drawable
import android.graphics.drawable.LevelListDrawable
import android.text.Html
import android.widget.TextView

class MyImageGetter(private val text: TextView, private val c: Context) : Html.ImageGetter {

    override fun getDrawable(source: String?): Drawable? {
        val d = LevelListDrawable()
        return null
    }
}

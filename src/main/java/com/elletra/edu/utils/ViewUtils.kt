package com.elletra.edu.utils

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import androidx.core.widget.NestedScrollView

object ViewUtils {

    /**
     * Draws the whole content of the scroll view, including the part scrolled out of sight.
     */
    fun shotScrollView(scrollView: NestedScrollView): Bitmap {
        var height = 0
        for (i in 0 until scrollView.childCount) {
            height += scrollView.getChildAt(i).height
        }
        val bitmap = Bitmap.createBitmap(
            scrollView.width.coerceAtLeast(1),
            height.coerceAtLeast(1),
            Bitmap.Config.ARGB_8888
        )
        val canvas = Canvas(bitmap)
        canvas.drawColor(Color.WHITE)
        // Each child draws itself at full height, unclipped by the scroll view's window.
        var top = 0f
        for (i in 0 until scrollView.childCount) {
            val child = scrollView.getChildAt(i)
            canvas.save()
            canvas.translate(child.left.toFloat(), top)
            child.draw(canvas)
            canvas.restore()
            top += child.height
        }
        return bitmap
    }
}

/*
 * Draws a centred icon and hint over the list whenever its adapter reports no items. setEmptyView
 * supplies the hint and turns drawing on, and an observer registered in setAdapter invalidates on
 * data changes so that onDraw checks the item count again. Without a hint text nothing extra is
 * drawn.
 */
package com.elletra.edu.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.text.TextPaint
import android.util.AttributeSet
import android.util.TypedValue
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

/**
 * A RecyclerView that draws an icon and a hint in its middle while its adapter has no items.
 */
class EmptyRecyclerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RecyclerView(context, attrs, defStyleAttr) {

    private var emptyIcon: Drawable? = null
    private var emptyText: String? = null
    private val textPaint = TextPaint(TextPaint.ANTI_ALIAS_FLAG).apply {
        color = Color.parseColor("#999999")
        textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14f, resources.displayMetrics)
        textAlign = android.graphics.Paint.Align.CENTER
    }

    /**
     * Change, insert and remove events only invalidate; the emptiness test itself runs in onDraw.
     */
    private val observer = object : AdapterDataObserver() {
        override fun onChanged() = updateEmpty()
        override fun onItemRangeInserted(positionStart: Int, itemCount: Int) = updateEmpty()
        override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) = updateEmpty()
    }

    fun setEmptyView(@DrawableRes iconRes: Int, text: String) {
        emptyIcon = if (iconRes != 0) ContextCompat.getDrawable(context, iconRes) else null
        emptyText = text
        // With willNotDraw set the view skips onDraw, and the hint would never show.
        setWillNotDraw(false)
        updateEmpty()
    }

    override fun setAdapter(adapter: Adapter<*>?) {
        // The observer leaves the old adapter first, so that adapter no longer invalidates this
        // view.
        this.adapter?.unregisterAdapterDataObserver(observer)
        super.setAdapter(adapter)
        adapter?.registerAdapterDataObserver(observer)
        updateEmpty()
    }

    private fun isEmpty(): Boolean = (adapter?.itemCount ?: 0) == 0

    private fun updateEmpty() {
        invalidate()
    }

    override fun onDraw(c: Canvas) {
        super.onDraw(c)
        // No text means no hint at all, even when an icon is set.
        val text = emptyText ?: return
        if (!isEmpty()) return
        val icon = emptyIcon
        val density = resources.displayMetrics.density
        // Shapes without a size get 80dp.
        val iconWidth = icon?.intrinsicWidth?.takeIf { it > 0 } ?: (80 * density).toInt()
        // Without an icon the height and the gap are both 0, so only the text is centred.
        val iconHeight = if (icon == null) 0 else icon.intrinsicHeight.takeIf { it > 0 } ?: (80 * density).toInt()
        val gap = if (icon != null) 12 * density else 0f
        val textHeight = textPaint.fontMetrics.let { it.descent - it.ascent }
        // Centres icon, gap and text as one block: height 1000, icon 160, gap 24, text 38 gives
        // top (1000 - 222) / 2 = 389.
        var top = (height - iconHeight - gap - textHeight) / 2
        if (icon != null) {
            val left = (width - iconWidth) / 2
            icon.setBounds(left, top.toInt(), left + iconWidth, top.toInt() + iconHeight)
            icon.draw(c)
            top += iconHeight + gap
        }
        // The ascent is negative, so the baseline at top - ascent puts the top of the text at top.
        c.drawText(text, width / 2f, top - textPaint.fontMetrics.ascent, textPaint)
    }
}

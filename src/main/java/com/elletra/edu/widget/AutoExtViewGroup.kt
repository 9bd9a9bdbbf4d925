/*
 * Measures and places visible children in rows, each child counting its measured size plus
 * margins, with a 6dp gap between chips and between rows. onLayout repeats the wrap test of
 * onMeasure, so rows break at the same children and the measured height matches the rows laid out.
 * Gone children take no space. Only MarginLayoutParams are accepted, which is what lets both
 * passes cast every child's params.
 */
package com.elletra.edu.widget

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup

/**
 * Lays its children (label chips) left to right, wrapping to a new row when one no longer fits.
 */
class AutoExtViewGroup @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ViewGroup(context, attrs, defStyleAttr) {

    private val horizontalSpacing = dp(6)
    private val verticalSpacing = dp(6)

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val widthMode = MeasureSpec.getMode(widthMeasureSpec)
        val widthSize = MeasureSpec.getSize(widthMeasureSpec)
        // UNSPECIFIED width means no limit, so every child stays on one row.
        val maxLineWidth = if (widthMode == MeasureSpec.UNSPECIFIED) Int.MAX_VALUE
        else widthSize - paddingLeft - paddingRight

        var lineWidth = 0
        var lineHeight = 0
        var usedWidth = 0
        var usedHeight = 0
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            if (child.visibility == GONE) continue
            // Each child is measured against the full width spec, not the room left in its row.
            measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0)
            val lp = child.layoutParams as MarginLayoutParams
            val childWidth = child.measuredWidth + lp.leftMargin + lp.rightMargin
            val childHeight = child.measuredHeight + lp.topMargin + lp.bottomMargin
            // lineWidth > 0 keeps at least one child on each row, so a child wider than the row
            // gets a row of its own. Example: limit 300, row at 200, gap 18, child 90: 200 + 18 +
            // 90 = 308 > 300, so it wraps.
            if (lineWidth > 0 && lineWidth + horizontalSpacing + childWidth > maxLineWidth) {
                usedWidth = maxOf(usedWidth, lineWidth)
                usedHeight += lineHeight + verticalSpacing
                lineWidth = 0
                lineHeight = 0
            }
            // The gap goes only between children, never before the first child of a row.
            lineWidth += (if (lineWidth > 0) horizontalSpacing else 0) + childWidth
            lineHeight = maxOf(lineHeight, childHeight)
        }
        // The loop closes a row only when it wraps, so the last row is added here, with no
        // vertical gap after it.
        usedWidth = maxOf(usedWidth, lineWidth)
        usedHeight += lineHeight

        // EXACTLY keeps the given width; otherwise the widest row plus padding, capped under
        // AT_MOST by resolveSize.
        val width = if (widthMode == MeasureSpec.EXACTLY) widthSize
        else resolveSize(usedWidth + paddingLeft + paddingRight, widthMeasureSpec)
        setMeasuredDimension(width, resolveSize(usedHeight + paddingTop + paddingBottom, heightMeasureSpec))
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        val maxRight = r - l - paddingRight
        var left = paddingLeft
        var top = paddingTop
        var lineHeight = 0
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            if (child.visibility == GONE) continue
            val lp = child.layoutParams as MarginLayoutParams
            val childWidth = child.measuredWidth + lp.leftMargin + lp.rightMargin
            val childHeight = child.measuredHeight + lp.topMargin + lp.bottomMargin
            // left already includes the gap after the previous child, so this matches the
            // onMeasure test; left > paddingLeft keeps at least one child on a row.
            if (left > paddingLeft && left + childWidth > maxRight) {
                left = paddingLeft
                top += lineHeight + verticalSpacing
                lineHeight = 0
            }
            val childLeft = left + lp.leftMargin
            val childTop = top + lp.topMargin
            child.layout(childLeft, childTop, childLeft + child.measuredWidth, childTop + child.measuredHeight)
            left += childWidth + horizontalSpacing
            lineHeight = maxOf(lineHeight, childHeight)
        }
    }

    override fun generateLayoutParams(attrs: AttributeSet?): LayoutParams = MarginLayoutParams(context, attrs)

    override fun generateDefaultLayoutParams(): LayoutParams =
        MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)

    override fun generateLayoutParams(p: LayoutParams?): LayoutParams = MarginLayoutParams(p)

    override fun checkLayoutParams(p: LayoutParams?): Boolean = p is MarginLayoutParams

    /**
     * Rounds to the nearest pixel: 6dp at density 2.75 is 16.5 + 0.5, giving 17.
     */
    private fun dp(value: Int): Int = (value * resources.displayMetrics.density + 0.5f).toInt()
}

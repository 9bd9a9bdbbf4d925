/*
 * Shows every month from the start date's month through the end date's month as one flat item list
 * in a 7-span grid: an optional full-width title, blank cells up to the first weekday, then one
 * cell per day, tappable only inside the date range. display() rebuilds the items and sets the
 * layout manager, adapter and optional sticky title decoration. A tap on an enabled day updates
 * the selection object, redraws the old and new cells and notifies the listener. The title
 * callback decides both whether titles exist and what they show.
 */
package com.elletra.edu.widget.calendarlibrary

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.elletra.edu.widget.calendarlibrary.model.CalendarDay
import com.elletra.edu.widget.calendarlibrary.model.CalendarSelectDay
import java.util.Calendar
import java.util.Date

/**
 * Months of days in a 7-column grid (Sunday first), each month under its title. Days inside the
 * date range can be tapped; the tapped day is reported through the listener. Set it up with
 * CalendarViewWrapper.
 */
class CalendarView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RecyclerView(context, attrs, defStyleAttr) {

    /**
     * monthIndex ties each item to its entry in monthDates.
     */
    private sealed class Item(val monthIndex: Int) {
        class Title(monthIndex: Int) : Item(monthIndex)
        class Blank(monthIndex: Int) : Item(monthIndex)
        class Day(monthIndex: Int, val day: CalendarDay, val enabled: Boolean) : Item(monthIndex)
    }

    /**
     * items and monthDates are rebuilt together in buildItems; adapter positions index items, and
     * monthIndex indexes monthDates.
     */
    private val items = ArrayList<Item>()
    private val monthDates = ArrayList<Date>()
    /**
     * The object passed to display is kept by reference, so setting firstSelectDay on it is seen
     * by whoever passed it.
     */
    private var calendarSelectDay: CalendarSelectDay<CalendarDay>? = null
    private var listener: OnCalendarSelectDayListener<CalendarDay>? = null
    private var monthTitleViewCallBack: MonthTitleViewCallBack? = null
    private var selectionMode = SelectionMode.SINGLE
    private var stickDecoration: StickTitleDecoration? = null

    internal fun display(
        startDate: Date,
        endDate: Date,
        calendarSelectDay: CalendarSelectDay<CalendarDay>?,
        selectionMode: SelectionMode,
        listener: OnCalendarSelectDayListener<CalendarDay>?,
        stick: Boolean,
        monthTitleViewCallBack: MonthTitleViewCallBack?
    ) {
        this.calendarSelectDay = calendarSelectDay
        this.listener = listener
        this.monthTitleViewCallBack = monthTitleViewCallBack
        this.selectionMode = selectionMode
        // Items are built before the adapter and span lookup are set, since both read items by
        // position.
        buildItems(startDate, endDate)

        val manager = GridLayoutManager(context, 7)
        manager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            // Titles fill the whole row of 7; blanks and days take one column each.
            override fun getSpanSize(position: Int): Int = if (items[position] is Item.Title) 7 else 1
        }
        layoutManager = manager
        adapter = DayAdapter()

        // An earlier sticky decoration is removed so repeated display calls don't stack
        // decorations.
        stickDecoration?.let { removeItemDecoration(it) }
        stickDecoration = null
        // Sticking needs a callback: without one there are no titles to stick.
        if (stick && monthTitleViewCallBack != null) {
            stickDecoration = StickTitleDecoration().also { addItemDecoration(it) }
        }
    }

    /**
     * The adapter position of the day, or -1 when the calendar does not show it.
     */
    fun convertToPosition(day: CalendarDay?): Int {
        if (day == null) return -1
        // Linear search; CalendarDay is a data class, so equality compares year, month and day.
        return items.indexOfFirst { it is Item.Day && it.day == day }
    }

    private fun buildItems(startDate: Date, endDate: Date) {
        items.clear()
        monthDates.clear()
        val start = Calendar.getInstance().apply { time = startDate }
        val end = Calendar.getInstance().apply { time = endDate }
        // Keys order dates as plain numbers, since month < 12 and day < 100: 5 March 2024 (month
        // 2) gives 20240000 + 200 + 5 = 20240205.
        val startKey = key(start.get(Calendar.YEAR), start.get(Calendar.MONTH), start.get(Calendar.DAY_OF_MONTH))
        val endKey = key(end.get(Calendar.YEAR), end.get(Calendar.MONTH), end.get(Calendar.DAY_OF_MONTH))
        // Months counted as year * 12 + month so the loop can cross year ends: December 2024 is
        // 24288 + 11 = 24299.
        val lastMonth = end.get(Calendar.YEAR) * 12 + end.get(Calendar.MONTH)

        val month = Calendar.getInstance()
        // clear() drops the time of day, so month.time is midnight of the month's first day.
        month.clear()
        month.set(start.get(Calendar.YEAR), start.get(Calendar.MONTH), 1)
        var monthIndex = 0
        while (month.get(Calendar.YEAR) * 12 + month.get(Calendar.MONTH) <= lastMonth) {
            val year = month.get(Calendar.YEAR)
            val monthOfYear = month.get(Calendar.MONTH)
            monthDates.add(month.time)
            if (monthTitleViewCallBack != null) items.add(Item.Title(monthIndex))
            // Blanks shift day 1 under its weekday, Sunday being column 0: a month starting on
            // Wednesday (DAY_OF_WEEK 4) gets 3 blanks.
            repeat(month.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY) { items.add(Item.Blank(monthIndex)) }
            for (d in 1..month.getActualMaximum(Calendar.DAY_OF_MONTH)) {
                // Days outside the range are still shown, greyed and not tappable; the start and
                // end days themselves are enabled.
                val enabled = key(year, monthOfYear, d) in startKey..endKey
                items.add(Item.Day(monthIndex, CalendarDay(year, monthOfYear, d), enabled))
            }
            // add rolls December over into January of the next year.
            month.add(Calendar.MONTH, 1)
            monthIndex++
        }
    }

    private fun key(year: Int, month: Int, day: Int) = year * 10000 + month * 100 + day

    private fun selectDay(day: CalendarDay) {
        // Uses the selection passed to display, or creates one on the first tap and keeps it.
        val selectDay = calendarSelectDay ?: CalendarSelectDay<CalendarDay>().also { calendarSelectDay = it }
        when (selectionMode) {
            SelectionMode.SINGLE -> {
                // The old position is found before the selection changes so that cell can be
                // redrawn unselected; -1 means it is not shown.
                val old = convertToPosition(selectDay.firstSelectDay)
                selectDay.firstSelectDay = day
                if (old != -1) adapter?.notifyItemChanged(old)
                adapter?.notifyItemChanged(convertToPosition(day))
            }
        }
        // The listener receives the same selection object every time.
        listener?.onCalendarSelectDay(selectDay)
    }

    private fun dp(value: Int): Int = (value * resources.displayMetrics.density + 0.5f).toInt()

    private inner class DayAdapter : Adapter<ViewHolder>() {

        override fun getItemCount(): Int = items.size

        // View types: 0 for titles, built as a FrameLayout, and 1 and 2 for blanks and days, both
        // built as a 40dp TextView.
        override fun getItemViewType(position: Int): Int = when (items[position]) {
            is Item.Title -> 0
            is Item.Blank -> 1
            is Item.Day -> 2
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val view: View = if (viewType == 0) {
                FrameLayout(parent.context).apply {
                    layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
                }
            } else {
                TextView(parent.context).apply {
                    layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, dp(40))
                    gravity = Gravity.CENTER
                    textSize = 14f
                }
            }
            // ViewHolder is abstract, hence the empty anonymous subclass.
            return object : ViewHolder(view) {}
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            when (val item = items[position]) {
                is Item.Title -> {
                    val container = holder.itemView as FrameLayout
                    // A recycled title holder still holds the previous month's view, so it is
                    // emptied before the callback's view is added.
                    container.removeAllViews()
                    monthTitleViewCallBack?.getMonthTitleView(item.monthIndex, monthDates[item.monthIndex])?.let {
                        container.addView(it, FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
                    }
                }
                is Item.Blank -> {
                    (holder.itemView as TextView).text = ""
                    // A recycled cell may have shown a day before, so its selection circle and
                    // click listener are removed.
                    holder.itemView.background = null
                    holder.itemView.setOnClickListener(null)
                }
                is Item.Day -> bindDay(holder.itemView as TextView, item)
            }
        }

        private fun bindDay(view: TextView, item: Item.Day) {
            // Selection is worked out on each bind, so notifyItemChanged is enough to update a
            // cell.
            val selected = item.day == calendarSelectDay?.firstSelectDay
            view.text = item.day.day.toString()
            // Selected wins over enabled, so a selected day shows white text on the red circle.
            view.setTextColor(
                when {
                    selected -> Color.WHITE
                    item.enabled -> Color.parseColor("#333333")
                    else -> Color.parseColor("#CCCCCC")
                }
            )
            view.background = if (selected) GradientDrawable().apply {
                shape = GradientDrawable.OVAL
                setColor(Color.parseColor("#F65851"))
                setSize(dp(36), dp(36))
            } else null
            // Listener and clickability are reset on every bind, since the same view may have held
            // an enabled day.
            if (item.enabled) view.setOnClickListener { selectDay(item.day) } else view.setOnClickListener(null)
            view.isClickable = item.enabled
        }
    }

    /**
     * Keeps the title of the month at the top in place while its days scroll under it; the next
     * month's title pushes it up.
     */
    private inner class StickTitleDecoration : ItemDecoration() {
        /**
         * titleMonth records which month titleView was built for, so the callback runs again only
         * when the top month changes.
         */
        private var titleMonth = -1
        private var titleView: View? = null

        override fun onDrawOver(c: Canvas, parent: RecyclerView, state: State) {
            val callBack = monthTitleViewCallBack ?: return
            // The first laid-out child decides the current month, whatever kind of item it is.
            val first = parent.getChildAt(0) ?: return
            val position = parent.getChildAdapterPosition(first)
            // NO_POSITION, or a position beyond items, skips drawing for this frame.
            if (position == NO_POSITION || position >= items.size) return
            val monthIndex = items[position].monthIndex
            if (titleMonth != monthIndex || titleView == null) {
                titleView = callBack.getMonthTitleView(monthIndex, monthDates[monthIndex]).apply {
                    // A title without a background gets white so the days scrolling under it don't
                    // show through.
                    if (background == null) setBackgroundColor(Color.WHITE)
                    layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
                }
                titleMonth = monthIndex
            }
            val view = titleView ?: return
            // The title view has no parent, so it is measured and laid out by hand at the list's
            // width before each draw.
            view.measure(
                MeasureSpec.makeMeasureSpec(parent.width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED)
            )
            view.layout(0, 0, view.measuredWidth, view.measuredHeight)
            var offset = 0
            for (i in 0 until parent.childCount) {
                val child = parent.getChildAt(i)
                val childPosition = parent.getChildAdapterPosition(child)
                if (childPosition == NO_POSITION) continue
                val item = items[childPosition]
                // The next month's title pushes the sticky one up: title top at 30 and sticky
                // height 50 give offset -20.
                if (item is Item.Title && item.monthIndex > monthIndex) {
                    if (child.top < view.measuredHeight) offset = child.top - view.measuredHeight
                    // Only the first following title matters, so the search stops there.
                    break
                }
            }
            c.save()
            c.translate(0f, offset.toFloat())
            view.draw(c)
            c.restore()
        }
    }
}

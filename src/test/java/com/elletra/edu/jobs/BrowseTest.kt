/*
 * Drives the browse screens through the Device wrapper under Robolectric: the course, organisation
 * and event lists on the main screen, search, and one organisation's list opened from its detail
 * page. Each test starts an activity, taps views by their resource names, and compares the first
 * column of list rows with the names the backend serves. Where a tap's effect is a query, the
 * newest entry of the backend's request log is checked instead. The helpers names, loadMore and
 * pick hold the steps the tests share. The per-test Device is closed after every test, so no
 * screen carries into the next.
 */
package com.elletra.edu.jobs

import com.elletra.edu.Device
import com.elletra.edu.ui.eventDetail.EventDetailActivity
import com.elletra.edu.ui.insideDetail.InsideDetailActivity
import com.elletra.edu.ui.main.HomeActivity
import com.elletra.edu.ui.main.MainActivity
import com.elletra.edu.ui.organiDetail.OrganiDetailActivity
import com.elletra.edu.widget.calendarlibrary.CalendarView
import com.elletra.edu.widget.calendarlibrary.model.CalendarDay
import com.google.android.material.tabs.TabLayout
import java.util.Calendar
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class BrowseTest {
    /**
     * JUnit builds a new instance for each test method, so every test gets its own Device.
     */
    private val device = Device()

    /**
     * Runs after every test, passed or failed, so the Device is closed even when an assertion
     * threw.
     */
    @After
    fun tearDown() = device.close()

    /**
     * Course names as the backend returns them; most list assertions compare orders of these, so a
     * change in the backend data changes the expected lists.
     */
    private val art = "少儿创意美术（基础班）"
    private val dance = "儿童中国舞（启蒙班）"
    private val hiphop = "街舞 Hiphop 少儿班"
    private val scratch = "Scratch 少儿编程入门"
    private val ballet = "少儿芭蕾（启蒙班）"

    /** The first text of each row: a course's, organisation's or event's name. */
    private fun names(list: String = "home_recycler") = device.rows(list).map { it.substringBefore(" | ") }

    /**
     * Scrolls the layout to its end, asserts that the newest request asked for page 2, then
     * returns the names now listed. The home layout pairs with home_recycler and any other layout
     * with search_recycler, so only these two screens are supported.
     */
    private fun loadMore(layout: String = "home_refresh_layout"): List<String> {
        device.scroll(layout)
        // The log entry is also the failure message, so a wrong request shows its full text.
        assertTrue(device.backend.log.last(), device.backend.log.last().contains("pageNo=2"))
        return names(if (layout == "home_refresh_layout") "home_recycler" else "search_recycler")
    }

    /** Picks the n-th option of an open filter popup (all groups counted in order), then confirms. */
    private fun pick(vararg n: Int) {
        // Several indices select options in more than one group before a single confirm, so they
        // go out as one request.
        n.forEach {
            device.rows("pop_more_filter_recycler") // laid out whole, as if scrolled to it
            device.tap("filtrate_sub_binder_title", it)
        }
        // The confirm tap applies the choices; the assertions that follow a pick read the list it
        // produced.
        device.tap("pop_more_filter_but_submit")
    }

    @Test
    fun coursesByTypeClassifyPagingAndDetail() {
        device.start(MainActivity::class.java)
        // All five courses fit on the first page; loading more leaves the list equal, so page 2
        // adds no rows.
        assertEquals(listOf(art, dance, hiphop, scratch, ballet), names())
        assertEquals(listOf(art, dance, hiphop, scratch, ballet), loadMore())

        // Tab 2 is a course type that keeps three of the five courses.
        device.tap("home_inside_tab", 2)
        assertEquals(listOf(dance, hiphop, ballet), names())
        device.tap("home_inside_tab_mar")
        // The dialog has one entry per tab in the same order, so entry 3 matches tab 3.
        assertEquals(listOf("推荐", "美术", "舞蹈", "编程"), device.rows("dialog_classify_recycler"))
        device.tap("dialog_classify_recycler", 3)
        // Choosing in the dialog also moves the tab strip, keeping tab and list in step.
        assertEquals(3, (device.view("home_inside_tab") as TabLayout).selectedTabPosition)
        assertEquals(listOf(scratch), names())

        // The only row opens its course detail, whose title must match the row.
        device.tap("home_recycler", 0)
        assertEquals(InsideDetailActivity::class.java, device.foreground?.javaClass)
        assertEquals(scratch, device.text("view_inside_detail_title_text"))
    }

    @Test
    fun courseScheduleSortAndMoreFiltersNarrowTheList() {
        device.start(MainActivity::class.java)
        // On the course list the first header button opens the schedule popup, where option 5
        // keeps two courses.
        device.tap("home_tab2_text1_click")
        pick(5)
        assertEquals(listOf(art, scratch), names())
        // newest first, and the schedule (Saturday) still holds
        device.tap("home_tab2_text2_click").tap("pop_sort_recycler", 1).tap("pop_sort_but_submit")
        assertEquals(listOf(scratch, art), names())
        // Cancel clears the schedule picks; submitting then lists all five courses while the
        // newest-first sort stays in force.
        device.tap("home_tab2_text1_click").tap("pop_more_filter_but_cancel").tap("pop_more_filter_but_submit")
        assertEquals(listOf(scratch, hiphop, art, dance, ballet), names())

        // more: areas 徐汇区 + 浦东新区, then age 6-7 too
        device.tap("home_tab2_text3_click")
        pick(2, 15)
        assertEquals(listOf(scratch, hiphop), names())
        device.tap("home_tab2_text3_click")
        // The new pick adds to the area choices kept from before rather than replacing them, so
        // one course remains.
        pick(20)
        assertEquals(listOf(hiphop), names())
        // reset, then status 已开课 with teacher 李明; then 未开课 with him
        device.tap("home_tab2_text3_click").tap("pop_more_filter_but_cancel")
        pick(17, 24)
        // Both choices reach one request, as the status and teacher parameters the backend logs.
        assertTrue(device.backend.log.last(), device.backend.log.last().contains("status=4 userIds=2"))
        assertEquals(listOf(dance), names())
        device.tap("home_tab2_text3_click")
        // A new status replaces the old one while the teacher choice stays, giving a different
        // single course.
        pick(16)
        assertEquals(listOf(art), names())
    }

    @Test
    fun organisationsByTypeSortAreaPagingAndDetail() {
        // start returns the Device, so taps can be chained on it.
        device.start(MainActivity::class.java).tap("home_tab_organi")
        assertEquals(listOf("七彩艺术学堂", "星光舞蹈中心", "小码匠编程营"), names())
        device.tap("home_inside_tab", 3)
        assertEquals(listOf("星光舞蹈中心", "小码匠编程营"), names())
        // On the organisation list the first header button opens the sort popup; submitting with
        // no choice still sends sortType=1 for the selected type.
        device.tap("home_tab2_text1_click").tap("pop_sort_but_submit")
        assertTrue(device.backend.log.last(), device.backend.log.last().contains("classTypeId=3 pageNo=1 pageSize=10 sortType=1"))
        // Here the second header button opens the area filter, where option 15 keeps one
        // organisation.
        device.tap("home_tab2_text2_click")
        pick(15)
        assertEquals(listOf("小码匠编程营"), names())
        // With a single match page 2 adds nothing, and the list footer shows its no-more-data
        // text.
        assertEquals(listOf("小码匠编程营"), loadMore())
        assertTrue(device.screen(), device.screen().contains("没有更多数据了"))

        device.tap("home_recycler", 0)
        assertEquals(OrganiDetailActivity::class.java, device.foreground?.javaClass)
        assertEquals("上海市浦东新区张江路300号", device.text("organi_detail_site"))
    }

    @Test
    fun eventsByTimeCalendarSortAreaStatusPagingAndDetail() {
        device.start(MainActivity::class.java).tap("home_tab_event")
        assertEquals(listOf("亲子自然探索营", "公益绘本共读会", "少儿编程嘉年华", "暑期舞蹈体验周", "少儿陶艺手作日", "六一亲子运动会"), names())
        // For events the first header button opens the time popup; the week scope keeps three of
        // the six events.
        device.tap("home_tab2_text1_click").tap("calendar_scope_hebdomad")
        assertEquals(listOf("亲子自然探索营", "公益绘本共读会", "暑期舞蹈体验周"), names())
        // a day in three days' time: the events running that day
        device.tap("home_tab2_text1_click")
        // Taken from the current date at run time, so the chosen day moves with the clock;
        // Calendar.MONTH is passed unchanged, zero-based.
        val day = Calendar.getInstance().apply { add(Calendar.DAY_OF_MONTH, 3) }
        // convertToPosition turns the day into the calendar's item position, so the tap lands on
        // that day's cell.
        val at = (device.view("calendar_view") as CalendarView)
            .convertToPosition(CalendarDay(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH)))
        device.tap("calendar_view", at)
        assertEquals(listOf("公益绘本共读会", "暑期舞蹈体验周"), names())
        // most places left first
        device.tap("home_tab2_text2_click").tap("pop_sort_recycler", 2).tap("pop_sort_but_submit")
        assertEquals(listOf("暑期舞蹈体验周", "公益绘本共读会"), names())
        // 徐汇区, 已报满
        device.tap("home_tab2_text3_click")
        pick(2, 18)
        assertEquals(listOf("公益绘本共读会"), names())
        // One event matches, so page 2 adds nothing and the no-more-data footer shows.
        assertEquals(listOf("公益绘本共读会"), loadMore())
        assertTrue(device.screen(), device.screen().contains("没有更多数据了"))

        device.tap("home_recycler", 0)
        assertEquals(EventDetailActivity::class.java, device.foreground?.javaClass)
        assertEquals("公益绘本共读会", device.text("view_event_detail_title"))
    }

    @Test
    fun searchEachKindLoadMoreAndASecondWord() {
        device.start(MainActivity::class.java).tap("text_search")
        // Typing fills the per-kind suggestion entries with the word, shown here by the
        // organisation entry.
        device.type("search_edit", "舞")
        assertEquals("舞", device.text("search_organi_content"))
        // The course entry runs the search over courses, matching the two dance courses.
        device.tap("search_course_content")
        assertEquals(listOf(dance, hiphop), names("search_recycler"))

        // A new word plus the organisation tab searches organisations instead.
        device.type("search_edit", "编程").tap("search_organi")
        assertEquals(listOf("小码匠编程营"), names("search_recycler"))
        // Search pages through search_refresh_layout, which loadMore pairs with search_recycler.
        assertEquals(listOf("小码匠编程营"), loadMore("search_refresh_layout"))

        device.type("search_edit", "舞蹈").tap("search_event_content")
        assertEquals(listOf("公益绘本共读会", "暑期舞蹈体验周"), names("search_recycler"))
        // Row 1 opens the second result, so a tap acts on the row at that position.
        device.tap("search_recycler", 1)
        assertEquals(EventDetailActivity::class.java, device.foreground?.javaClass)
        assertEquals("暑期舞蹈体验周", device.text("view_event_detail_title"))
    }

    @Test
    fun aPageThatFailedToLoadIsAskedForAgain() {
        // the network drops while the next page loads, then comes back
        fun failThenLoadMore(layout: String = "home_refresh_layout") {
            device.backend.down = true
            device.scroll(layout)
            device.backend.down = false
            loadMore(layout)
        }
        device.start(MainActivity::class.java)
        failThenLoadMore()
        // waitIdle lets the organisation tab's work finish before the next failing scroll.
        device.tap("home_tab_organi").waitIdle()
        failThenLoadMore()
        device.tap("home_tab_event")
        failThenLoadMore()
        device.tap("text_search").type("search_edit", "舞").tap("search_organi_content")
        failThenLoadMore("search_refresh_layout")
    }

    @Test
    fun searchFindingNothingSaysSoAndClearEmptiesTheList() {
        device.start(MainActivity::class.java).tap("text_search")
        // A word with no match shows the not-found toast and leaves no rows.
        device.type("search_edit", "钢琴").tap("search_course")
        assertEquals("未找到任何数据", device.toast())
        assertEquals(0, names("search_recycler").size)
        device.type("search_edit", "舞").tap("search_course")
        assertEquals(2, names("search_recycler").size)
        // The clear button empties both the field and the result list, and leaves no popup open.
        device.tap("search_edit_clear")
        assertEquals("", device.text("search_edit"))
        assertEquals(0, names("search_recycler").size)
        assertEquals(null, device.popup())
    }

    @Test
    fun organisationMoreShowsOnlyItsCoursesOrEvents() {
        // Opens the first organisation, then the more link on its course tab.
        device.start(MainActivity::class.java).tap("home_tab_organi").tap("home_recycler", 0)
        device.tap("organi_detail_tab", 1).tap("organi_tab_more")
        device.assertOn(HomeActivity::class.java)
        assertEquals("课程", device.text("center_title"))
        // No course tab is shown, as this screen lists only this organisation's courses.
        assertTrue(device.views("home_tab_course").isEmpty())
        assertEquals(listOf(art, dance, ballet), names())
        // the screen turned: one list, still of this organisation only
        device.recreate()
        // After recreation there is exactly one home_recycler, not a second list added by the
        // restored screen.
        assertEquals(1, device.views("home_recycler").size)
        assertEquals(listOf(art, dance, ballet), names())
        device.tap("home_inside_tab", 2)
        assertEquals(listOf(dance, ballet), names())

        // Back on the detail, the event tab's more link opens this organisation's events.
        device.back().tap("organi_detail_tab", 2).tap("organi_tab_more")
        assertEquals("活动", device.text("center_title"))
        assertEquals(listOf("亲子自然探索营", "少儿陶艺手作日", "六一亲子运动会"), names())
        device.recreate()
        assertEquals(listOf("亲子自然探索营", "少儿陶艺手作日", "六一亲子运动会"), names())
    }
}

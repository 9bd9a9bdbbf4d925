/*
 * Checks the detail screens for organisations, courses, events and teachers, together with coupon
 * claims, trial booking and sharing. The helpers open each screen directly by intent with an id
 * the backend knows, and the texts, rows and toasts shown are compared with that backend's data.
 * The backend's request log tells what a tap sent or that it sent nothing, and messages to other
 * apps are read from the Device's sent intents. A login is done before opening the screen, so it
 * loads as that user.
 */
package com.elletra.edu.jobs

import android.content.Intent
import android.view.View
import android.webkit.WebView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import androidx.viewpager2.widget.ViewPager2
import cn.bingoogolapple.bgabanner.BGABanner
import com.elletra.edu.Device
import com.elletra.edu.R
import com.elletra.edu.model.bean.EventBusEvent
import com.elletra.edu.ui.commission.MyCommissionCouponActivity
import com.elletra.edu.ui.eventDetail.EventDetailActivity
import com.elletra.edu.ui.insideDetail.InsideDetailActivity
import com.elletra.edu.ui.login.LoginActivity
import com.elletra.edu.ui.order.submit.SubmitOrderActivity
import com.elletra.edu.ui.organiDetail.OrganiDetailActivity
import com.elletra.edu.ui.teacher_details.TeacherDetailsActivity
import com.previewlibrary.GPreviewActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class DetailTest {
    private val device = Device()
    /**
     * A getter, so each use reads the application Robolectric set up for the running test.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    @After
    fun tearDown() = device.close()

    private fun organisation(id: Int, name: String) =
        device.start(Intent(app, OrganiDetailActivity::class.java).putExtra("name", name).putExtra("id", id))

    /**
     * Course and event ids go as strings, organisation and teacher ids as ints; Intent returns the
     * default for an extra read with another type, so each type must match the getter its screen
     * uses.
     */
    private fun course(id: String) = device.start(Intent(app, InsideDetailActivity::class.java).putExtra("id", id))

    private fun event(id: String) = device.start(Intent(app, EventDetailActivity::class.java).putExtra("id", id))

    /**
     * waitIdle(1) lets the login finish before the next screen starts, so that screen opens as the
     * logged-in user.
     */
    private fun login(mobile: String) = device.login(mobile).waitIdle(1)

    @Test
    fun organisationDetail() {
        organisation(1, "七彩艺术学堂")
        assertEquals("七彩艺术学堂", device.text("center_title"))
        assertEquals("上海市静安区南京西路100号3楼", device.text("organi_detail_site"))
        assertEquals("021-60000001", device.text("organi_detail_phone"))
        val brief = device.view("organi_brief_webview") as WebView
        // The brief goes in through loadDataWithBaseURL, so the shadow's last such call holds the
        // HTML text.
        assertTrue(shadowOf(brief).lastLoadDataWithBaseURL.data.contains("七彩艺术学堂创办于2012年"))
        // the full-amount coupon's page, reused for a limited-amount one, shows its minimum spend
        val coupons = device.view("organi_detail_coupon_recyler") as ViewPager2
        // Setting the page and settling runs the pager's layout, so the page's views are bound
        // before they are read.
        coupons.currentItem = 1
        device.settle()
        assertEquals("全额抵扣券", device.text("item_home_coupon_money"))
        val list = coupons.getChildAt(0) as RecyclerView
        // Binds item 0 into the holder that showed item 1, as recycling would; a view hidden for
        // item 1 must then be visible again for item 0.
        list.adapter!!.bindViewHolder(list.findViewHolderForAdapterPosition(1)!!, 0)
        assertEquals(View.VISIBLE, list.findViewById<View>(R.id.item_home_coupon_money_top).visibility)

        // the screen turned: its pages still show this organisation's courses
        device.recreate().tap("organi_detail_tab", 1)
        // The screen dump is the failure message, so a wrong row count shows what was on screen.
        assertEquals(device.screen(), 3, device.rows("organi_tab_recycler").size)
        assertTrue(device.rows("organi_tab_recycler")[0].contains("少儿创意美术（基础班）"))
        assertTrue(device.rows("organi_tab_recycler")[1].contains("儿童中国舞（启蒙班）"))
        device.tap("organi_detail_tab", 2)
        assertTrue(device.screen(), device.rows("organi_tab_recycler")[0].contains("亲子自然探索营"))
        // a swipe back to the first page selects its tab, so the third tab turns the pager again
        val pager = device.view("organi_detail_pager") as ViewPager
        // Moving the pager by hand to page 0 selects the first tab, so tapping tab 2 afterwards is
        // a real change and the pager has to follow.
        pager.currentItem = 0
        device.tap("organi_detail_tab", 2)
        assertEquals(2, pager.currentItem)
        device.tap("organi_tab_recycler", 0)
        device.assertOn(EventDetailActivity::class.java)
        assertEquals("亲子自然探索营", device.text("view_event_detail_title"))
        // The share dialog's copy button puts the organisation's link on the clipboard, ending in
        // its id.
        device.back().tap("right_text").tap("dialog_share_copy").tap("dialog_share_cancel")
        assertTrue(device.clip().endsWith("/schoolDetail?id=1"))

        // The banner has three images; tapping the second opens the previewer at 2 of 3.
        assertEquals(3, (device.view("organi_detail_banner") as BGABanner).itemCount)
        device.tap("organi_detail_banner", 1)
        device.assertOn(GPreviewActivity::class.java)
        assertTrue(device.screen(), device.screen().contains("2/3"))
    }

    @Test
    fun courseDetailListsTeachersAndApply() {
        course("2")
        assertEquals("儿童中国舞（启蒙班）", device.text("view_inside_detail_title_text"))
        assertEquals("已开课", device.text("view_inside_detail_title_mark"))
        assertEquals("七彩艺术学堂", device.text("view_inside_detail_name"))
        assertEquals("周三 18:00-19:00；周五 18:00-19:00", device.text("view_inside_detail_time"))
        // Prices show with a currency sign and two decimals.
        assertEquals("￥ 1680.00", device.text("view_inside_detail_money"))
        assertEquals("课程类别：舞蹈", device.text("inside_detail_introduce_type"))
        assertEquals("上课人数：6-15", device.text("inside_detail_introduce_number"))
        assertEquals("适合年龄：5-8", device.text("inside_detail_introduce_age"))
        // Other courses of the same organisation, leaving out the one shown, in backend order.
        val others = device.rows("inside_detail_course_recyler")
        assertTrue(device.screen(), others.size == 2 && others[0].contains("少儿创意美术（基础班）") && others[1].contains("少儿芭蕾（启蒙班）"))
        val teachers = device.rows("inside_detail_teacher_recycler")
        assertEquals(device.screen(), 2, teachers.size)
        assertTrue(teachers[0].contains("周婷") && teachers[1].contains("李明"))

        // Each teacher row opens that teacher, and back returns to the same course.
        device.tap("inside_detail_teacher_recycler", 0)
        device.assertOn(TeacherDetailsActivity::class.java)
        assertEquals("周婷", device.text("nickname"))
        device.back().tap("inside_detail_teacher_recycler", 1)
        assertEquals("李明", device.text("nickname"))
        device.back().tap("detail_apply_but")
        device.assertOn(SubmitOrderActivity::class.java)
        // The order screen gets the course id as an int extra and the price as the shown
        // two-decimal text without the sign.
        assertEquals(2, device.foreground!!.intent.getIntExtra("classId", 0))
        assertEquals("1680.00", device.foreground!!.intent.getStringExtra("price"))

        // Course 4 is full: its apply button is relabelled, and neither it nor the trial button
        // can be tapped.
        course("4")
        assertEquals("已满班", device.text("detail_apply_but"))
        assertFalse(device.view("detail_apply_but").isEnabled || device.view("detail_appointment_but").isEnabled)
    }

    @Test
    fun trialBookingChecksFieldsAndBooksOnce() {
        login("13800000002")
        course("2").tap("detail_appointment_but")
        // The phone field starts with the logged-in user's mobile.
        assertEquals("13800000002", device.text("course_order_phone"))
        // Fields are checked in order, phone first and contact name second; the booking request is
        // sent only after both are filled.
        device.type("course_order_phone", "").tap("course_order_submit")
        assertEquals("请输入手机号码", device.toast())
        device.type("course_order_phone", "13800000002").tap("course_order_submit")
        assertEquals("请输入联系人名称", device.toast())
        device.type("course_order_name", "赵强").tap("course_order_submit")
        assertEquals("试听报名成功", device.toast())
        // The backend logs which trial lesson was booked for which course.
        assertTrue(device.backend.log.last().contains("trial lesson 3 booked for course 2"))
        assertEquals("已提交预约", device.text("detail_appointment_but"))
        assertFalse(device.view("detail_appointment_but").isEnabled)

        device.back()
        // Reopening the course shows the booked state again, so that state comes from the backend
        // and not from the earlier screen.
        course("2")
        assertEquals("已提交预约", device.text("detail_appointment_but"))
        assertFalse(device.view("detail_appointment_but").isEnabled)
    }

    @Test
    fun eventDetailPreviewApplyAndRefusals() {
        event("1")
        assertEquals("亲子自然探索营", device.text("view_event_detail_title"))
        assertEquals("七彩艺术学堂", device.text("view_event_detail_name"))
        assertEquals("静安雕塑公园南门集合", device.text("view_event_detail_site"))
        assertEquals("活动人数上限：30人", device.text("view_event_detail_number"))
        assertEquals("￥ 99.00", device.text("view_event_detail_money"))
        // The event image opens the previewer holding one picture.
        device.tap("event_detail_img")
        device.assertOn(GPreviewActivity::class.java)
        assertTrue(device.screen(), device.screen().contains("1/1"))
        device.back().tap("detail_apply_but")
        device.assertOn(SubmitOrderActivity::class.java)
        // The order screen is told the order type and the event's name through extras.
        assertEquals(1, device.foreground!!.intent.getIntExtra("orderType", 0))
        assertEquals("亲子自然探索营", device.foreground!!.intent.getStringExtra("name"))

        // Event 2 is full and event 3 is over; each disables apply with its own label.
        event("2")
        assertEquals("已满员", device.text("detail_apply_but"))
        assertFalse(device.view("detail_apply_but").isEnabled)
        event("3")
        assertEquals("已结束", device.text("detail_apply_but"))
        assertFalse(device.view("detail_apply_but").isEnabled)
    }

    @Test
    fun claimCouponNeedsLoginAndPartnerAndIsTakenOnce() {
        // With no user logged in, claiming opens login instead of sending a claim.
        course("1").tap("item_home_coupon_button")
        device.assertOn(LoginActivity::class.java)
        device.back()

        login("13800000002")
        course("1")
        assertEquals("领取", device.text("item_home_coupon_button"))
        device.tap("item_home_coupon_button")
        assertEquals("优惠券已领取", device.toast())
        assertTrue(device.backend.log.any { "coupon 1 claimed by user 5" in it })
        assertEquals("已领取", device.text("item_home_coupon_button"))
        // Counts backend calls, so the second tap on a claimed coupon can be shown to send
        // nothing.
        val calls = device.backend.log.size
        device.tap("item_home_coupon_button")
        assertEquals(calls, device.backend.log.size)

        (device.view("inside_detail_coupon_recyler") as ViewPager2).currentItem = 1
        device.settle()
        assertEquals("家长合伙人专享满300减30", device.text("item_home_coupon_title"))
        device.tap("item_home_coupon_button")
        assertTrue(device.toast()!!.startsWith("只有家长合伙人才可以领取"))
        assertTrue(device.backend.log.last().startsWith("user/isParentPartner"))
        assertFalse(device.backend.log.any { "receiveCoupon" in it && "couponId=3" in it })
    }

    @Test
    fun partnerCouponShowsSuccessDialog() {
        // This user is a partner, so the partner coupon claim goes through.
        login("13800000000")
        organisation(2, "星光舞蹈中心")
        (device.view("organi_detail_coupon_recyler") as ViewPager2).currentItem = 1
        device.settle()
        assertEquals("家长合伙人专享满800减80", device.text("item_home_coupon_title"))
        device.tap("item_home_coupon_button")
        // The claim is logged as a commission coupon for this user.
        assertTrue(device.backend.log.any { "coupon 6 claimed by user 1 (commission coupon)" in it })
        assertEquals("已领取", device.text("item_home_coupon_button"))
        // The success dialog's button leads to the commission coupon list, where the new coupon
        // appears.
        device.tap("receiveCoupon_btn")
        device.assertOn(MyCommissionCouponActivity::class.java)
        assertTrue(device.rows("recycler_view").any { "家长合伙人专享满800减80" in it })
    }

    @Test
    fun teacherDetailTabsOpenCourse() {
        device.start(Intent(app, TeacherDetailsActivity::class.java).putExtra("teacherId", 1))
        assertEquals("李明", device.text("nickname"))
        assertEquals("美术", device.text("course"))
        assertTrue(device.text("introduction").startsWith("美术教育专业毕业"))
        // Tab 1 lists the teacher's courses.
        device.tap("tab_layout", 1)
        val courses = device.rows("recycler_view")
        assertEquals(device.screen(), 2, courses.size)
        assertTrue(courses[0].contains("少儿创意美术（基础班）") && courses[1].contains("儿童中国舞（启蒙班）"))
        // another page's event (a login's) leaves the rows that the list shows on its next layout
        EventBusEvent.sendEventBus(1003)
        // The adapter still holds both rows after the event.
        assertEquals(2, (device.view("recycler_view") as RecyclerView).adapter!!.itemCount)
        // Taps the name view in row 1, which opens that row's course.
        device.tap("name", 1)
        device.assertOn(InsideDetailActivity::class.java)
        assertEquals("儿童中国舞（启蒙班）", device.text("view_inside_detail_title_text"))
    }

    @Test
    fun shareDialogSendsToWeChatAndCopies() {
        course("2").tap("right_text")
        // Pairs each share button with the scene number its request to the WeChat package must
        // carry.
        for ((button, scene) in listOf("dialog_share_weixin" to 0, "dialog_share_circle" to 1)) {
            // Clears earlier toasts so the check below reads only this share's toast.
            ShadowToast.reset()
            // waitIdle(1) lets the share message go out before the sent intents are read.
            device.tap(button).waitIdle(1)
            val sent = device.sent.last()
            assertEquals("com.tencent.mm", sent.component?.packageName)
            assertEquals("儿童中国舞（启蒙班）", sent.getStringExtra("_wxobject_title"))
            assertTrue(sent.getStringExtra("_wxwebpageobject_webpageUrl")!!.endsWith("/growthInfo?id=2"))
            assertEquals(scene, sent.getIntExtra("_wxapi_sendmessagetowx_req_scene", -1))
            assertEquals("分享成功", device.toast())
            // Sharing closes the dialog, so it is reopened for the next button and for the copy
            // step.
            device.tap("right_text")
        }
        device.tap("dialog_share_copy")
        assertEquals("已复制", device.toast())
        // Copying puts the course's link on the clipboard, ending in its id.
        assertTrue(device.clip().endsWith("/growthInfo?id=2"))
    }
}

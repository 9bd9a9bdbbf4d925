/*
 * Covers teacher screens under Robolectric on a tall screen: sign-up with checked fields, pickers
 * and a photo upload; editing the teacher profile; the partnership page from the Mine menu; the
 * release-course link; and course management with tabs, trial-lesson remarks and orders. pick
 * drives the wheel pickers by tapping wheel ids with values, and mine logs in and opens the Mine
 * tab. failNextPage makes one next-page load fail, so the last two tests can check that the same
 * page is requested again. Results are read from views, toasts, the clipboard, sent intents and
 * the backend log.
 */
package com.elletra.edu.jobs

import android.net.Uri
import android.webkit.WebResourceRequest
import android.webkit.WebView
import com.elletra.edu.Device
import com.elletra.edu.ui.courseManager.CourseManagerActivity
import com.elletra.edu.ui.main.MainActivity
import com.elletra.edu.ui.order.audition.AuditionListActivity
import com.elletra.edu.ui.order.list.OrderActivity
import com.elletra.edu.ui.release_course.ReleaseCourseActivity
import com.elletra.edu.ui.teacher_info.TeacherInfoActivity
import com.elletra.edu.ui.teachers_in.TeachersInActivity
import com.elletra.edu.ui.teachers_in.TeachersInSucessActivity
import com.elletra.edu.ui.teachers_partnership.TeachersPartnershipActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

// a tall screen: every course row shows at once
@Config(qualifiers = "h1500dp")
@RunWith(RobolectricTestRunner::class)
class TeacherTest {
    private val device = Device()

    @After
    fun tearDown() = device.close()

    /** Opens a picker from [field], turns its wheels to [rows] and confirms. */
    private fun pick(field: String, vararg rows: Pair<String, Int>) {
        device.tap(field)
        // Each Int goes to device.tap as given: for the options wheels it picks a row (options1 1
        // gives 女), for the date wheels the year, month and day themselves, as 1990, 5, 12 giving
        // 1990年-05月-12日 shows.
        rows.forEach { (wheel, value) -> device.tap(wheel, value) }
        device.tap("ok")
    }

    /** The Mine tab of the main screen, logged in as [mobile]. */
    private fun mine(mobile: String) = device.loginToMain(mobile).tap("bottom_tab_layout", 2).waitIdle()

    /** The network drops while the list's next page loads, then comes back. */
    private fun failNextPage() {
        // The backend is down only for the scroll that asks for the next page, so the caller's
        // next scroll finds it up again.
        device.backend.down = true
        device.scroll("refresh_layout")
        device.backend.down = false
    }

    @Test
    fun teacherSignUpChecksFieldsUploadsPhotoAndSaves() {
        // Fields are checked in turn (name, birth date, photo), each refusal naming the first one
        // missing.
        device.loginToMain("13800000002").start(TeachersInActivity::class.java)
        device.tap("btn_ok")
        assertEquals("真实姓名不能为空", device.toast())
        device.type("input_name", "赵强")
        pick("input_sex", "options1" to 1)
        assertEquals("女", device.text("input_sex"))
        device.tap("btn_ok")
        assertEquals("出生年月日不能为空", device.toast())
        pick("input_years", "year" to 1990, "month" to 5, "day" to 12)
        assertEquals("1990年-05月-12日", device.text("input_years"))
        // Rows 1, 1, 1 of the three address wheels give 江苏省 苏州市 吴中区.
        pick("input_address", "options1" to 1, "options2" to 1, "options3" to 1)
        assertEquals("江苏省 苏州市 吴中区", device.text("input_address"))
        pick("input_course", "options1" to 2)
        assertEquals("编程", device.text("input_course"))
        device.tap("btn_ok")
        assertEquals("头像不能为空", device.toast())

        // The photo is the last required field; its upload must succeed before the save goes
        // through.
        device.tap("take_photo_view").tap("take_photo")
        assertEquals("上传头像成功", device.toast())
        device.type("input_Introduction", "十年编程教学经验").tap("btn_ok")
        // The save must switch user 5, the one behind 13800000002, to typeid 1 on the backend.
        assertTrue(device.log("teacher/updateTeacher").single().endsWith("saved for user 5 (typeid now 1)"))
        device.assertOn(TeachersInSucessActivity::class.java)
        device.tap("copy")
        assertEquals(device.text("ip_address"), device.clip())
        device.back()
        // Back on the success screen only shows this toast, so watch_info can still be tapped.
        assertEquals("您已入驻成功，请点击返回首页或者查看我的信息", device.toast())
        device.tap("watch_info")
        device.assertOn(TeacherInfoActivity::class.java)
        // The profile shows the birth month without zero padding, 5月, where the sign-up field
        // showed 05月.
        assertEquals(listOf("赵强", "女", "1990年-5月-12日", "编程", "十年编程教学经验"),
            listOf("input_name", "input_sex", "input_years", "input_course", "input_Introduction").map { device.text(it) })
        device.back().tap("back_home")
        device.assertOn(MainActivity::class.java)
    }

    @Test
    fun teacherProfileEditsAndShowsAgain() {
        device.loginToMain("13900000001").start(TeacherInfoActivity::class.java)
        assertEquals("李明", device.text("input_name"))
        assertEquals("美术", device.text("input_course"))
        assertEquals("您的校验码：LM8H2Q", device.text("check_code"))
        assertEquals("十年少儿美术教学经验", device.text("input_Introduction"))
        device.type("input_name", "").tap("right_text")
        assertEquals("真实姓名不能为空", device.toast())
        device.type("input_name", "李明华")
        pick("input_course", "options1" to 2)
        device.tap("right_text")
        assertEquals("修改成功", device.toast())
        // Reopened so the edited name and course are loaded again rather than left in the form.
        device.back().start(TeacherInfoActivity::class.java)
        assertEquals("李明华", device.text("input_name"))
        assertEquals("编程", device.text("input_course"))
    }

    @Test
    fun teachersPartnershipFromMineMenu() {
        mine("13800000000")
        // rows: the user header, then 我的订单 余额 优惠券 家长合伙人专享 教师入驻 教师合伙 ...
        device.tap("mine_recycler", 6)
        device.assertOn(TeachersPartnershipActivity::class.java)
        // The page is given as data, so its HTML is read back from Robolectric's record of
        // loadDataWithBaseURL.
        val page = shadowOf(device.view("webview") as WebView).lastLoadDataWithBaseURL.data
        assertTrue(page, page.contains("教师合伙计划"))
        // a link tapped in the page opens its address
        val web = device.view("webview") as WebView
        val link = "${device.backend.baseUrl}/partner/apply"
        // The request is built by hand, a GET for the main frame with a user gesture, and handed
        // to the client the page installed.
        shadowOf(web).webViewClient.shouldOverrideUrlLoading(web, object : WebResourceRequest {
            override fun getUrl() = Uri.parse(link)
            override fun isForMainFrame() = true
            override fun isRedirect() = false
            override fun hasGesture() = true
            override fun getMethod() = "GET"
            override fun getRequestHeaders() = emptyMap<String, String>()
        })
        assertEquals(link, shadowOf(web).lastLoadedUrl)
        device.tap("apply_registration")
        // apply_registration must send an intent carrying the same apply address.
        assertEquals("${device.backend.baseUrl}/partner/apply", device.sent.last().dataString)
    }

    @Test
    fun releaseCourseShowsAndCopiesLink() {
        mine("13900000001").tap("release_course")
        device.assertOn(ReleaseCourseActivity::class.java)
        // userId=2 is the user behind 13900000001.
        assertEquals("${device.backend.baseUrl}/teacher/admin?userId=2", device.text("ip_address"))
        device.tap("copy")
        assertEquals(device.text("ip_address"), device.clip())
    }

    @Test
    fun courseManagementTabsTrialRemarksAndOrders() {
        mine("13900000001").tap("course_management").recreate()
        device.assertOn(CourseManagerActivity::class.java)
        assertEquals(listOf("少儿创意美术（基础班）", "儿童中国舞（启蒙班）", "素描进阶班"), device.texts("course_name"))
        assertEquals(listOf("待开课", "开课中", "已结束"), device.texts("status"))
        device.scroll("refresh_layout")
        // Page 2 comes back empty and the list keeps its three rows.
        assertTrue(device.log("class/myClassList pageNo=2").single().endsWith("0 items"))
        assertEquals(3, device.texts("course_name").size)
        // Tab 3 keeps the finished course and tab 1 the one not yet started, matching the statuses
        // above.
        device.tap("tab_layout", 3)
        assertEquals(listOf("素描进阶班"), device.texts("course_name"))
        device.tap("tab_layout", 1)
        assertEquals(listOf("少儿创意美术（基础班）"), device.texts("course_name"))

        device.tap("audition")
        device.assertOn(AuditionListActivity::class.java)
        assertEquals(device.log("classTryListen").toString(), listOf("乐乐爸爸", "小明妈妈"), device.texts("contact"))
        assertEquals(listOf("填写备注", "查看备注"), device.texts("note"))
        // Row 0 has no note yet, so saving it empty must be refused.
        device.tap("recycler_view", 0).tap("save")
        assertEquals("请输入备注", device.toast())
        // the dialog stays open for the note
        device.type("content", "周六下午回电").tap("save")
        assertEquals("备注保存成功", device.toast())
        assertEquals(listOf("查看备注", "查看备注"), device.texts("note"))
        device.tap("recycler_view", 1)
        assertEquals("孩子很喜欢，计划报名", device.text("content"))
        // The stored note is replaced through save, typing and save; the backend must log trial
        // lesson 2's new remark.
        device.tap("save").type("content", "已报名").tap("save")
        assertEquals("备注更新成功", device.toast())
        assertTrue(device.log("trial lesson 2 remark \"已报名\"").isNotEmpty())

        device.back().tap("order")
        device.assertOn(OrderActivity::class.java)
        // order opens the orders of course 1, which has a single order.
        assertTrue(device.log("classOrder/getListByClassId classId=1").single().endsWith("1 items"))
    }

    @Test
    fun failedCoursePageIsAskedAgain() {
        mine("13900000001").tap("course_management")
        failNextPage()
        device.scroll("refresh_layout")
        // Exactly one page-2 line ending in 0 items: the failed load did not move the list on to
        // page 3.
        assertTrue(device.log("class/myClassList pageNo=2").single().endsWith("0 items"))
    }

    @Test
    fun failedTrialPageIsAskedAgain() {
        mine("13900000001").tap("course_management").tap("tab_layout", 1).tap("audition")
        failNextPage()
        device.scroll("refresh_layout")
        // The same for trial lessons: page 2 is asked for again after the failed load.
        assertTrue(device.log("pageNo=2").any { "getClassTryListenListByClassId" in it })
    }
}

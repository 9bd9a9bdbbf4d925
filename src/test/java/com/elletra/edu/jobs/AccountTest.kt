package com.elletra.edu.jobs

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.view.View
import android.webkit.WebView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.CacheDiskUtils
import com.blankj.utilcode.util.SPUtils
import com.elletra.edu.Device
import com.elletra.edu.R
import com.elletra.edu.model.bean.RoleBean
import com.elletra.edu.ui.balance.BalanceActivity
import com.elletra.edu.ui.courseManager.CourseManagerActivity
import com.elletra.edu.ui.login.LoginActivity
import com.elletra.edu.ui.main.AboutUsActivity
import com.elletra.edu.ui.main.MainActivity
import com.elletra.edu.ui.main.SettingActivity
import com.elletra.edu.ui.main.mine.ProtocolActivity
import com.elletra.edu.ui.main.mine.coupons.CouponsActivity
import com.elletra.edu.ui.main.mine.user_info.UserInfoActivity
import com.elletra.edu.ui.newsList.NewsListActivity
import com.elletra.edu.ui.newsList.detail.NewsDetailActivity
import com.elletra.edu.ui.order.list.OrderActivity
import com.elletra.edu.ui.parent.ParentActivity
import com.elletra.edu.ui.release_course.ReleaseCourseActivity
import com.elletra.edu.ui.teacher_info.TeacherInfoActivity
import com.elletra.edu.ui.teachers_in.TeachersInActivity
import com.elletra.edu.ui.teachers_in.SelectPictureActivity
import com.elletra.edu.ui.teachers_partnership.TeachersPartnershipActivity
import com.elletra.edu.utils.SPManager
import java.io.File
import me.drakeet.multitype.MultiTypeAdapter
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AccountTest {
    /**
     * JUnit makes a new test instance per method, so each test gets its own Device.
     */
    private val device = Device()

    /**
     * Runs after every test, including failed ones, so each test releases its Device.
     */
    @After
    fun tearDown() = device.close()

    /**
     * Uses the whole screen dump as the failure message, so a miss shows what was on screen.
     */
    private fun has(text: String) = assertTrue(device.screen(), device.screen().contains(text))

    /** Logs in and opens the Mine tab, the update dialog closed. */
    private fun mine(mobile: String): Device {
        // The flag is stored before loginToMain, so it is already set when the main screen opens.
        SPUtils.getInstance().put("showProtocol", true)
        return device.loginToMain(mobile).tap("bottom_tab_layout", 2).waitIdle()
    }

    @Test
    fun logoutAndAbout() {
        // Row 8 of the Mine list opens the About page.
        mine("13800000000").tap("mine_recycler", 8)
        device.assertOn(AboutUsActivity::class.java)
        assertEquals("版本号 1.0.0", device.text("version_code"))
        // Each entry gives a link id, the title the protocol page must show, and the file its
        // WebView URL must end with; back returns to About for the next entry.
        for ((id, title, page) in listOf(
            Triple("terms_of_service", "用户协议", "zhucexieyi.html"), Triple("terms_of_yinsi", "隐私政策", "yinsixieyi.html")
        )) {
            device.tap(id)
            device.assertOn(ProtocolActivity::class.java)
            assertEquals(title, device.text("center_title"))
            // Checked through the shadow's last loaded URL, because Robolectric does not render
            // the page.
            assertTrue(shadowOf(device.view("webview") as WebView).lastLoadedUrl.endsWith(page))
            device.back()
        }
        // 2 * 1024 * 1024 = 2097152 bytes; divided by 1048576, that gives the "2.00M" the settings
        // row must show.
        CacheDiskUtils.getInstance().put("page", ByteArray(2 * 1024 * 1024))
        // Back leaves About for the Mine tab, where row 9 opens settings.
        device.back().tap("mine_recycler", 9)
        device.assertOn(SettingActivity::class.java)
        assertEquals("清除缓存 2.00M", device.text("clean_cache"))
        device.tap("logout").waitIdle()
        // After logout the token reads back as an empty string, and both stored responses read as
        // null.
        assertEquals("", SPManager.getAppToken())
        assertNull(SPManager.getLoginDataResp())
        assertNull(SPManager.getUserDataResp())
        device.assertOn(LoginActivity::class.java)
    }

    @Test
    fun agreementPageWithoutUrlShowsBundledOne() {
        // Started directly with no extras, so the page has no URL passed to it.
        device.start(ProtocolActivity::class.java)
        assertTrue(shadowOf(device.view("webview") as WebView).lastLoadedUrl.endsWith("/protocol.html"))
    }

    @Test
    fun mineTabHeaderAndMenu() {
        mine("13800000000")
        assertEquals("小明妈妈", device.text("user_name"))
        // The teacher panel in the list header is hidden for the parent account.
        assertEquals(View.GONE, device.view("mine_recycler").findViewById<View>(R.id.teacher_view).visibility)
        val menu = listOf(
            OrderActivity::class.java, BalanceActivity::class.java, CouponsActivity::class.java, ParentActivity::class.java,
            TeachersInActivity::class.java, TeachersPartnershipActivity::class.java
        )
        // Rows 1 to 6 match the menu list in order, row i + 1 opening menu[i].
        menu.forEachIndexed { i, cls ->
            device.tap("mine_recycler", i + 1)
            device.assertOn(cls)
            // left at once: what the screen posted for later finds it gone
            device.back().waitIdle(2)
        }
        // Row 7 shows the call dialog that holds app_call_submit.
        device.tap("mine_recycler", 7)
        assertTrue(device.views("app_call_submit").isNotEmpty())
        // With the call permission denied, the tap only shows a toast; once granted, it sends a
        // tel: intent and closes the dialog.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.CALL_PHONE)
        device.tap("app_call_submit")
        assertEquals("请先授予拨打电话的权限", device.toast())
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE)
        device.tap("app_call_submit")
        assertEquals("tel:4000000000", device.sent.last().data.toString())
        assertNull(device.dialog())
    }

    @Test
    fun mineTabTeacherPanel() {
        // This number logs in as a teacher account.
        mine("13900000001")
        assertEquals("李老师", device.text("user_name"))
        // no "teachers in" entry for a teacher: the row after the partner one is the partnership
        device.tap("mine_recycler", 5)
        device.assertOn(TeachersPartnershipActivity::class.java)
        device.back()
        // Each button of the teacher panel opens its own screen, and back returns to the Mine tab.
        for ((id, cls) in listOf(
            "release_course" to ReleaseCourseActivity::class.java, "course_management" to CourseManagerActivity::class.java,
            "my_profile" to TeacherInfoActivity::class.java
        )) {
            device.tap(id)
            device.assertOn(cls)
            device.back()
        }
        // the header bound again for a user who is not a teacher hides the panel
        val list = device.view("mine_recycler") as RecyclerView
        (list.adapter as MultiTypeAdapter).items = listOf(RoleBean(null, "李老师", null, 0))
        // Binding position 0 again runs the header binding with the replaced item; no notify call
        // is made.
        list.adapter!!.bindViewHolder(list.findViewHolderForAdapterPosition(0)!!, 0)
        assertEquals(View.GONE, list.findViewById<View>(R.id.teacher_view).visibility)
    }

    @Test
    fun editProfile() {
        mine("13800000000").tap("to_user_info")
        device.assertOn(UserInfoActivity::class.java)
        assertEquals("小明妈妈", device.text("nickname_text"))
        assertEquals("13800000000", device.text("phone_text"))
        // A single space as nickname is refused when saving.
        device.type("nickname_text", " ").tap("right_text")
        assertEquals("昵称不能为空", device.toast())
        // In the picker, the first entry of options1 confirmed with ok gives "男".
        device.tap("sex_view").tap("options1", 0).tap("ok")
        assertEquals("男", device.text("sex_text"))
        // the album here: AndPermission's background check refuses the camera to a second test in one JVM
        // (the sign-up test takes its photo with the camera); the start, one app per JVM, has both
        device.tap("head_portrait_view").tap("from_album")
        device.assertOn(SelectPictureActivity::class.java)
        // A 16x16 PNG is written to the cache dir so there is a real file to upload.
        val picture = File(RuntimeEnvironment.getApplication().cacheDir, "avatar.png")
        picture.outputStream().use { Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        // Finishes the picture screen with the selected path under the extra key that
        // UserInfoActivity reads.
        device.foreground!!.run {
            setResult(Activity.RESULT_OK, Intent().putExtra("intent_selected_picture", picture.path))
            finish()
        }
        // Settles so the result is delivered and the upload is done before the checks.
        device.settle()
        device.assertOn(UserInfoActivity::class.java)
        assertEquals(device.screen(), "上传成功", device.toast())
        // Saving with a valid nickname returns to MainActivity, whose header shows the new name.
        device.type("nickname_text", "明明妈妈").tap("right_text").waitIdle()
        device.assertOn(MainActivity::class.java)
        assertEquals("明明妈妈", device.text("user_name"))
        // The stored user data must also hold the new sex and the uploaded image URL.
        val user = SPManager.getUserDataResp()!!
        assertEquals("男", user.sex)
        assertTrue(user.headImageUrl!!.endsWith("/img/up100.jpg"))
    }

    @Test
    fun messages() {
        // Tab 1 of the bottom bar holds the three message groups.
        mine("13800000000").tap("bottom_tab_layout", 1).waitIdle()
        assertEquals(listOf("系统消息", "课程消息", "机构消息"), (0..2).map { device.text("app_news_title", it) })
        // The unread counts of the groups, in the same order as the titles.
        assertEquals(listOf("1", "2", "1"), (0..2).map { device.text("app_news_tag", it) })
        assertEquals("平台服务升级通知", device.text("app_news_hint", 0))
        device.tap("info_recycler", 1).waitIdle()
        device.assertOn(NewsListActivity::class.java)
        assertEquals("课程消息", device.text("center_title"))
        val titles = listOf("调课通知：儿童中国舞（启蒙班）", "开课提醒：少儿创意美术（基础班）")
        assertEquals(titles, (0..1).map { device.text("app_sys_news_title", it) })
        // a further page that failed to load is asked for again
        device.backend.down = true
        device.scroll("recycler_edu_layout")
        device.backend.down = false
        device.scroll("recycler_edu_layout")
        assertTrue(device.backend.log.last(), device.backend.log.last().contains("curPage=2"))
        device.tap("recycler_edu", 0).waitIdle()
        device.assertOn(NewsDetailActivity::class.java)
        has("调课通知：儿童中国舞（启蒙班）")
        // The detail body is loaded with loadDataWithBaseURL, so the check reads that call's data.
        assertTrue(shadowOf(device.view("app_news_detail_info") as WebView).lastLoadDataWithBaseURL.data.contains("本周五课程调整至周六18:00"))
        // right_text on the list marks all as read and shows a toast.
        device.back().tap("right_text")
        assertEquals("全部已读", device.toast())
        device.back().waitIdle()
        val groups = device.view("info_recycler") as RecyclerView
        // After the course group is marked read, only its badge is hidden; the other two stay
        // visible.
        val tags = (0..2).map { groups.getChildAt(it).findViewById<TextView>(R.id.app_news_tag).visibility }
        assertEquals(listOf(View.VISIBLE, View.GONE, View.VISIBLE), tags)
    }
}

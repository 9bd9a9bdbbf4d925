package com.elletra.edu

import android.app.Activity
import android.app.Dialog
import android.content.ClipboardManager
import android.content.Context
import android.content.ContextWrapper
import android.content.ContentProvider
import android.content.ContentValues
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.content.pm.ProviderInfo
import android.content.Intent
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.provider.MediaStore
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.EditText
import android.widget.NumberPicker
import android.widget.PopupWindow
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import org.robolectric.RuntimeEnvironment
import backend.BackendServer
import cn.bingoogolapple.bgabanner.BGABanner
import com.blankj.utilcode.util.SPUtils
import com.flyco.tablayout.CommonTabLayout
import com.google.android.material.tabs.TabLayout
import com.elletra.edu.ui.load.LoadActivity
import com.elletra.edu.ui.login.LoginActivity
import io.reactivex.Scheduler
import io.reactivex.android.plugins.RxAndroidPlugins
import io.reactivex.disposables.Disposable
import io.reactivex.disposables.Disposables
import java.awt.image.BufferedImage
import java.util.concurrent.TimeUnit
import javax.imageio.ImageIO
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowContentResolver
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import org.junit.Assert.assertEquals
import kotlin.math.abs

/**
 * The device's and the user's part under Robolectric: the backend stand-in in-process, the app
 * booted from its manifest, activities started as the device would start them, and the screen read
 * back as text. Used by the start (StartSession) and by the tests.
 */
class Device {
    // One port for the whole run: the app's EDUApi keeps the Retrofit service it first built, and
    // Robolectric keeps that singleton from one test to the next.
    val backend: BackendServer = BackendServer.start(port).also { port = it.port }
    private val stack = mutableListOf<ActivityController<out Activity>>()
    private val callers = HashMap<Activity, Pair<Activity, Intent>>()
    /** Screens covered by a later one: paused, as a device pauses them, and resumed when they show again. */
    private val paused = mutableSetOf<ActivityController<out Activity>>()
    private var logShown = 0
    private var sentShown = 0
    private var clipShown: String? = null

    /** Intents the app sent to no screen of its own (dial, browser, share), oldest first. */
    val sent = mutableListOf<Intent>()

    init {
        System.setProperty("edu.api.domain", backend.baseUrl)
        // blankj's Utils keeps the Application it first saw (whose package manager then finds no
        // screen for ActivityUtils.startActivity): hand it this test's one
        com.blankj.utilcode.util.Utils.init(RuntimeEnvironment.getApplication())
        // blankj's SPUtils caches its preferences in a static map that outlives a test: start empty
        SPUtils.getInstance().clear()
        // the user allows what the app asks for
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).grantPermissions(*app.packageManager
            .getPackageInfo(app.packageName, PackageManager.GET_PERMISSIONS).requestedPermissions.orEmpty())
        // a stand-in WeChat is installed: the WeChat SDK sends the share to it
        shadowOf(app.packageManager).installPackage(PackageInfo().apply {
            packageName = WECHAT
            applicationInfo = ApplicationInfo().apply { packageName = WECHAT }
        })
    }

    val foreground: Activity? get() = stack.lastOrNull()?.get()

    fun launch(uri: String? = null): Device {
        val intent = Intent(RuntimeEnvironment.getApplication(), LoadActivity::class.java)
        if (uri != null) intent.setAction(Intent.ACTION_VIEW).data = Uri.parse(uri)
        return start(intent)
    }

    /** Logs in through the login screen with the SMS code that the backend stand-in logged. */
    fun login(mobile: String = "13800000000"): Device {
        start(Intent(RuntimeEnvironment.getApplication(), LoginActivity::class.java))
        type("login_phone_num", mobile).tap("login_get_code")
        val code = backend.log.last { "sendCapt" in it && mobile in it }.substringAfter("code ").trim()
        return type("login_code_num", code).tap("login_button")
    }

    /** Logs in and closes the update dialogs on the main screen (putting a forced update off exits the app). */
    fun loginToMain(mobile: String): Device = login(mobile).waitIdle().waitIdle().apply {
        while (views("versionchecklib_version_dialog_commit").isNotEmpty()) tap("versionchecklib_version_dialog_commit")
    }

    /** The foreground screen made again, as after a rotation: its fragments come back from its saved state. */
    fun recreate(): Device {
        stack.last().recreate()
        return settle()
    }

    fun start(activity: Class<out Activity>): Device =
        start(Intent(RuntimeEnvironment.getApplication(), activity))

    fun start(intent: Intent): Device {
        val cls = Class.forName(intent.component!!.className).asSubclass(Activity::class.java)
        cover()
        stack.add(build(cls, intent))
        settle()
        return this
    }

    /** Runs posted work and lets network answers arrive, then starts what the app asked for. */
    fun settle(): Device {
        // a screen started or closed here loads too (up to a few rounds)
        for (round in 0 until 4) {
            repeat(40) {
                shadowOf(Looper.getMainLooper()).idle()
                Thread.sleep(25)
            }
            shadowOf(Looper.getMainLooper()).idle()
            if (!follow()) break
        }
        return this
    }

    /**
     * `wait`: delayed work too (splash delays, countdowns). Time runs in short steps, and a screen
     * that the app asks for starts at once, as on a device.
     */
    fun waitIdle(seconds: Long = 3): Device {
        settle()
        repeat((seconds * 10).toInt()) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS)
            if (follow()) settle()
        }
        return settle()
    }

    private fun follow(): Boolean {
        val before = stack.toList()
        var answered = false
        val app = shadowOf(RuntimeEnvironment.getApplication())
        // Robolectric hands the started intents back newest first: take them all, oldest first
        for (intent in generateSequence { app.nextStartedActivity }.toList().asReversed()) {
            var caller: Pair<Activity, Intent>? = null
            // Robolectric keeps one list for all screens: the caller is the topmost (the one the user saw)
            stack.map { it.get() }.asReversed().forEach { act ->
                if (caller != null) return@forEach
                val r = shadowOf(act).peekNextStartedActivityForResult()
                if (r != null && r.intent.filterEquals(intent)) {
                    shadowOf(act).nextStartedActivityForResult
                    if (r.requestCode >= 0) caller = act to r.intent
                }
            }
            // the result arrives posted: one more round takes it
            if (intent.action == MediaStore.ACTION_IMAGE_CAPTURE && caller != null) { camera(intent, caller!!); answered = true; continue }
            if (intent.component?.packageName != RuntimeEnvironment.getApplication().packageName) { sent.add(intent); continue }
            if (intent.flags and Intent.FLAG_ACTIVITY_CLEAR_TASK != 0) stack.toList().forEach { close(it) }
            val cls = Class.forName(intent.component!!.className).asSubclass(Activity::class.java)
            cover()
            val controller = build(cls, intent)
            caller?.let { callers[controller.get()] = it }
            stack.add(controller)
        }
        stack.filter { it.get().isFinishing }.forEach { close(it) }
        stack.lastOrNull()?.let { if (paused.remove(it)) it.resume() }
        return stack != before || answered
    }

    /** The camera app's part: a small picture written to the output that the app gives, then RESULT_OK. */
    private fun camera(intent: Intent, caller: Pair<Activity, Intent>) {
        @Suppress("DEPRECATION")
        val out = intent.getParcelableExtra<Uri>(MediaStore.EXTRA_OUTPUT)
        // written through the descriptor itself: the host cannot close a ParcelFileDescriptor on this JVM
        val file = out?.let { RuntimeEnvironment.getApplication().contentResolver.openFileDescriptor(it, "w") }
        if (file != null) java.io.FileOutputStream(file.fileDescriptor).use {
            ImageIO.write(BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB).apply {
                createGraphics().run { color = java.awt.Color(0x3F, 0x8C, 0xD9); fillRect(0, 0, 64, 64) }
            }, "jpg", it)
        }
        shadowOf(caller.first).receiveResult(caller.second, Activity.RESULT_OK, null)
    }

    private fun cover() {
        stack.lastOrNull()?.let { if (paused.add(it)) it.pause() }
    }

    /**
     * Builds a screen as a device shows it: network answers that come while it is created wait
     * until it is laid out (a device draws a new screen before it handles them).
     */
    private fun build(cls: Class<out Activity>, intent: Intent): ActivityController<out Activity> {
        synchronized(held) { holding = true }
        try {
            return Robolectric.buildActivity(cls, intent).setup()
        } finally {
            val answers = synchronized(held) { holding = false; held.toList().also { held.clear() } }
            answers.forEach { main.post(it) }
        }
    }

    private val main = Handler(Looper.getMainLooper())
    private val held = mutableListOf<Runnable>()
    private var holding = false

    init {
        RxAndroidPlugins.setMainThreadSchedulerHandler { scheduler ->
            object : Scheduler() {
                override fun createWorker(): Worker = object : Worker() {
                    val worker = scheduler.createWorker()
                    override fun schedule(run: Runnable, delay: Long, unit: TimeUnit): Disposable {
                        synchronized(held) { if (holding) return Disposables.empty().also { held.add(run) } }
                        return worker.schedule(run, delay, unit)
                    }
                    override fun dispose() = worker.dispose()
                    override fun isDisposed() = worker.isDisposed
                }
            }
        }
    }

    private fun close(controller: ActivityController<out Activity>) {
        val act = controller.get()
        stack.remove(controller)
        (if (paused.remove(controller)) controller else controller.pause()).stop().destroy()
        callers.remove(act)?.let { (caller, request) ->
            shadowOf(caller).receiveResult(request, shadowOf(act).resultCode, shadowOf(act).resultIntent)
        }
    }

    /** The open dialog of the foreground screen: one of a screen below is hidden behind it. */
    fun dialog(): Dialog? = ShadowDialog.getShownDialogs().lastOrNull { it.isShowing && onTop(it.context) }

    /** Shown by the foreground screen (or by none): what a screen below shows is hidden behind it. */
    private fun onTop(context: Context?): Boolean {
        var c = context
        while (c is ContextWrapper && c !is Activity) c = c.baseContext
        return c !is Activity || c === foreground
    }

    fun popup(): PopupWindow? =
        shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow?.takeIf { it.isShowing && onTop(it.contentView.context) }

    private fun roots(): List<View> = listOfNotNull(
        popup()?.contentView, dialog()?.window?.decorView, foreground?.window?.decorView
    )

    fun views(id: String): List<View> {
        for (root in roots()) {
            val found = mutableListOf<View>()
            walk(root) { if (onScreen(it) && idName(it) == id) found.add(it) }
            if (found.isNotEmpty()) return found
        }
        return emptyList()
    }

    fun view(id: String, n: Int = 0): View =
        views(id).getOrNull(n) ?: throw AssertionError("no view $id[$n] on\n${screen()}")

    /**
     * Taps the n-th view of this id; on a tab bar, list, banner or wheel that is the only one, its
     * n-th tab, row or page, or the wheel turned to value n. A disabled view takes no tap.
     */
    fun tap(id: String, n: Int = 0): Device {
        val all = views(id)
        val one = all.singleOrNull()?.takeIf { it is TabLayout || it is CommonTabLayout || it is RecyclerView ||
            it is BGABanner || it is NumberPicker }
        when (val v = one ?: view(id, n)) {
            is TabLayout -> v.getTabAt(n)!!.select().also { slide(v.rootView) }
            is CommonTabLayout -> ((v.getChildAt(0) as ViewGroup).getChildAt(n)).performClick().also { slide(v.rootView) }
            is BGABanner -> {
                v.setCurrentItem(n)
                slide(v.rootView)
                v.getItemView<View>(n).performClick()
            }
            // turned as a swipe turns it: its change listener is told
            is NumberPicker -> NumberPicker::class.java.getDeclaredMethod("setValueInternal", Int::class.java, Boolean::class.java)
                .apply { isAccessible = true }.invoke(v, n, true)
            else -> if (v === one && v is RecyclerView) {
                v.scrollToPosition(n)
                v.measure(0, 0); v.layout(0, 0, 1080, 10000)
                v.findViewHolderForAdapterPosition(n)!!.itemView.performClick()
            } else {
                val target = clickable(v)
                check(target.isClickable && target.isEnabled) { "$id is disabled or takes no taps: nothing happens" }
                target.performClick()
            }
        }
        return settle()
    }

    /** `scroll`: the list swiped up to its end, where a refresh layout loads the next page. */
    fun scroll(id: String): Device {
        val v = view(id)
        val list = v as? RecyclerView ?: firstList(v) ?: v
        // laid out again as the window lays it out (rows() lays lists out tall)
        list.requestLayout()
        ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS)
        var swipes = 0
        while (list.canScrollVertically(1) && swipes < 30) {
            val asked = backend.log.size
            swipe(list, -list.height * 0.6f)
            swipes++
            // at the end the list asked for its next page: the finger stops there
            if (backend.log.size > asked) break
        }
        // a list too short to scroll is pulled up at its end
        if (swipes == 0) swipe(list, -list.height * 0.6f)
        return settle()
    }

    /** `pull`: pull to refresh, a swipe down over the list at its top. */
    fun pull(id: String): Device {
        val v = view(id)
        swipe(v, v.height * 0.8f)
        return settle()
    }

    private fun firstList(v: View): RecyclerView? {
        var found: RecyclerView? = null
        walk(v) { if (found == null && it is RecyclerView) found = it }
        return found
    }

    /** A finger drawn over [v] by [dy] pixels through its window, slowly enough to stop where it lifts. */
    private fun swipe(v: View, dy: Float) {
        val at = IntArray(2).also { v.getLocationInWindow(it) }
        val x = at[0] + v.width / 2f
        val from = at[1] + if (dy < 0) v.height * 0.9f else v.height * 0.1f
        val down = SystemClock.uptimeMillis()
        var time = down
        fun send(action: Int, y: Float) {
            val ev = MotionEvent.obtain(down, time, action, x, y, 0)
            v.rootView.dispatchTouchEvent(ev)
            ev.recycle()
        }
        send(MotionEvent.ACTION_DOWN, from)
        for (step in 1..20) { time += 16; send(MotionEvent.ACTION_MOVE, from + dy * step / 20) }
        repeat(8) { time += 16; send(MotionEvent.ACTION_MOVE, from + dy) }
        send(MotionEvent.ACTION_UP, from + dy)
        settle()
    }

    /** A pager's slide to the page chosen, as the frames of its animation (600 ms at most) run it. */
    private fun slide(root: View) {
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS)
        repeat(2) { walk(root) { it.computeScroll() } }
    }

    /** The view itself or the nearest clickable one around it, which a finger on it taps. */
    private fun clickable(v: View): View {
        var cur: View? = v
        while (cur != null && !cur.isClickable) cur = cur.parent as? View
        return cur ?: v
    }

    fun type(id: String, text: String): Device {
        // an app's id may also name an Android view ("content"): the field is the EditText among them
        ((views(id).firstOrNull { it is EditText } ?: view(id)) as EditText).setText(text)
        return settle()
    }

    fun back(): Device {
        // the back key as a device delivers it in touch mode (no view holds key focus): the
        // activity's onKeyDown/onKeyUp, which end in onBackPressed unless the screen overrides them
        foreground?.let { a ->
            val state = a.window.decorView.keyDispatcherState
            KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK).dispatch(a, state, a)
            KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK).dispatch(a, state, a)
        }
        return settle()
    }

    fun text(id: String, n: Int = 0): String =
        ((views(id).filterIsInstance<TextView>().getOrNull(n) ?: view(id, n)) as TextView).text.toString()

    /** The texts of all views of this id on screen. */
    fun texts(id: String): List<String> = views(id).filterIsInstance<TextView>().map { it.text.toString() }

    /** The backend stand-in's log lines that hold [part]. */
    fun log(part: String): List<String> = backend.log.filter { part in it }

    fun clip(): String = (RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager)
        .primaryClip!!.getItemAt(0).text.toString()

    fun assertOn(cls: Class<*>) = assertEquals(screen(), cls, foreground?.javaClass)

    /** Every row of a list, laid out tall so rows below the fold count too: each row's texts joined by " | ". */
    fun rows(id: String): List<String> {
        val list = view(id) as RecyclerView
        val width = if (list.width > 0) list.width else 1080
        list.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(10000, View.MeasureSpec.EXACTLY))
        list.layout(list.left, list.top, list.left + width, list.top + 10000)
        return (0 until list.childCount).map { list.getChildAt(it) }.sortedBy { list.getChildAdapterPosition(it) }.map { rowText(it) }
    }

    private fun rowText(row: View): String {
        val texts = mutableListOf<String>()
        walk(row) { if (it.isShown && it is TextView && it.text.isNotEmpty()) texts.add(it.text.toString()) }
        return texts.joinToString(" | ")
    }

    /** The latest toast's text, also when it shows its text in a view of its own (blankj's ToastUtils). */
    fun toast(): String? = ShadowToast.getTextOfLatestToast() ?: ShadowToast.getLatestToast()?.view?.let { v ->
        val texts = mutableListOf<String>()
        walk(v) { if (it is TextView && it.text.isNotEmpty()) texts.add(it.text.toString()) }
        texts.joinToString(" ").ifEmpty { null }
    }

    fun screen(): String {
        val out = StringBuilder()
        out.append("== ").append(foreground?.javaClass?.simpleName ?: "(no activity)").append('\n')
        foreground?.window?.decorView?.let { dump(it, out, "  ") }
        dialog()?.let { out.append("-- dialog\n"); dump(it.window!!.decorView, out, "  ") }
        popup()?.let { out.append("-- popup\n"); dump(it.contentView, out, "  ") }
        toast()?.let { out.append("-- toast: ").append(it).append('\n') }
        sent.drop(sentShown).forEach { out.append("-- sent to another app: ").append(Uri.decode(it.toUri(0))).append('\n') }
        sentShown = sent.size
        val clip = runCatching { clip() }.getOrNull()
        if (clip != clipShown) out.append("-- clipboard: ").append(clip).append('\n')
        clipShown = clip
        val log = backend.log
        if (log.size > logShown) {
            out.append("-- backend\n")
            log.subList(logShown, log.size).forEach { out.append("  ").append(it).append('\n') }
            logShown = log.size
        }
        return out.toString()
    }

    /** Shown, and not on a pager's page beside the current one. */
    private fun onScreen(v: View): Boolean {
        if (!v.isShown) return false
        val at = IntArray(2)
        v.getLocationInWindow(at)
        // within the window, and within the pager it sits in (pages beside the current one may
        // still overlap the window when the pager has margins)
        val pager = generateSequence(v.parent as? View) { it.parent as? View }
            .firstOrNull { it is androidx.viewpager.widget.ViewPager || it is androidx.viewpager2.widget.ViewPager2 }
        val clip = IntArray(2).also { pager?.getLocationInWindow(it) }
        val end = if (pager != null && pager.width > 0) clip[0] + pager.width else v.rootView.width
        return v.width == 0 || at[0] + v.width > clip[0] && at[0] < end
    }

    private fun dump(root: View, out: StringBuilder, indent: String) {
        if (!onScreen(root)) return
        val id = idName(root)
        if (root is RecyclerView) {
            out.append(indent).append(id ?: "list").append(" (").append(root.adapter?.itemCount ?: 0).append(" rows)\n")
            for (i in 0 until root.childCount) {
                out.append(indent).append("  [").append(i).append("] ").append(rowText(root.getChildAt(i))).append('\n')
            }
            return
        }
        if (root is WebView) {
            out.append(indent).append(id ?: "web").append(": ").append(page(root)).append('\n')
            return
        }
        if (root is NumberPicker) {
            out.append(indent).append(id ?: "wheel").append(": ").append(wheel(root)).append('\n')
            return
        }
        if (id != null && root !is ViewGroup || root is TextView) {
            out.append(indent).append(id ?: "-")
            if (root is TextView) out.append(": ").append(root.text)
            out.append('\n')
        } else if (id != null && (root is TabLayout || root is CommonTabLayout)) {
            out.append(indent).append(id).append('\n')
        }
        if (root is ViewGroup) for (i in 0 until root.childCount) dump(root.getChildAt(i), out, indent)
    }

    /** What a WebView shows: the URL it loaded, or the start of the text it was given. */
    private fun page(web: WebView): String {
        val shadow = shadowOf(web)
        val data = shadow.lastLoadDataWithBaseURL?.data ?: shadow.lastLoadData?.data
        return data?.replace(Regex("(?s)<style.*?</style>|<[^>]*>"), " ")?.replace(Regex("\\s+"), " ")?.trim()?.take(120)
            ?: shadow.lastLoadedUrl ?: "(blank)"
    }

    /** A picker wheel's labels (those near the chosen one on a long wheel), the chosen one marked with its value. */
    private fun wheel(w: NumberPicker): String {
        val rows = (w.minValue..w.maxValue).filter { w.maxValue - w.minValue < 12 || abs(it - w.value) <= 3 }
        return rows.joinToString(" | ") { v ->
            val label = w.displayedValues?.getOrNull(v - w.minValue) ?: v.toString()
            if (v == w.value) "[$v] $label" else label
        }
    }

    private fun walk(v: View, f: (View) -> Unit) {
        f(v)
        if (v is ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i), f)
    }

    private fun idName(v: View): String? =
        if (v.id == View.NO_ID || v.id <= 0) null
        else try { v.resources.getResourceEntryName(v.id) } catch (e: Exception) { null }

    fun close() {
        stack.reversed().forEach { runCatching { (if (paused.remove(it)) it else it.pause()).stop().destroy() } }
        stack.clear()
        backend.stop()
        RxAndroidPlugins.reset()
    }

    init {
        // a device's media store takes a picture typed "image/*" (ImageUtils.save2Album); the host's
        // stand-in wants the exact type
        ShadowContentResolver.getProvider(MediaStore.Images.Media.EXTERNAL_CONTENT_URI)?.let { store ->
            val info = ProviderInfo().apply { authority = MediaStore.AUTHORITY }
            ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY,
                MediaStoreTypes(store).apply { attachInfo(RuntimeEnvironment.getApplication(), info) })
        }
    }

    private class MediaStoreTypes(private val store: ContentProvider) : ContentProvider() {
        override fun onCreate() = true
        override fun getType(uri: Uri) = store.getType(uri)
        override fun query(uri: Uri, columns: Array<String>?, where: String?, args: Array<String>?, order: String?) =
            store.query(uri, columns, where, args, order)
        override fun insert(uri: Uri, values: ContentValues?): Uri? {
            val type = values?.getAsString(MediaStore.MediaColumns.MIME_TYPE)
            if (type != null && type.endsWith("/*")) {
                val ext = values.getAsString(MediaStore.MediaColumns.DISPLAY_NAME).orEmpty().substringAfterLast('.').lowercase()
                values.put(MediaStore.MediaColumns.MIME_TYPE, type.removeSuffix("*") + if (ext == "jpg") "jpeg" else ext)
            }
            // the picture goes to the row's file (the host's descriptors cannot be closed on this JVM)
            return store.insert(uri, values)?.also { row ->
                val file = store.query(row, arrayOf(MediaStore.MediaColumns.DATA), null, null, null)
                    ?.use { if (it.moveToFirst()) it.getString(0) else null }
                if (file != null) shadowOf(context!!.contentResolver).registerOutputStreamSupplier(row) {
                    java.io.File(file).apply { parentFile?.mkdirs() }.outputStream()
                }
            }
        }
        override fun update(uri: Uri, values: ContentValues?, where: String?, args: Array<String>?) = store.update(uri, values, where, args)
        override fun delete(uri: Uri, where: String?, args: Array<String>?) = store.delete(uri, where, args)
        override fun openFile(uri: Uri, mode: String) = store.openFile(uri, mode)
    }

    private companion object {
        var port = 0
        const val WECHAT = "com.tencent.mm"
    }
}

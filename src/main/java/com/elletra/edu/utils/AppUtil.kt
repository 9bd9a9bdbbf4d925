/*
 * Collects stateless helpers that query the device and the installed package, and that launch
 * other apps through intents. Permission checks go from allowNotification or allowFloatWindow into
 * isAllowed, which calls AppOpsManager.checkOpNoThrow by reflection with an op code held in a
 * field. The version, channel and IMEI lookups get the application from
 * EDUApplication.getInstance(), so that instance must already exist; the other helpers take a
 * Context from the caller. Many lookups catch their failures and return false, an empty string or
 * -1 instead of throwing.
 */
package com.elletra.edu.utils

import android.Manifest
import android.app.ActivityManager
import android.app.AppOpsManager
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Binder
import android.os.Build
import android.os.Environment
import android.telephony.TelephonyManager
import android.text.TextUtils
import android.util.Log

import androidx.core.app.ActivityCompat
import androidx.core.content.FileProvider

import com.elletra.edu.base.EDUApplication
import com.elletra.edu.extension.toast

import java.io.File

object AppUtil {
    //检查通知权限
    var OP_POST_NOTIFICATION = 11
        private set
    //检查悬浮窗权限
    var OP_SYSTEM_ALERT_WINDOW = 24
        private set

    private val permissions = listOf(Manifest.permission.READ_PHONE_STATE)


    /**
     * 通知权限是否开启
     *
     * @param context
     * @return
     */
    fun allowNotification(context: Context): Boolean = isAllowed(context, OP_POST_NOTIFICATION)

    /**
     * 是否开启了悬浮窗权限
     *
     * @param context
     * @return
     */
    fun allowFloatWindow(context: Context): Boolean = isAllowed(context, OP_SYSTEM_ALERT_WINDOW)

    /**
     * 通过反射 判断是否 有某个权限
     *
     * @param context
     * @param op
     * @return
     */
    private fun isAllowed(context: Context, op: Int): Boolean {
        // Below KITKAT no check is made and the permission is reported as granted.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) return true
        val packageName = context.applicationContext.packageName
        val manager = context.getSystemService(Context.APP_OPS_SERVICE) as AppOpsManager
        val parameterTypes = arrayOf(Int::class.javaPrimitiveType, Int::class.javaPrimitiveType, String::class.java)
        // Outside a binder transaction Binder.getCallingUid() returns this process's own uid, so
        // the op is checked against this package.
        val arguments = arrayOf<Any>(op, Binder.getCallingUid(), packageName)
        try {
            // The method is found with getDeclaredMethod on the manager's runtime class, matching
            // the (int, int, String) signature; any reflection failure lands in the catch and
            // gives false.
            val method = manager.javaClass.getDeclaredMethod("checkOpNoThrow", *parameterTypes)
            val result = method.invoke(manager, *arguments)
            // Only MODE_ALLOWED counts as granted; any other mode, or a result that is not an Int,
            // falls through to false.
            if (result is Int) return if (result == AppOpsManager.MODE_ALLOWED) true else false

        } catch (e: Exception) {
            e.printStackTrace()
            return false
        }
        return false
    }

    /**
     * 获取手机类型型号
     *
     * @return
     */
    fun getPhoneModel(): String {
        // A null or empty Build.MODEL becomes an empty string; otherwise characters up to and
        // including space are trimmed from both ends.
        var phoneName = if (!TextUtils.isEmpty(Build.MODEL)) Build.MODEL.trim { it <= ' ' } else ""

        // For example, model "Pixel 5" with product "redfin" becomes "Pixel 5(redfin)", then
        // "pixel 5(redfin)", and after spaces are removed "pixel5(redfin)".
        phoneName += "(" + (Build.PRODUCT + ")")
        phoneName = phoneName.toLowerCase()
        // The cut to 30 characters happens before spaces are removed, so the result can end up
        // shorter than 30.
        if (phoneName.length >= 30)
            phoneName = phoneName.substring(0, 30)
        // Removes every ordinary space and every run of two full-width spaces.
        phoneName = phoneName.replace(" ".toRegex(), "").replace("　　".toRegex(), "")
        return phoneName
    }

    /**
     * 获取版本名称
     *
     * @return
     */
    fun getVersionName(): String {
        try {
            val packageManager = EDUApplication.getInstance().packageManager
            if (packageManager != null) {
                // If the package lookup throws NameNotFoundException, it is logged and the method
                // returns an empty string.
                val packageInfo = packageManager.getPackageInfo(EDUApplication.getInstance().packageName, PackageManager.GET_SIGNATURES)
                if (packageInfo != null) {
                    return packageInfo.versionName
                }
            }
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }
        return ""
    }


    /**
     * 获取版本号
     *
     * @return
     */
    fun getVersionCode(): Int {
        val context = EDUApplication.getInstance()
        try {
            val packageManager = context.packageManager
            if (packageManager != null) {
                // From P onward the lookup uses GET_SIGNING_CERTIFICATES, and earlier releases use
                // GET_SIGNATURES; only versionCode is read from either result.
                val packageInfo: PackageInfo? = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    packageManager.getPackageInfo(context.packageName, PackageManager.GET_SIGNING_CERTIFICATES)
                } else {
                    packageManager.getPackageInfo(context.packageName, PackageManager.GET_SIGNATURES)
                }
                if (packageInfo != null) {
                    return packageInfo.versionCode
                }
            }
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }

        // -1 signals that the package info could not be read.
        return -1
    }


    /**
     *
     * 获取渠道
     * @return
     */
    fun getChannel(): String {
        var channelName = ""
        try {
            val appInfo = EDUApplication.getInstance().packageManager
                    .getApplicationInfo(EDUApplication.getInstance().packageName, PackageManager.GET_META_DATA)
            // Reads the UMENG_CHANNEL meta-data string from the application's manifest entry and
            // returns an empty string when the key is absent.
            channelName = appInfo.metaData.getString("UMENG_CHANNEL", "")
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }

        return channelName
    }


    /**
     * 通过隐式意图调用系统安装程序安装APK
     */
    fun install(context: Context?, fileName: String, parentFile: File = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)) {
        // An empty file name or a null context makes this a no-op.
        if (TextUtils.isEmpty(fileName) || context == null) return
        Intent(Intent.ACTION_VIEW).run {
            // FLAG_ACTIVITY_NEW_TASK lets the installer start from a context that is not an
            // Activity.
            flags = Intent.FLAG_ACTIVITY_NEW_TASK
            // With the default parent, install(context, "app.apk") opens app.apk in the public
            // Downloads directory.
            val file = File(parentFile, fileName)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) { //判读版本是否在7.0以上
                //添加这一句表示对目标应用临时授权该Uri所代表的文件
                addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                try {
                    //参数1 上下文, 参数2 Provider主机地址 和配置文件中保持一致,参数3 共享的文件
                    val apkUri = FileProvider.getUriForFile(context.applicationContext, context.packageName + ".fileProvider", file)
                    setDataAndType(apkUri, "application/vnd.android.package-archive")
                } catch (e: Exception) {
                    e.printStackTrace()
                    return
                }
            } else {
                setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive")
            }
            context.startActivity(this)
        }
    }


    /**
     * 获取状态栏高度
     *
     * @param context
     * @return
     */
    fun getStatusBarHeight(context: Context?): Int {
        // getIdentifier returns 0 when the platform's status_bar_height dimen is not found, and a
        // null context or null resources also gives 0, so the height becomes 0.
        val resourceId = if (context == null || context.resources == null) 0 else context.resources.getIdentifier("status_bar_height", "dimen", "android")

        return if (resourceId > 0 && context != null) {
            // Converts the dimen to whole pixels for the current display density.
            context.resources?.getDimensionPixelSize(resourceId) ?: 0
        } else 0
    }

    /**
     * 跳转QQ
     */
    fun skipQQ(context: Context?, qq: String) {
        if (null == context) return
        // The installed package list is checked before launching, and a toast is shown instead
        // when the package is absent.
        if (isQQClientAvailable(context, "com.tencent.mobileqq")) {
            // The value of qq is inserted into the uin parameter as given, with no encoding.
            val url = "mqqwpa://im/chat?chat_type=wpa&uin=$qq&version=1"
            context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
        } else {
            "请安装QQ客户端".toast(context)
        }
    }

    /**
     * 加入QQ群
     */
    fun joinQQGroup(context: Context?, key: String) {
        if (null == context) return
        val intent = Intent()
        // The key is appended, as given, as the last value of an already percent-encoded query.
        intent.data = Uri.parse("mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26k%3D$key")
        try {
            // startActivity throws when no app resolves the intent, and the catch turns that into
            // a toast.
            context.startActivity(intent)
        } catch (e: Exception) {
            // 未安装手Q或安装的版本不支持
            "请安装或更新QQ客户端".toast(context)
        }

    }


    /**
     * 电话咨询
     */
    fun joinPhone(context: Context?, key: String) {
        // ACTION_CALL places the call directly instead of opening the dialer; a null context makes
        // this a no-op.
        val intent = Intent(Intent.ACTION_CALL, Uri.parse("tel:$key"))
        context?.startActivity(intent)
    }

    /**
     * 判断 用户是否安装QQ客户端
     */
    private fun isQQClientAvailable(context: Context, packageName: String): Boolean {
        // Scans every installed package, fetched with no flags, and compares names one by one.
        val pinfo = context.packageManager.getInstalledPackages(0)
        for (element in pinfo) {
            if (element.packageName == packageName) {
                return true
            }
        }
        return false
    }

    /**
     * 检查应用是否安装
     *
     * @param context
     * @param packageName
     * @return
     */
    fun checkLocalAppExistOrNot(context: Context, packageName: String): Boolean {
        var packageInfo: PackageInfo? = null
        try {
            // An absent package throws NameNotFoundException, which is swallowed, so packageInfo
            // stays null and the result is false.
            packageInfo = context.packageManager.getPackageInfo(packageName, 0)
        } catch (e: PackageManager.NameNotFoundException) {
        }
        return packageInfo != null
    }


    /**
     * 获取应用进程名字
     *
     * @param context
     * @return
     */
    fun getAppProcessName(context: Context?): String {
        // Matches this process's pid against the running processes and returns the first matching
        // name; a null context or no match gives an empty string.
        val pid = android.os.Process.myPid()
        val activityManager = context?.getSystemService(Context.ACTIVITY_SERVICE)
        if (activityManager is ActivityManager) {
            activityManager.runningAppProcesses.filter {
                it.pid == pid
            }.forEach { return it.processName }
        }
        return ""
    }
    /**
     * 手机IMEI
     *
     * @return
     */
    fun getPhoneIMEI(): String? {
        var imei = ""
        val context = EDUApplication.getInstance()
        try {
            // The TelephonyManager path runs only when READ_PHONE_STATE is granted and on O or
            // later, excluding P; a null imei there becomes an empty string.
            if (ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                val systemService = context.getSystemService(Context.TELEPHONY_SERVICE)
                if (systemService is TelephonyManager && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && Build.VERSION.SDK_INT != Build.VERSION_CODES.P) {
                    return systemService.imei ?: ""
                }
            }
            // In every other case the value is read through SystemProperties.get(key, default) by
            // reflection, with an empty default.
            val c = Class.forName("android.os.SystemProperties")
            val get = c.getMethod("get", String::class.java, String::class.java)
            imei = get.invoke(null, "ril.gsm.imei", "") as String
            if (!TextUtils.isEmpty(imei)) {
                // Only the first comma-separated entry is kept, so "111,222" gives "111"; trailing
                // empty pieces are dropped first.
                val imeiArray = imei.split(",".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                if (imeiArray.isNotEmpty()) {
                    imei = imeiArray[0]
                }
                Log.d("phone_imei", "getIMEI imei: $imei")
                return imei
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // Reached when both sources give nothing; any exception is logged before this empty
        // result.
        return ""
    }

    /**
     * 复制文字
     *
     * @param text
     * @param context
     * @return
     */
    fun copyText(text: String?, context: Context? = null): Boolean {
        try {
            // Null or empty text returns false before the clipboard is touched.
            if (TextUtils.isEmpty(text))
                return false
            // A null context, or a service that is not a ClipboardManager, also returns false, and
            // any exception is swallowed with the same result.
            val systemService = context?.getSystemService(Context.CLIPBOARD_SERVICE)
            if (systemService is ClipboardManager) {
                // 创建一个新的文本clip对象
                val clip = ClipData.newPlainText("牛角", text)
                // 把clip对象放在剪贴板中
                systemService.setPrimaryClip(clip)
                return true
            }
        } catch (e: Exception) {

        }
        return false
    }
}

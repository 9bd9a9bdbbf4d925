/*
 * Sets up process-wide services when the application process starts: a Koin container with an
 * empty module list, a static handle to the application, the image-preview loader, default
 * pull-to-refresh header and footer, and crash reporting. The companion also holds a shared
 * executor set and a lazily created set of activities.
 */
package com.elletra.edu.base

import android.app.Activity
import android.app.Application

import com.previewlibrary.ZoomMediaLoader
import com.scwang.smartrefresh.header.MaterialHeader
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.footer.ClassicsFooter
import com.tencent.bugly.crashreport.CrashReport
import com.elletra.edu.utils.AppExecutors
import com.elletra.edu.utils.ImageLoader

import kotlin.collections.emptyList
import kotlin.properties.Delegates

import org.koin.android.ext.android.startKoin

/**
 * Description:application
 */
class EDUApplication : Application() {

    companion object {

        /**
         * Backed by Delegates.notNull, so getInstance throws IllegalStateException if it is called
         * before onCreate assigns this.
         */
        private var app: EDUApplication by Delegates.notNull()

        @JvmStatic
        fun getInstance() = app

        /**
         * 线程池
         */
        val appExecutors = AppExecutors()

        /**
         * A plain HashSet created on first access, with no synchronization.
         */
        @JvmStatic
        val activities: MutableSet<Activity> by lazy { HashSet<Activity>() }
    }


    override fun onCreate() {
        super.onCreate()
        // Koin starts with no modules, so nothing is registered in the container here.
        startKoin(this, emptyList())
        app = this
        //初始化图片预览库
        ZoomMediaLoader.getInstance().init(ImageLoader())
        //设置全局的Header构建器
        SmartRefreshLayout.setDefaultRefreshHeaderCreator { context, _ ->
            //Material主题的下拉头
            MaterialHeader(context)
        }
        //设置全局的Footer构建器 ,Classics主题的上拉
        SmartRefreshLayout.setDefaultRefreshFooterCreator { context, _ ->
            ClassicsFooter(context)
        }
        CrashReport.initCrashReport(applicationContext, "YOUR_BUGLY_APP_ID", true)
    }


}

package com.elletra.edu.utils

import android.os.Handler
import android.os.Looper
import java.util.concurrent.Executor
import java.util.concurrent.Executors

/**
 * Network work runs on a small pool of daemon threads; mainThread() posts to the main looper.
 */
class AppExecutors {

    private val networkIO: Executor = Executors.newFixedThreadPool(3) { runnable ->
        Thread(runnable, "edu-network").apply { isDaemon = true }
    }

    private val mainThread: Executor = MainThreadExecutor()

    fun networkIO(): Executor = networkIO

    fun mainThread(): Executor = mainThread

    private class MainThreadExecutor : Executor {
        override fun execute(command: Runnable) {
            Handler(Looper.getMainLooper()).post(command)
        }
    }
}

package com.elletra.edu

import org.junit.Test
import org.junit.runner.JUnitCore
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The start: boots the app under Robolectric against the backend stand-in and reads one command a
 * line from standard input (tap ID [N], type ID TEXT, scroll ID, pull ID, back, wait, open URI,
 * expire, offline, online, show, quit), printing the screen after each. Run through main(); surefire does not pick it up.
 */
@RunWith(RobolectricTestRunner::class)
class StartSession {
    @Test
    fun session() {
        val device = Device().launch(System.getProperty("edu.start.uri"))
        println(device.screen())
        val input = System.`in`.bufferedReader()
        while (true) {
            val line = input.readLine()?.trim() ?: break
            if (line.isEmpty()) continue
            val words = line.split(" ", limit = 3)
            try {
                when (words[0]) {
                    "tap" -> device.tap(words[1], words.getOrNull(2)?.toInt() ?: 0)
                    "type" -> device.type(words[1], words.getOrElse(2) { "" })
                    "scroll" -> device.scroll(words[1])
                    "pull" -> device.pull(words[1])
                    "back" -> device.back()
                    "wait" -> device.waitIdle()
                    "open" -> device.launch(words[1])
                    "expire" -> device.backend.expire()
                    "offline", "online" -> device.backend.down = words[0] == "offline"
                    "show" -> device.settle()
                    "quit" -> break
                    else -> println("commands: tap ID [N], type ID TEXT, scroll ID, pull ID, back, wait, open URI, expire, offline, online, show, quit")
                }
            } catch (e: Throwable) {
                println("! ${e.javaClass.simpleName}: ${e.message?.lineSequence()?.firstOrNull()}")
            }
            println(device.screen())
        }
        device.close()
    }

    companion object {
        @JvmStatic
        fun main(args: Array<String>) {
            args.firstOrNull()?.let { System.setProperty("edu.start.uri", it) }
            val result = JUnitCore.runClasses(StartSession::class.java)
            result.failures.forEach { println(it.trace) }
            System.exit(if (result.wasSuccessful()) 0 else 1)
        }
    }
}

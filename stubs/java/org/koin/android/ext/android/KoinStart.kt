// Stand-in for Koin 1.x Android's startKoin(context, modules) (not served by any registry): hands on
// to the served koin-core's GlobalContext.
package org.koin.android.ext.android

import android.app.Application
import android.content.Context
import org.koin.core.KoinApplication
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.koin.core.module.Module
import org.koin.dsl.module

/**
 * Starts Koin with the given modules plus the app's Context (and Application). A Koin already
 * started in this JVM (a test host makes a new Application per test) is stopped first.
 */
fun startKoin(androidContext: Context, modules: List<Module>): KoinApplication {
    if (GlobalContext.getOrNull() != null) {
        stopKoin()
    }
    val contextModule = module {
        single<Context> { androidContext }
        if (androidContext is Application) {
            single<Application> { androidContext }
        }
    }
    return org.koin.core.context.startKoin {
        modules(listOf(contextModule) + modules)
    }
}

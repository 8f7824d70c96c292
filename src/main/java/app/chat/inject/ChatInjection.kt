/*
 * Keeps one process-wide Koin application for the chat feature. start builds it under a lock from
 * a context and a module list, which defaults to the shared and chat modules, and getKoin hands it
 * out afterwards.
 */
package app.chat.inject

import android.content.Context
import com.melvinia.beacon.internal.chat.inject.modules.getChatApp
import com.melvinia.beacon.internal.chat.inject.modules.getChatData
import com.melvinia.beacon.internal.chat.inject.modules.getChatDomain
import com.melvinia.beacon.internal.chat.inject.modules.getChatPushModule
import com.melvinia.beacon.internal.chat.inject.modules.getChatRealtime
import com.melvinia.beacon.internal.chat.inject.modules.provideChatApiModule
import com.melvinia.beacon.internal.di.BeaconModule
import com.melvinia.beacon.internal.di.CommonUiModuleKt
import com.melvinia.beacon.internal.di.NavigationModuleKt
import com.melvinia.beacon.internal.di.NetworkModule
import com.melvinia.beacon.internal.di.NotificationModule
import com.melvinia.beacon.internal.di.ServicesModuleKt
import org.koin.core.KoinApplication
import org.koin.core.module.Module
import org.koin.dsl.koinApplication

interface ChatInjection {

    companion object ChatInjectionHolder {
        /**
         * Guards the null check and the assignment in start so two threads cannot both build a
         * graph.
         */
        private val lock = Any()

        /**
         * Null until the first start call, and never reset here.
         */
        private var koin: KoinApplication? = null

        /**
         * Built once when the companion is first loaded, so every start call that uses the
         * defaults shares this same list.
         */
        private val defaultModules: List<Module> = listOf(
            CommonUiModuleKt.getCommonUiModule(),
            NetworkModule.getDebugModule(),
            ServicesModuleKt.getServicesModule(),
            BeaconModule.getModule(),
            NotificationModule.getModule(),
            NavigationModuleKt.getNavigationModule(),
            NetworkModule.getModule(),

            getChatApp(),
            provideChatApiModule(),

            getChatData(),
            getChatRealtime(),
            getChatDomain(),
            getChatPushModule()
        )

        /**
         * Only the first call builds the graph. Later calls do nothing, even with a different
         * context or module list. Java callers use ChatInjection.ChatInjectionHolder.start(context).
         */
        @JvmOverloads
        fun start(
            context: Context,
            modules: List<Module> = defaultModules
        ) {
            synchronized(lock) {
                if (koin == null) {
                    // KoinModuleInitializer registers the context and the logger, then loads the
                    // modules; the graph then creates its createdAtStart instances.
                    koin = koinApplication(KoinModuleInitializer(this, context, modules))
                        .apply { createEagerInstances() }
                }
            }
        }

        /**
         * Returns null if start has not run yet, so callers must handle that.
         */
        fun getKoin(): KoinApplication? {
            return koin
        }

        /**
         * Returns the same list that start falls back to when no modules are given.
         */
        fun getDefaultModules() = defaultModules
    }
}

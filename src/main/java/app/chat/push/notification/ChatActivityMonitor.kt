package app.chat.push.notification

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Bundle
import com.melvinia.beacon.internal.chat.domain.chat.ChatActivity

/**
 * Tracks whether the chat screen is visible, so chat pushes are only shown as notifications while
 * it is not. Registered once on the application when the push module starts.
 */
internal class ChatActivityMonitor(context: Context) : Application.ActivityLifecycleCallbacks {

    private var startedChatScreens = 0

    init {
        (context.applicationContext as Application).registerActivityLifecycleCallbacks(this)
    }

    fun isChatInForeground(): Boolean = startedChatScreens > 0

    override fun onActivityStarted(activity: Activity) {
        if (activity is ChatActivity) startedChatScreens++
    }

    override fun onActivityStopped(activity: Activity) {
        if (activity is ChatActivity && startedChatScreens > 0) startedChatScreens--
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) = Unit

    override fun onActivityResumed(activity: Activity) = Unit

    override fun onActivityPaused(activity: Activity) = Unit

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) = Unit

    override fun onActivityDestroyed(activity: Activity) = Unit
}

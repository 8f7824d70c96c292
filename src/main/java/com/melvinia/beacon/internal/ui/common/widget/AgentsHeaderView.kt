/*
 * Header view that shows up to five agent avatars and hides itself when no agent has an image. Its
 * layout is inflated into itself in onFinishInflate, and the avatar views are looked up lazily on
 * first render, so renderAgentsOrHide must only be called after inflation. The last rendered list
 * is kept in agents and compared on each call, so an identical non-empty list is not rendered
 * again.
 */
package com.melvinia.beacon.internal.ui.common.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.RelativeLayout
import com.melvinia.beacon.internal.chat.common.widget.ResizableAvatarView
import com.melvinia.beacon.internal.ui.common.BeaconColours
import com.melvinia.beacon.internal.ui.extensions.fadeIn
import com.melvinia.beacon.internal.ui.model.BeaconAgent
import com.melvinia.beacon.ui.R
import app.chat.inject.AppHelpers

internal class AgentsHeaderView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr), AppHelpers {

    /**
     * Slots in fill order: the first agent goes to beaconAvatarThree, the second to
     * beaconAvatarTwo, the third to beaconAvatarFour, and so on.
     */
    private val avatarsViews: List<ResizableAvatarView> by lazy {
        listOf(
            findViewById<ResizableAvatarView>(R.id.beaconAvatarThree),
            findViewById<ResizableAvatarView>(R.id.beaconAvatarTwo),
            findViewById<ResizableAvatarView>(R.id.beaconAvatarFour),
            findViewById<ResizableAvatarView>(R.id.beaconAvatarOne),
            findViewById<ResizableAvatarView>(R.id.beaconAvatarFive)
        )
    }

    var agents: List<BeaconAgent> = emptyList()

    private val colours: BeaconColours by lazy { getKoin().get<BeaconColours>(BeaconColours::class, null, null) }

    fun renderAgentsOrHide(agents: List<BeaconAgent>) {
        if (isContentAlreadyRendered(agents)) return
        // An empty list fails this check, so the header is hidden.
        if (!areAnyAvatarsAvailable(agents)) {
            visibility = GONE
        } else {
            renderAgents(agents)
            visibility = VISIBLE
        }
    }

    // True when at least one agent has an image
    private fun areAnyAvatarsAvailable(agents: List<BeaconAgent>): Boolean {
        return agents.any { !it.image.isNullOrEmpty() }
    }

    /**
     * An empty stored list never counts as rendered, so a first call or a call after hiding always
     * runs the checks below.
     */
    private fun isContentAlreadyRendered(agents: List<BeaconAgent>) =
        this.agents.isNotEmpty() && this.agents == agents

    private fun renderAgents(agents: List<BeaconAgent>) {
        this.agents = agents
        for ((index, agent) in agents.withIndex()) {
            // Agents beyond the five slots are skipped; with seven agents, indexes 5 and 6 are
            // dropped.
            if (index >= avatarsViews.size) continue
            val avatarView = avatarsViews[index]
            avatarView.setImage(agent.image)
            if (agent.image != null) avatarView.fadeIn()
        }
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        inflate(context, R.layout.hs_beacon_view_agents, this)
        clipChildren = false
        clipToPadding = false
    }
}

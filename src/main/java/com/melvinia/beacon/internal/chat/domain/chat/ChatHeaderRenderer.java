/*
 * Draws the chat screen header inside the ChatActivity it is built with: the title and subtitle,
 * agent avatars, the assigned agent's avatar, the back and end-chat buttons, and the MotionLayout
 * scene that collapses the header. The constructor wires both button listeners and, in landscape,
 * moves the motion root to its end state. setup() later stores the close handler, applies theme
 * colours, tints the icons and registers a keyboard listener. setAgents and setAssignedAgent cache
 * their last value and skip all view work when the new one is equal, so a layout reload happens
 * only on a real change.
 */
package com.melvinia.beacon.internal.chat.domain.chat;

import android.content.res.Configuration;
import android.app.Activity;
import android.content.res.Resources;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.constraintlayout.motion.widget.MotionLayout;

import com.melvinia.beacon.internal.chat.common.widget.ResizableAvatarView;
import com.melvinia.beacon.internal.chat.model.AuthorUi;
import com.melvinia.beacon.internal.ui.common.BeaconColours;
import com.melvinia.beacon.internal.ui.common.LocalizedStrings;
import com.melvinia.beacon.internal.ui.common.ThemeColours;
import com.melvinia.beacon.internal.ui.common.widget.AgentsHeaderView;
import com.melvinia.beacon.internal.ui.extensions.ViewExtensionsKt;
import com.melvinia.beacon.internal.ui.model.BeaconAgent;
import com.melvinia.beacon.ui.R;

import java.util.List;

import kotlin.Unit;
import kotlin.collections.EmptyList;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

public final class ChatHeaderRenderer {
    /**
     * Stays null until setup() stores it; other classes read it through the static
     * getCloseChatScreenHandler.
     */
    private Function0<Unit> closeChatScreenHandler;

    /**
     * Every view lookup except the last steps of setup() goes through this activity. Its content
     * view must be set before the constructor runs, or a findViewById result is null and the
     * chained calls throw.
     */
    private final ChatActivity activity;
    private final LocalizedStrings stringResolver;
    private final BeaconColours colours;

    /**
     * Holds the last list rendered by setAgents, already cut to at most five. Because it starts
     * empty, a first call with an empty list is skipped entirely.
     */
    private List<BeaconAgent> agents = (List) EmptyList.INSTANCE;
    /**
     * Starts as the empty agent, so setAssignedAgent redraws for any agent not equal to it.
     */
    private AuthorUi assignedAgent = AuthorUi.Companion.emptyAgent();

    /**
     * Writes the title and subtitle together. Every caller passes an empty subtitle except
     * setAgents, which uses the localized sublabel.
     */
    private void setHeaderText(String title, String subtitle) {
        TextView textView = (TextView) this.activity.findViewById(R.id.beaconChatHeaderTitle);
        Intrinsics.checkExpressionValueIsNotNull(textView, "activity.beaconChatHeaderTitle");
        textView.setText(title);

        TextView textView2 = (TextView) this.activity.findViewById(R.id.beaconChatHeaderSubtitle1);
        Intrinsics.checkExpressionValueIsNotNull(textView2, "activity.beaconChatHeaderSubtitle1");
        textView2.setText(subtitle);
    }

    public ChatHeaderRenderer(ChatActivity activity, LocalizedStrings stringResolver, BeaconColours colours) {
        Intrinsics.checkParameterIsNotNull(activity, "activity");

        Intrinsics.checkParameterIsNotNull(stringResolver, "stringResolver");

        Intrinsics.checkParameterIsNotNull(colours, "colours");

        this.activity = activity;
        this.stringResolver = stringResolver;
        this.colours = colours;

        ((ImageView) this.activity.findViewById(R.id.beaconChatHeaderExit)).setOnClickListener(new ChatRetryClickListener(this));
        ((ImageView) this.activity.findViewById(R.id.beaconChatHeaderBack)).setOnClickListener(new ChatDismissClickListener(this));

        ImageView imageView = (ImageView) this.activity.findViewById(R.id.beaconChatHeaderExit);
        Intrinsics.checkExpressionValueIsNotNull(imageView, "activity.beaconChatHeaderExit");
        imageView.setContentDescription(this.stringResolver.getEndChat());
        Resources resources = this.activity.getResources();
        Intrinsics.checkExpressionValueIsNotNull(resources, "activity.resources");
        // The motion root gets this extra call only in landscape.
        if (resources.getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            ((MotionLayout) this.activity.findViewById(R.id.beaconChatMotionRoot)).transitionToEnd();
        }
    }

    /**
     * Applies theme colours and accessibility text and stores the close handler. The passed
     * Activity is used only for the last two content descriptions and the keyboard listener; all
     * earlier lookups use the activity given to the constructor.
     */
    public final void setup(Function0<Unit> handleCloseChatScreen, Activity activity) {
        Intrinsics.checkParameterIsNotNull(handleCloseChatScreen, "handleCloseChatScreen");

        Intrinsics.checkParameterIsNotNull(activity, "activity");

        this.closeChatScreenHandler = handleCloseChatScreen;
        TextView textView = (TextView) this.activity.findViewById(R.id.beaconChatHeaderTitle);
        Intrinsics.checkExpressionValueIsNotNull(textView, "activity.beaconChatHeaderTitle");
        ViewExtensionsKt.applyBeaconTextColour(textView, colours);
        TextView textView2 = (TextView) this.activity.findViewById(R.id.beaconChatHeaderSubtitle1);
        Intrinsics.checkExpressionValueIsNotNull(textView2, "activity.beaconChatHeaderSubtitle1");
        ViewExtensionsKt.applyBeaconTextColour(textView2, colours);
        ((ImageView) this.activity.findViewById(R.id.beaconChatHeaderStaticBackground)).setBackgroundColor(((ThemeColours) this.colours).getPrimaryColor());
        ImageView imageView = (ImageView) this.activity.findViewById(R.id.beaconChatHeaderBackground);
        Intrinsics.checkExpressionValueIsNotNull(imageView, "activity.beaconChatHeaderBackground");
        // The header background drawable is tinted in place with the primary colour, while the
        // static background receives that colour as a flat background colour.
        Drawable background = imageView.getBackground();
        int primaryColor = ((ThemeColours) this.colours).getPrimaryColor();

        background.setTint(primaryColor);
        // Each icon is tinted with the theme text colour through an SRC_ATOP colour filter, which
        // keeps the icon's own transparency. When getDrawable returns null, the ImageView keeps
        // its current image.
        Drawable backIcon = AppCompatResources.getDrawable(this.activity, R.drawable.hs_beacon_ic_back);
        if (backIcon != null) {
            int textColor = ((ThemeColours) this.colours).getTextColor();

            Intrinsics.checkParameterIsNotNull(backIcon, "$this$tint");
            backIcon.setColorFilter(textColor, PorterDuff.Mode.SRC_ATOP);
            ((ImageView) this.activity.findViewById(R.id.beaconChatHeaderBack)).setImageDrawable(backIcon);
        }
        Drawable exitIcon = AppCompatResources.getDrawable(this.activity, R.drawable.hs_beacon_ic_exit);
        if (exitIcon != null) {
            int textColor2 = ((ThemeColours) this.colours).getTextColor();

            Intrinsics.checkParameterIsNotNull(exitIcon, "$this$tint");
            exitIcon.setColorFilter(textColor2, PorterDuff.Mode.SRC_ATOP);
            ((ImageView) this.activity.findViewById(R.id.beaconChatHeaderExit)).setImageDrawable(exitIcon);
        }
        ImageView imageView2 = (ImageView) activity.findViewById(R.id.beaconChatHeaderExit);
        Intrinsics.checkExpressionValueIsNotNull(imageView2, "activity.beaconChatHeaderExit");
        imageView2.setContentDescription(this.stringResolver.getEndChat());
        ImageView imageView3 = (ImageView) activity.findViewById(R.id.beaconChatHeaderBack);
        Intrinsics.checkExpressionValueIsNotNull(imageView3, "activity.beaconChatHeaderBack");
        imageView3.setContentDescription(this.stringResolver.getEndChat());
        // Keyboard show and hide events for this activity go to a ChatMotionVisibilityListener
        // built from the same activity.
        net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEvent.setEventListener(activity, new ChatMotionVisibilityListener(activity));
    }

    // Static accessor for the close handler set in setup().
    public static final Function0<Unit> getCloseChatScreenHandler(ChatHeaderRenderer renderer) {
        return renderer.closeChatScreenHandler;
    }

    /**
     * Skips everything when the agent equals the current one. Otherwise the title is the display
     * name, or initialsForDisplay() when the name is null. The subtitle is cleared, the avatar
     * gets the initials and photo and becomes visible, and the motion root loads the
     * assigned-agent scene.
     */
    public final void setAssignedAgent(AuthorUi assignedAgent) {
        Intrinsics.checkParameterIsNotNull(assignedAgent, "assignedAgent");
        if (!Intrinsics.areEqual(this.assignedAgent, assignedAgent)) {
            this.assignedAgent = assignedAgent;
            String displayName = assignedAgent.getDisplayName();
            if (displayName == null) {
                displayName = assignedAgent.initialsForDisplay();
            }
            setHeaderText(displayName, "");
            ((ResizableAvatarView) this.activity.findViewById(R.id.beaconAssignedAgentAvatar)).setAvatar(assignedAgent.initialsForDisplay(), assignedAgent.getPhoto());

            ResizableAvatarView resizableAvatarView = (ResizableAvatarView) this.activity.findViewById(R.id.beaconAssignedAgentAvatar);
            Intrinsics.checkExpressionValueIsNotNull(resizableAvatarView, "activity.beaconAssignedAgentAvatar");
            resizableAvatarView.setVisibility(View.VISIBLE);
            ((MotionLayout) this.activity.findViewById(R.id.beaconChatMotionRoot)).loadLayoutDescription(R.xml.hs_beacon_collapsing_chat_header_assigned);
        }
    }

    public final void showCloseButton() {
        ImageView imageView = (ImageView) this.activity.findViewById(R.id.beaconChatHeaderExit);
        Intrinsics.checkExpressionValueIsNotNull(imageView, "activity.beaconChatHeaderExit");
        imageView.setVisibility(View.VISIBLE);
    }

    /**
     * INVISIBLE keeps the button's space in the layout, so surrounding header views do not shift
     * when it hides.
     */
    public final void hideCloseButton() {
        ImageView imageView = (ImageView) this.activity.findViewById(R.id.beaconChatHeaderExit);
        Intrinsics.checkExpressionValueIsNotNull(imageView, "activity.beaconChatHeaderExit");
        imageView.setVisibility(View.INVISIBLE);
    }

    /**
     * Only the first five agents are kept: a list of 8 becomes subList(0, 5), indices 0 to 4, and
     * the cached value is that view backed by the caller's list.
     */
    public final void setAgents(List<BeaconAgent> agents) {
        Intrinsics.checkParameterIsNotNull(agents, "agents");
        if (agents.size() > 5) {
            agents = agents.subList(0, 5);
        }
        // List equality compares elements in order, so a new list holding equal agents is skipped,
        // while a reordered one redraws.
        if (!Intrinsics.areEqual(this.agents, agents)) {
            this.agents = agents;
            // After the avatars render, the motion root reloads the collapsing header scene and
            // only then selects the expanded-to-collapsed transition, so the transition refers to
            // the newly loaded scene's constraint sets.
            setHeaderText(this.stringResolver.getChatHeadingTitle(), this.stringResolver.getChatHeadingSublabel());
            ((AgentsHeaderView) this.activity.findViewById(R.id.beaconChatHeaderAvatars)).renderAgentsOrHide(agents);
            ((MotionLayout) this.activity.findViewById(R.id.beaconChatMotionRoot)).loadLayoutDescription(R.xml.hs_beacon_collapsing_chat_header);
            ((MotionLayout) this.activity.findViewById(R.id.beaconChatMotionRoot)).setTransition(R.id.hs_beacon_chat_cs_header_agents_expanded, R.id.hs_beacon_chat_cs_header_agents_collapsed);
        }
    }

    /**
     * Neither cached field is reset here, so a later setAgents or setAssignedAgent with the value
     * already cached does nothing and the ended header stays.
     */
    public final void showEndedChatHeader() {
        String chatEndedTitle = this.stringResolver.getChatEndedTitle();
        String str = "";
        setHeaderText(chatEndedTitle, str);
        AgentsHeaderView agentsHeaderView = (AgentsHeaderView) this.activity.findViewById(R.id.beaconChatHeaderAvatars);
        Intrinsics.checkExpressionValueIsNotNull(agentsHeaderView, "activity.beaconChatHeaderAvatars");
        // GONE, unlike INVISIBLE in hideCloseButton, removes the avatars from the layout so they
        // take no space.
        agentsHeaderView.setVisibility(View.GONE);
        ((MotionLayout) this.activity.findViewById(R.id.beaconChatMotionRoot)).loadLayoutDescription(R.xml.hs_beacon_ended_chat_header);
    }
}

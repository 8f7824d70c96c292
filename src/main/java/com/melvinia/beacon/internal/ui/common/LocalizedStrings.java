/*
 * Builds the user-facing text for the support UI from three sources. Some getters read a string
 * resource directly. The others call resolveLabel, which prefers a non-blank resource, then a
 * configured label, then a built-in English default. The constructor loads the stored config once
 * and installs its labels only when the config is valid, and setLabels can swap the set later.
 * Label getters read the current set on every call, so nothing is cached. Formatted getters pass
 * their argument to Resources.getString, and errorMessageFor maps an exception type to one of four
 * error resources.
 */
package com.melvinia.beacon.internal.ui.common;

import android.content.res.Resources;

import com.melvinia.beacon.BeaconDataStore;
import com.melvinia.beacon.internal.core.data.SharedPreferencesBeaconStore;
import com.melvinia.beacon.internal.core.model.BeaconConfig;
import com.melvinia.beacon.internal.core.model.Labels;
import com.melvinia.beacon.internal.ui.extensions.StringExtensionsKt;
import com.melvinia.beacon.ui.R;

import java.io.IOException;
import java.net.SocketTimeoutException;

import kotlin.text.StringsKt;
import retrofit2.HttpException;

/** Resolves UI strings from the app resources, the configured Beacon labels or built-in defaults. */
public final class LocalizedStrings {
    /**
     * Source of every returned string, queried afresh on each call rather than cached, so a
     * configuration or locale change on these Resources shows up in the next call.
     */
    private final Resources resources;
    /**
     * Replaced as a whole by setLabels. Text that a caller fetched before a replacement keeps the
     * old wording, because only later getter calls read the new set.
     */
    private Labels labels;

    /**
     * Takes labels from the loaded BeaconConfig only when isValid() holds. An invalid config
     * leaves the fresh Labels instance assigned just before, so text comes from resources, that
     * instance and the built-in defaults.
     */
    public LocalizedStrings(Resources resources, BeaconDataStore datastore) {
        this.resources = resources;
        // Assigned before the config is loaded so the field is never null, even when the config
        // turns out invalid and setLabels is skipped.
        labels = new Labels();
        // The cast only succeeds for a SharedPreferencesBeaconStore; any other BeaconDataStore
        // implementation throws ClassCastException here.
        BeaconConfig config = ((SharedPreferencesBeaconStore) datastore).loadConfig();
        if (config.isValid()) {
            // Uses the same path that callers use to replace labels after construction.
            setLabels(config.getLabels());
        }
    }

    /**
     * A non-blank resource string wins; otherwise the configured label is used,
     * falling back to the default when that is missing or blank.
     */
    private String resolveLabel(String label, int stringRes, String defaultValue) {
        // Read first on every call, so a resource always costs a lookup even when a label is
        // configured. getString throws Resources.NotFoundException for an unknown id, and in that
        // case no default is reached.
        String resourceLabel = resources.getString(stringRes);
        // Only a blank resource lets configured text through. With resource "" the label "Hola"
        // gives "Hola" and the label "  " gives the default. With resource "Hi" the label is
        // ignored entirely.
        if (StringsKt.isBlank(resourceLabel)) {
            // The null test comes first so a missing label never reaches StringsKt.isBlank. A
            // whitespace-only label counts as blank, but a non-blank label is returned untrimmed
            // and keeps its leading or trailing spaces.
            if (label == null || StringsKt.isBlank(label)) {
                label = defaultValue;
            }
        } else {
            label = resourceLabel;
        }
        return label;
    }

    /**
     * Plain resource getters like this one skip resolveLabel, so neither the configured labels nor
     * any built-in default can change what they return.
     */
    public final String getConfirmEmailToViewConversations() {
        return resources.getString(R.string.hs_beacon_confirm_email_address_to_view_conversations);
    }

    public final String getNothingFound() {
        // Shares its resource with getDocsSearchEmptyText. While that resource is non-blank, both
        // getters return the same text despite their different labels and defaults.
        return resolveLabel(labels.getNothingFound(), R.string.hs_beacon_nothing_found, "Hmm\u2026");
    }

    public final String getViewAndUpdateMessage() {
        return resolveLabel(labels.getViewAndUpdateMessage(), R.string.hs_beacon_view_and_update,
                "You can view and update your message in");
    }

    public final String getChatButtonLabel() {
        return resolveLabel(labels.getChatButtonLabel(), R.string.hs_beacon_chat_button, "Chat");
    }

    public final String getContinueWriting() {
        // Reads the continueEditing label rather than one named after this getter, so that is the
        // label to set to change this text.
        return resolveLabel(labels.getContinueEditing(), R.string.hs_beacon_continue_writing, "Continue writing\u2026");
    }

    public final String getOpenErrorUnknown() {
        return resources.getString(R.string.hs_beacon_error_open_unknown);
    }

    public final String getWaitingForAnAnswer() {
        return resolveLabel(labels.getWaitingForAnAnswer(), R.string.hs_beacon_waiting_answer, "Waiting for an answer");
    }

    public final String getChatEmailHint() {
        return resources.getString(R.string.hs_beacon_chat_email_hint);
    }

    public final String getContinueTo() {
        return resources.getString(R.string.hs_beacon_continue_to);
    }

    public final String getPreviousMessages() {
        return resolveLabel(labels.getPreviousMessages(), R.string.hs_beacon_previous_messages, "Previous messages");
    }

    public final String getWeAreOnIt() {
        return resolveLabel(labels.getWeAreOnIt(), R.string.hs_beacon_we_are_on_it, "We're on it!");
    }

    public final String getChatEndChatDialogHeader() {
        return resources.getString(R.string.hs_beacon_chat_end_chat_dialog_header);
    }

    public final String getCustomFieldLeaveBlank() {
        return resources.getString(R.string.hs_beacon_customfield_dropdown_leave_blank);
    }

    public final String getMarkAsReadActionLabel() {
        return resources.getString(R.string.hs_beacon_notification_mark_as_read_action_label);
    }

    public final String getStartConversation() {
        // Backed by the wereHereToHelp label and resource, although its default wording invites
        // the user to start a conversation.
        return resolveLabel(labels.getWereHereToHelp(), R.string.hs_beacon_were_here_to_help, "Start a conversation");
    }

    public final String getChatEndWaitingMessage() {
        return resolveLabel(labels.getChatEndWaitingCustomerMessage(), R.string.hs_beacon_chat_end_waiting_message,
                "Your question has been added to our email queue and we'll get back to you shortly.");
    }

    public final String getCustomFieldSelectOption() {
        return resources.getString(R.string.hs_beacon_customfield_select_option);
    }

    public final String getReplyActionLabel() {
        return resources.getString(R.string.hs_beacon_notification_reply_action_label);
    }

    public final String getWhatMethodWorks() {
        return resolveLabel(labels.getWhatMethodWorks(), R.string.hs_beacon_what_method_works, "What channel do you prefer?");
    }

    public final String getChatEndCalloutMessage() {
        return resolveLabel(labels.getChatEndCalloutMessage(), R.string.hs_beacon_chat_end_chat_description_success,
                "A copy of this conversation will land in your inbox shortly");
    }

    public final String getDiscard() {
        return resources.getString(R.string.hs_beacon_discard);
    }

    public final String getAgentRepliedDefaultTitle() {
        return resources.getString(R.string.hs_beacon_chat_notification_agent_replied_default_title);
    }

    public final String getYou() {
        return resolveLabel(labels.getYou(), R.string.hs_beacon_you, "You");
    }

    public final String getChatEndCalloutHeading() {
        return resolveLabel(labels.getChatEndCalloutHeading(), R.string.hs_beacon_chat_end_chat_header_success, "All done!");
    }

    public final String getDocsArticleErrorText() {
        return resolveLabel(labels.getDocsArticleErrorText(), R.string.hs_beacon_error_article,
                "There was a problem retrieving this article. Please double-check your internet connection and try again.");
    }

    public final String getDefaultAgentName() {
        return resources.getString(R.string.hs_beacon_chat_notification_default_agent_name);
    }

    public final String getArticleNotFoundError() {
        return resources.getString(R.string.hs_beacon_error_article_not_found);
    }

    public final String getChatEndedTitle() {
        return resources.getString(R.string.hs_beacon_chat_ended_title);
    }

    /**
     * Uses the same resource as getNothingFound. The two getters differ only when that resource is
     * blank, because then their labels and defaults apply.
     */
    public final String getDocsSearchEmptyText() {
        return resolveLabel(labels.getDocsSearchEmptyText(), R.string.hs_beacon_nothing_found,
                "We couldn't find any articles that match your search.");
    }

    public final String getInactivityTitle() {
        return resources.getString(R.string.hs_beacon_chat_notification_inactivity_title);
    }

    public final String getDocsSearchErrorText() {
        return resolveLabel(labels.getDocsSearchErrorText(), R.string.hs_beacon_error_article_search,
                "There was a problem retrieving articles. Please double-check your internet connection and try again.");
    }

    public final String getChatEndUnassignedMessage() {
        return resolveLabel(labels.getChatEndUnassignedCalloutMessage(), R.string.hs_beacon_chat_end_chat_description_unassigned,
                "It looks like nobody made it to your chat. We'll send you an email response as soon as possible.");
    }

    public final String getEmailLabel() {
        return resolveLabel(labels.getEmailLabel(), R.string.hs_beacon_email_address, "Email address");
    }

    /**
     * Reads the same resource as getChatNotificationChannelIdValue, so the two getters always
     * return the same id.
     */
    public final String getChatNotificationChannelId() {
        return resources.getString(R.string.hs_beacon_chat_notification_channel_id);
    }

    public final String getEmailValidationLabel() {
        return resolveLabel(labels.getEmailValidationLabel(), R.string.hs_beacon_email_not_valid, "Please use a valid email address");
    }

    public final String getChatEndUnassignedHeading() {
        return resolveLabel(labels.getChatEndUnassignedCalloutHeading(), R.string.hs_beacon_chat_end_chat_unassigned_header,
                "Sorry about that");
    }

    public final String getEndChat() {
        return resolveLabel(labels.getEndChat(), R.string.hs_beacon_chat_end, "End chat");
    }

    /**
     * Identical lookup to getChatNotificationChannelId.
     */
    public final String getChatNotificationChannelIdValue() {
        return resources.getString(R.string.hs_beacon_chat_notification_channel_id);
    }

    public final String getAddReply() {
        return resolveLabel(labels.getAddReply(), R.string.hs_beacon_reply, "Add a reply");
    }

    public final String getCustomFieldsValidationLabel() {
        return resolveLabel(labels.getCustomFieldsValidationLabel(), R.string.hs_beacon_error_field_required, "Field required");
    }

    public final String getAddYourMessageHere() {
        return resolveLabel(labels.getAddYourMessageHere(), R.string.hs_beacon_add_your_message_here, "Add your message here...");
    }

    public final String getNoPreviousMessagesFound() {
        return resources.getString(R.string.hs_beacon_message_error_no_previous_messages_found);
    }

    public final String getAnswers() {
        // Reads the singular answer label.
        return resolveLabel(labels.getAnswer(), R.string.hs_beacon_answers, "Answers");
    }

    public final String getGetInTouch() {
        return resolveLabel(labels.getGetInTouch(), R.string.hs_beacon_get_in_touch, "Get in touch");
    }

    public final String getAsk() {
        return resolveLabel(labels.getAsk(), R.string.hs_beacon_ask, "Ask");
    }

    public final String getChatHeadingSublabel() {
        return resolveLabel(labels.getChatHeadingSublabel(), R.string.hs_beacon_chat_heading_sublabel, "We\u2019ll be with you soon");
    }

    public final String attachmentsSectionTitle(int totalAttachments) {
        // The int is boxed and passed as the only format argument. getString formats the resource
        // with it, and a resource without a placeholder simply ignores the count.
        return resources.getString(R.string.hs_beacon_message_attachments_section_title, Integer.valueOf(totalAttachments));
    }

    public final String attachmentDownloadingMessage(String filename) {
        // The filename is inserted unchanged as the format argument. A null filename is formatted
        // by String.format's rules, which render it as "null".
        return resources.getString(R.string.hs_beacon_attachment_downloading_please_wait, filename);
    }

    public final String errorMessageFor(Throwable exception) {
        // The order of these tests matters. SocketTimeoutException extends IOException, so testing
        // IOException first would report every timeout as a network error. Retrofit's
        // HttpException is not an IOException and gets the server message. Anything else,
        // including a null argument, fails every instanceof test and gets the unknown message.
        return resources.getString(exception instanceof SocketTimeoutException ? R.string.hs_beacon_error_timeout
                : exception instanceof IOException ? R.string.hs_beacon_error_network
                : exception instanceof HttpException ? R.string.hs_beacon_error_server
                : R.string.hs_beacon_error_unknown);
    }

    /**
     * Replaces the whole label set for later calls. Passing null makes every resolveLabel-based
     * getter throw NullPointerException on its next call, because each getter reads a property of
     * labels before resolving.
     */
    public final void setLabels(Labels labels) {
        this.labels = labels;
    }

    public final String getHomeTitle() {
        return resources.getString(R.string.hs_beacon_home_title);
    }

    /**
     * Reads a different resource from the two chat channel id getters above.
     */
    public final String getNotificationChannelId() {
        return resources.getString(R.string.hs_beacon_notification_channel_id);
    }

    public final String uploadingAttachmentError(String filename) {
        // The filename is passed straight through as the format argument, as in
        // attachmentDownloadingMessage.
        return resources.getString(R.string.hs_beacon_message_error_uploading_attachment, filename);
    }

    public final String getAttachFile() {
        return resolveLabel(labels.getAttachAFile(), R.string.hs_beacon_add_attachment, "Attach a file");
    }

    public final String getChatHeadingTitle() {
        return resolveLabel(labels.getChatHeadingTitle(), R.string.hs_beacon_chat_heading, "Chat with our team");
    }

    public final String invalidExtensionError(String ext) {
        // The extension is passed as given. Any leading dot or case normalisation is up to the
        // caller.
        return resources.getString(R.string.hs_beacon_chat_attachment_invalid_extension_error, ext);
    }

    public final String getHowCanWeHelp() {
        return resolveLabel(labels.getHowCanWeHelp(), R.string.hs_beacon_what_help_with, "How can we help?");
    }

    public final String getNotificationChannelName() {
        return resources.getString(R.string.hs_beacon_notification_channel_name);
    }

    public final String chatConnected(String name) {
        // formatName is applied with the name to both the configured label and the default before
        // resolution. A non-blank resource is returned as is, with no name applied, and both
        // formatted strings are then discarded.
        return resolveLabel(StringExtensionsKt.formatName(labels.getChatConnected(), name), R.string.hs_beacon_chat_connected,
                StringExtensionsKt.formatName("Connected to {{ name }}", name));
    }

    public final String getAttachmentErrorText() {
        return resolveLabel(labels.getAttachmentErrorText(), R.string.hs_beacon_sorry_attachment_failed,
                "There was a problem uploading your attachment. Please try again in a moment.");
    }

    public final String getMaxAttachmentsReached() {
        return resources.getString(R.string.hs_beacon_chat_max_attachments_reached);
    }

    public final String chatEnded(String name) {
        // Same pattern as chatConnected: formatName runs on the label and the default up front,
        // even when a non-blank resource wins.
        return resolveLabel(StringExtensionsKt.formatName(labels.getChatEnded(), name), R.string.hs_beacon_chat_ended,
                StringExtensionsKt.formatName("{{ name }} ended the chat", name));
    }

    public final String getSuggestedForYou() {
        return resolveLabel(labels.getSuggestedForYou(), R.string.hs_beacon_suggested_for_you, "Instant Answers");
    }

    public final String getDefaultUsersName() {
        return resources.getString(R.string.hs_beacon_notification_default_users_name);
    }

    public final String chatbotAgentDisconnected(String name) {
        // Same pattern again. The name reaches the result only when the resource is blank, via
        // either the configured label or the default.
        return resolveLabel(StringExtensionsKt.formatName(labels.getChatbotAgentDisconnectedMessage(), name),
                R.string.hs_beacon_chat_bot_agent_disconnected_message,
                StringExtensionsKt.formatName("{{ name }} has disconnected from the chat. It\u2019s possible they lost their internet connection, so I\u2019m looking for someone else to take over. Sorry for the delay!",
                name));
    }

    public final String getAttachmentSizeErrorText() {
        // The size in the default is only text. Nothing in this class checks an attachment's size.
        return resolveLabel(labels.getAttachmentSizeErrorText(), R.string.hs_beacon_message_error_attachment_too_large,
                "Attachments may be no larger than 10MB");
    }

    public final String getChatMessageFailed() {
        return resources.getString(R.string.hs_beacon_chat_message_failed);
    }

    public final String customFieldsRequired(String fieldName) {
        // The field name becomes the only format argument of the resource.
        return resources.getString(R.string.hs_beacon_custom_fields_required, fieldName);
    }

    public final String getJustNow() {
        return resolveLabel(labels.getJustNow(), R.string.hs_beacon_just_now, "Just Now");
    }

    public final String getReceived() {
        // The trailing space in the default survives because resolveLabel never trims. The same
        // holds for getLastUpdated and for configured labels with trailing spaces.
        return resolveLabel(labels.getReceived(), R.string.hs_beacon_received, "Received. ");
    }

    public final String invalidAttachmentExtension(String ext) {
        return resources.getString(R.string.hs_beacon_message_error_invalid_attachment_extension, ext);
    }

    public final String getChatMinimize() {
        // Reads the beaconButtonChatMinimize label.
        return resolveLabel(labels.getBeaconButtonChatMinimize(), R.string.hs_beacon_chat_minimize, "Minimize chat");
    }

    public final String getChatEndCalloutLink() {
        return resolveLabel(labels.getChatEndCalloutLink(), R.string.hs_beacon_chat_end_call_out_link, "Return home");
    }

    public final String getLastUpdated() {
        return resolveLabel(labels.getLastUpdated(), R.string.hs_beacon_last_updated, "Last updated ");
    }

    public final String getRelatedArticles() {
        return resolveLabel(labels.getRelatedArticles(), R.string.hs_beacon_related_articles, "Related Articles");
    }

    public final String getTooManyFiles() {
        return resources.getString(R.string.hs_beacon_message_error_too_many_files);
    }

    public final String getChatViewConversation() {
        return resources.getString(R.string.hs_beacon_chat_view_conversation);
    }

    public final String getErrorLoadingMore() {
        return resources.getString(R.string.hs_beacon_error_loading_more);
    }

    public final String getReplySent() {
        return resources.getString(R.string.hs_beacon_reply_sent);
    }

    public final String getCantFindAnswer() {
        // The default mentions Get in Touch, but the wording for that action comes separately from
        // getGetInTouch and is not linked to this string.
        return resolveLabel(labels.getCantFindAnswer(), R.string.hs_beacon_cant_find_any_articles,
                "We couldn't find any articles that match your question. Try searching a broader term or Get in Touch");
    }

    public final String getChatbotConfirmation() {
        return resolveLabel(labels.getChatbotConfirmationMessage(), R.string.hs_beacon_chat_bot_confirm_message,
                "Thanks! Someone from our team will jump into the chat soon.");
    }

    public final String getMessageButtonLabel() {
        return resolveLabel(labels.getMessageButtonLabel(), R.string.hs_beacon_message_button, "Message");
    }

    public final String getResponseTime() {
        return resolveLabel(labels.getResponseTime(), R.string.hs_beacon_respond_within_hours, "We usually respond in a few hours");
    }

    public final String getChatDownloadError() {
        return resources.getString(R.string.hs_beacon_chat_download_error);
    }

    public final String getChatbotGenericError() {
        return resolveLabel(labels.getChatbotGenericErrorMessage(), R.string.hs_beacon_chat_bot_generic_error,
                "Something went wrong sending your message, please try again in a few minutes.");
    }

    public final String getMessageConfirmationText() {
        return resolveLabel(labels.getMessageConfirmationText(), R.string.hs_beacon_estimated_usually_response,
                "You'll receive an email reply within a few hours.");
    }

    public final String getSearchLabel() {
        return resolveLabel(labels.getSearchLabel(), R.string.hs_beacon_search, "Search");
    }

    public final String getImageAttachmentFailed() {
        return resources.getString(R.string.hs_beacon_chat_downloading_image_attachment_failed);
    }

    public final String getChatbotGreet() {
        return resolveLabel(labels.getChatbotGreet(), R.string.hs_beacon_chat_bot_greet,
                "Hi there! You can begin by asking your question below. Someone will be with you shortly.");
    }

    public final String getMessageLabel() {
        // Shares its default with getHowCanWeHelp but uses a different label and resource. The two
        // match only while both resources are blank and neither label is set.
        return resolveLabel(labels.getMessageLabel(), R.string.hs_beacon_message, "How can we help?");
    }

    public final String getSendAMessage() {
        return resolveLabel(labels.getSendAMessage(), R.string.hs_beacon_send_a_message_title, "Send a message");
    }

    public final String getDownloadingImageAttachment() {
        return resources.getString(R.string.hs_beacon_chat_downloading_image_attachment);
    }

    public final String getChatbotInactivityPrompt() {
        return resolveLabel(labels.getChatbotInactivityPrompt(), R.string.hs_beacon_chat_bot_inactivity_prompt,
                "Since the chat has gone idle, I'll end this chat in a few minutes.");
    }

    public final String getMessageSubmitLabel() {
        return resolveLabel(labels.getMessageSubmitLabel(), R.string.hs_beacon_send, "Send");
    }

    public final String getSendMessage() {
        return resolveLabel(labels.getSendMessage(), R.string.hs_beacon_send_message, "Send message");
    }

    public final String getTapToRetry() {
        return resources.getString(R.string.hs_beacon_chat_tap_to_retry);
    }

    public final String getChatbotName() {
        // The bot's display name follows the same priority: resource, then label, then "Help Bot".
        return resolveLabel(labels.getChatbotName(), R.string.hs_beacon_chat_bot_name, "Help Bot");
    }

    public final String getNameLabel() {
        return resolveLabel(labels.getNameLabel(), R.string.hs_beacon_name, "Name");
    }

    public final String getSubjectLabel() {
        return resolveLabel(labels.getSubjectLabel(), R.string.hs_beacon_subject, "Subject");
    }

    public final String getImageDownload() {
        return resources.getString(R.string.hs_beacon_chat_attachment_image_download);
    }

    public final String getChatbotEmailPrompt() {
        // Reads the chatbotPromptEmail label, whose words are ordered differently from this
        // getter's name.
        return resolveLabel(labels.getChatbotPromptEmail(), R.string.hs_beacon_chat_bot_email_prompt,
                "Got it. Real quick, what\u2019s your email address? We\u2019ll use it for any follow-up messages.");
    }

    public final String getOpenActivityNotFound() {
        return resources.getString(R.string.hs_beacon_error_open_activity_not_found);
    }

    public final String getTryAgain() {
        return resolveLabel(labels.getTryAgain(), R.string.hs_beacon_try_again, "Try again");
    }

    public final String getAttachmentUploadError() {
        return resources.getString(R.string.hs_beacon_chat_attachment_upload_error);
    }

    public final String getErrorConfig() {
        // Plain resource lookup. If the resource is missing it throws too, so it cannot serve as a
        // fallback for a broken string table.
        return resources.getString(R.string.hs_beacon_error_config);
    }

    public final String getNoTimeToWait() {
        // Reads the noTimeToWaitAround label.
        return resolveLabel(labels.getNoTimeToWaitAround(), R.string.hs_beacon_no_time_to_wait_around,
                "No time to wait around? We usually respond within a few hours");
    }

    public final String getTryBroaderTerm() {
        // The default ends with "or" and no trailing space. resolveLabel adds nothing, so any
        // joining with following text is done by the caller.
        return resolveLabel(labels.getTryBroaderTerm(), R.string.hs_beacon_article_search_empty_try_broader_term,
                "Try searching a broader term, or");
    }

    public final String getChatButtonDescription() {
        // Like every resolveLabel getter, this one reads labels at call time. A later setLabels
        // call changes its result unless the resource is non-blank.
        return resolveLabel(labels.getChatButtonDescription(), R.string.hs_beacon_chat_button_description,
                "Talk to our team in real-time");
    }
}

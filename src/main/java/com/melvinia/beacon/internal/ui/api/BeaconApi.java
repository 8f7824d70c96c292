package com.melvinia.beacon.internal.ui.api;

import app.beacon.ui.intent.Attachment;
import app.beacon.ui.intent.FormFieldValues;

import com.melvinia.beacon.internal.core.model.ArticleApi;
import com.melvinia.beacon.internal.core.model.BeaconArticleDetails;
import com.melvinia.beacon.internal.core.model.BeaconArticleSearchApi;
import com.melvinia.beacon.internal.core.model.BeaconConfig;
import com.melvinia.beacon.internal.core.model.BeaconCustomFieldValue;
import com.melvinia.beacon.internal.ui.model.BeaconAgent;
import com.melvinia.beacon.internal.ui.model.BeaconConversation;
import com.melvinia.beacon.internal.ui.model.BeaconConversationThreadsApi;
import com.melvinia.beacon.internal.ui.model.BeaconConversationsApi;
import com.melvinia.beacon.internal.ui.model.BeaconCustomField;
import com.melvinia.beacon.internal.ui.model.BeaconCustomerStatus;
import com.melvinia.beacon.internal.ui.model.TimelineEvent;
import com.melvinia.beacon.model.BeaconUser;

import java.util.List;
import java.util.Map;

import kotlin.Unit;

import okhttp3.ResponseBody;

/**
 * Each method is a Kotlin suspend function as Java sees it. It takes the caller's Continuation and
 * returns either the result or the suspended marker. When it returns the marker, the result
 * arrives later through that continuation.
 */
public interface BeaconApi {
    /**
     * The ResponseBody holds an open HTTP stream. Whoever receives it must close it to release the
     * connection.
     */
    Object downloadThreadAttachment(String str, String str2, kotlin.coroutines.Continuation<? super ResponseBody> continuation);

    Object getAgents(kotlin.coroutines.Continuation<? super List<BeaconAgent>> continuation);

    Object getArticleById(String str, kotlin.coroutines.Continuation<? super BeaconArticleDetails> continuation);

    /**
     * Ownership is the same as above: close the returned ResponseBody after reading it.
     */
    Object getAttachment(String str, kotlin.coroutines.Continuation<? super ResponseBody> continuation);

    Object getBeaconConfig(kotlin.coroutines.Continuation<? super BeaconConfig> continuation);

    Object getChatToken(String str, kotlin.coroutines.Continuation<? super String> continuation);

    Object getConversation(String str, kotlin.coroutines.Continuation<? super BeaconConversation> continuation);

    Object getConversationThreads(String str, int i, kotlin.coroutines.Continuation<? super BeaconConversationThreadsApi> continuation);

    Object getConversations(int i, kotlin.coroutines.Continuation<? super BeaconConversationsApi> continuation);

    Object getConversationsCount(kotlin.coroutines.Continuation<? super Integer> continuation);

    Object getCustomFields(kotlin.coroutines.Continuation<? super List<BeaconCustomField>> continuation);

    /**
     * The wildcard list type means the entries may be any ArticleApi subtype.
     */
    Object getSuggestions(kotlin.coroutines.Continuation<? super List<? extends ArticleApi>> continuation);

    Object identifyCustomer(BeaconUser beaconUser, kotlin.coroutines.Continuation<? super BeaconCustomerStatus> continuation);

    Object registerPushToken(String str, kotlin.coroutines.Continuation<? super Boolean> continuation);

    Object searchForArticles(String str, int i, kotlin.coroutines.Continuation<? super BeaconArticleSearchApi> continuation);

    /**
     * The list2 wildcard accepts a list of any TimelineEvent subtype without copying it into a new
     * list.
     */
    Object createConversation(FormFieldValues formFieldValues, List<BeaconCustomFieldValue> list, List<? extends TimelineEvent> list2, Map<String, String> map, kotlin.coroutines.Continuation<? super String> continuation);

    Object sendReply(String str, String str2, List<String> list, kotlin.coroutines.Continuation<? super Unit> continuation);

    Object subscribeToConversation(String str, kotlin.coroutines.Continuation<? super Boolean> continuation);

    Object uploadAttachment(Attachment attachment, kotlin.coroutines.Continuation<? super String> continuation);
}

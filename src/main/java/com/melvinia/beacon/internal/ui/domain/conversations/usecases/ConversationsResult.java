/*
 * Holds one page of conversation previews together with two flags: one marking whether more pages
 * exist and one marking an initial load. Equality and hashing cover all three fields, and toString
 * prints them in declaration order.
 */
package com.melvinia.beacon.internal.ui.domain.conversations.usecases;

import com.melvinia.beacon.internal.ui.model.BeaconConversationPreview;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;


public final class ConversationsResult {
    private final List<BeaconConversationPreview> conversations;
    private final boolean hasMorePages;
    private final boolean initLoad;

    public ConversationsResult(List<BeaconConversationPreview> conversations, boolean hasMorePages, boolean initLoad) {
        // A null list fails fast here with an exception, so getConversations never returns null.
        Intrinsics.checkParameterIsNotNull(conversations, "conversations");
        this.conversations = conversations;
        this.hasMorePages = hasMorePages;
        this.initLoad = initLoad;
    }

    public final List<BeaconConversationPreview> getConversations() {
        return conversations;
    }

    public final boolean getHasMorePages() {
        return hasMorePages;
    }

    public final boolean getInitLoad() {
        return initLoad;
    }

    @Override
    public boolean equals(Object o) {
        // Identity short-circuits to true before any field is compared.
        if (this != o) {
            if (o instanceof ConversationsResult) {
                ConversationsResult other = (ConversationsResult) o;
                // Lists compare by content through Intrinsics.areEqual, so two results built from
                // separate but equal lists are equal.
                if (Intrinsics.areEqual(conversations, other.conversations) && hasMorePages == other.hasMorePages && initLoad == other.initLoad) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        List<BeaconConversationPreview> conversations = this.conversations;
        // Fold with multiplier 31: with list hash h, hasMorePages true and initLoad false, the
        // result is (h*31 + 1)*31 + 0.
        int result = (conversations != null ? conversations.hashCode() : 0) * 31;
        int hasMore = this.hasMorePages ? 1 : 0;
        int combined = (result + (hasMore != 0 ? 1 : hasMore)) * 31;
        int initial = this.initLoad ? 1 : 0;
        return combined + (initial != 0 ? 1 : initial);
    }

    @Override
    public String toString() {
        return new StringBuilder("ConversationsResult(conversations=").append(conversations).append(", hasMorePages=")
                .append(hasMorePages).append(", initLoad=").append(initLoad).append(")").toString();
    }
}

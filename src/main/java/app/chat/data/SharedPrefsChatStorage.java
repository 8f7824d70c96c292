/*
 * Persists the current chat's id, token, state and end reason in one private SharedPreferences
 * file, one string per key, with enums stored by constant name. Reads pass IDLE and NOT_FINISHED
 * as fallbacks for state and reason. The setters write with apply, while clearAll wipes every key
 * with a blocking commit.
 */
package app.chat.data;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

import com.melvinia.beacon.internal.chat.common.ChatStateManager;
import com.melvinia.beacon.internal.chat.extensions.DataExtensionsKt;

import kotlin.jvm.internal.Intrinsics;

public final class SharedPrefsChatStorage implements ChatStorage {
    /**
     * These four keys name the stored values, and changing one leaves any value saved under the
     * old key unread.
     */
    private final String chatIdKey = "com.melvinia.beacon.CHAT_ID";
    private final String chatTokenKey = "com.melvinia.beacon.CHAT_TOKEN";
    private final String chatStateKey = "com.melvinia.beacon.CHAT_STATE";
    private final String finishedReasonKey = "com.melvinia.beacon.FINISHED_REASON";
    private final SharedPreferences preferences;

    public SharedPrefsChatStorage(Context context) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        // The stored chat token is readable only by this app.
        SharedPreferences sharedPreferences = context.getSharedPreferences("com.melvinia.beacon.chat_prefs", Context.MODE_PRIVATE);
        // Throws if getSharedPreferences returned null, so preferences is non-null from here on.
        Intrinsics.checkExpressionValueIsNotNull(sharedPreferences, "context.getSharedPrefere\u2026ME, Context.MODE_PRIVATE)");
        this.preferences = sharedPreferences;
    }

    public String getChatToken() {
        return DataExtensionsKt.getStringOrEmpty(this.preferences, this.chatTokenKey);
    }

    public String getChatId() {
        return DataExtensionsKt.getStringOrEmpty(this.preferences, this.chatIdKey);
    }

    public ChatStateManager.ChatState getChatState() {
        // Enum.valueOf throws IllegalArgumentException if the stored string is not an exact
        // ChatState constant name. IDLE's name is passed as the fallback.
        return ChatStateManager.ChatState.valueOf(DataExtensionsKt.getStringOrEmpty(this.preferences, this.chatStateKey, ChatStateManager.ChatState.IDLE.name()));
    }

    public ChatStateManager.EndReason getFinishedReason() {
        return ChatStateManager.EndReason.valueOf(DataExtensionsKt.getStringOrEmpty(this.preferences, this.finishedReasonKey, ChatStateManager.EndReason.NOT_FINISHED.name()));
    }

    public void setChatId(String value) {
        Intrinsics.checkParameterIsNotNull(value, "value");
        // apply updates the in-memory values at once and writes to disk in the background, so a
        // later read through the same preferences already sees the new id.
        this.preferences.edit().putString(this.chatIdKey, value).apply();
    }

    public void setChatState(ChatStateManager.ChatState value) {
        Intrinsics.checkParameterIsNotNull(value, "value");
        this.preferences.edit().putString(this.chatStateKey, value.name()).apply();
    }

    public void setFinishedReason(ChatStateManager.EndReason value) {
        Intrinsics.checkParameterIsNotNull(value, "value");
        this.preferences.edit().putString(this.finishedReasonKey, value.name()).apply();
    }

    public void setChatToken(String value) {
        Intrinsics.checkParameterIsNotNull(value, "value");
        this.preferences.edit().putString(this.chatTokenKey, value).apply();
    }

    @SuppressLint("ApplySharedPref")
    public void clearAll() {
        // commit blocks until the cleared file is written, so nothing is left on disk when
        // clearAll returns. The annotation silences the lint warning about using commit.
        this.preferences.edit().clear().commit();
    }

    public boolean isCurrentChat(String aChatId) {
        Intrinsics.checkParameterIsNotNull(aChatId, "aChatId");
        // Compares the stored id through areEqual, so the ids must match exactly, case included.
        return Intrinsics.areEqual((Object) getChatId(), (Object) aChatId);
    }
}

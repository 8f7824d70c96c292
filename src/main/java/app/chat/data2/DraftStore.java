/*
 * Persists per-conversation drafts as one JSON object, from conversation id to text, in a private
 * SharedPreferences entry. Each public call reads and parses the whole map again, so nothing is
 * cached in memory. saveDraft and deleteDraft modify that copy and write the full map back with
 * apply. A missing id reads as the empty string, and hasDraft counts an empty draft as none.
 */
package app.chat.data2;

import android.content.Context;
import android.content.SharedPreferences;

import com.melvinia.beacon.internal.chat.extensions.DataExtensionsKt;
import com.squareup.moshi.Moshi;
import com.squareup.moshi.Types;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.jvm.internal.Intrinsics;

public final class DraftStore {

   private final SharedPreferences prefs;
   private static final String KEY = "com.melvinia.beacon.prefs.draft";

   /**
    * An empty stored string yields a new empty map; otherwise Moshi parses the text as Map of
    * String to String. A stored literal null makes fromJson return null, which then throws
    * NullPointerException.
    */
   private final Map<String, String> readDrafts() {
      try {
         String savedDraft = DataExtensionsKt.getStringOrEmpty(this.prefs, KEY);
         Map drafts;
         if(savedDraft.length() == 0) {
            drafts = new LinkedHashMap<>();
         } else {
            Object parsed = new Moshi.Builder().build().adapter(Types.newParameterizedType(Map.class, String.class, String.class)).fromJson(savedDraft);
            if(parsed == null) {
               Intrinsics.throwNpe();
               throw null;
            }

            Intrinsics.checkExpressionValueIsNotNull(parsed, "builder.adapter<MutableM\u2026>>(type).fromJson(json)!!");
            drafts = (Map) parsed;
         }

         return drafts;
      } catch (IOException e) {
         // Malformed JSON raises IOException from Moshi, which is rethrown unchecked to callers of
         // every public method.
         throw sneakyThrow(e);
      }
   }

   /**
    * Serializes the whole map each time. apply writes to disk in the background, but later reads
    * in this process see the new value at once.
    */
   private final void writeDrafts(Map<String, String> drafts) {
      String data = new Moshi.Builder().build().adapter(Types.newParameterizedType(Map.class, String.class, String.class)).toJson(drafts);
      this.prefs.edit().putString(KEY, data).apply();
   }

   /**
    * An entry stored with a JSON null value throws NullPointerException here instead of returning
    * the empty string.
    */
   public final String getDraft(String conversationId) {
      Intrinsics.checkParameterIsNotNull(conversationId, "conversationId");
      Map<String, String> drafts = this.readDrafts();
      String draft;
      if(drafts.containsKey(conversationId)) {
         Object value = drafts.get(conversationId);
         if(value == null) {
            Intrinsics.throwNpe();
            throw null;
         }

         draft = (String) value;
      } else {
         draft = "";
      }

      return draft;
   }

   /**
    * Saving an empty string keeps the key, and hasDraft then still reports no draft.
    */
   public final void saveDraft(String conversationId, String draft) {
      Intrinsics.checkParameterIsNotNull(conversationId, "conversationId");
      Intrinsics.checkParameterIsNotNull(draft, "draft");
      Map<String, String> drafts = this.readDrafts();
      drafts.put(conversationId, draft);
      this.writeDrafts(drafts);
   }

   public final boolean hasDraft(String conversationId) {
      Intrinsics.checkParameterIsNotNull(conversationId, "conversationId");
      Map<String, String> drafts = this.readDrafts();
      if(drafts.containsKey(conversationId)) {
         Object value = drafts.get(conversationId);
         if(value == null) {
            Intrinsics.throwNpe();
            throw null;
         }

         // For example, with {"c1":""} stored, hasDraft("c1") returns false while getDraft("c1")
         // returns "".
         return ((String) value).length() > 0;
      }

      return false;
   }

   /**
    * Removing an id that is absent still writes the unchanged map back.
    */
   public final void deleteDraft(String conversationId) {
      Intrinsics.checkParameterIsNotNull(conversationId, "conversationId");
      Map<String, String> drafts = this.readDrafts();
      drafts.remove(conversationId);
      this.writeDrafts(drafts);
   }

   public DraftStore(Context context) {
      super();
      Intrinsics.checkParameterIsNotNull(context, "context");
      // The file name and the map key are the same string.
      SharedPreferences sharedPreferences = context.getSharedPreferences(KEY, Context.MODE_PRIVATE);
      Intrinsics.checkExpressionValueIsNotNull(sharedPreferences, "context.getSharedPrefere\u2026ME, Context.MODE_PRIVATE)");
      this.prefs = sharedPreferences;
   }

   // Rethrows the given throwable without declaring it.
   @SuppressWarnings("unchecked")
   private static <E extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws E {
      throw (E) throwable;
   }
}

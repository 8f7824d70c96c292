/*
 * Converts URI strings into Attachment objects in three passes. It parses each string, keeps those
 * that isContentScheme or isFileScheme accept, and wraps each kept URI with a DocumentFile.
 * Content URIs resolve through the context and file URIs through their path. Rejected URIs are
 * dropped silently, and the result keeps input order.
 */
package app.chat.attachments;

import android.content.Context;
import android.net.Uri;

import app.documentfile.DocumentFile;

import app.beacon.ui.intent.Attachment;

import com.melvinia.beacon.internal.ui.extensions.AttachmentExtensionsKt;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

public final class UriAttachmentMapper {
   private final Context context;

   public final List<Attachment> toAttachments(List<String> uris) {
      Intrinsics.checkParameterIsNotNull(uris, "uris");
      // Presized to the input size; collectionSizeOrDefault uses 10 only for iterables without a
      // known size, and a List always has one.
      ArrayList<Uri> parsedUris = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(uris, 10));
      Iterator<String> uriIterator = uris.iterator();

      while(uriIterator.hasNext()) {
         parsedUris.add(Uri.parse(uriIterator.next()));
      }

      ArrayList<Uri> supportedUris = new ArrayList<>();

      for(Uri it : parsedUris) {
         Intrinsics.checkExpressionValueIsNotNull(it, "it");
         // Any URI accepted here must also have the scheme string "content" or "file" checked
         // below; otherwise no DocumentFile is made and a NullPointerException follows.
         if(AttachmentExtensionsKt.isContentScheme(it) || AttachmentExtensionsKt.isFileScheme(it)) {
            supportedUris.add(it);
         }
      }

      ArrayList<Attachment> attachments = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(supportedUris, 10));

      for(Uri it : supportedUris) {
         String uriString = it.toString();
         Intrinsics.checkExpressionValueIsNotNull(uriString, "it.toString()");
         Intrinsics.checkExpressionValueIsNotNull(it, "it");
         DocumentFile documentFile;
         if(Intrinsics.areEqual(it.getScheme(), "content")) {
            documentFile = DocumentFile.fromUri(this.context, it);
         } else if(Intrinsics.areEqual(it.getScheme(), "file")) {
            String path = it.getPath();
            documentFile = DocumentFile.fromFile(new File(path));
         } else {
            documentFile = null;
         }

         if(documentFile == null) {
            Intrinsics.throwNpe();
            throw null;
         }

         // The Attachment stores the URI's string form, so the caller's text is kept as parsed.
         attachments.add(new Attachment(uriString, documentFile));
      }

      return attachments;
   }

   public UriAttachmentMapper(Context context) {
      super();
      Intrinsics.checkParameterIsNotNull(context, "context");
      this.context = context;
   }
}

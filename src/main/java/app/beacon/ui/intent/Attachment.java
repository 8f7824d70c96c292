/*
 * Pairs an attachment's URI string with its DocumentFile and sorts the file into kinds by the
 * extension of its name. Each is* check gets the name through
 * AttachmentExtensionsKt.nameWithExtension and tests it with StringExtensionsKt.isExtensionValid
 * against one of the fixed lists. The kinds are not exclusive: a name can be tested against lists
 * that share an extension. Equality and hashing use both fields, so two attachments match only
 * when the URI string and the DocumentFile both match.
 */
package app.beacon.ui.intent;

import app.documentfile.DocumentFile;

import com.melvinia.beacon.internal.ui.extensions.AttachmentExtensionsKt;
import com.melvinia.beacon.internal.ui.extensions.StringExtensionsKt;

import android.net.Uri;

import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

public final class Attachment
{
  /**
   * Each is* method consults exactly one of these lists. Nothing stops the same extension from
   * appearing in more than one list.
   */
  private static final List<String> spreadsheetExtensions = CollectionsKt.listOf(new String[] { "xls", "xlsm", "xlsx" });
  private static final List<String> pdfExtensions = CollectionsKt.listOf("pdf");
  private static final List<String> imageExtensions = CollectionsKt.listOf(new String[] { "png", "jpeg", "jpg", "bmp" });
  private static final List<String> codeExtensions = CollectionsKt.listOf(new String[] { "asp", "aspx", "axd", "asx", "asmx", "ashx", "c", "cpp", "css", "cfm", "yaws", "swf", "h", "html", "htm", "xhtml", "jhtml", "jsp", "jspx", "wss", "do", "action", "js", "pl", "php", "php4", "php4", "phtml", "py", "rb", "rhtml", "shtml", "xml", "rss", "svg", "cgi", "dll", "sh", "swift", "vb", "cs", "class", "java" });
  private static final List<String> audioExtensions = CollectionsKt.listOf(new String[] { "aif", "cda", "mid", "midi", "mp3", "mpa", "ogg", "wav", "wma", "wpl" });
  private static final List<String> archiveExtensions = CollectionsKt.listOf(new String[] { "zip", "tgz", "rar", "7z" });
  private static final List<String> documentExtensions = CollectionsKt.listOf(new String[] { "doc", "docx" });
  private static final List<String> textExtensions = CollectionsKt.listOf("txt");
  private static final List<String> presentationExtensions = CollectionsKt.listOf(new String[] { "ppt", "pptx" });
  /**
   * gif is listed here and not among imageExtensions. ogg appears both here and in
   * audioExtensions, so an .ogg name is checked against a list containing it in both isAudio and
   * isVideo.
   */
  private static final List<String> videoExtensions = CollectionsKt.listOf(new String[] { "flv", "mov", "ogg", "ogv", "gif", "avi", "wmv", "mp4", "mpg", "mpeg", "3gp" });
  /**
   * Compared as a plain string in equals and hashCode, not as a parsed Uri.
   */
  private final String originalUri;
  private final DocumentFile documentFileCompat;

  public Attachment(String originalUri, DocumentFile documentFileCompat)
  {
    this.originalUri = originalUri;
    this.documentFileCompat = documentFileCompat;
  }

  /**
   * Derives the name from the DocumentFile on each call, not from originalUri, so every is* check
   * repeats that lookup.
   */
  public final String getFileName() {
    return AttachmentExtensionsKt.nameWithExtension(this.documentFileCompat);
  }

  public final DocumentFile getDocumentFileCompat() {
    return this.documentFileCompat;
  }

  public final String getOriginalUri() {
    return this.originalUri;
  }

  /**
   * Parses on every call and returns a new Uri each time. Two strings that parse to equivalent
   * Uris still make unequal attachments.
   */
  public final Uri toUri() {
    return Uri.parse(this.originalUri);
  }

  public final boolean isAudio() {
    return StringExtensionsKt.isExtensionValid(getFileName(), audioExtensions);
  }

  @Override
  public boolean equals(Object other) {
    if (this != other) {
      if (other instanceof Attachment) { Attachment it = (Attachment)other;
        // Intrinsics.areEqual counts two nulls as equal and otherwise defers to equals. As a
        // result, two attachments whose fields are both null are equal.
        if ((Intrinsics.areEqual(this.originalUri, it.originalUri)) && (Intrinsics.areEqual(this.documentFileCompat, it.documentFileCompat))) {
          return true;
        }
      }
      return false;
    }
    return true;
  }

  public final boolean isCode() {
    return StringExtensionsKt.isExtensionValid(getFileName(), codeExtensions);
  }

  public final boolean isArchive() {
    return StringExtensionsKt.isExtensionValid(getFileName(), archiveExtensions);
  }

  public final boolean isSpreadsheet() {
    return StringExtensionsKt.isExtensionValid(getFileName(), spreadsheetExtensions);
  }

  @Override
  public int hashCode() {
    String str = this.originalUri;
    // A null field counts as 0, so both fields null hashes to 0. With a null DocumentFile the
    // result is the URI hash times 31.
    int i = (str != null ? str.hashCode() : 0) * 31;
    DocumentFile localDocumentFile = this.documentFileCompat;
    return i + (localDocumentFile != null ? localDocumentFile.hashCode() : 0);
  }

  public final boolean isImage()
  {
    return StringExtensionsKt.isExtensionValid(getFileName(), imageExtensions);
  }
  public final boolean isPresentation() {
    return StringExtensionsKt.isExtensionValid(getFileName(), presentationExtensions);
  }
  public final boolean isPdf() {
    return StringExtensionsKt.isExtensionValid(getFileName(), pdfExtensions);
  }
  public final boolean isText() {
    return StringExtensionsKt.isExtensionValid(getFileName(), textExtensions);
  }
  public final boolean isVideo() {
    return StringExtensionsKt.isExtensionValid(getFileName(), videoExtensions);
  }
  public final boolean isDocument() {
    return StringExtensionsKt.isExtensionValid(getFileName(), documentExtensions);
  }
  @Override
  public String toString() {
    return "Attachment(originalUri=" + this.originalUri + ", documentFileCompat=" + this.documentFileCompat + ")";
  }
}

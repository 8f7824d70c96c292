/*
 * A view state that carries a single AttachmentError. Two events are equal when their errors are
 * equal, including when both are null, and a null error hashes to 0.
 */
package app.beacon.ui.intent;

import app.beacon.ui.mvi.ViewState;

import com.melvinia.beacon.internal.ui.model.AttachmentError;

import kotlin.jvm.internal.Intrinsics;

public final class AttachmentErrorEvent
        implements ViewState
{
  private final AttachmentError error;

  public AttachmentErrorEvent(AttachmentError error)
  {
    this.error = error;
  }

  public final AttachmentError getError() {
    return this.error;
  }

  @Override
  public boolean equals(Object other) {
    if (this != other) {
      if (other instanceof AttachmentErrorEvent) { AttachmentErrorEvent it = (AttachmentErrorEvent)other;
        // Two null errors compare equal here; otherwise the error's own equals decides.
        if (Intrinsics.areEqual(this.error, it.error)) {
          return true;
        }
      }
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    AttachmentError localAttachmentError = this.error; return localAttachmentError != null ? localAttachmentError.hashCode() : 0;
  }

  @Override
  public String toString() {
    return "AttachmentErrorEvent(error=" + this.error + ")";
  }
}

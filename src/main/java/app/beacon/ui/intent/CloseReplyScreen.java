/*
 * A view state that asks to close the reply screen and carries whether a draft exists. Equality
 * and hashing depend only on that flag.
 */
package app.beacon.ui.intent;

import app.beacon.ui.mvi.ViewState;

public final class CloseReplyScreen
        implements ViewState
{
  private final boolean hasDraft;

  public CloseReplyScreen(boolean hasDraft)
  {
    this.hasDraft = hasDraft;
  }

  public final boolean getHasDraft() { return this.hasDraft; }

  @Override
  public boolean equals(Object other)
  {
    if (this != other) {
      if (other instanceof CloseReplyScreen) { CloseReplyScreen it = (CloseReplyScreen)other;
        if (this.hasDraft == it.hasDraft) return true;
      }
      return false;
    }
    return true;
  }
  @Override
  public int hashCode() {
    boolean bool = this.hasDraft;
    // true hashes to 1 and false to 0, so only two hash values occur.
    return bool ? 1 : 0;
  }

  @Override
  public String toString() {
    return "CloseReplyScreen(hasDraft=" + this.hasDraft + ")";
  }
}

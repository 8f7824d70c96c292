/*
 * A stateless view state that requests the reply screen, shared through its single INSTANCE.
 */
package app.beacon.ui.intent;

import app.beacon.ui.mvi.ViewState;

public final class OpenReplyScreen
        implements ViewState
{
  public static final OpenReplyScreen INSTANCE = new OpenReplyScreen();

  private OpenReplyScreen() {}
}

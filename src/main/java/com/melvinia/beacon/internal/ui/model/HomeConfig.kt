/*
 * Chooses one of three home configurations: asking plus answers, answers only with suggestions, or
 * asking only; only the asking cases carry agents and chat availability.
 */
package com.melvinia.beacon.internal.ui.model

import com.melvinia.beacon.model.FocusMode

internal sealed class HomeConfig {
  data class AskAnswers(
    val suggestions: List<ArticleUI>,
    val agents: List<BeaconAgent>,
    val hasPreviousMessages: Boolean,
    val chatAgentsAvailable: Boolean,
    val focusMode: FocusMode
  ) : HomeConfig()

  data class AnswersOnly(
    val suggestions: List<ArticleUI>
  ) : HomeConfig()

  data class AskOnly(
    val hasPreviousMessages: Boolean,
    val chatAgentsAvailable: Boolean,
    val agents: List<BeaconAgent>,
  ) : HomeConfig()
}

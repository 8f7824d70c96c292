/*
 * Display settings: a colour string, a powered-by toggle and a focus mode.
 */
package com.melvinia.beacon.internal.core.model

import com.melvinia.beacon.model.FocusMode

internal data class Display(val color: String, val showPoweredBy: Boolean, val focusMode: FocusMode)

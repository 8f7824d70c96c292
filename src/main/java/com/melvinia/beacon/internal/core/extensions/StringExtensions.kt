/*
 * Validates email syntax with commons-validator, rejecting local-only domains but allowing
 * top-level-domain addresses.
 */
package com.melvinia.beacon.internal.core.extensions

import org.apache.commons.validator.routines.EmailValidator

internal fun String.isValidEmail(): Boolean {
    return EmailValidator.getInstance(false, true).isValid(this)
}

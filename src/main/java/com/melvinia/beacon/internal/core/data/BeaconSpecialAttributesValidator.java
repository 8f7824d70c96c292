/*
 * Declares a final class whose only member is a constructor that takes a URL validator contract.
 */
package com.melvinia.beacon.internal.core.data;

import com.melvinia.beacon.internal.core.util.ValidatesUrlContract;

public final class BeaconSpecialAttributesValidator {

    public BeaconSpecialAttributesValidator(ValidatesUrlContract urlValidator) {
    }
}

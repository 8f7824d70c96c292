/*
 * Records which form inputs were flagged as missing: four flags for the fixed fields and a list of
 * custom fields. hasNoMissingFields folds them into one verdict, and copy$default builds a variant
 * that keeps the chosen current values.
 */
package app.beacon.ui.intent;

import com.melvinia.beacon.internal.ui.model.BeaconCustomField;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class MissingFields
{
  private final boolean nameMissing;
  private final boolean subjectMissing;
  private final boolean messageMissing;
  private final boolean emailMissing;
  /**
   * Must be non-null for hasNoMissingFields and hashCode to agree with equals. An empty list
   * counts as nothing missing.
   */
  private final List<BeaconCustomField> missingRequiredCustomFields;

  public MissingFields(boolean nameMissing, boolean subjectMissing, boolean messageMissing, boolean emailMissing, List<BeaconCustomField> missingRequiredCustomFields)
  {
    this.nameMissing = nameMissing;
    this.subjectMissing = subjectMissing;
    this.messageMissing = messageMissing;
    this.emailMissing = emailMissing;
    this.missingRequiredCustomFields = missingRequiredCustomFields;
  }

  // each bit of mask picks the current value instead of the passed one
  public static MissingFields copy$default(MissingFields fields, boolean nameMissing, boolean subjectMissing, boolean messageMissing, boolean emailMissing, List<BeaconCustomField> missingRequiredCustomFields, int mask)
  {
    // For example, mask 0x10 keeps the current custom field list and takes all four flags from the
    // arguments, while mask 0x1F keeps every current value.
    return fields.copy((mask & 1) != 0 ? fields.nameMissing : nameMissing, (mask & 2) != 0 ? fields.subjectMissing : subjectMissing, (mask & 4) != 0 ? fields.messageMissing : messageMissing,
            (mask & 8) != 0 ? fields.emailMissing : emailMissing, (mask & 0x10) != 0 ? fields.missingRequiredCustomFields : missingRequiredCustomFields);
  }

  public final MissingFields copy(boolean nameMissing, boolean subjectMissing, boolean messageMissing, boolean emailMissing, List<BeaconCustomField> missingRequiredCustomFields)
  {
    return new MissingFields(nameMissing, subjectMissing, messageMissing, emailMissing, missingRequiredCustomFields);
  }

  public final boolean isEmailMissing() { return this.emailMissing; }

  public final boolean isMessageMissing() {
    return this.messageMissing;
  }

  public final List<BeaconCustomField> getMissingRequiredCustomFields() {
    return this.missingRequiredCustomFields;
  }

  public final boolean isNameMissing() {
    return this.nameMissing;
  }

  public final boolean isSubjectMissing() { return this.subjectMissing; }

  @Override
  public boolean equals(Object other) {
    if (this != other) {
      if (other instanceof MissingFields) { MissingFields it = (MissingFields)other;
        if ((this.nameMissing == it.nameMissing) && (this.subjectMissing == it.subjectMissing) && (this.messageMissing == it.messageMissing) && (this.emailMissing == it.emailMissing) && (Intrinsics.areEqual(this.missingRequiredCustomFields, it.missingRequiredCustomFields)))
        {
          return true; }  }
      return false;
    }
    return true;
  }
  public final boolean hasNoMissingFields() {
    // True only when all four flags are false and the list is empty. isEmpty is called without a
    // null check, so a null list throws.
    return (!this.nameMissing) && (!this.subjectMissing) && (!this.messageMissing) && (!this.emailMissing) && (this.missingRequiredCustomFields.isEmpty());
  }

  @Override
  public int hashCode() {
    // Booleans count as 1 or 0. Flags true, false, false, true with an empty list (hash 1) give
    // ((((31+0)*31+0)*31+1)*31)+1 = 923553.
    int i = (this.nameMissing ? 1 : 0) * 31;
    i = (i + (this.subjectMissing ? 1 : 0)) * 31;
    i = (i + (this.messageMissing ? 1 : 0)) * 31;
    i = (i + (this.emailMissing ? 1 : 0)) * 31;
    List<BeaconCustomField> localList = this.missingRequiredCustomFields; return i + (localList != null ? localList.hashCode() : 0);
  }

  @Override
  public String toString() {
    return "MissingFields(nameMissing=" + this.nameMissing + ", subjectMissing=" + this.subjectMissing + ", messageMissing=" + this.messageMissing + ", emailMissing=" + this.emailMissing + ", missingRequiredCustomFields=" + this.missingRequiredCustomFields + ")";
  }
}

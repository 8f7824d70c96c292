/*
 * A value object holding the inputs of a contact form: name, subject, message, email, custom field
 * values and attachment strings. Equality and hashing compare every field. copy$default builds a
 * new instance in which chosen fields keep their current values. getFieldValuesById flattens the
 * custom fields into an id-to-text map and leaves out empty values.
 */
package app.beacon.ui.intent;

import com.melvinia.beacon.internal.core.model.BeaconCustomFieldValue;
import com.melvinia.beacon.internal.ui.model.BeaconCustomField;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import kotlin.jvm.internal.Intrinsics;

public final class FormFieldValues
{
  private final String name;
  private final String subject;
  private final String message;
  private final String email;
  private final Map<BeaconCustomField, BeaconCustomFieldValue> fields;
  /**
   * Unlike the other fields this one is not final. Replacing the list through setAttachments
   * changes equals and hashCode, which matters if the object is already a hash key.
   */
  private List<String> attachments;

  public FormFieldValues(String name, String subject, String message, String email, Map<BeaconCustomField, BeaconCustomFieldValue> fields, List<String> attachments)
  {
    this.name = name;
    this.subject = subject;
    this.message = message;
    this.email = email;
    this.fields = fields;
    this.attachments = attachments;
  }

  // each bit of mask picks the current value instead of the passed one
  public static FormFieldValues copy$default(FormFieldValues values, String name, String subject, String message, String email, Map<BeaconCustomField, BeaconCustomFieldValue> fields, List<String> attachments, int mask)
  {
    // For example, mask 0x24 has bits 4 and 0x20 set. It keeps the current message and attachments
    // and takes name, subject, email and fields from the arguments.
    return values.copy((mask & 1) != 0 ? values.name : name, (mask & 2) != 0 ? values.subject : subject, (mask & 4) != 0 ? values.message : message,
            (mask & 8) != 0 ? values.email : email, (mask & 0x10) != 0 ? values.fields : fields, (mask & 0x20) != 0 ? values.attachments : attachments);
  }

  public final FormFieldValues copy(String name, String subject, String message, String email, Map<BeaconCustomField, BeaconCustomFieldValue> fields, List<String> attachments)
  {
    return new FormFieldValues(name, subject, message, email, fields, attachments);
  }

  public final List<String> getAttachments() { return this.attachments; }

  public final void setAttachments(List<String> attachments)
  {
    this.attachments = attachments;
  }

  public final String getEmail() { return this.email; }

  public final Map<BeaconCustomField, BeaconCustomFieldValue> getFields() {
    return this.fields;
  }

  public final String getMessage() {
    return this.message;
  }

  public final String getName() { return this.name; }

  @Override
  public boolean equals(Object other) {
    if (this != other) {
      if (other instanceof FormFieldValues) { FormFieldValues it = (FormFieldValues)other;
        if ((Intrinsics.areEqual(this.name, it.name)) && (Intrinsics.areEqual(this.subject, it.subject)) && (Intrinsics.areEqual(this.message, it.message)) && (Intrinsics.areEqual(this.email, it.email)) && (Intrinsics.areEqual(this.fields, it.fields)) && (Intrinsics.areEqual(this.attachments, it.attachments)))
        {
          return true; }  }
      return false;
    }
    return true;
  }
  // non-empty custom field values keyed by field id
  public final Map<Integer, String> getFieldValuesById() {
    // LinkedHashMap follows the iteration order of fields. If two custom fields share an id, the
    // later entry overwrites the earlier one.
    Map<Integer, String> result = new LinkedHashMap<>();
    for (Map.Entry<BeaconCustomField, BeaconCustomFieldValue> entry : this.fields.entrySet()) {
      // Only the length is tested, so an empty value is dropped but a single space is kept. A null
      // fields map or null value throws NullPointerException here.
      if (entry.getValue().getValue().length() > 0) {
        result.put(entry.getKey().getId(), entry.getValue().getValue());
      }
    }
    return result;
  }

  public final String getSubject()
  {
    return this.subject;
  }
  @Override
  public int hashCode() {
    String str1 = this.name;
    // Folds the six fields in declaration order, multiplying by 31 between them, with each null
    // field counting as 0.
    int i = (str1 != null ? str1.hashCode() : 0) * 31;
    String str2 = this.subject; int j = (i + (str2 != null ? str2.hashCode() : 0)) * 31;
    str2 = this.message; j = (j + (str2 != null ? str2.hashCode() : 0)) * 31;
    str2 = this.email; j = (j + (str2 != null ? str2.hashCode() : 0)) * 31;
    Map<BeaconCustomField, BeaconCustomFieldValue> localMap = this.fields; j = (j + (localMap != null ? localMap.hashCode() : 0)) * 31;
    List<String> localList = this.attachments; return j + (localList != null ? localList.hashCode() : 0);
  }

  @Override
  public String toString() {
    return "FormFieldValues(name=" + this.name + ", subject=" + this.subject + ", message=" + this.message + ", email=" + this.email + ", fields=" + this.fields + ", attachments=" + this.attachments + ")";
  }
}

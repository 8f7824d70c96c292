/*
 * Holds one invoice record, with Jackson filling the private fields from the JSON keys on their
 * @JsonProperty annotations and skipping unknown keys. It also implements Android's Parcelable so
 * an entry can be passed between components. writeToParcel flattens the fields into a Parcel, and
 * CREATOR rebuilds a copy through the Parcel constructor, which must read the same fields in
 * exactly the same order and types. The public timestamp, time and sectionDate fields are never
 * set from JSON; other code fills them.
 */
package com.bravirio.de.json.entities;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown=true)
public class GetInvoiceListEntry implements Parcelable
{

    @JsonProperty("amount_excl_vat")
	private float amountExclVat;

    @JsonProperty("amount_incl_vat")
	private float amountInclVat;

    @JsonProperty("amount_vat")
	private float amountVat;

    @JsonProperty("currency")
	private String currency;

    @JsonProperty("description")
	private String description;

    @JsonProperty("external_id")
	private String externalId;

    @JsonProperty("extra_credit")
	private float extraCredit;

    @JsonProperty("id")
	private int id;

    @JsonProperty("invoice_date")
	private String invoiceDate;

    @JsonProperty("line1")
	private String line1;

    @JsonProperty("line2")
	private String line2;

    @JsonProperty("line3")
	private String line3;

    @JsonProperty("line4")
	private String line4;

    @JsonProperty("line5")
	private String line5;

    @JsonProperty("payment_source")
	private String paymentSource;

    @JsonProperty("reminder")
	private String reminder;

    @JsonProperty("state")
	private String state;

    @JsonProperty("tax_country")
	private String taxCountry;

    @JsonProperty("tax_id")
	private String taxId;

    @JsonProperty("tax_note")
	private String taxNote;

    @JsonProperty("tax_percentage")
	private int taxPercentage;

    @JsonProperty("transaction_id")
	private String transactionId;

    @JsonProperty("website")
	private String website;
	
	// Non-JSON
    @JsonIgnore
	public long timestamp;

    /**
     * time is written to and read from the parcel as a string, and timestamp as a long, so both
     * survive a round trip.
     */
    @JsonIgnore
	public String time;
    
    /**
     * sectionDate is not written by writeToParcel, so an entry rebuilt from a parcel has it null
     * even if the original had a value.
     */
    @JsonIgnore
    public String sectionDate = null;


    /**
     * Jackson needs this no-argument constructor to create an instance before filling its fields;
     * declaring the Parcel constructor removes the implicit default one.
     */
    public GetInvoiceListEntry() {
    }

    @JsonIgnore
	public float getAmountExclVat() {
		return amountExclVat;
	}

    @JsonIgnore
	public float getAmountInclVat() {
		return amountInclVat;
	}

    @JsonIgnore
	public float getAmountVat() {
		return amountVat;
	}

    @JsonIgnore
	public String getCurrency() {
		return currency;
	}

    @JsonIgnore
	public String getDescription() {
		return description;
	}

    @JsonIgnore
	public String getExternalId() {
		return externalId;
	}

    @JsonIgnore
	public float getExtraCredit() {
		return extraCredit;
	}

    @JsonIgnore
	public int getId() {
		return id;
	}

    @JsonIgnore
	public String getInvoiceDate() {
		return invoiceDate;
	}

    @JsonIgnore
	public String getLine1() {
		return line1;
	}

    @JsonIgnore
	public String getLine2() {
		return line2;
	}

    @JsonIgnore
	public String getLine3() {
		return line3;
	}

    @JsonIgnore
	public String getLine4() {
		return line4;
	}

    @JsonIgnore
	public String getLine5() {
		return line5;
	}

    @JsonIgnore
	public String getPaymentSource() {
		return paymentSource;
	}

    @JsonIgnore
	public String getReminder() {
		return reminder;
	}

    @JsonIgnore
	public String getState() {
		return state;
	}

    @JsonIgnore
	public String getTaxCountry() {
		return taxCountry;
	}

    @JsonIgnore
	public String getTaxId() {
		return taxId;
	}

    @JsonIgnore
	public String getTaxNote() {
		return taxNote;
	}

    @JsonIgnore
	public int getTaxPercentage() {
		return taxPercentage;
	}

    @JsonIgnore
	public String getTransactionId() {
		return transactionId;
	}

    @JsonIgnore
	public String getWebsite() {
		return website;
	}

	/**
	 * Returning 0 declares that the parcel holds no file descriptors; only primitives and strings
	 * are written.
	 */
	@Override
    @JsonIgnore
	public int describeContents() {
		return 0;
	}

	@Override
    @JsonIgnore
	public void writeToParcel(Parcel out, int flags) {
		// This write order is the parcel format. The amounts go excl-VAT, VAT, incl-VAT, which is
		// not field order, and the constructor mirrors it. Adding a field means adding a write and
		// a read at the same position; any mismatch shifts every later read, so for example a
		// string would be read where an int was written.
		out.writeInt(id);
		out.writeString(invoiceDate);
		out.writeString(line1);
		out.writeString(line2);
		out.writeString(line3);
		out.writeString(line4);
		out.writeString(line5);
		out.writeString(taxId);
		out.writeString(description);
		out.writeString(currency);
		out.writeFloat(amountExclVat);
		out.writeFloat(amountVat);
		out.writeFloat(amountInclVat);
		out.writeString(state);
		out.writeString(taxNote);
		out.writeString(paymentSource);
		out.writeString(website);
		out.writeString(externalId);
		out.writeString(transactionId);
		out.writeString(reminder);
		out.writeString(taxCountry);
		out.writeInt(taxPercentage);
		out.writeFloat(extraCredit);
		out.writeLong(timestamp);
		out.writeString(time);
	}

	/**
	 * Android looks up this static CREATOR field to unparcel entries. createFromParcel delegates
	 * to the Parcel constructor, and newArray sizes arrays for lists of entries.
	 */
	@SuppressWarnings("hiding")
	public static final Parcelable.Creator<GetInvoiceListEntry> CREATOR = new Parcelable.Creator<GetInvoiceListEntry>() {
		@Override
        public GetInvoiceListEntry createFromParcel(Parcel in) {
			return new GetInvoiceListEntry(in);
		}

		@Override
        public GetInvoiceListEntry[] newArray(int size) {
			return new GetInvoiceListEntry[size];
		}
	};

	// Reads the fields in the same order writeToParcel wrote them
    @JsonIgnore
	public GetInvoiceListEntry(Parcel in) {
		// Every field from id to time is restored here; sectionDate is not, and keeps its initial
		// null.
		id = in.readInt();
		invoiceDate = in.readString();
		line1 = in.readString();
		line2 = in.readString();
		line3 = in.readString();
		line4 = in.readString();
		line5 = in.readString();
		taxId = in.readString();
		description = in.readString();
		currency = in.readString();
		amountExclVat = in.readFloat();
		amountVat = in.readFloat();
		amountInclVat = in.readFloat();
		state = in.readString();
		taxNote = in.readString();
		paymentSource = in.readString();
		website = in.readString();
		externalId = in.readString();
		transactionId = in.readString();
		reminder = in.readString();
		taxCountry = in.readString();
		taxPercentage = in.readInt();
		extraCredit = in.readFloat();
		timestamp = in.readLong();
		time = in.readString();
	}
	
}

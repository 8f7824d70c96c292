/*
 * Maps one voucher from an auto-redeeming record: the "adds_" values (credit, package id,
 * percentage, another voucher id), its code and name, and its validity bounds kept as raw strings.
 */
package com.bravirio.de.json.entities;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown=true)
public class GetAutoRedeemingVoucherEntry {
    /**
     * The "adds_" fields are bound independently; the numeric ones default to 0 and addsPackageId
     * to null when absent, so a zero can't be told apart from an unset value.
     */
    @JsonProperty("adds_auto_redeeming_voucher_id")
    private int addsAutoRedeemingVoucherId;
    @JsonProperty("adds_credit")
    private double addsCredit;
    @JsonProperty("adds_package_id")
    private String addsPackageId;
    @JsonProperty("adds_percentage")
    private int addsPercentage;
    @JsonProperty("code")
    private String code;
    @JsonProperty("id")
    private int id;
    @JsonProperty("name")
    private String name;
    /**
     * validFrom and validTo are not parsed, so any date comparison must parse them first.
     */
    @JsonProperty("valid_from")
    private String validFrom;
    @JsonProperty("valid_to")
    private String validTo;

    @JsonIgnore
    public int getAddsAutoRedeemingVoucherId() {
        return addsAutoRedeemingVoucherId;
    }

    @JsonIgnore
    public double getAddsCredit() {
        return addsCredit;
    }

    @JsonIgnore
    public String getAddsPackageId() {
        return addsPackageId;
    }

    @JsonIgnore
    public int getAddsPercentage() {
        return addsPercentage;
    }

    @JsonIgnore
    public String getCode() {
        return code;
    }

    @JsonIgnore
    public int getId() {
        return id;
    }

    @JsonIgnore
    public String getName() {
        return name;
    }

    @JsonIgnore
    public String getValidFrom() {
        return validFrom;
    }

    @JsonIgnore
    public String getValidTo() {
        return validTo;
    }
}

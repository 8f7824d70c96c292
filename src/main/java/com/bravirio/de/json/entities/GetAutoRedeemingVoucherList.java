/*
 * Maps a single redemption record rather than a list: its id, the redeemed_at value as an int, and
 * the nested GetAutoRedeemingVoucherEntry.
 */
package com.bravirio.de.json.entities;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown=true)
public class GetAutoRedeemingVoucherList {
    @JsonProperty("id")
    private int id;
    /**
     * redeemed_at is bound to an int; a missing value stays 0.
     */
    @JsonProperty("redeemed_at")
    private int redeemedAt;
    @JsonProperty("voucher")
    private GetAutoRedeemingVoucherEntry voucher;

    @JsonIgnore
    public int getId() {
        return id;
    }

    @JsonIgnore
    public int getRedeemedAt() {
        return redeemedAt;
    }

    @JsonIgnore
    public GetAutoRedeemingVoucherEntry getVoucher() {
        return voucher;
    }
}

/*
 * Result of redeeming a voucher, read from JSON: a Credit value under "credit" and the outcome
 * under "voucher_result", each null if missing.
 */
package com.bravirio.de.json.entities;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class RedeemAVoucher {
	@JsonProperty("credit")
	private Credit credit;
	@JsonProperty("voucher_result")
	private RedeemAVoucherResult voucherResult;

	@JsonIgnore
	public Credit getCredit() {
		return credit;
	}

	@JsonIgnore
	public RedeemAVoucherResult getVoucherResult() {
		return voucherResult;
	}
}

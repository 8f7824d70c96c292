/*
 * Prepares a GET for the rates of one country, given as a code passed to the constructor, and
 * parses the reply into a RatesPreRegister object. It reads no stored credentials, so getPingHost
 * returns null. buildUri must run before getUri. The code is fixed for the object's lifetime.
 */
package com.bravirio.de.api.request;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.bravirio.de.json.entities.RatesPreRegister;
import com.bravirio.de.network.ConnectionWrapper;
import com.bravirio.de.endpoints.ServiceUrls;

import app.chat.inject.AppHelpers;

public class RatesPreRegisterRequest implements ServiceUrls {

	private final ObjectMapper mapper = new ObjectMapper(null, null,
			null);

	private String uri;

	private final String countryCode;

	@Override
	public String getPingHost() {
		return null;
	}
	
	public RatesPreRegisterRequest(String cca3) {
		this.countryCode = cca3;
	}

	public RatesPreRegister parseRatesPreRegister(String data) throws Exception {
		RatesPreRegister entry = this.mapper.readValue(data,
				RatesPreRegister.class);
		return entry;
	}

	public void buildUri() throws Exception {
		if (AppHelpers.Helpers.isBlank(this.countryCode)) {
			// A blank or null code fails here, before any path is built.
			throw new NullPointerException(
					"RatesPreRegisterBuilder - cca3 can not be null");
		}
		String cca3 = this.countryCode;
		if (AppHelpers.Helpers.isBlank(cca3)) {
			throw new Exception("getGetRatesPreRegisterList with cca3 == null");
		} else {
			// The code is substituted as-is without percent-encoding. For example, "DEU" gives
			// "/rates/DEU".
			this.uri = "/rates/%country_code".replace("%country_code", cca3);
		}
	}

	@Override
	public String getUri() {
		return this.uri;
	}

	@Override
	public String getApiBase() {
		return ConnectionWrapper.HttpMethod.GET.toString();
	}

	@Override
	public String getToken() {
		return null;
	}
}

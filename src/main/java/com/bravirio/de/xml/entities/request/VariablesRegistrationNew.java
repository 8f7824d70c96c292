/*
 * Registration variables where username, hashed password, email and cli are required, while an
 * invite code, a system voucher code and marketing variables are optional.
 */
package com.bravirio.de.xml.entities.request;

import com.bravirio.de.exceptions.ValidationException;
import com.bravirio.de.utils.PasswordHasher;
import com.bravirio.de.utils.StringUtils;

import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "variables")
public class VariablesRegistrationNew extends Variables {
	@Element(name = "username")
	private final String username;
	@Element(name = "password")
	private final String password;
	@Element(name = "email")
	private final String email;
	@Element(name = "cli")
	private final String cli;
	
	/**
	 * Both codes are optional elements, so a null invite or voucher code is left out of the XML.
	 */
	@Element(name = "invite_code", required = false)
	private final String inviteCode;
	@Element(name = "system_voucher_code", required = false)
	private final String systemVoucherCode;
	
	/**
	 * Inline writes each MarketingVariable as its own marketing_variable element directly inside
	 * variables, with no wrapping list element; a null list writes nothing.
	 */
	@ElementList(inline=true,required=false)
    private final List<MarketingVariable> marketingVariableList;

	public VariablesRegistrationNew(String username, String password, String email, String cli, String inviteCode,
			String systemVoucherCode, List<MarketingVariable> marketingVariableList) throws ValidationException {
		// Failures are reported in the order username, password, email, cli.
		if (StringUtils.isEmpty(username))
			throw new ValidationException("username");
		if (StringUtils.isEmpty(password))
			throw new ValidationException("password");
		if (StringUtils.isEmpty(email))
			throw new ValidationException("email");
		if (StringUtils.isEmpty(cli))
			throw new ValidationException("cli");

		this.username = username;
		// The password is hashed before storing, as in VariablesRegistration.
		this.password = PasswordHasher.hash(password);
		this.email = email;
		this.cli = cli;
		this.inviteCode = inviteCode;
		this.systemVoucherCode = systemVoucherCode;
        this.marketingVariableList = marketingVariableList;
	}
}

/*
 * Registration variables: six caller values, each required, plus server and ip from DeviceInfo,
 * tracking fixed to "Android" and four elements always written as empty strings. The password is
 * kept only in hashed form.
 */
package com.bravirio.de.xml.entities.request;

import com.bravirio.de.core.DeviceInfo;
import com.bravirio.de.exceptions.ValidationException;
import com.bravirio.de.utils.PasswordHasher;
import com.bravirio.de.utils.StringUtils;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "variables")
public class VariablesRegistration extends Variables {
	@Element(name = "server")
	private final String server;
	@Element(name = "ip")
	private final String ip;
	@Element(name = "tracking")
	private final String tracking;
	@Element(name = "gid")
	private final String gid;
	@Element(name = "werbung")
	private final String werbung;
	@Element(name = "promote_selectbox")
	private final String promoteSelectbox;
	@Element(name = "promote_registration")
	private final String promoteRegistration;
	@Element(name = "login")
	private final String login;
	@Element(name = "email")
	private final String email;
	@Element(name = "phone")
	private final String phone;
	@Element(name = "prefix")
	private final String prefix;
	@Element(name = "password")
	private final String password;
	@Element(name = "node")
	private final String node;

	public VariablesRegistration(String login, String email, String phone, String prefix, String password,
			String node) throws ValidationException {
		// Device and fixed fields are filled before validation; if a check throws, the whole
		// object is discarded anyway.
		this.server = DeviceInfo.getServer();
		this.ip = DeviceInfo.getIp();
		this.tracking = "Android";
		this.gid = "";
		this.werbung = "";
		this.promoteSelectbox = "";
		this.promoteRegistration = "";
		// Checks run login, email, phone, prefix, password, node, so the first blank field in that
		// order is the one reported.
		if (StringUtils.isEmpty(login))
			throw new ValidationException("login");
		if (StringUtils.isEmpty(email))
			throw new ValidationException("email");
		if (StringUtils.isEmpty(phone))
			throw new ValidationException("phone");
		if (StringUtils.isEmpty(prefix))
			throw new ValidationException("prefix");
		if (StringUtils.isEmpty(password))
			throw new ValidationException("password");
		if (StringUtils.isEmpty(node))
			throw new ValidationException("node");
		this.login = login;
		this.email = email;
		this.phone = phone;
		this.prefix = prefix;
		// Only the PasswordHasher result is stored and serialized; the plain password is not kept
		// in this object.
		this.password = PasswordHasher.hash(password);
		this.node = node;
	}

}

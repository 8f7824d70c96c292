/*
 * Parses the invitation JSON in AppPreferences.defaultValue into Invitation objects and an inviter
 * bonus, all inside the private constructor. getInstance builds a new manager on every call, so
 * each call reparses the string and returns a fresh list.
 */
package com.bravirio.de.gui.fragments.invites;

import com.bravirio.de.common.AppPreferences;
import com.bravirio.de.model.Invitation;
import com.bravirio.de.utils.BravirioUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InviteManager {

	private static InviteManager instance;
	private ArrayList<Invitation> invites = new ArrayList<Invitation>();
	private String inviterBonus;
	
	private InviteManager() {
		super();
		try {
			JSONObject invObject = new JSONObject(AppPreferences.defaultValue);
			parseInvites(invObject);
			// Read after parseInvites, which catches its own errors, so a broken invite array
			// still leaves the bonus set; a whole-string parse failure leaves it null.
			inviterBonus = invObject.getString("inviter_bonus");
		} catch (JSONException e) { e.printStackTrace(); }
	}

	private void parseInvites(JSONObject invObject) {
		try {
			JSONArray inviteArray	= invObject.getJSONArray("direct_invites");
			
			if (inviteArray.length() > 0) {
				for (int i = 0; i < inviteArray.length(); i++) {
					JSONObject userObject	= inviteArray.getJSONObject(i);
					String number			= userObject.getString("sent_to");
					String date				= userObject.getString("created_at");
					String invitedId		= userObject.getString("id");
					// The value is discarded, yet a missing key throws; the catch sits outside the
					// loop, so the rest are skipped while earlier invites stay.
					userObject.getString("bravirio_user_id");
					date		 			= BravirioUtils.formatRelativeDate(date);
					Invitation invite		= new Invitation(number,date);
					invite.setInvitedId(invitedId);
					invites.add(invite);
				}
			}
		} catch (JSONException e) { e.printStackTrace(); }
	}

	public static InviteManager getInstance() {
		instance = new InviteManager();
		return instance;
	}

	public String getInviterBonus() {
		return inviterBonus;
	}
	
	public ArrayList<Invitation> getInvites() {
		return invites;
	}
}

/*
 * Builds one call record from a call_detail element. During construction it merges zone names per
 * language, using the land_* values as fallbacks for four of them. It also looks up a contact name
 * for the bparty number. Because the lookup runs inside the constructor, parsing a call list
 * queries ContactManager once for each record with a non-empty bparty. Apart from the public
 * contactName, sectionDate and time fields, the record is read through getters.
 */
package com.bravirio.de.xml.entities.response;

import com.bravirio.de.data.ContactManager;
import com.bravirio.de.entity.Contact;
import com.bravirio.de.util.PhoneNumberFormatter;
import com.bravirio.de.util.StringUtils;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "call_detail", strict = false)
public class VariablesCallListElement {

	@Element(name = "zone_de", required = false) private String zoneDe;
	@Element(name = "zone_en", required = false) private String zoneEn;
	@Element(name = "zone_es", required = false) private String zoneEs;
	@Element(name = "zone_fr", required = false) private String zoneFr;
	@Element(name = "zone_it", required = false) private String zoneIt;
	@Element(name = "zone_pl", required = false) private String zonePl;
	@Element(name = "land_es", required = false) private String landEs;
	@Element(name = "land_fr", required = false) private String landFr;
	@Element(name = "land_it", required = false) private String landIt;
	@Element(name = "land_pl", required = false) private String landPl;
	@Element(name = "zone", required = false) private String	zone;
	@Element(name = "vk", required = false)			private float 	vk;
	@Element(name = "start_bal", required = false)	private String 	startBal;
	@Element(name = "end_bal", required = false)	private String 	endBal;
	@Element(name = "dauer", required = false)		private int 	dauer;
	@Element(name = "datum", required = false)		private String 	datum;
	@Element(name = "bparty", required = false)		private String 	bparty;
	@Element(name = "aparty", required = false)		private String 	aparty;
	@Element(name = "timestamp", required = false)	private long 	timestamp;

	/**
	 * Stays null when bparty is empty or no contact matches the formatted number.
	 */
	public String contactName=null;
	/**
	 * The constructor never sets sectionDate or time, so both start as null until a caller assigns
	 * them.
	 */
	public String sectionDate;
	public String time;

	public VariablesCallListElement(
		@Element(name = "zone_de", required = false) String zoneDe,
		@Element(name = "zone_en", required = false) String zoneEn,
		@Element(name = "zone_es", required = false) String zoneEs,
		@Element(name = "zone_fr", required = false) String zoneFr,
		@Element(name = "zone_it", required = false) String zoneIt,
		@Element(name = "zone_pl", required = false) String zonePl,
		@Element(name = "land_es", required = false) String landEs,
		@Element(name = "land_fr", required = false) String landFr,
		@Element(name = "land_it", required = false) String landIt,
		@Element(name = "land_pl", required = false) String landPl,
		@Element(name = "zone", required = false) String zone,
		@Element(name = "vk", required = false) float vk,
		@Element(name = "start_bal", required = false) String startBal,
		@Element(name = "end_bal", required = false) String endBal,
		@Element(name = "dauer", required = false) int dauer,
		@Element(name = "datum", required = false) String datum,
		@Element(name = "bparty", required = false) String bparty,
		@Element(name = "aparty", required = false) String aparty,
		@Element(name = "timestamp", required = false) long timestamp) {
		// zone_de and zone_en have no land_* fallback and are stored as given.
		this.zoneDe = zoneDe;
		this.zoneEn = zoneEn;

		// Each of es, fr, it and pl prefers the zone_ value when it is non-empty and otherwise
		// takes the land_ value. For example, an empty zone_fr with land_fr "A" stores "A". The
		// land_ values are not kept separately.
		if (StringUtils.isNotEmpty(zoneEs))
			this.zoneEs = zoneEs;
		else
			this.zoneEs = landEs;

		if (StringUtils.isNotEmpty(zoneFr))
			this.zoneFr = zoneFr;
		else
			this.zoneFr = landFr;

		if (StringUtils.isNotEmpty(zoneIt))
			this.zoneIt = zoneIt;
		else
			this.zoneIt = landIt;

		if (StringUtils.isNotEmpty(zonePl))
			this.zonePl = zonePl;
		else
			this.zonePl = landPl;

		this.zone = zone;
		this.vk = vk;
		this.startBal = startBal;
		this.endBal = endBal;
		this.dauer = dauer;
		this.datum = datum;
		this.bparty = bparty;
		this.aparty = aparty;
		this.timestamp = timestamp;

		// The number is normalized by PhoneNumberFormatter before the lookup. ContactManager must
		// therefore be usable at the moment the XML is parsed.
		Contact contact = null;
		if (StringUtils.isNotEmpty(bparty)) {
			contact = ContactManager.getInstance().getContactByNumber(PhoneNumberFormatter.format(bparty));
		}
		if (contact != null) {
			contactName = contact.name;
		}
	}

	public String getZoneDe() {
		return zoneDe;
	}

	public String getZoneEn() {
		return zoneEn;
	}

	public String getZoneEs() {
		return zoneEs;
	}

	public String getZoneFr() {
		return zoneFr;
	}

	public String getZoneIt() {
		return zoneIt;
	}

	public String getZonePl() {
		return zonePl;
	}

	public String getZone() {
		return zone;
	}

	public String getStartBal() {
		return startBal;
	}

	public float getVk() {
		return vk;
	}

	public String getEndBal() {
		return endBal;
	}

	public int getDauer() {
		return dauer;
	}

	public String getDatum() {
		return datum;
	}

	public String getBparty() {
		return bparty;
	}

	public String getAparty() {
		return aparty;
	}

	public long getTimestamp() {
		return timestamp;
	}
}

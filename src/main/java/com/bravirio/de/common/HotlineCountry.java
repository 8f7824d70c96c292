/*
 * Maps a two-letter country code to one enum constant holding a digit string, which getNumber
 * returns. fromCountryCode compares case-insensitively. For "ca" and "au" several constants share
 * the code, so the one chosen depends on AppPreferences.getNodeId(); every other code maps to a
 * single constant. A null, blank or unmatched code returns null, so callers must check.
 */
package com.bravirio.de.common;

import app.chat.inject.AppHelpers.Helpers;

public enum HotlineCountry {
	GERMANY("de", "03055501001"),
	AUSTRIA("at", "015550102"),
	SWITZERLAND("ch", "0435550103"),
	FRANCE("fr", "0155501040"),
	ITALY("it", "0655501050"),
	HUNGARY("hu", "0615550106"),
	UK("gb", "02055501070"),
	POLAND("pl", "225550108"),
	IRELAND("ie", "015550109"),
	CANADA_TO("ca", "6135550110"),
	CANADA_MON("ca", "5145550111"),
	CANADA_VAN("ca", "6045550112"),
	CANADA_EDM("ca", "7805550113"),
	CANADA_CAL("ca", "5875550114"),
	CANADA_TOR("ca", "4375550115"),
	USA("us", "6465550116"),
	AUSTRALIA_SYD("au", "0255500117"),
	AUSTRALIA_ADE("au", "0855500118"),
	AUSTRALIA_BRI("au", "0755500119"),
	AUSTRALIA_MEL("au", "0355500120"),
	AUSTRALIA_PER("au", "0855500121"),
	CZECH("cz", "225550122"),
	BAHRAIN("bh", "15550123"),
	SPAIN("es", "935550124"),
	ARGENTINA("ar", "01155500125"),
	BELGIUM("be", "025550126"),
	CHILE("cl", "225550127"),
	COLUMBIA("co", "15550128"),
	MEXICO("mx", "015555500129"),
	NETHERLANDS("nl", "0205550130"),
	PERU("pe", "015550131");
	
	
	/**
	 * The only stored value. The country code passed to the constructor is not kept, so lookups
	 * depend on the fixed chain in fromCountryCode rather than on the constants.
	 */
	private final String number;
	
	private HotlineCountry(String countryCode, String number){
		
		this.number = number;
	}
	
	public static HotlineCountry fromCountryCode(String countryCode){
		
		
		if(Helpers.isNotBlank(countryCode)){
			
			if(countryCode.equalsIgnoreCase("de")){
				return GERMANY;
			}
			else if(countryCode.equalsIgnoreCase("at")){
				return AUSTRIA;
			}
			else if(countryCode.equalsIgnoreCase("ch")){
				return SWITZERLAND;
			}
			else if(countryCode.equalsIgnoreCase("fr")){
				return FRANCE;
			}
			else if(countryCode.equalsIgnoreCase("it")){
				return ITALY;
			}
			else if(countryCode.equalsIgnoreCase("hu")){
				return HUNGARY;
			}
			else if(countryCode.equalsIgnoreCase("gb")){
				return UK;
			}
			else if(countryCode.equalsIgnoreCase("pl")){
				return POLAND;
			}
			else if(countryCode.equalsIgnoreCase("ie")){
				return IRELAND;
			}
			else if(countryCode.equalsIgnoreCase("ca")){
				
				// Node ids 46 to 50 each pick one Canadian constant; any other id falls to
				// CANADA_TO.
				int nodeId = AppPreferences.getNodeId();
				switch(nodeId){
				case 46:
					return CANADA_CAL;
				case 47:
					return CANADA_EDM;
				case 48:
					return CANADA_MON;
				case 49:
					return CANADA_TOR;
				case 50:
					return CANADA_VAN;
				default:
					return CANADA_TO;
				}
			}
			else if(countryCode.equalsIgnoreCase("us")){
				
				return USA;
			}
			else if(countryCode.equalsIgnoreCase("au")){
				
				// Ids 42 to 45 pick the other Australian constants; any other id gives
				// AUSTRALIA_SYD.
				int nodeId = AppPreferences.getNodeId();
				switch(nodeId){
				case 42:
					return AUSTRALIA_ADE;
				case 43:
					return AUSTRALIA_BRI;
				case 44:
					return AUSTRALIA_MEL;
				case 45:
					return AUSTRALIA_PER;
				default:
					return AUSTRALIA_SYD;
				}
			}
			else if(countryCode.equalsIgnoreCase("cz")){
				return CZECH;
			}
			else if(countryCode.equalsIgnoreCase("bh")){
				return BAHRAIN;
			}
			else if(countryCode.equalsIgnoreCase("es")){
				return SPAIN;
			}
			else if(countryCode.equalsIgnoreCase("ar")){
				return ARGENTINA;
			}
			else if(countryCode.equalsIgnoreCase("be")){
				return BELGIUM;
			}
			else if(countryCode.equalsIgnoreCase("cl")){
				return CHILE;
			}
			else if(countryCode.equalsIgnoreCase("co")){
				return COLUMBIA;
			}
			else if(countryCode.equalsIgnoreCase("mx")){
				return MEXICO;
			}
			else if(countryCode.equalsIgnoreCase("nl")){
				return NETHERLANDS;
			}
			else if(countryCode.equalsIgnoreCase("pe")){
				return PERU;
			}
		}
		// Reached for blank input or for a code not in the chain; for example, "de" matches but
		// "deu" does not.
		return null;	
	}
	
	public String getNumber(){
		
		return number;
	}
	
	
}

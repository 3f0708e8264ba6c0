/*
 * Converts authentication provider names between strings and enum constants: fromString parses
 * input case-insensitively, accepts a few aliases and falls back to NONE, while toString gives the
 * stored string for a constant. The two are not exact inverses, so a string written by toString
 * does not read back as the same constant for every value.
 */
package com.belravel.common.android.thirdparty;

public enum AuthenticationType {
	RAYADOS,
	FMFFANID,
	TICKETMASTER_ARCHTICS,
	TICKETMASTER_HOST,
	TICKETMASTER_REGISTER,
	JANRAIN_REGISTER,
	SEATGEEK,
	AUTH_INFO_GATE,
	AXS,
	BELRAVEL,
	FACEBOOK,
	TICKETMASTER,
	AMEX,
	FIVE_HUNDRED_FRIENDS,
	GOOGLE,
	INSTAGRAM,
	LINKED_IN,
	VERITIX,
	ONESPORT,
	CLEENG,
	INVISION,
	VERITIX2,
	ANONYMOUS,
	JANRAIN,
	SPORTSGROUND,
	MLSEFACEBOOK,
	GIGYA,
	APPLE,
	NONE;

	/**
	 * Matching is case-insensitive on the whole string, so "belravel" matches but " BELRAVEL" with a
	 * space does not. Null, empty and unrecognized input give NONE, never null and never an
	 * exception. AMEX also accepts "AMERICANEXPRESS". FIVE_HUNDRED_FRIENDS accepts
	 * "FIVEHUNDREDFRIENDS" and "500_FRIENDS".
	 */
	public static AuthenticationType fromString(String str)
	{
		// NONE is the starting value, so it is what comes back whenever no branch below matches.
		AuthenticationType type = NONE;
		
		// The null check must come first because every later branch calls toUpperCase on str.
		if (str == null) type = NONE;
		
		else if (str.toUpperCase().equals("BELRAVEL")) type = BELRAVEL;
		else if (str.toUpperCase().equals("FACEBOOK")) type = FACEBOOK;
		else if (str.toUpperCase().equals("TICKETMASTER")) type = TICKETMASTER;
		else if (str.toUpperCase().equals("ONESPORT")) type = ONESPORT;
		else if (str.toUpperCase().equals("CLEENG")) type = CLEENG;
		else if (str.toUpperCase().equals("AMEX") || str.toUpperCase().equals("AMERICANEXPRESS")) type = AMEX;
		else if (str.toUpperCase().equals("FIVE_HUNDRED_FRIENDS") || str.toUpperCase().equals("FIVEHUNDREDFRIENDS") || str.toUpperCase().equals("500_FRIENDS")) type= FIVE_HUNDRED_FRIENDS;
		else if (str.toUpperCase().equals("GOOGLE")) type = GOOGLE;
		else if (str.toUpperCase().equals("INSTAGRAM")) type = INSTAGRAM;
		else if (str.toUpperCase().equals("LINKEDIN")) type = LINKED_IN;
		else if (str.toUpperCase().equals("VERITIX")) type = VERITIX;
		else if (str.toUpperCase().equals("INVISION")) type = INVISION;
		else if (str.toUpperCase().equals("VERITIX2")) type = VERITIX2;
		else if (str.toUpperCase().equals("ANONYMOUS")) type = ANONYMOUS;
		else if (str.toUpperCase().equals("JANRAIN")) type = JANRAIN;
		else if (str.toUpperCase().equals("JANRAIN_REGISTER")) type = JANRAIN_REGISTER;
		else if (str.toUpperCase().equals("SPORTSGROUND")) type = SPORTSGROUND;
		else if (str.toUpperCase().equals("MLSEFACEBOOK")) type = MLSEFACEBOOK;
		else if (str.toUpperCase().equals("GIGYA")) type = GIGYA;
		else if (str.toUpperCase().equals("SEATGEEK")) type = SEATGEEK;
		else if (str.toUpperCase().equals("TICKETMASTER_ARCHTICS")) type = TICKETMASTER_ARCHTICS;
		else if (str.toUpperCase().equals("AXS")) type = AXS;
		else if (str.toUpperCase().equals("APPLE")) type = APPLE;
		else if (str.toUpperCase().equals("TICKETMASTER_HOST")) type = TICKETMASTER_HOST;
		else if (str.toUpperCase().equals("AUTH_INFO_GATE")) type = AUTH_INFO_GATE;
		else if (str.toUpperCase().equals("TICKETMASTER_REGISTER")) type = TICKETMASTER_REGISTER;
		else if(str.toUpperCase().equals("RAYADOS")) type = RAYADOS;
		else if(str.toUpperCase().equals("FMFFANID")) type = FMFFANID;
		return type;
	}
	
	/**
	 * Static rather than an override of Enum.toString, so calling toString() on a constant still
	 * gives its declared name, such as LINKED_IN or FIVE_HUNDRED_FRIENDS, not these strings.
	 */
	public static String toString(AuthenticationType authType)
	{
		String ret;
		// Switching on a null authType throws NullPointerException; null is not mapped to NONE
		// here as it is in fromString.
		switch (authType) {
		case BELRAVEL:					ret = "BELRAVEL";			break;
		case FACEBOOK:					ret = "FACEBOOK";			break;
		case TICKETMASTER:				ret = "TICKETMASTER";		break;
		case ONESPORT:					ret = "ONESPORT";			break;
		case CLEENG:					ret = "CLEENG";				break;
		// AMEX and FIVE_HUNDRED_FRIENDS are written under their alias spellings, which fromString
		// also accepts, so both read back as the same constant.
		case FIVE_HUNDRED_FRIENDS: 		ret = "FIVEHUNDREDFRIENDS";	break;
		case AMEX: 						ret = "AMERICANEXPRESS";	break;
		case GOOGLE: 					ret = "GOOGLE";				break;
		case INSTAGRAM: 				ret = "INSTAGRAM";			break;
		// Written with an underscore, while fromString only matches "LINKEDIN", so fromString of
		// this string gives NONE.
		case LINKED_IN: 				ret = "LINKED_IN";			break;
		case VERITIX: 					ret = "VERITIX";			break;
		case INVISION: 					ret = "INVISION";			break;
		case VERITIX2: 					ret = "VERITIX2";			break;
		case ANONYMOUS: 				ret = "ANONYMOUS";			break;
		case SPORTSGROUND: 				ret = "SPORTSGROUND";		break;
		case JANRAIN: 					ret = "JANRAIN";			break;
		case JANRAIN_REGISTER: 			ret = "JANRAIN_REGISTER";	break;
		case MLSEFACEBOOK: 				ret = "MLSEFACEBOOK";		break;
		case GIGYA: 					ret = "GIGYA";				break;
		case SEATGEEK: 					ret = "SEATGEEK";			break;
		case TICKETMASTER_ARCHTICS: 	ret = "TICKETMASTER_ARCHTICS";		break;
		case TICKETMASTER_REGISTER: 	ret = "TICKETMASTER_REGISTER";		break;
		case AXS: 						ret = "AXS"; 				break;
		case APPLE: 					ret = "APPLE";				break;
		case TICKETMASTER_HOST: 		ret = "TICKETMASTER_HOST";	break;
		case AUTH_INFO_GATE: 			ret = "AUTH_INFO_GATE";		break;
		// RAYADOS and FMFFANID have no case and fall through to default, so they are written as
		// "NONE", and fromString of that gives NONE.
		case NONE: 						
		default: 						ret = "NONE";	break;
		}
		return ret;
	}
}

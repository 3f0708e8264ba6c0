/*
 * Builds the POST that registers a new account through the SSO service's /register endpoint and
 * returns its auth ticket. The constructor serializes RegistrationData into a RegisterRequest XML
 * body with XmlSerializer. It uses FMFFanId credentials for AuthenticationType.FMFFANID and
 * Identity/Passphrase credentials for any other type. buildRequest posts that stored body, and
 * handleSuccessfulResponse reads Ticket and ValidSpan from the response into an AuthTicketInfo.
 * Profile fields are written as Key/Value Entry pairs by the static helpers, which map standard
 * registration keys to server field names.
 */
package com.belravel.nba.mobile.accounts.api;

import android.util.Log;
import android.util.Xml;

import com.belravel.common.android.network.ConnectionFactory;
import com.belravel.common.android.thirdparty.AuthenticationType;
import com.belravel.common.android.util.DLog;
import com.belravel.common.android.xml.Node;
import com.belravel.nba.mobile.accounts.BelravelAccountManager;
import com.belravel.nba.mobile.accounts.api.base.AbstractSSORestMethod;
import com.belravel.nba.mobile.accounts.api.base.Request;
import com.belravel.nba.mobile.accounts.api.base.SSOResponse;
import com.belravel.nba.mobile.accounts.data.AuthTicketInfo;
import com.belravel.nba.mobile.accounts.data.RegistrationData;
import com.belravel.nba.mobile.util.config.Config;

import java.io.IOException;
import java.io.StringWriter;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.xmlpull.v1.XmlSerializer;

public class RegisterUserMethod extends AbstractSSORestMethod<AuthTicketInfo> {

	private static final String PATH_REGISTER = "/register";

	/**
	 * Set once in the constructor; holds an empty string if serialization threw an IOException.
	 */
	private String mBody;
	/**
	 * Read only in the constructor, to pick the XML layout.
	 */
	private AuthenticationType mAuthType;

	public RegisterUserMethod(AuthenticationType authType, RegistrationData data) {
		mRequestType = AccountRequestType.REGISTER;
		mAuthType = authType;
		// Only FMFFANID gets its own layout; every other value, null included, takes the email
		// form.
		if (mAuthType == AuthenticationType.FMFFANID) mBody = getFMFFanIdRegistrationXml(data);
		else mBody = getEmailRegistrationRequestXml(data);
	}

	@Override
	protected Request buildRequest() {
		String urlString =
				ConnectionFactory.addQueryParameters(BelravelAccountManager.YC_AUTH_BASE_URL + PATH_REGISTER,
						ConnectionFactory.DEFAULT_PARAMETERS);
		return new Request(ConnectionFactory.RequestMethod.POST, urlString, getDefaultHeaders(), null, mBody);
	}

	@Override
	protected AuthTicketInfo handleSuccessfulResponse(SSOResponse response) {
		DLog.v("SSO|RestMethod", "Successful response for /register");
		// Both values are read as child text of the response node; the three true flags are passed
		// for every successful registration.
		Node ticketInfo = response.getResponseNode();
		String ticket = ticketInfo.getTextForChild("Ticket");
		String validSpan = ticketInfo.getTextForChild("ValidSpan");
		return new AuthTicketInfo(ticket, validSpan, true, true, true);
	}

	/**
	 * The email from RegistrationData is sent as Username, and the Profile carries both the extra
	 * keys and the standard ones.
	 */
	private String getFMFFanIdRegistrationXml(RegistrationData mData){

		DLog.v("YCAuth", "Attempting YC register/refresh with YC identity: " + mData.getEmail());
		XmlSerializer xmlSerializer = Xml.newSerializer();
		StringWriter writer = new StringWriter();
		try {
			xmlSerializer.setOutput(writer);
			// No startDocument call is made, so unlike the /link body this output has no XML
			// declaration.
			xmlSerializer.startTag("", "RegisterRequest");

			//Credentials
			xmlSerializer.startTag("", "Credentials");
			{
				xmlSerializer.startTag("", "FMFFanId");
				{
					xmlSerializer.startTag("", "Username");
					xmlSerializer.text(mData.getEmail());
					xmlSerializer.endTag("", "Username");

					xmlSerializer.startTag("", "Password");
					xmlSerializer.text(mData.getPassword());
					xmlSerializer.endTag("", "Password");

					xmlSerializer.startTag("", "AppId");
					xmlSerializer.text(Config.APP_ID);
					xmlSerializer.endTag("", "AppId");
				}
				xmlSerializer.endTag("", "FMFFanId");
			}
			xmlSerializer.endTag("", "Credentials");

			//Ac Creation
			{
				xmlSerializer.startTag("", "CreateNewAccount");
				xmlSerializer.text("true");
				xmlSerializer.endTag("", "CreateNewAccount");
			}

			// Extra keys are written first, so every non-standard Entry precedes the mapped
			// standard fields.
			xmlSerializer.startTag("", "Profile");
			{
				//add the keys that addProfileData does not cover
				addNonHardcodedProfileData(xmlSerializer, mData);
				//add the standard keys
				addProfileData(xmlSerializer, mData);
			}
			xmlSerializer.endTag("", "Profile");
			xmlSerializer.endTag("", "RegisterRequest");
			// endDocument closes any open tags and flushes the serializer, so the StringWriter
			// holds the full document before toString.
			xmlSerializer.endDocument();

			return writer.toString();


		} catch (IOException e) {
			Log.e("SSO", "Error serializing registration XML", e);

			// buildRequest will then post this empty string as the body.
			return "";
		}

	}

	/**
	 * Identity and Passphrase carry the email and password, and only standard profile keys are
	 * sent, so any other key in the data is dropped.
	 */
	private String getEmailRegistrationRequestXml(RegistrationData mData) {

		DLog.v("YCAuth", "Attempting YC register/refresh with YC identity: " + mData.getEmail());
		XmlSerializer xmlSerializer = Xml.newSerializer();
		StringWriter writer = new StringWriter();
		try {
			xmlSerializer.setOutput(writer);
			xmlSerializer.startTag("", "RegisterRequest");

			//Credentials
			{
				xmlSerializer.startTag("", "Credentials");
				{
					xmlSerializer.startTag("", "Identity");
					{
						xmlSerializer.text(mData.getEmail());
					}
					xmlSerializer.endTag("", "Identity");
					xmlSerializer.startTag("", "Passphrase");
					{
						xmlSerializer.text(mData.getPassword());
					}
					xmlSerializer.endTag("", "Passphrase");
				}
				xmlSerializer.endTag("", "Credentials");
			}

			//Ac Creation
			{
				xmlSerializer.startTag("", "CreateNewAccount");
				{
					xmlSerializer.text("true");
				}
				xmlSerializer.endTag("", "CreateNewAccount");
			}

			{
				xmlSerializer.startTag("", "Profile");
				{
					addProfileData(xmlSerializer, mData);
				}
				xmlSerializer.endTag("", "Profile");
			}
			xmlSerializer.endTag("", "RegisterRequest");
			xmlSerializer.endDocument();

			return writer.toString();

		} catch (IOException e) {
			Log.e("SSO", "Error serializing registration XML", e);

			return "";
		}
	}

	/**
	 * RegistrationData is accepted here as a HashMap, and every key is visited. Keys in toRemove
	 * are skipped because addProfileData writes them under mapped names; any other key goes out
	 * under its own name. Example: {"FirstName": "Ann", "Team": "X"} writes only Team=X here, and
	 * FirstName later as first_name. HashMap iteration order is unspecified, so these entries have
	 * no fixed order.
	 */
	private static void addNonHardcodedProfileData(XmlSerializer xmlSerializer, HashMap<String, String> mRegistrationValues) throws IOException {
		//standard keys, written by addProfileData
		List<String> toRemove = Arrays.asList("EmailAddress", "PhoneNumber", "FirstName", "LastName", "DOB", "Gender", "Address1", "Address2", "City", "State", "State 2", "ZIP", "CountryCode");
		//only the keys outside the standard list are written here
		for (String key : mRegistrationValues.keySet()) {
			if (!toRemove.contains(key)) addProfileField(key, mRegistrationValues.get(key), xmlSerializer);
			else Log.e("I dont ", "understand");
		}

	}

	/**
	 * Each standard key is written only when present in the map, in this fixed order, with the
	 * value taken from its getter. Example: a map holding "ZIP" and "City" yields address_city,
	 * then address_postal, whatever the insertion order.
	 */
	public static void addProfileData(XmlSerializer xmlSerializer, RegistrationData mData) throws IOException {

		if (mData.containsKey("EmailAddress")) addProfileField("email", mData.getEmail(), xmlSerializer);
		if (mData.containsKey("PhoneNumber")) addProfileField("phone", mData.getPhoneNo(), xmlSerializer);
		if (mData.containsKey("FirstName")) addProfileField("first_name", mData.getFirst(), xmlSerializer);
		if (mData.containsKey("LastName")) addProfileField("last_name", mData.getLast(), xmlSerializer);
		if (mData.containsKey("DOB")) addProfileField("birth_date", mData.getDob(), xmlSerializer);
		if (mData.containsKey("Gender")) addProfileField("gender", mData.getGender(), xmlSerializer);
		if (mData.containsKey("Address1")) addProfileField("address_street_1", mData.getAddress1(), xmlSerializer);
		if (mData.containsKey("Address2")) addProfileField("address_street_2", mData.getAddress2(), xmlSerializer);
		if (mData.containsKey("City")) addProfileField("address_city", mData.getCity(), xmlSerializer);
		if (mData.containsKey("State")) addProfileField("address_subdivision_1", mData.getState(), xmlSerializer);

		// The key contains a space and must match exactly for address_subdivision_2 to be written.
		if (mData.containsKey("State 2"))
			addProfileField("address_subdivision_2", mData.getAddressSubdivison2(), xmlSerializer);

		if (mData.containsKey("ZIP")) addProfileField("address_postal", mData.getPostalCode(), xmlSerializer);
		if (mData.containsKey("CountryCode")) addProfileField("address_country", mData.getCountryCode(), xmlSerializer);

	}

	/**
	 * Writes Entry, Key and Value elements with no namespace. The chain works because each
	 * XmlSerializer call returns the serializer, which also escapes markup characters in the text.
	 */
	public static void addProfileField(String key, String value, XmlSerializer xmlSerializer) throws IOException {
		xmlSerializer.startTag("", "Entry")
				.startTag("", "Key").text(key).endTag("", "Key")
				.startTag("", "Value").text(value).endTag("", "Value")
				.endTag("", "Entry");
	}

}

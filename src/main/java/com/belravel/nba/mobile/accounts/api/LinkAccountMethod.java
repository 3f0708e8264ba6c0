/*
 * Builds the POST that links a third-party account to the user through the SSO service's /link
 * endpoint. The constructor turns AccountCredentials into an XML LinkRequest body once, choosing
 * the child element by account type. buildRequest, which the AbstractSSORestMethod base uses,
 * posts that stored body with the default headers and query parameters, and
 * handleSuccessfulResponse yields no resource. Because the body is a string fixed at construction,
 * later changes to the credentials object do not reach the request.
 */
package com.belravel.nba.mobile.accounts.api;

import com.belravel.common.android.network.ConnectionFactory;
import com.belravel.common.android.util.DLog;
import com.belravel.common.android.xml.Node;
import com.belravel.nba.mobile.accounts.BelravelAccountManager;
import com.belravel.nba.mobile.accounts.api.base.AbstractSSORestMethod;
import com.belravel.nba.mobile.accounts.api.base.Request;
import com.belravel.nba.mobile.accounts.api.base.SSOResource;
import com.belravel.nba.mobile.accounts.api.base.SSOResponse;
import com.belravel.nba.mobile.accounts.data.AccountCredentials;
import com.belravel.nba.mobile.util.config.Config;

/**
 * Typed on SSOResource, but a successful link completes with a null result.
 */
public class LinkAccountMethod extends AbstractSSORestMethod<SSOResource> {

	/**
	 * XML request body, built once in the constructor and reused by every buildRequest call.
	 */
	private String mBody;
	private static final String PATH_LINK = "/link";

	public LinkAccountMethod(AccountCredentials credentials) {
		// Marks this call as a link request through the inherited mRequestType field before the
		// body is built.
		mRequestType = AccountRequestType.LINK_ACCOUNT;
		mBody = getLinkAccountRequestXml(credentials);
	}

	@Override
	protected Request buildRequest() {
		// Example: base URL B becomes B + "/link", followed by ConnectionFactory's default query
		// parameters.
		String urlString = ConnectionFactory.addQueryParameters(BelravelAccountManager.YC_AUTH_BASE_URL + PATH_LINK,
				ConnectionFactory.DEFAULT_PARAMETERS);
		return new Request(ConnectionFactory.RequestMethod.POST, urlString, getDefaultHeaders(), null, mBody);
	}

	@Override
	protected SSOResource handleSuccessfulResponse(SSOResponse response) {
		DLog.v("SSO|RestMethod", "Successful response for /link");
		// Nothing is read from a successful link response
		return null;
	}

	/**
	 * Attaches at most one provider element, chosen by credentials.accountType, under the
	 * LinkRequest root. FACEBOOK, JANRAIN, TICKETMASTER_ARCHTICS and SEATGEEK read
	 * credentials.token. The other types read accountId as the login and accountPass as the
	 * secret. Every provider element except FACEBOOK's and AMEX's includes an AppId child built
	 * from Config.APP_ID. Child order follows the addChild calls and differs per provider (Veritix
	 * writes Password, Email, AppId while Cleeng writes Email, Password, AppId), so keep it when
	 * editing.
	 */
	private String getLinkAccountRequestXml(AccountCredentials credentials) {

		Node linkRequestNode = new Node("LinkRequest");
		DLog.v("SSO", " GetLinkAccountReqXml " + linkRequestNode.toNetworkString());
		switch (credentials.accountType) {
		case FACEBOOK:
			Node facebookNode = new Node("Facebook");
			Node facebookTokenNode = new Node("AccessToken");
			facebookTokenNode.text = credentials.token;
			DLog.v("YCAuth|SSO", "Attempting Link FB Account with Access Token");
			facebookNode.addChild(facebookTokenNode);
			linkRequestNode.addChild(facebookNode);
			break;


		case JANRAIN:
			Node janrainNode = new Node("Janrain");
			Node socialTokenNode = new Node("SocialToken");
			socialTokenNode.text = credentials.token;
			Node socialProviderNode = new Node("SocialProvider");
			// The provider is fixed to "facebook" rather than taken from the credentials, so every
			// JANRAIN link is sent as a Facebook social token.
			socialProviderNode.text = "facebook";
			Node janrainAppIdNode = new Node("AppId");
			janrainAppIdNode.text = Config.APP_ID; 
			DLog.v("YCAuth|SSO", "Attempting Link Janrain Account with Social Token for App Id: " + janrainAppIdNode.text);
			janrainNode.addChild(socialProviderNode);
			janrainNode.addChild(socialTokenNode);
			janrainNode.addChild(janrainAppIdNode);
			linkRequestNode.addChild(janrainNode);
			break;
		case TICKETMASTER:
			Node TicketmasterNode = new Node("Ticketmaster");
			// The PIN comes from accountPass and the account number from accountId; children are
			// written Pin, AccountId, AppId.
			Node PinNode = new Node("Pin");
			Node AccountIdNode = new Node("AccountId");
			Node AppIdNode = new Node("AppId");

			AppIdNode.text = Config.APP_ID;
			PinNode.text = credentials.accountPass;
			AccountIdNode.text = credentials.accountId;

			DLog.v("YCAuth", "Attempting Link TM Account with creds: \n Account: " + AccountIdNode.text);
			TicketmasterNode.addChild(PinNode);
			TicketmasterNode.addChild(AccountIdNode);
			TicketmasterNode.addChild(AppIdNode);
			linkRequestNode.addChild(TicketmasterNode);
			break;
		case VERITIX:
			Node VeritixNode = new Node("Veritix");
			Node PasswordNode = new Node("Password");
			Node EmailNode = new Node("Email");
			Node AppId2Node = new Node("AppId");

			AppId2Node.text = Config.APP_ID;
			PasswordNode.text = credentials.accountPass;
			EmailNode.text = credentials.accountId;

			DLog.v("YCAuth", "Attempting Link Veritix Account with creds: \n Email: " + EmailNode.text);
			VeritixNode.addChild(PasswordNode);
			VeritixNode.addChild(EmailNode);
			VeritixNode.addChild(AppId2Node);
			linkRequestNode.addChild(VeritixNode);
			break;
		// Execution continues into the CLEENG case, so ONESPORT credentials are sent inside a
		// "Cleeng" element with the same Email, Password and AppId children.
		case ONESPORT:
			Node OneSportNode = new Node("OneSport");
			//this is meant to fall through
		case CLEENG:
			Node CleengNode = new Node("Cleeng");
			Node CleengEmailNode = new Node("Email");
			Node CleengPasswordNode = new Node("Password");
			Node AppId3Node = new Node("AppId");
			AppId3Node.text = Config.APP_ID;
			CleengEmailNode.text = credentials.accountId;
			CleengPasswordNode.text = credentials.accountPass;
			DLog.v("YCAuth", "Attempting Link OneSport or Cleeng Account with creds: \n Email: " + CleengEmailNode.text);
			CleengNode.addChild(CleengEmailNode);
			CleengNode.addChild(CleengPasswordNode);
			CleengNode.addChild(AppId3Node);
			linkRequestNode.addChild(CleengNode);
			break;
		case FIVE_HUNDRED_FRIENDS:
			Node FiveHundredFriendsNode = new Node("FiveHundredFriends");
			Node FHFEmailNode = new Node("Email");
			Node FHFPasswordNode = new Node("Password");
			Node AppId4Node = new Node("AppId");
			AppId4Node.text = Config.APP_ID;
			FHFEmailNode.text = credentials.accountId;
			FHFPasswordNode.text = credentials.accountPass;
			DLog.v("YCAuth", "Attempting Link 500F Account with creds: \n Email: " + FHFEmailNode.text);
			FiveHundredFriendsNode.addChild(FHFEmailNode);
			FiveHundredFriendsNode.addChild(FHFPasswordNode);
			FiveHundredFriendsNode.addChild(AppId4Node);
			linkRequestNode.addChild(FiveHundredFriendsNode);
			break;
		case AMEX:
			// accountId becomes CustomerProxy and accountPass becomes AccessToken; this element
			// carries no AppId.
			Node AmexNode = new Node("AmericanExpress");
			Node ProxyNode = new Node("CustomerProxy");
			Node TokenNode = new Node("AccessToken");
			ProxyNode.text = credentials.accountId;
			TokenNode.text = credentials.accountPass;
			DLog.v("YCAuth", "Attempting Link Amex Account with creds: \n Proxy: " +ProxyNode.text);
			AmexNode.addChild(ProxyNode);
			AmexNode.addChild(TokenNode);
			linkRequestNode.addChild(AmexNode);
			break;
		case INVISION:
			Node InvisionNode = new Node("Invision");
			Node PasswordINode = new Node("Password");
			Node EmailINode = new Node("Email");
			Node AppId5Node = new Node("AppId");
			AppId5Node.text = Config.APP_ID;

			PasswordINode.text = credentials.accountPass;
			EmailINode.text = credentials.accountId;

			DLog.v("YCAuth", "Attempting Link Veritix Account with creds: \n Email: " + EmailINode.text);
			InvisionNode.addChild(PasswordINode);
			InvisionNode.addChild(EmailINode);
			InvisionNode.addChild(AppId5Node);
			linkRequestNode.addChild(InvisionNode);
			break;
		case VERITIX2:
			Node Veritix2Node = new Node("Veritix2");
			Node PasswordV2Node = new Node("Password");
			Node EmailV2Node = new Node("Email");
			Node AppId6Node = new Node("AppId");
			AppId6Node.text = Config.APP_ID;

			PasswordV2Node.text = credentials.accountPass;
			EmailV2Node.text = credentials.accountId;

			DLog.v("YCAuth", "Attempting Link Veritix Account with creds: \n Email: " + EmailV2Node.text);
			Veritix2Node.addChild(PasswordV2Node);
			Veritix2Node.addChild(EmailV2Node);
			Veritix2Node.addChild(AppId6Node);
			linkRequestNode.addChild(Veritix2Node);
			break;
		// Token-only Ticketmaster variant: AppId is added before AccessToken, so the children
		// appear in that order.
		case TICKETMASTER_ARCHTICS:
			Node TicketmasterArchticsNode = new Node("TicketmasterArchtics");

			Node AppId7Node = new Node("AppId");
			AppId7Node.text = Config.APP_ID;

			TicketmasterArchticsNode.addChild(AppId7Node);

			Node AccessToken = new Node("AccessToken");
			AccessToken.text = credentials.token;

			TicketmasterArchticsNode.addChild(AccessToken);

			DLog.v("YCAuth", "Attempting Link TM Arctics Account with creds: \n Token");
			linkRequestNode.addChild(TicketmasterArchticsNode);
			break;

		case SEATGEEK:
			Node SeatGeekNode = new Node("SeatGeek");

			Node AppId8Node = new Node("AppId");
			AppId8Node.text = Config.APP_ID;

			SeatGeekNode.addChild(AppId8Node);

			Node SGAccessToken = new Node("AccessToken");
			SGAccessToken.text = credentials.token;

			SeatGeekNode.addChild(SGAccessToken);

			DLog.v("YCAuth", "Attempting Link SeatGeek Account with creds: \n Token");
			linkRequestNode.addChild(SeatGeekNode);
			break;
		case FMFFANID:
			Node FMFFanIdNode = new Node("FMFFanId");
			// Text is supplied through the two-argument Node constructor here instead of assigned
			// afterwards; children go Username, Password, AppId.
			Node FMFUsernameNode = new Node("Username", credentials.accountId);
			Node FMFPasswordNode = new Node("Password", credentials.accountPass);
			Node FMFAppIdNode = new Node("AppId",Config.APP_ID);
			FMFFanIdNode.addChild(FMFUsernameNode);
			FMFFanIdNode.addChild(FMFPasswordNode);
			FMFFanIdNode.addChild(FMFAppIdNode);
			linkRequestNode.addChild(FMFFanIdNode);
			break;
		// An unlisted account type adds no provider element, so the body is the XML header plus an
		// empty LinkRequest root.
		default:
			break;
		}

		// Add header

		return "<?xml version=\"1.0\"?>" + linkRequestNode.toNetworkString();
	}
}

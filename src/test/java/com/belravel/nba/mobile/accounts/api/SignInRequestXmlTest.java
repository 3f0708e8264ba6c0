/*
 * Checks the XML bodies that LinkAccountMethod and RegisterUserMethod build by parsing each body
 * back with NodeFactory and reading named child nodes. link builds a link request for one account
 * type with fixed id, password and token. It asserts the XML prolog and the LinkRequest root
 * before returning the parsed root.
 */
package com.belravel.nba.mobile.accounts.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.belravel.common.android.thirdparty.AuthenticationType;
import com.belravel.common.android.xml.Node;
import com.belravel.common.android.xml.NodeFactory;
import com.belravel.nba.mobile.accounts.data.AccountCredentials;
import com.belravel.nba.mobile.accounts.data.RegistrationData;

import org.junit.Test;
import org.junit.runner.RunWith;
import com.belravel.mff.national.HostRunner;

import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

@RunWith(HostRunner.class)
public class SignInRequestXmlTest {

    private static Node link(AuthenticationType type) {
        AccountCredentials credentials = new AccountCredentials(type, "id", "pass");
        // The token is set apart from the constructor, and the Facebook element is expected to
        // carry it as AccessToken.
        credentials.token = "tok";
        String body = new LinkAccountMethod(credentials).buildRequest().body;
        assertTrue(body.startsWith("<?xml version=\"1.0\"?><LinkRequest>"));
        return NodeFactory.nodeFromBytes(body.getBytes(StandardCharsets.UTF_8));
    }

    @Test
    public void linkRequestHasOneElementPerAccountType() {
        // Insertion order makes the loop check the types in the listed order; two types, ONESPORT
        // and CLEENG, expect the same element name.
        Map<AuthenticationType, String> element = new LinkedHashMap<>();
        element.put(AuthenticationType.FACEBOOK, "Facebook");
        element.put(AuthenticationType.JANRAIN, "Janrain");
        element.put(AuthenticationType.TICKETMASTER, "Ticketmaster");
        element.put(AuthenticationType.VERITIX, "Veritix");
        element.put(AuthenticationType.ONESPORT, "Cleeng");
        element.put(AuthenticationType.CLEENG, "Cleeng");
        element.put(AuthenticationType.FIVE_HUNDRED_FRIENDS, "FiveHundredFriends");
        element.put(AuthenticationType.AMEX, "AmericanExpress");
        element.put(AuthenticationType.INVISION, "Invision");
        element.put(AuthenticationType.VERITIX2, "Veritix2");
        element.put(AuthenticationType.TICKETMASTER_ARCHTICS, "TicketmasterArchtics");
        element.put(AuthenticationType.SEATGEEK, "SeatGeek");
        element.put(AuthenticationType.FMFFANID, "FMFFanId");
        for (Map.Entry<AuthenticationType, String> entry : element.entrySet()) {
            Node account = link(entry.getKey()).children.get(0);
            assertEquals(entry.getValue(), account.name);
            // AppId is expected to be absent for AMEX and FACEBOOK and to be "MFF_NATIONAL" for
            // every other listed type.
            assertEquals(entry.getKey() + " app id", entry.getKey() == AuthenticationType.AMEX || entry.getKey() == AuthenticationType.FACEBOOK
                    ? null : "MFF_NATIONAL", account.getTextForChild("AppId"));
        }
        assertEquals("tok", link(AuthenticationType.FACEBOOK).getChildWithName("Facebook").getTextForChild("AccessToken"));
        assertEquals("pass", link(AuthenticationType.CLEENG).getChildWithName("Cleeng").getTextForChild("Password"));
        // GOOGLE is expected to produce an empty LinkRequest.
        assertTrue(link(AuthenticationType.GOOGLE).children.isEmpty());
    }

    @Test
    public void registrationWritesCredentialsAndMappedProfileKeys() {
        // The data has email, password, postal code and one extra profile key.
        RegistrationData data = new RegistrationData();
        data.setEmail("ana@example.com");
        data.setPassword("golazo26");
        data.setPostalCode("76011");
        data.put("favorite_team", "MEX");

        Node email = NodeFactory.nodeFromBytes(new RegisterUserMethod(AuthenticationType.BELRAVEL, data).buildRequest().body.getBytes(StandardCharsets.UTF_8));
        assertEquals("ana@example.com", email.getChildWithName("Credentials").getTextForChild("Identity"));
        assertEquals("golazo26", email.getChildWithName("Credentials").getTextForChild("Passphrase"));
        Node profile = email.getChildWithName("Profile");
        // For BELRAVEL the profile holds two entries, with address_postal second.
        assertEquals(2, profile.children.size());
        assertEquals("address_postal", profile.children.get(1).getTextForChild("Key"));

        Node fanId = NodeFactory.nodeFromBytes(new RegisterUserMethod(AuthenticationType.FMFFANID, data).buildRequest().body.getBytes(StandardCharsets.UTF_8));
        // For FMFFANID the email goes under Credentials/FMFFanId as Username, and the profile
        // holds three entries with favorite_team first.
        assertEquals("ana@example.com", fanId.getChildWithName("Credentials").getChildWithName("FMFFanId").getTextForChild("Username"));
        assertEquals("favorite_team", fanId.getChildWithName("Profile").children.get(0).getTextForChild("Key"));
        assertEquals(3, fanId.getChildWithName("Profile").children.size());
    }
}

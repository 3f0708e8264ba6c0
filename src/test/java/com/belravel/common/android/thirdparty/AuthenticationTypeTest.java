/*
 * Checks the string mapping of AuthenticationType. toString gives each type's written name and
 * fromString maps it back, ignoring case but not surrounding spaces, and returning NONE for
 * anything unknown or null.
 */
package com.belravel.common.android.thirdparty;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class AuthenticationTypeTest {

    @Test
    public void namesRoundTripThroughTheirWrittenForm() {
        for (AuthenticationType type : new AuthenticationType[]{
                AuthenticationType.BELRAVEL, AuthenticationType.AMEX, AuthenticationType.FIVE_HUNDRED_FRIENDS,
                AuthenticationType.TICKETMASTER_HOST, AuthenticationType.SEATGEEK}) {
            assertEquals(type, AuthenticationType.fromString(AuthenticationType.toString(type)));
        }
        // The written form of a type can differ from its constant name: AMEX is written
        // AMERICANEXPRESS.
        assertEquals("AMERICANEXPRESS", AuthenticationType.toString(AuthenticationType.AMEX));
    }

    @Test
    public void matchingIgnoresCaseAndFallsBackToNone() {
        assertEquals(AuthenticationType.FACEBOOK, AuthenticationType.fromString("facebook"));
        // FIVE_HUNDRED_FRIENDS is read from its written form, lower case here.
        assertEquals(AuthenticationType.FIVE_HUNDRED_FRIENDS, AuthenticationType.fromString("500_friends"));
        assertEquals(AuthenticationType.NONE, AuthenticationType.fromString(" BELRAVEL"));
        assertEquals(AuthenticationType.NONE, AuthenticationType.fromString(null));
        // RAYADOS is written as NONE, so it could not round-trip and is left out of the first
        // loop.
        assertEquals("NONE", AuthenticationType.toString(AuthenticationType.RAYADOS));
    }
}

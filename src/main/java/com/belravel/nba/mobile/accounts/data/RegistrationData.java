/*
 * Keeps a new account's profile as a map from server profile key to value, filled step by step
 * through merge. The password and the confirmed email are plain fields outside the map, so putAll
 * never carries them and merge copies them on its own.
 */
package com.belravel.nba.mobile.accounts.data;

import java.util.HashMap;

/**
 * A new account's profile as profile key to value, gathered over the registration steps; the password and
 * the confirmed email travel beside it.
 */
public class RegistrationData extends HashMap<String, String> {

    /**
     * Kept out of the map so they never count among the profile's keys; merge keeps a value
     * already set unless a later step brings a non-null one.
     */
    private String password;
    private String confirmEmail;

    public String getEmail() { return get("EmailAddress"); }
    public void setEmail(String value) { put("EmailAddress", value); }

    public String getPhoneNo() { return get("PhoneNumber"); }
    public void setPhoneNo(String value) { put("PhoneNumber", value); }

    public String getFirst() { return get("FirstName"); }
    public void setFirst(String value) { put("FirstName", value); }

    public String getLast() { return get("LastName"); }
    public void setLast(String value) { put("LastName", value); }

    public String getDob() { return get("DOB"); }
    public void setDob(String value) { put("DOB", value); }

    public String getGender() { return get("Gender"); }
    public void setGender(String value) { put("Gender", value); }

    public String getAddress1() { return get("Address1"); }
    public void setAddress1(String value) { put("Address1", value); }

    public String getAddress2() { return get("Address2"); }
    public void setAddress2(String value) { put("Address2", value); }

    public String getCity() { return get("City"); }
    public void setCity(String value) { put("City", value); }

    public String getState() { return get("State"); }
    public void setState(String value) { put("State", value); }

    /**
     * The key holds a space and differs from the method name; the keys here must match what the
     * sign-in server reads.
     */
    public String getAddressSubdivison2() { return get("State 2"); }
    public void setAddressSubdivison2(String value) { put("State 2", value); }

    /**
     * The postal code is stored under "ZIP" whatever the country.
     */
    public String getPostalCode() { return get("ZIP"); }
    public void setPostalCode(String value) { put("ZIP", value); }

    public String getCountryCode() { return get("CountryCode"); }
    public void setCountryCode(String value) { put("CountryCode", value); }

    public String getPassword() { return password; }
    public void setPassword(String password) { this.password = password; }

    public String getConfirmEmail() { return confirmEmail; }
    public void setConfirmEmail(String confirmEmail) { this.confirmEmail = confirmEmail; }

    /** Takes another step's values, and its password and confirmed email where it has them. */
    public void merge(RegistrationData step) {
        // Each key the step holds overwrites the same key here, even when the step's value is
        // null; keys the step lacks are kept.
        putAll(step);
        // A step without a password, such as demographics, leaves the password set earlier:
        // merging {FirstName=Ann} after a step with password "secret1" keeps "secret1".
        if (step.password != null) password = step.password;
        if (step.confirmEmail != null) confirmEmail = step.confirmEmail;
    }
}

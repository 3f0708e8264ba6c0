/*
 * Holds the countries the address field can offer, each wrapped in a Countries entry that carries
 * one Country with an id and a display name. The list field has no setter, so getCountries returns
 * null until the field is filled. It returns the list itself rather than a copy.
 */
package com.belravel.nba.mobile.accounts.data;

import java.util.ArrayList;

/** The countries the address field offers. */
public class CountryData {

    private ArrayList<Countries> countries;

    public ArrayList<Countries> getCountries() {
        return countries;
    }

    public static class Countries {
        private Country country;

        public Country getCountry() {
            return country;
        }

        public static class Country {
            private String countryID;
            private String countryName;

            public String getCountryID() { return countryID; }
            public void setCountryID(String countryID) { this.countryID = countryID; }
            public String getCountryName() { return countryName; }
            public void setCountryName(String countryName) { this.countryName = countryName; }

            @Override
            public String toString() {
                // The display name is the text any widget that renders items through toString
                // shows for this country.
                return countryName;
            }
        }
    }
}

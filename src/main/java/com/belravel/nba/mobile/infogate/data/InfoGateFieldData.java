/*
 * Describes one form field as the server sends it. The type picks the kind of input, and key names
 * the one profile entry the field fills, while keys holds the several entries of an address or
 * seat field. Options fill a dropdown, and validation carries the limits and error texts for the
 * input. Boxed Boolean and Integer fields stay null when the data omits them, so a caller can tell
 * unset from false or zero; checked and minAge are primitive and read as false and 0 instead.
 */
package com.belravel.nba.mobile.infogate.data;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/** One field of an info gate page: its type, the profile key it fills, its texts and its rules. */
public class InfoGateFieldData implements Serializable {

    private String type;
    private String key;
    private String title;
    private String titleHtml;
    private Boolean editable;
    private String iconUrl;
    /**
     * Defaults to false, so getMandatory is never null when the key is absent, unlike editable and
     * inverted.
     */
    private Boolean mandatory = false;
    private boolean checked;
    private Boolean inverted;
    private String valueFormat;
    /**
     * Null for a field that has no choices; getOptions hands out this same list.
     */
    private ArrayList<Option> options;
    private Key keys;
    private Validation validation;

    public String getType() { return type; }
    public String getKey() { return key; }
    public String getTitle() { return title; }
    public String getTitleHtml() { return titleHtml; }
    public Boolean getEditable() { return editable; }
    public String getIconUrl() { return iconUrl; }
    public Boolean getMandatory() { return mandatory; }
    public boolean getChecked() { return checked; }
    public Boolean getInverted() { return inverted; }
    public String getValueFormat() { return valueFormat; }
    public ArrayList<Option> getOptions() { return options; }
    public Key getKeys() { return keys; }
    public Validation getValidation() { return validation; }

    /** The profile keys of a field that fills several: an address or a seat. */
    public static class Key implements Serializable {
        private String street1, street2, city, state, zip, country, section, row, seat;

        public String getStreet1() { return street1; }
        public String getStreet2() { return street2; }
        public String getCity() { return city; }
        public String getState() { return state; }
        public String getZip() { return zip; }
        public String getCountry() { return country; }
        public String getSection() { return section; }
        public String getRow() { return row; }
        public String getSeat() { return seat; }
    }

    /** One choice of a dropdown: the name shown and the value stored. */
    public static class Option implements Serializable {
        private String name;
        private String value;

        public String getName() { return name; }
        public String getValue() { return value; }

        /**
         * Returning the name lets a list or spinner that shows objects by toString display the
         * name while the value stays stored on the object.
         */
        @Override
        public String toString() {
            return name;
        }
    }

    /**
     * Limits and error texts for one field's input. Each part is null when the data leaves it out,
     * except minAge, which is 0.
     */
    public static class Validation implements Serializable {
        private String errorTitle, errorMessage, regex;
        private Integer maxFileSize, maxHeight, maxWidth;
        private Boolean booleanValue;
        /**
         * Read as whole years. With 18, a birth date after the same moment 18 years ago counts as
         * too young in the check EditTextDatePicker makes.
         */
        private int minAge;
        private Elements allowedCountries, allowedStates;

        public String getErrorTitle() { return errorTitle; }
        public String getErrorMessage() { return errorMessage; }
        public String getRegex() { return regex; }
        public Integer getMaxFileSize() { return maxFileSize; }
        public Integer getMaxHeight() { return maxHeight; }
        public Integer getMaxWidth() { return maxWidth; }
        public Boolean getBooleanValue() { return booleanValue; }
        public int getMinAge() { return minAge; }
        public Elements getAllowedCountries() { return allowedCountries; }
        public Elements getAllowedStates() { return allowedStates; }
    }

    /** The allowed values, each a pattern the whole value must match. */
    public static class Elements implements Serializable {
        /**
         * Null when the data has no elements list. An empty list matches no value, because
         * EditTextStringPicker.matchesAny returns false once the loop ends.
         */
        private List<String> elements;

        public List<String> getElements() { return elements; }
    }
}

/*
 * Holds the states or provinces of one country as name and abbreviation pairs. The list is null
 * until the field is filled, and toString gives the full name for display.
 */
package com.belravel.nba.mobile.accounts.data;

import java.util.ArrayList;

/** The states or provinces of one country. */
public class StateData {

    private ArrayList<States> states;

    public ArrayList<States> getStates() {
        return states;
    }

    public static class States {
        private String stateName;
        private String stateAbbreviation;

        public String getStateName() { return stateName; }
        public String getStateAbbreviation() { return stateAbbreviation; }

        @Override
        public String toString() {
            return stateName;
        }
    }
}

package com.belravel.common.android.location;

import com.belravel.common.android.activity.YinzActivity;

/**
 * Screens that change with the user's presence at the venue. Venue geofencing is a device service this host
 * does not have, so the user is never in the venue here.
 */
public class GeoFencedVenueActivity extends YinzActivity {

    public static boolean userIsInVenue() {
        return false;
    }
}

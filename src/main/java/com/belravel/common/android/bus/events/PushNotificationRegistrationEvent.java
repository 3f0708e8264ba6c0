package com.belravel.common.android.bus.events;

/** Posted when this device's push registration is known. */
public class PushNotificationRegistrationEvent {
}

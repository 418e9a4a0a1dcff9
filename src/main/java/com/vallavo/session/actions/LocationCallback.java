/*
 * Sends a location message, through the LocationAction it was built with, to that action's account
 * and session type when the location provider reports a place.
 */
package com.vallavo.session.actions;

import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.vallavo.datacache.DataCacheConfig;

/**
 * Sends the place the location provider found.
 */
final class LocationCallback implements DataCacheConfig.LocationProvider.Callback {
    final LocationAction action;

    LocationCallback(LocationAction action) {
        this.action = action;
    }

    @Override
    public void onSuccess(double longitude, double latitude, String address) {
        // Latitude goes before longitude here.
        action.sendMessage(MessageBuilder.createLocationMessage(action.getAccount(), action.getSessionType(), latitude, longitude, address));
    }
}

package com.vallavo.datacache;

import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Criteria;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.List;

/**
 * The location provider on the device's own location service: the last known position of an
 * enabled provider, else the next fix of the best one; the address from the geocoder when it has
 * one, else the plain "latitude, longitude". A map app shows a place through a geo: link.
 */
final class DeviceLocationProvider implements DataCacheConfig.LocationProvider {

    @Override
    public void requestLocation(final Context context, final Callback callback) {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        for (String provider : manager.getProviders(true)) {
            Location last = manager.getLastKnownLocation(provider);
            if (last != null) {
                located(context, last, callback);
                return;
            }
        }
        String best = manager.getBestProvider(new Criteria(), true);
        if (best != null) {
            manager.requestSingleUpdate(best, new LocationListener() {
                @Override
                public void onLocationChanged(Location location) {
                    located(context, location, callback);
                }

                @Override
                public void onStatusChanged(String provider, int status, Bundle extras) {
                }

                @Override
                public void onProviderEnabled(String provider) {
                }

                @Override
                public void onProviderDisabled(String provider) {
                }
            }, Looper.getMainLooper());
        }
    }

    /** Looks the address up off the main thread (the geocoder may ask a server) and answers on it. */
    private static void located(final Context context, final Location location, final Callback callback) {
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread("geocoder") {
            @Override
            public void run() {
                String address = location.getLatitude() + ", " + location.getLongitude();
                if (Geocoder.isPresent()) {
                    try {
                        List<Address> found = new Geocoder(context).getFromLocation(location.getLatitude(), location.getLongitude(), 1);
                        if (found != null && !found.isEmpty() && found.get(0).getMaxAddressLineIndex() >= 0) {
                            address = found.get(0).getAddressLine(0);
                        }
                    } catch (IOException e) {
                        // no address to be had: the plain position stays
                    }
                }
                final String text = address;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onSuccess(location.getLongitude(), location.getLatitude(), text);
                    }
                });
            }
        }.start();
    }

    @Override
    public void openMap(Context context, double longitude, double latitude, String address) {
        String at = latitude + "," + longitude;
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("geo:" + at + "?q=" + at + "(" + Uri.encode(address) + ")")));
    }
}

package com.vallavo.session.actions;

import com.zennoza.teacher.R;
import com.vallavo.datacache.DataCacheConfig;

/**
 * 地理位置消息
 */
public class LocationAction extends BaseAction {

    private static final String TAG = "LocationAction";

    public LocationAction() {
        super(R.drawable.message_more_loation, R.string.input_panel_location);
    }

    @Override
    public void onClick() {
        // Without a location provider the click does nothing. The result comes back through
        // a LocationCallback bound to this action.
        if (null != DataCacheConfig.getLocationProvider()) {
            DataCacheConfig.getLocationProvider().requestLocation(getActivity(), new LocationCallback(this));
        }
    }
}

// Stand-in for pugman's SimpleLocationGetter: getLastLocation() hands the device's last known
// location to onLocationReady, or calls onError when there is none.
package pugman.com.simplelocationgetter;

import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

public class SimpleLocationGetter {

    public interface OnLocationGetListener {
        void onLocationReady(Location location);

        void onError(String error);
    }

    private final Activity activity;
    private final OnLocationGetListener listener;

    public SimpleLocationGetter(Activity activity, OnLocationGetListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    public void getLastLocation() {
        LocationManager manager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
        Location location = null;
        try {
            for (String provider : manager.getProviders(true)) {
                Location last = manager.getLastKnownLocation(provider);
                if (last != null && (location == null || last.getTime() > location.getTime())) {
                    location = last;
                }
            }
        } catch (SecurityException e) {
            listener.onError(e.getMessage());
            return;
        }
        if (location != null) {
            listener.onLocationReady(location);
        } else {
            listener.onError("No last known location");
        }
    }
}

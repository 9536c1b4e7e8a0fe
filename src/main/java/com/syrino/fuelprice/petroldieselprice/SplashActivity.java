/*
 * Starts the app: sets up crash reporting, push notifications and a Google Play services client,
 * reads the last known location into Share, and fills Share's state and city lists. States and
 * cities come from DatabaseHandler when stored there; otherwise LoadService downloads and saves
 * states, and its onPostExecute loads cities from the database or through LoadService2, so cities
 * are fetched only after the state step ends. Leaving the splash is a separate path: onConnected
 * checks location settings and opens HomeActivity on success, or after the user accepts the
 * settings dialog in onActivityResult; a refusal finishes this activity. Because both paths run
 * independently, HomeActivity can open while downloads are still running.
 */
package com.syrino.fuelprice.petroldieselprice;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.IntentSender;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;

import com.crashlytics.android.Crashlytics;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.google.android.gms.maps.model.LatLng;
import com.syrino.fuelprice.petroldieselprice.database.DatabaseHandler;
import com.syrino.fuelprice.petroldieselprice.model.CityName;
import com.syrino.fuelprice.petroldieselprice.model.StateName;
import com.onesignal.OSNotificationOpenResult;
import com.onesignal.OneSignal;

import io.fabric.sdk.android.Fabric;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import pugman.com.simplelocationgetter.SimpleLocationGetter;

public class SplashActivity extends AppCompatActivity implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener, SimpleLocationGetter.OnLocationGetListener {

    /**
     * Static, so other classes can reach the client after this activity finishes; it is connected
     * in onCreate and its connection drives onConnected.
     */
    public static GoogleApiClient mGoogleApiClient;
    LocationRequest mLocationRequest;
    PendingResult<LocationSettingsResult> result;
    /**
     * Request code passed to startResolutionForResult and matched in onActivityResult.
     */
    static final int REQUEST_LOCATION = 199;
    DatabaseHandler db;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Fabric.with(this, new Crashlytics());
        db = new DatabaseHandler(this);
        // The notification-opened handler is empty, so this code takes no extra action when a
        // notification is opened.
        OneSignal.startInit(this)
                .setNotificationOpenedHandler(new OneSignal.NotificationOpenedHandler() {
                    @Override
                    public void notificationOpened(OSNotificationOpenResult result) {

                    }
                })
                .init();
        mGoogleApiClient = new GoogleApiClient.Builder(this)
                .addApi(LocationServices.API)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this).build();
        // connect returns at once; onConnected or onConnectionFailed is called later.
        mGoogleApiClient.connect();
        // Answers through onLocationReady or onError on this activity.
        new SimpleLocationGetter(this, this).getLastLocation();
        setContentView(R.layout.splash);
        // A non-empty states table skips the state download; its rows are copied into both shared
        // lists, names and objects, in the same order, after clearing them so repeated entries are
        // not added.
        if (db.getAllStateName().size() > 0) {
            List<StateName> states = db.getAllStateName();
            Share.stateNames.clear();
            Share.statenames.clear();

            for (int i = 0; i < states.size(); i++) {
                StateName stateName = states.get(i);
                Share.statenames.add(stateName.getName());
                Share.stateNames.add(stateName);

            }
            // Cities are taken from the database when present; otherwise they are downloaded only
            // with a network, and with none Share.cityNames is left as it was.
            if (db.getAllCityName().size() > 0) {
                Share.cityNames = db.getAllCityName();
            } else {
                if (Share.isNetworkConnected(SplashActivity.this)) {
                    try {
                        String url = Share.base_url + "city/all";
                        JSONObject pass = new JSONObject();
                        LoadService2 loadService = new LoadService2(url, pass);
                        loadService.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR, "");
                    } catch (Exception e) {
                    }
                }
            }
        } else {
            // With no stored states and no network nothing is loaded and the shared lists are left
            // untouched.
            if (Share.isNetworkConnected(SplashActivity.this)) {
                try {
                    String url = Share.base_url + "state/all";
                    JSONObject pass = new JSONObject();
                    LoadService loadService = new LoadService(url, pass);
                    loadService.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR, "");
                } catch (Exception e) {
                }
            }
        }

    }

    @Override
    public void onConnected(Bundle bundle) {
        System.out.println("onConnected======");
        // High accuracy with a 30 second interval and a 5 second fastest interval; in this class
        // the request is only used to check device settings, not to receive updates.
        mLocationRequest = LocationRequest.create();
        mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        mLocationRequest.setInterval(30 * 1000);
        mLocationRequest.setFastestInterval(5 * 1000);
        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder()
                .addLocationRequest(mLocationRequest);

        // Declares location as required to continue, which changes how the settings dialog is
        // presented.
        builder.setAlwaysShow(true);

        result = LocationServices.SettingsApi.checkLocationSettings(mGoogleApiClient, builder.build());
        result.setResultCallback(new ResultCallback<LocationSettingsResult>() {

            @Override
            public void onResult(LocationSettingsResult result) {
                System.out.println("onConnected======" + result.getStatus());
                final Status status = result.getStatus();
                // Only SUCCESS and RESOLUTION_REQUIRED move things on; any other status, such as
                // settings that cannot be changed, leaves the splash on screen.
                switch (status.getStatusCode()) {
                    case LocationSettingsStatusCodes.SUCCESS:
                        // All location settings are satisfied.
                        System.out.println("onConnected======SUCCESS");
                        Intent start = new Intent(getApplicationContext(), HomeActivity.class);
                        startActivity(start);
                        // Finishing removes the splash so Back from HomeActivity does not return
                        // to it.
                        SplashActivity.this.finish();
                        break;
                    case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                        // Location settings are not satisfied. But could be fixed by showing the user
                        // a dialog.
                        try {
                            System.out.println("onConnected======RESOLUTION_REQUIRED");
                            // Show the dialog by calling startResolutionForResult(),
                            // and check the result in onActivityResult().
                            status.startResolutionForResult(
                                    SplashActivity.this,
                                    REQUEST_LOCATION);
                        } catch (IntentSender.SendIntentException e) {
                            // Ignore the error.
                        }
                        // If sending the resolution intent fails, the exception is dropped and the
                        // splash stays with no navigation.
                        break;
                    default:
                        break;
                }
            }
        });
    }

    @Override
    public void onConnectionSuspended(int i) {
        // Only logs; a suspended or failed connection never reaches onConnected, so no settings
        // check and no navigation happen.
        System.out.println("onConnectionSuspended======" + i);
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        System.out.println("onConnectionSuspended======" + connectionResult.getErrorMessage());
    }

    @Override
    public void onLocationReady(Location location) {
        LatLng latLng = new LatLng(location.getLatitude(), location.getLongitude());
        // Coordinates go to Share statics for other screens; they keep their earlier values if
        // onError is called instead.
        Share.lat = location.getLatitude();
        Share.lng = location.getLongitude();
    }

    @Override
    public void onError(String s) {

    }

    @Override
    public void onActivityResult(int requestCode, final int resultCode, Intent data) {
        Log.d("onActivityResult()", "onActivityResult()" + Integer.toString(resultCode));

        // Only REQUEST_LOCATION is handled; RESULT_OK opens HomeActivity as the SUCCESS case does,
        // and codes other than OK and CANCELED do nothing.
        switch (requestCode) {
            case REQUEST_LOCATION:
                switch (resultCode) {
                    case Activity.RESULT_OK: {
                        // All required changes were successfully made
                        Intent start = new Intent(getApplicationContext(), HomeActivity.class);
                        startActivity(start);
                        SplashActivity.this.finish();
                        break;
                    }
                    case Activity.RESULT_CANCELED: {
                        // Refusing the settings change ends this activity without opening
                        // HomeActivity.
                        finish();
                        break;
                    }
                    default: {
                        break;
                    }
                }
                break;
        }
    }

    /**
     * Downloads the state list without any dialog; its onPostExecute always moves on to the city
     * step.
     */
    public class LoadService extends AsyncTask<String, Void, Void> {
        String link;
        JSONObject pass;
        String responce = "";
        ProgressDialog pd;
        Activity activity;

        public LoadService(String url, JSONObject contentPost) {

            link = url;
            pass = contentPost;
            System.out.println("responce===" + link);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(String... params) {
            responce = Share.getResponce(link);
            System.out.println("responce===" + responce);
            try {
                // An empty body, a message other than "success" or a JSON error leaves the shared
                // lists and the database as they were.
                if (!responce.equals("")) {
                    JSONObject object = new JSONObject(responce);

                    System.out.println("responce===" + object);

                    if (object.getString("message").equalsIgnoreCase("success")) {

                        final String data = object.getString("states");
                        JSONArray jsonArray1 = new JSONArray(data);
                        // The lists are cleared only when the server returned at least one state,
                        // so an empty array keeps what was there; a JSON error partway keeps the
                        // states already added in the lists and the database.
                        if (jsonArray1.length() > 0) {
                            Share.stateNames.clear();
                            Share.statenames.clear();
                            for (int i = 0; i < jsonArray1.length(); i++) {
                                JSONObject jsonObject1 = jsonArray1.getJSONObject(i);
                                StateName stateName = new StateName(jsonObject1);
                                Share.statenames.add(stateName.getName());
                                // Each state is written through addStates, so the next launch
                                // reads it from storage and skips this download.
                                db.addStates(stateName);
                                Share.stateNames.add(stateName);
                            }

                        }
                    }

                }
            } catch (Exception ex) {

            }

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);

            // Runs on the UI thread after the state download, successful or not, so the city step
            // always follows the state step.
            if (db.getAllCityName().size() > 0) {
                Share.cityNames = db.getAllCityName();
            } else {
                if (Share.isNetworkConnected(SplashActivity.this)) {
                    try {
                        String url = Share.base_url + "city/all";
                        JSONObject pass = new JSONObject();
                        LoadService2 loadService = new LoadService2(url, pass);
                        loadService.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR, "");
                    } catch (Exception e) {
                    }
                }
            }


        }
    }

    /**
     * Downloads all cities and stores each through addCity; it is started only when the database
     * has no cities.
     */
    public class LoadService2 extends AsyncTask<String, Void, Void> {
        String link;
        JSONObject pass;
        String responce = "";
        ProgressDialog pd;
        Activity activity;

        public LoadService2(String url, JSONObject contentPost) {

            link = url;
            pass = contentPost;
            System.out.println("responce===" + link);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(String... params) {
            responce = Share.getResponce(link);
            System.out.println("responce===" + responce);
            try {
                if (!responce.equals("")) {
                    JSONObject object = new JSONObject(responce);

                    System.out.println("responce===" + object);

                    if (object.getString("message").equalsIgnoreCase("success")) {

                        final String data = object.getString("cities");
                        JSONArray jsonArray1 = new JSONArray(data);
                        // Cities are appended to Share.cityNames without clearing it first, one
                        // database row per entry; an error partway keeps those already added.
                        if (jsonArray1.length() > 0) {
                            for (int i = 0; i < jsonArray1.length(); i++) {
                                JSONObject jsonObject1 = jsonArray1.getJSONObject(i);
                                CityName cityName = new CityName(jsonObject1);
                                db.addCity(cityName);
                                Share.cityNames.add(cityName);
                            }

                        }
                    }

                }
            } catch (Exception ex) {

            }

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);


        }
    }

}

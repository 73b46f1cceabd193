/*
 * Turns the device's position into a readable address, reports it to a listener on the main
 * thread, and also starts and reads the Places autocomplete search screen. getCurrentLocation
 * checks permission, then getSystemLocation tries a cached network fix, then a cached GPS fix, and
 * otherwise asks for one fresh network update. Any fix goes to requestLocationInfo, which sends
 * the coordinates to the backend geocode API with OkHttp and builds a GmsLocation from the first
 * result. The listener and context are instance fields set by getCurrentLocation and read by every
 * later callback, so that call must come first.
 */
package com.dorronor.waimai.gms.location;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.libraries.places.api.Places;
import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.api.net.FindCurrentPlaceRequest;
import com.google.android.libraries.places.api.net.PlacesClient;
import com.google.android.libraries.places.widget.Autocomplete;
import com.google.android.libraries.places.widget.AutocompleteActivity;
import com.google.android.libraries.places.widget.model.AutocompleteActivityMode;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.dorronor.common.utils.Api;
import com.dorronor.waimai.MyApplication;
import com.dorronor.waimai.R;
import com.dorronor.waimai.gms.bean.GmsLocation;

import java.io.IOException;
import java.util.Arrays;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 使用GMS获取定位信息类
 */
public class MyGoogleGMSLocationMgr implements GMSLocationManager {
    /**
     * All three are LocationManager provider names; LOCATION_TYPE and LOCATION_NETWORK hold the
     * same value.
     */
    public static final String LOCATION_TYPE = LocationManager.NETWORK_PROVIDER;
    public static final String LOCATION_NETWORK = LocationManager.NETWORK_PROVIDER;
    public static final String LOCATION_GPS = LocationManager.GPS_PROVIDER;

    private static final String TAG = "jyw";
    /**
     * Built once, when the class is first loaded, from the application context rather than an
     * activity.
     */
    private static final PlacesClient placesClient= Places.createClient(MyApplication.getContext());
    /**
     * One field list serves the current-place request and both autocomplete intents, so each asks
     * for id, name, address and coordinates.
     */
    private static final List<Place.Field> placeFields = Arrays.asList(Place.Field.ID, Place.Field.NAME, Place.Field.ADDRESS, Place.Field.LAT_LNG);
    private static final FindCurrentPlaceRequest request = FindCurrentPlaceRequest.newInstance(placeFields);

    /**
     * Replaced on every getCurrentLocation call. Callbacks still pending from an earlier call read
     * this field when they fire, so they report to the newest listener.
     */
    private IGMSLocationChengedListener igmsLocationChengedListener;

    private Context context;

    /**
     * 获取当前定位信息
     * @param context
     * @param igmsLocationChengedListener
     */
    @Override
    public void getCurrentLocation(Context context, IGMSLocationChengedListener igmsLocationChengedListener) {

        // Stored before the permission check because getSystemLocation and all asynchronous
        // callbacks read these fields.
        this.igmsLocationChengedListener = igmsLocationChengedListener;
        this.context = context;
        // Only fine location is checked here. With just coarse granted, the caller gets a denial
        // and no lookup starts.
        if (!checkPermisstion(context, Manifest.permission.ACCESS_FINE_LOCATION)) {
            igmsLocationChengedListener.onGmsLocationPermisstionDenied();
            return;
        }

        getLocationFromNet();
    }

    /**
     * Turns any exception thrown synchronously by the lookup into a failure callback. Exceptions
     * inside later asynchronous callbacks do not pass through here.
     */
    private void getLocationFromNet() {
        try {
            getSystemLocation();
        } catch (Exception e) {
            e.printStackTrace();
            if (igmsLocationChengedListener != null) {
                igmsLocationChengedListener.onGMSLocationFailure(new RuntimeException("get system location error"));
            }
        }
    }

    /**
     * A single static instance that PlaceLikelihoodCompleteListener fills with the current and
     * nearby places and hands to its listener.
     */
    static final GmsLocation gmsLocation = new GmsLocation();
    /**
     * A main-looper handler that posts listener calls onto the UI thread from OkHttp and location
     * callbacks.
     */
    private static Handler sHandler = new Handler(Looper.getMainLooper());

    /**
     * 系统定位回调
     */
    private LocationListener mLocationListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            if (location != null) {
                Log.d(TAG, "onLocationChanged: 系统返回地址了...");
                requestLocationInfo(location);
            }
        }

        @Override
        public void onProviderDisabled(String provider) {
            sHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (igmsLocationChengedListener != null) {
                        igmsLocationChengedListener.onGMSLocationFailure(new RuntimeException("get system location error"));
                    }
                }
            });
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }
    };

    private void getSystemLocation() {
        // Runtime permissions apply only from API 23. The lookup stops only when neither fine nor
        // coarse location is granted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (context.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                    && context.checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                igmsLocationChengedListener.onGmsLocationPermisstionDenied();
                return;
            }

        }
        LocationManager lm =(LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // getAllProviders lists the providers the device has, enabled or not. A provider missing
        // from the list is never queried.
        List<String> providers = lm.getAllProviders();
        Location location = null;
        if (providers.contains(LocationManager.NETWORK_PROVIDER)) {
            location = lm.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
        }
        // Order of preference is cached network fix, then cached GPS fix, then a fresh network
        // update. Example: network has no cached fix but GPS has one, so the GPS fix is used at
        // once without waiting.
        if (location == null) {
            if (providers.contains(LocationManager.GPS_PROVIDER)) {
                location = lm.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            }
        }
        if (location == null) {
            // Delivers one fix and then stops listening. A null looper means callbacks run on the
            // calling thread's looper.
            lm.requestSingleUpdate(LocationManager.NETWORK_PROVIDER, new LocationListener() {
                @Override
                public void onLocationChanged(Location location) {
                    Log.d(TAG, "onLocationChanged: 获取到单次更新的地址 == " + location.getLatitude() + " -- " + location.getLongitude());
                    if (location != null) {

                        requestLocationInfo(location);
                    } else {
                        sHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (igmsLocationChengedListener != null) {
                                    igmsLocationChengedListener.onGMSLocationFailure(new RuntimeException("get system location error"));
                                }
                            }
                        });                       
                    }
                }

                @Override
                public void onStatusChanged(String provider, int status, Bundle extras) {
                    Log.d(TAG, "onStatusChanged: ");
                }

                @Override
                public void onProviderEnabled(String provider) {
                    Log.d(TAG, "onProviderEnabled: ");
                }

                @Override
                public void onProviderDisabled(String provider) {
                    Log.d(TAG, "onProviderDisabled: ");
                    sHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (igmsLocationChengedListener != null) {
                                igmsLocationChengedListener.onGMSLocationFailure(new RuntimeException("get system location error"));
                            }
                        }
                    });                  
                   
                }
            }, null);
        } else {
            // Here the cached fix is non-null, so requestInfo goes straight to the geocode
            // request.
            requestInfo(location);
        }

    }

    /**
     * Entry point for a location already in hand. A null location becomes a failure posted to the
     * main thread.
     */
    public void requestInfo(Location location) {

        if (location != null) {
            Log.d(TAG, "onLocationChanged: 系统最后一次已知地址返回了..." + location.getProvider());
            requestLocationInfo(location);
        } else {
           sHandler.post(new Runnable() {
               @Override
               public void run() {
                   if (igmsLocationChengedListener != null) {
                       igmsLocationChengedListener.onGMSLocationFailure(new RuntimeException("get system location error"));
                   }
               }
           });
        }

    }

    /**
     * Puts the coordinates in a JSON object that is passed in the data query parameter of a GET.
     * Example: lat 22.5 and lng 114.0 give data={"lat":22.5,"lng":114.0}.
     */
    private void requestLocationInfo(Location location) {
        JSONObject json = null;
        try {
            json = new JSONObject();
            json.put("lat", location.getLatitude());
            json.put("lng", location.getLongitude());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Gives BASE_URL?API=map/geocode&data={...}, with the JSON text placed as built.
        final String url = String.format("%s?%s&%s", Api.BASE_URL, "API=map/geocode", "data=" + json.toString());
        //创建一个OkHttpClient对象
        OkHttpClient okHttpClient = new OkHttpClient();
        //构建一个Requet
        Request request = new Request.Builder().url(url).get().build();
        //new call
        Call call = okHttpClient.newCall(request);
        //请求加入调度，重写回调方法
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

                //请求失败的时候回调
                sHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (igmsLocationChengedListener != null) {
                            igmsLocationChengedListener.onGMSLocationFailure(new RuntimeException("get system location error"));
                        }
                    }
                });

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                //请求成功的时候回调
                try {
                    // Reads the body once as text, then Gson maps it onto GoogleAddressInfoBean.
                    final String result = response.body().string();
                    Log.d(TAG, "onResponse: 获取到的地址信息 ==" + result);
                    final GoogleAddressInfoBean bean = new Gson().fromJson(result, GoogleAddressInfoBean.class);

                    // Builds a new GmsLocation for each response, separate from the shared static
                    // one. Only the current location is set here; no nearby list is filled.
                    GmsLocation mCurrentLocation=new GmsLocation();
                    GmsLocation.Location currentPlace=new GmsLocation.Location();
                    // Only the first result's formatted address is used, as both address and POI
                    // name. An empty result list or a missing part throws, and both fields fall
                    // back to the address-failure string resource.
                    try{
                        currentPlace.address = bean.data.results.get(0).formatted_address;
                        currentPlace.poiName=bean.data.results.get(0).formatted_address;
                    }catch (Exception e){
                        e.printStackTrace();
                        currentPlace.address =  context.getString(R.string.获取地址信息失败);
                        currentPlace.poiName=context.getString(R.string.获取地址信息失败);
                    }

                    // Coordinates come from the device fix, not the response, so they stay correct
                    // even when the address fell back.
                    currentPlace.latlng=new LatLng(location.getLatitude(),location.getLongitude());
                    mCurrentLocation.setCurrentLocation(currentPlace);

                    sHandler.post(new Runnable() {
                        @Override
                        public void run() {

                            igmsLocationChengedListener.onGMSLocationChenged(mCurrentLocation);
                        }
                    });

                } catch (
                        JsonSyntaxException e) {
                    e.printStackTrace();

                    sHandler.post(new Runnable() {
                        @Override
                        public void run() {

                            igmsLocationChengedListener.onGMSLocationFailure(new IllegalArgumentException(context.getString(R.string.解析地址信息失败)));
                        }
                    });

                }
            }
        });
    }

    /**
     * 方式一：单独使用GMS提供的高速搜索地址组件
     * @param context
     * @param requestCode  请求码
     */
    @Override
    public void goSearchActivity(Context context, int requestCode) {

        // Full-screen Places autocomplete returning the shared field list. The context must be an
        // Activity, because the chosen place comes back to its onActivityResult under requestCode.
        Intent intent = new Autocomplete
                .IntentBuilder(AutocompleteActivityMode.FULLSCREEN, placeFields)
                .build(MyApplication.getContext());
        ((Activity)context).startActivityForResult(intent, requestCode);
    }

    /**
     * 方式一：单独使用GMS提供的高速搜索地址组件
     * @param fragment
     * @param requestCode  请求码
     */
    @Override
    public void goSearchActivity(Fragment fragment, int requestCode) {
        // Same intent as the Activity version, but the result comes back to the fragment's
        // onActivityResult.
        Intent intent = new Autocomplete
                .IntentBuilder(AutocompleteActivityMode.FULLSCREEN, placeFields)
                .build(MyApplication.getContext());
        fragment.startActivityForResult(intent,requestCode);
    }

    /**
     * 获取搜索结果
     * @param resultCode 结果码
     * @param data  Intent
     * @return
     */
    @Override
    public Place getSearchResultPlace(int resultCode, Intent data) {
        // Returns null unless resultCode is RESULT_OK and the place could be read. Errors and
        // cancels are only logged. Example: the user backs out, RESULT_CANCELED arrives, and the
        // method returns null.
        Place place = null;
        try {
            if (resultCode == Activity.RESULT_OK) {
                place = Autocomplete.getPlaceFromIntent(data);
                Log.d("jyw", "onActivityResult: SEARCH_ADDRESS ===" + place.getName() + "==" + place.getAddress()+"=="+place.getLatLng());
            } else if (resultCode == AutocompleteActivity.RESULT_ERROR) {

                Status status = Autocomplete.getStatusFromIntent(data);
                Log.d("jyw", status.getStatusMessage());
            } else if (resultCode == Activity.RESULT_CANCELED) {

                Log.d("jyw", "onActivityResult: cancel...");
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return place;
    }

    /**
     * ContextCompat keeps the check working below API 23, where permissions granted at install
     * report as granted.
     */
    private boolean checkPermisstion(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }
}

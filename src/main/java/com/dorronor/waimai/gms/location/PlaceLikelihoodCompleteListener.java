/*
 * Handles the result of a Places current-place lookup. Every candidate becomes a
 * GmsLocation.Location in a nearby list, and the candidate with the highest likelihood becomes the
 * current location. Both are written into MyGoogleGMSLocationMgr's static shared GmsLocation, and
 * that same object is passed to the listener. An empty result, or any exception including a failed
 * task, ends in onGMSLocationFailure, so the listener hears back exactly once.
 */
package com.dorronor.waimai.gms.location;

import android.util.Log;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.api.model.PlaceLikelihood;
import com.google.android.libraries.places.api.net.FindCurrentPlaceResponse;
import com.dorronor.waimai.gms.bean.GmsLocation;

import java.util.ArrayList;
import java.util.List;

class PlaceLikelihoodCompleteListener implements OnCompleteListener<FindCurrentPlaceResponse> {
     final MyGoogleGMSLocationMgr locationMgr;
     final IGMSLocationChengedListener locationChengedListener;

    PlaceLikelihoodCompleteListener(MyGoogleGMSLocationMgr locationMgr, IGMSLocationChengedListener locationChengedListener) {
        this.locationMgr = locationMgr;

        this.locationChengedListener = locationChengedListener;
    }

    @Override
    public void onComplete(Task<FindCurrentPlaceResponse> task) {

        try{
            // getResult throws when the task failed, and the catch below passes that exception to
            // the listener.
            FindCurrentPlaceResponse response = task.getResult();
            List<PlaceLikelihood> placeLikelihoodList=  response.getPlaceLikelihoods();
            Log.d("jyw", "getGMSLocation: "+placeLikelihoodList.size()+"=="+ placeLikelihoodList);
            //遍历查找可信度最高的一组信息
            if(placeLikelihoodList!=null&&placeLikelihoodList.size()>0) {
                List<GmsLocation.Location> nearPlaceList = new ArrayList<>();
                // Starts at zero and compares with a strict greater-than, so the earliest
                // candidate with the top score wins, and index 0 is kept if every likelihood is
                // zero. Example: likelihoods 0.2, 0.7, 0.7 give maxIndex 1.
                double likeLihoodMax = 0;
                int maxIndex=0;
                for (int i = 0; i < placeLikelihoodList.size(); i++) {
                    PlaceLikelihood placeLikelihood = placeLikelihoodList.get(i);
                    Place place = placeLikelihood.getPlace();
                    GmsLocation.Location location = new GmsLocation.Location();
                    location.address = place.getAddress();
                    location.poiName = place.getName();
                    location.latlng = place.getLatLng();
                    // Every candidate, including the chosen one, is added to the nearby list in
                    // the order the response gave.
                    nearPlaceList.add(location);

                    double likelihood = placeLikelihood.getLikelihood();
                    if (likelihood > likeLihoodMax) {
                        likeLihoodMax = likelihood;
                        maxIndex=i;
                    }
                }
                 //可信度最高的那一组
                Place place = placeLikelihoodList.get(maxIndex).getPlace();
                GmsLocation.Location location = new GmsLocation.Location();
                location.address = place.getAddress();
                location.poiName = place.getName();
                location.latlng = place.getLatLng();
                // Writes into the shared static instance, so anything already holding that object
                // sees the new values.
                MyGoogleGMSLocationMgr.gmsLocation.setCurrentLocation(location);
                MyGoogleGMSLocationMgr.gmsLocation.setNearLocation(nearPlaceList);

                // The listener receives the shared instance itself, not a copy.
                locationChengedListener.onGMSLocationChenged(MyGoogleGMSLocationMgr.gmsLocation);
            } else {
                // No place found is a failed lookup, so the caller still hears that it ended.
                locationChengedListener.onGMSLocationFailure(new RuntimeException("no place found"));
            }
        }catch (Exception e){
            locationChengedListener.onGMSLocationFailure(e);
        }
    }
}

/*
 * A plain holder for a location lookup: one current Location and a list of nearby ones, each with
 * an address, a place name and coordinates. All fields stay null until set.
 */
package com.dorronor.waimai.gms.bean;

import com.google.android.gms.maps.model.LatLng;

import java.util.List;

/**
 * A location result: the current place and the places near it.
 */
public class GmsLocation {

    public static class Location {
        public String address;
        public String poiName;
        public LatLng latlng;
    }

    private Location currentLocation;
    private List<Location> nearLocation;

    public Location getCurrentLocation() {
        return currentLocation;
    }

    public void setCurrentLocation(Location currentLocation) {
        this.currentLocation = currentLocation;
    }

    public List<Location> getNearLocation() {
        return nearLocation;
    }

    /**
     * Stores the given list itself, so later changes the caller makes to it show here.
     */
    public void setNearLocation(List<Location> nearLocation) {
        this.nearLocation = nearLocation;
    }
}

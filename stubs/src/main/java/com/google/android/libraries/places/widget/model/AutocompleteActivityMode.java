/* Stand-in for Google Places: not served by any registry; only the members this app calls. */
package com.google.android.libraries.places.widget.model;

public enum AutocompleteActivityMode {
    OVERLAY, FULLSCREEN
}

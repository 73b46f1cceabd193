/* Stand-in for Google Places: not served by any registry; only the members this app calls. */
package com.google.android.libraries.places.widget;

import android.content.Context;
import android.content.Intent;

import com.google.android.gms.common.api.Status;
import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.widget.model.AutocompleteActivityMode;

import java.util.ArrayList;
import java.util.List;

public final class Autocomplete {
    static final String EXTRA_PLACE = "places/selected_place";
    static final String EXTRA_STATUS = "places/status";
    static final String EXTRA_MODE = "places/mode";
    static final String EXTRA_FIELDS = "places/fields";

    private Autocomplete() {
    }

    /**
     * Reads the place as a Serializable extra, whereas the Places SDK's Place is Parcelable.
     */
    public static Place getPlaceFromIntent(Intent intent) {
        return (Place) intent.getSerializableExtra(EXTRA_PLACE);
    }

    public static Status getStatusFromIntent(Intent intent) {
        return intent.getParcelableExtra(EXTRA_STATUS);
    }

    /** Builds the intent for AutocompleteActivity; its result is read with getPlaceFromIntent / getStatusFromIntent. */
    public static class IntentBuilder {
        private final AutocompleteActivityMode mode;
        private final List<Place.Field> fields;

        public IntentBuilder(AutocompleteActivityMode mode, List<Place.Field> fields) {
            this.mode = mode;
            this.fields = fields;
        }

        public Intent build(Context context) {
            return new Intent(context, AutocompleteActivity.class)
                    .putExtra(EXTRA_MODE, mode)
                    .putExtra(EXTRA_FIELDS, new ArrayList<>(fields));
        }
    }
}

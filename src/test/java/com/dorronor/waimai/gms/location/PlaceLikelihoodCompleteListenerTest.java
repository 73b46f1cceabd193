/*
 * Checks how PlaceLikelihoodCompleteListener treats a successful current-place lookup that returns
 * no place likelihoods. The listener records which callback of IGMSLocationChengedListener it
 * calls. Exactly one failure must be heard, with no location change and no permission denial.
 */
package com.dorronor.waimai.gms.location;

import com.dorronor.waimai.gms.bean.GmsLocation;
import com.google.android.gms.tasks.Tasks;
import com.google.android.libraries.places.api.model.PlaceLikelihood;
import com.google.android.libraries.places.api.net.FindCurrentPlaceResponse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;

/** A current-place lookup's answer as the location listener hears it. */
@RunWith(RobolectricTestRunner.class)
public class PlaceLikelihoodCompleteListenerTest {

    @Test
    public void aLookupThatFindsNoPlaceIsReportedAsAFailure() {
        // Each callback appends its own word, so the list shows both which callbacks ran and how
        // many times each ran.
        List<String> heard = new ArrayList<>();
        IGMSLocationChengedListener listener = new IGMSLocationChengedListener() {
            @Override
            public void onGMSLocationChenged(GmsLocation gmsLocation) {
                heard.add("changed");
            }

            @Override
            public void onGMSLocationFailure(Throwable throwable) {
                heard.add("failure");
            }

            @Override
            public void onGmsLocationPermisstionDenied() {
                heard.add("denied");
            }
        };
        FindCurrentPlaceResponse none = new FindCurrentPlaceResponse() {
            @Override
            public List<PlaceLikelihood> getPlaceLikelihoods() {
                return Collections.emptyList();
            }
        };
        // Tasks.forResult gives an already successful task, so onComplete receives an empty list
        // of likelihoods rather than an exception.
        new PlaceLikelihoodCompleteListener(null, listener).onComplete(Tasks.forResult(none));
        assertEquals(Collections.singletonList("failure"), heard);
    }
}

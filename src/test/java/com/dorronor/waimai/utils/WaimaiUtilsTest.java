/*
 * Covers two helpers under Robolectric: AMapUtil.isInstallByRead finding a package the shadow
 * package manager lists as installed, and PermissionUtil.requestLocationPermissions answering when
 * both location permissions are already held. The permission test records every callback in a list
 * so it can prove that exactly one answer arrives.
 */
package com.dorronor.waimai.utils;

import android.Manifest;
import android.app.Application;
import android.content.pm.PackageInfo;

import androidx.fragment.app.FragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The map-app check and the location permission request. */
@RunWith(RobolectricTestRunner.class)
public class WaimaiUtilsTest {

    @Test
    public void anInstalledMapAppIsFound() {
        // Only the package name is set, which is all the name lookup needs.
        PackageInfo amap = new PackageInfo();
        amap.packageName = AMapUtil.GAODE_PACEKGE;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(amap);
        assertTrue(AMapUtil.isInstallByRead(AMapUtil.GAODE_PACEKGE));
    }

    @Test
    public void permissionsAskedTogetherAnswerOnce() {
        Application app = RuntimeEnvironment.getApplication();
        // Granting both permissions beforehand means no system dialog is involved.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        // setup() takes the activity through create, start and resume before the request is made.
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // A list keeps order and duplicates, so a repeated or mixed answer shows up in the
        // comparison.
        List<String> heard = new ArrayList<>();
        PermissionUtil.requestLocationPermissions(activity,
                new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION},
                new PermissionUtil.PermissionListener2() {
                    @Override
                    public void onGranted() {
                        heard.add("granted");
                    }

                    @Override
                    public void onDenied() {
                        heard.add("denied");
                    }

                    @Override
                    public void onDeniedWithNeverAsk() {
                        heard.add("never ask");
                    }
                });
        // No looper idle comes before this check, so the listener must have been called within
        // requestLocationPermissions itself; a second grant or any denial also fails.
        assertEquals(Collections.singletonList("granted"), heard);
    }
}

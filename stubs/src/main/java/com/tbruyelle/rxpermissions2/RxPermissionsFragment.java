/* Stand-in for RxPermissions2: not served by any registry; only the members this app calls. */
package com.tbruyelle.rxpermissions2;

import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import io.reactivex.ObservableEmitter;

/** Asks for its permissions when added, emits the answers and removes itself. */
public class RxPermissionsFragment extends Fragment {
    private static final int REQUEST_CODE = 42;
    String[] permissions;
    ObservableEmitter<Permission> emitter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Unlike RxPermissions, this fragment is not retained, so one recreated after a
        // configuration change has no emitter and leaves its request unanswered.
        if (permissions == null || emitter == null) {
            getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            return;
        }
        requestPermissions(permissions, REQUEST_CODE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] names, int[] grantResults) {
        if (requestCode != REQUEST_CODE || emitter == null) return;
        for (int i = 0; i < names.length; i++) {
            boolean granted = grantResults[i] == PackageManager.PERMISSION_GRANTED;
            emitter.onNext(new Permission(names[i], granted, !granted && shouldShowRequestPermissionRationale(names[i])));
        }
        emitter.onComplete();
        emitter = null;
        getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
    }
}

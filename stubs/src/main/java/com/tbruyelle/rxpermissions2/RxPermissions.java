/* Stand-in for RxPermissions2: not served by any registry; only the members this app calls. */
package com.tbruyelle.rxpermissions2;

import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

/**
 * requestEach emits one Permission per name: granted ones at once, the others after the system asks
 * the user (through a headless RxPermissionsFragment), then completes.
 */
public class RxPermissions {
    static final String TAG = "RxPermissions";
    private final FragmentActivity activity;

    public RxPermissions(FragmentActivity activity) {
        this.activity = activity;
    }

    public boolean isGranted(String permission) {
        return ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED;
    }

    public Observable<Permission> requestEach(final String... permissions) {
        return Observable.create(new ObservableOnSubscribe<Permission>() {
            @Override
            public void subscribe(ObservableEmitter<Permission> emitter) {
                List<String> unrequested = new ArrayList<>();
                for (String permission : permissions) {
                    if (isGranted(permission)) emitter.onNext(new Permission(permission, true, false));
                    else unrequested.add(permission);
                }
                if (unrequested.isEmpty()) {
                    emitter.onComplete();
                    return;
                }
                RxPermissionsFragment fragment = new RxPermissionsFragment();
                fragment.permissions = unrequested.toArray(new String[0]);
                fragment.emitter = emitter;
                activity.getSupportFragmentManager().beginTransaction().add(fragment, TAG).commit();
            }
        });
    }

    /**
     * One Permission for all names once all are answered: granted when every one is, rationale when
     * any denied one shows it.
     */
    public Observable<Permission> requestEachCombined(final String... permissions) {
        return requestEach(permissions).toList().toObservable().map(list -> {
            StringBuilder names = new StringBuilder();
            boolean granted = true, rationale = false;
            for (Permission permission : list) {
                names.append(names.length() == 0 ? "" : ", ").append(permission.name);
                granted &= permission.granted;
                rationale |= permission.shouldShowRequestPermissionRationale;
            }
            return new Permission(names.toString(), granted, rationale);
        });
    }
}

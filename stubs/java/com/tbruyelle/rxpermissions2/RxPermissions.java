/*
 * Small replacement for the RxPermissions library (com.tbruyelle.rxpermissions2), which can't be
 * had from a registry here. Written from the project's callers, not from the library's code.
 */
package com.tbruyelle.rxpermissions2;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;
import io.reactivex.subjects.AsyncSubject;

/**
 * Runtime permissions as observables. Checks use ContextCompat.checkSelfPermission; requests go
 * through a headless {@link RxPermissionsFragment} added to the activity or fragment, and are
 * made when the returned observable is subscribed to, which must happen on the main thread.
 */
public class RxPermissions {

    private static final String TAG = "RxPermissions";

    private final FragmentActivity mActivity;
    private final Fragment mFragment;

    public RxPermissions(FragmentActivity activity) {
        mActivity = activity;
        mFragment = null;
    }

    public RxPermissions(Fragment fragment) {
        mActivity = null;
        mFragment = fragment;
    }

    /**
     * True when the permission is granted; always true before Android 6.
     */
    public boolean isGranted(String permission) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }
        Context context = mActivity != null ? mActivity : mFragment.getContext();
        return context != null
                && ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Emits once: true when every permission is granted.
     */
    public Observable<Boolean> request(final String... permissions) {
        return requestEach(permissions).toList().map(new Function<List<Permission>, Boolean>() {
            @Override
            public Boolean apply(List<Permission> results) {
                for (Permission permission : results) {
                    if (!permission.granted) {
                        return false;
                    }
                }
                return true;
            }
        }).toObservable();
    }

    /**
     * Emits one {@link Permission} per requested permission, in the given order. Only the ones
     * not granted yet are asked of the user.
     */
    public Observable<Permission> requestEach(final String... permissions) {
        return Observable.defer(new Callable<ObservableSource<Permission>>() {
            @Override
            public ObservableSource<Permission> call() {
                return requestImplementation(permissions);
            }
        });
    }

    /**
     * Emits one {@link Permission} for all of them: its name joins the names, granted when every
     * one is granted, and shouldShowRequestPermissionRationale when any denied one may be asked
     * again.
     */
    public Observable<Permission> requestEachCombined(final String... permissions) {
        return requestEach(permissions).toList().map(new Function<List<Permission>, Permission>() {
            @Override
            public Permission apply(List<Permission> results) {
                StringBuilder names = new StringBuilder();
                boolean granted = true;
                boolean rationale = false;
                for (Permission permission : results) {
                    if (names.length() > 0) {
                        names.append(", ");
                    }
                    names.append(permission.name);
                    granted &= permission.granted;
                    rationale |= permission.shouldShowRequestPermissionRationale;
                }
                return new Permission(names.toString(), granted, rationale);
            }
        }).toObservable();
    }

    private Observable<Permission> requestImplementation(String... permissions) {
        List<Observable<Permission>> results = new ArrayList<>(permissions.length);
        List<String> toRequest = new ArrayList<>();
        RxPermissionsFragment fragment = null;
        for (String permission : permissions) {
            if (isGranted(permission)) {
                results.add(Observable.just(new Permission(permission, true, false)));
                continue;
            }
            if (fragment == null) {
                fragment = getPermissionsFragment();
            }
            if (fragment.getContext() != null && fragment.getContext().getPackageManager()
                    .isPermissionRevokedByPolicy(permission, fragment.getContext().getPackageName())) {
                // A device policy forbids it, so the user cannot grant it.
                results.add(Observable.just(new Permission(permission, false, false)));
                continue;
            }
            AsyncSubject<Permission> subject = fragment.getSubject(permission);
            if (subject == null) {
                subject = AsyncSubject.create();
                fragment.putSubject(permission, subject);
                toRequest.add(permission);
            }
            results.add(subject);
        }
        if (!toRequest.isEmpty()) {
            fragment.requestPermissionsFromSystem(toRequest.toArray(new String[0]));
        }
        return Observable.concat(results);
    }

    private RxPermissionsFragment getPermissionsFragment() {
        FragmentManager manager = mActivity != null
                ? mActivity.getSupportFragmentManager()
                : mFragment.getChildFragmentManager();
        RxPermissionsFragment fragment = (RxPermissionsFragment) manager.findFragmentByTag(TAG);
        if (fragment == null) {
            fragment = new RxPermissionsFragment();
            manager.beginTransaction().add(fragment, TAG).commitNow();
        }
        return fragment;
    }
}

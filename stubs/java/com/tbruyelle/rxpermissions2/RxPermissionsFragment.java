/*
 * Small replacement for the RxPermissions library (com.tbruyelle.rxpermissions2), which can't be
 * had from a registry here. Written from the project's callers, not from the library's code.
 */
package com.tbruyelle.rxpermissions2;

import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.subjects.AsyncSubject;

/**
 * Headless fragment that asks the system for permissions and hands each answer to the subject
 * waiting for that permission.
 */
public class RxPermissionsFragment extends Fragment {

    private static final int PERMISSIONS_REQUEST_CODE = 42;

    private final Map<String, AsyncSubject<Permission>> mSubjects = new HashMap<>();

    public RxPermissionsFragment() {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRetainInstance(true);
    }

    /**
     * The subject of a request for this permission that is still waiting, or null.
     */
    AsyncSubject<Permission> getSubject(String permission) {
        return mSubjects.get(permission);
    }

    void putSubject(String permission, AsyncSubject<Permission> subject) {
        mSubjects.put(permission, subject);
    }

    void requestPermissionsFromSystem(String[] permissions) {
        requestPermissions(permissions, PERMISSIONS_REQUEST_CODE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != PERMISSIONS_REQUEST_CODE) {
            return;
        }
        if (permissions.length == 0) {
            // The request was interrupted: everything still waiting counts as denied.
            List<String> waiting = new ArrayList<>(mSubjects.keySet());
            for (String permission : waiting) {
                deliver(permission, false);
            }
            return;
        }
        for (int i = 0; i < permissions.length; i++) {
            deliver(permissions[i], i < grantResults.length
                    && grantResults[i] == PackageManager.PERMISSION_GRANTED);
        }
    }

    private void deliver(String permission, boolean granted) {
        AsyncSubject<Permission> subject = mSubjects.remove(permission);
        if (subject == null) {
            return;
        }
        boolean rationale = !granted && shouldShowRequestPermissionRationale(permission);
        subject.onNext(new Permission(permission, granted, rationale));
        subject.onComplete();
    }
}

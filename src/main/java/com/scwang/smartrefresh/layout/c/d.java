/*
 * Has one abstract method, so a lambda can implement it; the argument must be non-null.
 */
package com.scwang.smartrefresh.layout.c;

import androidx.annotation.NonNull;

import com.scwang.smartrefresh.layout.api.j_2;

@SuppressWarnings({"unused", "WeakerAccess"})
public interface d {

    void onRefresh(@NonNull j_2 refreshLayout);
}

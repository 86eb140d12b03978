/*
 * An implementer supplies handlers taking a touch event, a callback, a flag and sizes, a method
 * returning an animator update listener, two non-null views and two boolean queries; the interface
 * holds no behaviour itself.
 */
package com.scwang.smartrefresh.layout.a;

import android.animation.ValueAnimator;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;

public interface e_2 {

    void a(MotionEvent event);

    void b(k callback);

    void c(boolean enable);

    ValueAnimator.AnimatorUpdateListener d(int duration);

    @NonNull
    View e();

    void f(i_2 component, View header, View footer);

    boolean g();

    @NonNull
    View getView();

    void h(int width, int height, int offset);

    boolean i();
}

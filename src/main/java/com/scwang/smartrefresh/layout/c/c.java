/*
 * Joins two interfaces and adds eight paired methods: the header ones take g_2, and the footer
 * ones take package a's f_2, spelled out in full. The unqualified e_2 and f_2 in the extends
 * clause are not imported, so Java looks them up in this package.
 */
package com.scwang.smartrefresh.layout.c;

import com.scwang.smartrefresh.layout.api.g_2;

public interface c extends e_2, f_2 {

    void a(g_2 header, int height, int extendHeight);

    void b(com.scwang.smartrefresh.layout.a.f_2 footer, int height, int extendHeight);

    void c(com.scwang.smartrefresh.layout.a.f_2 footer, boolean success);

    void d(g_2 header, boolean success);

    void e(g_2 header, int height, int extendHeight);

    void f(g_2 header, boolean isDragging, float percent, int offset, int height, int extendHeight);

    void g(com.scwang.smartrefresh.layout.a.f_2 footer, boolean isDragging, float percent, int offset, int height, int extendHeight);

    void h(com.scwang.smartrefresh.layout.a.f_2 footer, int height, int extendHeight);
}

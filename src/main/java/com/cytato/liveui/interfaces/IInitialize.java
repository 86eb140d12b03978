package com.cytato.liveui.interfaces;

import android.os.Bundle;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Page setup contract. initData receives the incoming bundle and may get null. setViewsValue runs
 * after the data is prepared.
 */
public interface IInitialize {

    /**
     * 用于关联当前页面的Layout配置文件
     *
     * @return Layout 文件的 ID
     */
    @LayoutRes
    @NonNull
    int getContentViewId();

    /**
     * 可以理解成,部分模块中,不论有多少数据,都只是传递一组数据进页面
     * 那么,就使用这个参数,模仿 android 传参一样,使用{@code bundle} 进行页面的传递过程
     *
     * @param arguments 上个页面传递的具体的数据内容
     */
    void initData(@Nullable Bundle arguments);

    /**
     * 处理完数据后,进行页面的赋值,包括页面布局和对应的点击事件
     */
    void setViewsValue();

}

package com.cytato.liveui.base;

/**
 * 基类  视图层接口
 */

public interface BaseView {
}

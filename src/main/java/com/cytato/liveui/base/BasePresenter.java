package com.cytato.liveui.base;

/**
 * 基类presenter   MVP
 */

public interface BasePresenter {

}

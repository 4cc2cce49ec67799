package com.obbefen.pro3200.mvp.view;

/**
 * 功能：View接口的顶层接口,
 *      继承此接为子接口则表示此接口为view层接口
 */
public interface BaseView {
}

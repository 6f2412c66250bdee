package com.u17173.game.operation.user.page.base;

/**
 * Presenter 根接口
 */
public interface PagePresenter {

}

package com.u17173.easy.common;

/**
 * 请求组件.
 */
public interface EasyRequest {

  /**
   *  开始请求.
   */
  void request();
}

/*
 * Keeps one lazily created session ID per process: get generates it with EasyRandom on first use
 * or after clean, and returns the same value until clean is called again.
 */
package com.u17173.easy.common;

/**
 * 会话服务.
 */
public class EasySession {

  private static EasySession sSession;

  public static EasySession getInstance() {
    if (sSession == null) {
      sSession = new EasySession();
    }
    return sSession;
  }

  private String mSession;

  private EasySession() {
  }

  public synchronized String get() {
    if (EasyString.isEmpty(mSession)) {
      create();
    }
    return mSession;
  }

  public synchronized void clean() {
    mSession = null;
  }

  private void create() {
    mSession = EasyRandom.create32Random(EasyApp.getInstance().getApp());
  }
}

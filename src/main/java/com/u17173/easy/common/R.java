package com.u17173.easy.common;

public final class R {
  private R() {
    // prevent instantiation
  }
}

/*
 * Produces a random ID: for a valid Android ID it hashes that ID plus the current millis and a
 * dashless UUID with EasyMd5, and otherwise returns a 32-character dashless UUID.
 */
package com.u17173.easy.common;

import android.content.Context;

import java.util.UUID;

/**
 * 随机生成服务.
 */
public class EasyRandom {

  /**
   * 构造唯一ID.
   *
   *
   * @return 构造的唯一ID
   */
  public static String create32Random(Context context) {
    String sid;
    try {
      String android_id = EasyDevice.getAndroidId(context);
      if (EasyDevice.checkAndroidIdValid(android_id)) {
        StringBuilder sb = new StringBuilder(android_id);
        // 设备当前时间
        sb.append(System.currentTimeMillis());
        // 标识本次数据所在的会话
        String random = UUID.randomUUID().toString().replace("-", "");
        sb.append(random);
        sid = EasyMd5.toMd5(sb.toString());
      }  else {
        // Throwing here sends an invalid Android ID down the same UUID fallback as any failure in
        // the lookup or the hashing.
        throw new IllegalArgumentException();
      }
    } catch (Exception e) {
      sid = UUID.randomUUID().toString().replace("-", "");
    }
    return sid;
  }
}

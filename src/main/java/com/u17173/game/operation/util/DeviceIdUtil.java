/*
 * Returns one stable device id. A value saved earlier in the private "g17173_did" preferences
 * always wins. Otherwise the first non-empty field of the given DeviceIdInfo is used, in a fixed
 * order, with a random UUID as the last resort. The result is saved, so later calls return the
 * same id even if the hardware identifiers change.
 */
package com.u17173.game.operation.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.u17173.android.did.DeviceIdInfo;

import java.util.UUID;

public class DeviceIdUtil {

  /**
   * 取已知最合适的设备 id
   */
  @SuppressLint({"MissingPermission", "HardwareIds"})
  public static String getSuitableId(Context context, DeviceIdInfo deviceIdInfo) {
    // 先尝试取旧保存的 id
    SharedPreferences sharedPreferences = context.getSharedPreferences("g17173_did", Context.MODE_PRIVATE);
    String id = sharedPreferences.getString("id", null);
    // 再尝试重新生成
    if (!StringUtil.isNotEmpty(id)) {
      // 按 imei1, imei2, meid1, meid2, androidId, oaid, uuid 顺序取 id
      if (StringUtil.isNotEmpty(deviceIdInfo.imei1)) {
        id = deviceIdInfo.imei1;
      } else if (StringUtil.isNotEmpty(deviceIdInfo.imei2)) {
        id = deviceIdInfo.imei2;
      } else if (StringUtil.isNotEmpty(deviceIdInfo.meid1)) {
        id = deviceIdInfo.meid1;
      } else if (StringUtil.isNotEmpty(deviceIdInfo.meid2)) {
        id = deviceIdInfo.meid2;
      } else if (StringUtil.isNotEmpty(deviceIdInfo.androidId)) {
        id = deviceIdInfo.androidId;
      } else if (StringUtil.isNotEmpty(deviceIdInfo.oaid)) {
        id = deviceIdInfo.oaid;
      }
      // 仍然没拿到则用 uuid
      if (TextUtils.isEmpty(id)) {
        // Removing the dashes leaves the 32 hexadecimal characters of the UUID.
        id = UUID.randomUUID().toString().replace("-", "");
      }
      // 有可用的 id 就保存一份
      if (StringUtil.isNotEmpty(id)) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("id", id);
        editor.apply();
      }
    }
    return id;
  }

}

/*
 * Requests the device OAID through MdidSdkHelper and reports it to one AppIdsUpdater. getDeviceIds
 * starts the lookup and registers this object as the identifier listener. The id then arrives
 * later through OnSupport. The four failure codes checked in getDeviceIds are answered at once
 * with an empty string instead.
 */
package com.pelritec.sdk.utils;

import android.content.Context;
import android.util.Log;

import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IdSupplier;

public class MiitHelper implements IIdentifierListener {
    private final AppIdsUpdater _listener;
    private static final String TAG = "MiitHelper";

    public interface AppIdsUpdater {
        void OnIdsAvalid(String oaid);
    }


    public MiitHelper(AppIdsUpdater listener) {
        _listener = listener;
    }

    /**
     * The listener hears back either from this switch, with an empty string, or later from
     * OnSupport. Any other return code leads to no call here.
     */
    public void getDeviceIds(Context cxt) {
        long timeCost = System.currentTimeMillis();
        int errCode = CallFromReflect(cxt);
        timeCost = System.currentTimeMillis() - timeCost;
        switch (errCode) {
            case 1008611: // manufacturer not supported
                Log.d(TAG, "不支持的设备厂商");
                _listener.OnIdsAvalid("");
                break;
            case 1008612: // device not supported
                Log.d(TAG, "不支持的设备");
                _listener.OnIdsAvalid("");
                break;
            case 1008613: // config file load error
                Log.d(TAG, "加载配置文件出错");
                _listener.OnIdsAvalid("");
                break;
            case 1008615: // reflection call error
                Log.d(TAG, "反射调用出错");
                _listener.OnIdsAvalid("");
                break;
            default:
                break;
        }
    }

    private int CallFromReflect(Context context) {
        return MdidSdkHelper.InitSdk(context, true, this);
    }

    @Override
    public void OnSupport(boolean b, IdSupplier idSupplier) {
        // A null supplier ends the lookup without notifying the listener at all.
        if (idSupplier == null) return;
        String oaid = idSupplier.getOAID();
        if (_listener != null) {
            _listener.OnIdsAvalid(oaid);
        }
    }
}

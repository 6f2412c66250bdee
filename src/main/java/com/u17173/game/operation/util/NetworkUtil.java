package com.u17173.game.operation.util;

import android.content.Context;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Collections;

/**
 * 网络工具：连接状态（见 {@link com.u17173.http.util.NetworkUtil}），另加本机 IP。
 */
public class NetworkUtil extends com.u17173.http.util.NetworkUtil {

    /**
     * 取本机第一个非回环的 IPv4 地址，取不到时为空字符串
     */
    public static String getIpAddress(Context context) {
        try {
            for (NetworkInterface networkInterface : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(networkInterface.getInetAddresses())) {
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (SocketException e) {
            // The error is printed and the method falls through to the empty-string result.
            e.printStackTrace();
        }
        return "";
    }
}

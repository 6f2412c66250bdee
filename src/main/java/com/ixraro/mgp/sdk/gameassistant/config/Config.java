/*
 * Bundles a base URL, an unread message count, a flag for whether customer service is present, and
 * a nested GameLayoutInfo into a Parcelable. writeToParcel and createFromParcel must process the
 * four values in the same order: baseUrl, hasCs, unreadMsgCount, gameLayout. Any change on one
 * side must be mirrored on the other.
 */
package com.ixraro.mgp.sdk.gameassistant.config;

import android.os.Parcel;
import android.os.Parcelable;

import com.ixraro.mgp.sdk.gameassistant.bean.GameLayoutInfo;

public class Config implements Parcelable {
    /**
     * 客服地址
     */
    private String baseUrl;
    /**
     * 未读消息数
     */
    private int unreadMsgCount;
    /**
     * 是否包含客服
     */
    private boolean hasCs;

    private GameLayoutInfo gameLayout;

    public String getBaseUrl() {
        return baseUrl;
    }

    public GameLayoutInfo getGameLayout() {
        return gameLayout;
    }

    public int getUnreadMsgCount() {
        return unreadMsgCount;
    }

    public boolean isHasCs() {
        return hasCs;
    }

    public void setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    public void setGameLayout(GameLayoutInfo gameLayout) {
        this.gameLayout = gameLayout;
    }

    public void setHasCs(boolean hasCs) {
        this.hasCs = hasCs;
    }

    public void setUnreadMsgCount(int unreadMsgCount) {
        this.unreadMsgCount = unreadMsgCount;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This write order puts hasCs before unreadMsgCount, unlike the field declarations;
        // createFromParcel reads the values back in this same order.
        dest.writeString(this.baseUrl);
        // The boolean is written as one byte, 1 for true and 0 for false; on reading, any nonzero
        // byte counts as true.
        dest.writeByte(this.hasCs ? (byte) 1 : (byte) 0);
        dest.writeInt(this.unreadMsgCount);
        // writeParcelable records the nested object's class name, so a null gameLayout is allowed
        // and reads back as null.
        dest.writeParcelable(this.gameLayout, 0);
    }

    public Config() {
    }

    public static final Parcelable.Creator<Config> CREATOR = new Parcelable.Creator<Config>() {
        @Override
        public Config createFromParcel(Parcel source) {
            Config config = new Config();
            config.baseUrl = source.readString();
            config.hasCs = source.readByte() != 0;
            config.unreadMsgCount = source.readInt();
            // GameLayoutInfo's class loader is passed so the recorded class name can be resolved
            // when the nested object is rebuilt.
            config.gameLayout = source.readParcelable(GameLayoutInfo.class.getClassLoader());
            return config;
        }

        @Override
        public Config[] newArray(int size) {
            return new Config[size];
        }
    };
}

/*
 * Holds six strings that configure a game screen: a layout value, a display name, a picture path,
 * a visit URL, and the images for the back and close buttons. It can be passed between Android
 * components as a Parcelable. writeToParcel and CREATOR.createFromParcel must handle the fields in
 * the same order: gameLayout, showName, picPath, visitUrl, backButtonImage, closeButtonImage.
 */
package com.ixraro.mgp.sdk.gameassistant.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class GameLayoutInfo implements Parcelable {
    private String gameLayout;
    private String showName;
    private String picPath;//图片路径
    private String visitUrl;
    private String backButtonImage;//游戏界面返回按钮图标
    private String closeButtonImage;//游戏界面关闭按钮图标

    public String getBackButtonImage() {
        return backButtonImage;
    }

    public void setBackButtonImage(String backButtonImage) {
        this.backButtonImage = backButtonImage;
    }

    public String getCloseButtonImage() {
        return closeButtonImage;
    }

    public void setCloseButtonImage(String closeButtonImage) {
        this.closeButtonImage = closeButtonImage;
    }

    public String getGameLayout() {
        return gameLayout;
    }

    public void setGameLayout(String gameLayout) {
        this.gameLayout = gameLayout;
    }

    public String getPicPath() {
        return picPath;
    }

    public void setPicPath(String picPath) {
        this.picPath = picPath;
    }

    public String getShowName() {
        return showName;
    }

    public void setShowName(String showName) {
        this.showName = showName;
    }

    public String getVisitUrl() {
        return visitUrl;
    }

    public void setVisitUrl(String visitUrl) {
        this.visitUrl = visitUrl;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no special content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Parcel strings carry no field names, so this order is the only thing that links each
        // value to its field. A new field must be appended here and read at the same position in
        // createFromParcel. Null fields are written as null and read back as null.
        dest.writeString(this.gameLayout);
        dest.writeString(this.showName);
        dest.writeString(this.picPath);
        dest.writeString(this.visitUrl);
        dest.writeString(this.backButtonImage);
        dest.writeString(this.closeButtonImage);
    }

    /**
     * The public no-arg constructor leaves every field null, and CREATOR builds each instance
     * through it.
     */
    public GameLayoutInfo() {
    }

    public static final Parcelable.Creator<GameLayoutInfo> CREATOR = new Parcelable.Creator<GameLayoutInfo>() {
        @Override
        public GameLayoutInfo createFromParcel(Parcel source) {
            // Fields are read straight into the private members in write order. Reordering either
            // side swaps values without any error, for example showName would receive the picPath
            // string.
            GameLayoutInfo gameLayoutInfo = new GameLayoutInfo();
            gameLayoutInfo.gameLayout = source.readString();
            gameLayoutInfo.showName = source.readString();
            gameLayoutInfo.picPath = source.readString();
            gameLayoutInfo.visitUrl = source.readString();
            gameLayoutInfo.backButtonImage = source.readString();
            gameLayoutInfo.closeButtonImage = source.readString();
            return gameLayoutInfo;
        }

        @Override
        public GameLayoutInfo[] newArray(int size) {
            // Returns an array of nulls of the requested length for the framework to fill.
            return new GameLayoutInfo[size];
        }
    };
}

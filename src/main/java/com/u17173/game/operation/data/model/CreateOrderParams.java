/*
 * Parcelable order request carrying trade number, game, zone, player, goods and pass-back fields
 * between Android components. Price and total start as INVALID_MONEY rather than zero until set.
 * writeToParcel and the Parcel constructor must handle the same fields in the same sequence, and
 * that sequence differs from declaration order.
 */
package com.u17173.game.operation.data.model;

import android.os.Parcel;
import android.os.Parcelable;

@SuppressWarnings({"WeakerAccess", "unused"})
public class CreateOrderParams implements Parcelable {

    // Float.MIN_NORMAL is the smallest positive normal float, about 1.18e-38, so a genuine zero
    // price stays distinguishable from an unset one.
    public static final float INVALID_MONEY = Float.MIN_NORMAL;

    // 三方订单ID
    private String outTradeNo;

    // 三方游戏ID
    private long gameId;

    // 区服ID
    private String zoneId;

    // 区服名字
    private String zoneName;

    // 角色ID
    private String playerId;

    // 额外参数
    private String passBackParams;

    // 商品ID
    private String goodsId;

    // 商品名字
    private String goodsName;

    // 商品单价
    private float goodsPrice = INVALID_MONEY;

    // 商品总价
    private float goodsAmount = INVALID_MONEY;

    // 商品份数
    private int goodsCount;

    // Reads in exactly the order writeToParcel writes: trade number, game ID, player, zone ID,
    // zone name, goods ID, goods name, price, amount, count, pass-back. A new field must go at the
    // same position in both.
    protected CreateOrderParams(Parcel in) {
        outTradeNo = in.readString();
        gameId = in.readLong();
        playerId = in.readString();
        zoneId = in.readString();
        zoneName = in.readString();
        goodsId = in.readString();
        goodsName = in.readString();
        goodsPrice = in.readFloat();
        goodsAmount = in.readFloat();
        goodsCount = in.readInt();
        passBackParams = in.readString();
    }

    public CreateOrderParams() {
    }

    public long getGameId() {
        return gameId;
    }

    public float getGoodsAmount() {
        return goodsAmount;
    }

    public int getGoodsCount() {
        return goodsCount;
    }

    public String getGoodsId() {
        return goodsId;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public float getGoodsPrice() {
        return goodsPrice;
    }

    public String getOutTradeNo() {
        return outTradeNo;
    }

    public String getPassBackParams() {
        return passBackParams;
    }

    public String getPlayerId() {
        return playerId;
    }

    public String getZoneId() {
        return zoneId;
    }

    public String getZoneName() {
        return zoneName;
    }

    public void setGameId(long gameId) {
        this.gameId = gameId;
    }

    // Nothing ties the amount to price times count; each value is stored as given.
    public void setGoodsAmount(float goodsAmount) {
        this.goodsAmount = goodsAmount;
    }

    public void setGoodsCount(int goodsCount) {
        this.goodsCount = goodsCount;
    }

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public void setGoodsPrice(float goodsPrice) {
        this.goodsPrice = goodsPrice;
    }

    public void setOutTradeNo(String outTradeNo) {
        this.outTradeNo = outTradeNo;
    }

    public void setPassBackParams(String passBackParams) {
        this.passBackParams = passBackParams;
    }

    public void setPlayerId(String playerId) {
        this.playerId = playerId;
    }

    public void setZoneId(String zoneId) {
        this.zoneId = zoneId;
    }

    public void setZoneName(String zoneName) {
        this.zoneName = zoneName;
    }

    // Android looks up this static CREATOR field by name to rebuild instances from a Parcel, and
    // newArray just allocates an empty typed array.
    public static final Creator<CreateOrderParams> CREATOR = new Creator<CreateOrderParams>() {
        @Override
        public CreateOrderParams createFromParcel(Parcel in) {
            return new CreateOrderParams(in);
        }

        @Override
        public CreateOrderParams[] newArray(int size) {
            return new CreateOrderParams[size];
        }
    };

    // Zero signals that the parcel holds no file descriptors.
    @Override
    public int describeContents() {
        return 0;
    }

    // flags is ignored, and null strings are written as nulls and come back as null from
    // readString.
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(outTradeNo);
        dest.writeLong(gameId);
        dest.writeString(playerId);
        dest.writeString(zoneId);
        dest.writeString(zoneName);
        dest.writeString(goodsId);
        dest.writeString(goodsName);
        dest.writeFloat(goodsPrice);
        dest.writeFloat(goodsAmount);
        dest.writeInt(goodsCount);
        dest.writeString(passBackParams);
    }
}

/*
 * Holds the join info and business server URL of a class so that both can pass between Android
 * components as one Parcelable. writeToParcel and the Parcel constructor must use the same field
 * order, join info first and then the URL. CREATOR rebuilds each instance through that
 * constructor.
 */
package com.cytato.liveui.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.cytato.livecore.model.WcrClassJoinInfo;

public class ExitRoomInfo implements Parcelable {
    private WcrClassJoinInfo classJoinInfo;
    private String businessServerUrl;

    public ExitRoomInfo() {

    }


    public String getBusinessServerUrl() {
        return businessServerUrl;
    }

    public WcrClassJoinInfo getClassJoinInfo() {
        return classJoinInfo;
    }

    public void setBusinessServerUrl(String businessServerUrl) {
        this.businessServerUrl = businessServerUrl;
    }

    public void setClassJoinInfo(WcrClassJoinInfo classJoinInfo) {
        this.classJoinInfo = classJoinInfo;
    }

    @Override
    public String toString() {
        return "ExitRoomInfo{" +
                "classJoinInfo=" + classJoinInfo +
                ", businessServerUrl='" + businessServerUrl + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        // 0 says that the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This write order must match the reads in ExitRoomInfo(Parcel). Changing only one side
        // would make the URL be read from the bytes of the join info.
        dest.writeParcelable(this.classJoinInfo, flags);
        dest.writeString(this.businessServerUrl);
    }

    protected ExitRoomInfo(Parcel in) {
        // The WcrClassJoinInfo class loader is passed so that the nested Parcelable's class can be
        // resolved while unparceling.
        this.classJoinInfo = in.readParcelable(WcrClassJoinInfo.class.getClassLoader());
        this.businessServerUrl = in.readString();
    }

    /**
     * Android finds this public static CREATOR field by name when it unparcels, so renaming or
     * removing it breaks reading.
     */
    public static final Creator<ExitRoomInfo> CREATOR = new Creator<ExitRoomInfo>() {
        @Override
        public ExitRoomInfo createFromParcel(Parcel source) {
            return new ExitRoomInfo(source);
        }

        @Override
        public ExitRoomInfo[] newArray(int size) {
            return new ExitRoomInfo[size];
        }
    };
}

/*
 * Third-party login response wrapping one ThirdPartyLoginData, which it passes through a Parcel as
 * a nested Parcelable.
 */
package com.mx.brivotor.net.bean.resp;

import android.os.Parcel;
import android.os.Parcelable;

public class ThirdPartyLoginResp extends BaseRespon implements Parcelable {
    public static final Creator<ThirdPartyLoginResp> CREATOR = new Creator<ThirdPartyLoginResp>() {
        public ThirdPartyLoginResp createFromParcel(Parcel parcel) {
            return new ThirdPartyLoginResp(parcel);
        }

        public ThirdPartyLoginResp[] newArray(int size) {
            return new ThirdPartyLoginResp[size];
        }
    };
    private ThirdPartyLoginData data;

    public int describeContents() {
        return 0;
    }

    public ThirdPartyLoginData getData() {
        return this.data;
    }

    public ThirdPartyLoginResp(Parcel parcel) {
        // Passes the class loader of ThirdPartyLoginData so the nested object's class can be
        // resolved; a null written by writeToParcel comes back as null.
        this.data = (ThirdPartyLoginData) parcel.readParcelable(ThirdPartyLoginData.class.getClassLoader());
    }

    public void setData(ThirdPartyLoginData thirdPartyLoginData) {
        this.data = thirdPartyLoginData;
    }

    public void writeToParcel(Parcel parcel, int flags) {
        // Writes the nested object's class name before its fields, which readParcelable relies on;
        // flags are passed through unchanged.
        parcel.writeParcelable(this.data, flags);
    }
}

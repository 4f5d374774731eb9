/*
 * Response to saving a gesture lock password that adds no fields of its own but can still be put
 * in a Parcel.
 */
package com.mx.brivotor.net.bean.resp;

import android.os.Parcel;
import android.os.Parcelable;

public class SaveGestureLockPwdResp extends BaseRespon implements Parcelable {
    public static final Creator<SaveGestureLockPwdResp> CREATOR = new Creator<SaveGestureLockPwdResp>() {
        public SaveGestureLockPwdResp createFromParcel(Parcel parcel) {
            return new SaveGestureLockPwdResp(parcel);
        }

        public SaveGestureLockPwdResp[] newArray(int size) {
            return new SaveGestureLockPwdResp[size];
        }
    };

    public int describeContents() {
        return 0;
    }

    /**
     * Writes nothing, and the Parcel constructor below reads nothing, so the two stay in step.
     */
    public void writeToParcel(Parcel parcel, int flags) {
    }

    public SaveGestureLockPwdResp(Parcel parcel) {
    }
}

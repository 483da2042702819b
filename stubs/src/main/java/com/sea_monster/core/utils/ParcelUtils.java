// Stand-in for com.sea_monster.core.utils.ParcelUtils (used with RongCloud message contents):
// writes and reads a String or an Integer that may be null. Each value is a presence int
// (1 or 0) followed by the value when present.
package com.sea_monster.core.utils;

import android.os.Parcel;

public final class ParcelUtils {

    private ParcelUtils() {
    }

    public static void writeToParcel(Parcel out, String value) {
        if (value == null) {
            out.writeInt(0);
        } else {
            out.writeInt(1);
            out.writeString(value);
        }
    }

    public static void writeToParcel(Parcel out, Integer value) {
        if (value == null) {
            out.writeInt(0);
        } else {
            out.writeInt(1);
            out.writeInt(value);
        }
    }

    public static String readFromParcel(Parcel in) {
        return in.readInt() == 1 ? in.readString() : null;
    }

    public static Integer readIntFromParcel(Parcel in) {
        return in.readInt() == 1 ? Integer.valueOf(in.readInt()) : null;
    }
}

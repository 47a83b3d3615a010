/*
 * Holds a drawable resource id and a screen position, flattened to a Parcel as one int followed by
 * two floats.
 */
package com.dravaren.mycakeshopfree;

import android.graphics.PointF;
import android.os.Parcel;
import android.os.Parcelable;

public class CakeItem implements Parcelable {
	public int resId;
	public PointF where;
	public CakeItem(int res, PointF w) {
		resId = res;
		where = w;
	}
	/**
	 * Reads must match writeToParcel's order of int, x, then y; Java evaluates the two readFloat
	 * arguments left to right, so x is read before y.
	 */
	public CakeItem(Parcel pc) {
		resId = pc.readInt();
		where = new PointF(pc.readFloat(), pc.readFloat());
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(resId);
		dest.writeFloat(where.x);
		dest.writeFloat(where.y);
	}

    /**
     * Required by Parcelable to rebuild items; it delegates to the Parcel constructor.
     */
    public static final Parcelable.Creator<CakeItem> CREATOR = new Parcelable.Creator<CakeItem>() {  
		public CakeItem createFromParcel(Parcel pc) {  
			return new CakeItem(pc);  
		}  
		public CakeItem[] newArray(int size) {  
			return new CakeItem[size];  
		}  
    };  

}

/*
 * Backs YoApiRequest.CREATOR, rebuilding requests through the package-private Parcel constructor
 * and allocating typed arrays of the requested size.
 */
package lib.api;

import android.os.Parcel;
import android.os.Parcelable;

class YoApiRequestCreator implements Parcelable.Creator<YoApiRequest> {

	@Override
	public YoApiRequest createFromParcel(Parcel source) {
		return new YoApiRequest(source);
	}

	@Override
	public YoApiRequest[] newArray(int size) {
		return new YoApiRequest[size];
	}
	
}

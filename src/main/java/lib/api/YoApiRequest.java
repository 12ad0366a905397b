/*
 * Parcelable record of one API call (id, numeric method code, path, params and extras) for passing
 * between Android components. Its only constructor reads a Parcel, so instances come through
 * CREATOR, and writeToParcel must keep the exact field order that constructor reads. equals and
 * hashCode use all five fields.
 */
package lib.api;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

public class YoApiRequest implements Parcelable {
	public static final Creator<YoApiRequest> CREATOR = new YoApiRequestCreator();
	
	private long requestId;
	private int methodCode;
	private String path;
	
	private Bundle params;
	private Bundle extras;

	YoApiRequest(Parcel source) {
		this.requestId = source.readLong();
		this.methodCode = source.readInt();
		this.path = source.readString();
		this.params = source.readBundle();
		this.extras = source.readBundle();
	}
	
	/**
	 * Maps codes 0 to 3 to GET, POST, PUT and DELETE. Any other code throws RuntimeException, and
	 * toString hits the same exception because it calls this.
	 */
	public String getMethod() {
		switch(methodCode) {
		case 0:
			return "GET";
		case 1:
			return "POST";
		case 2:
			return "PUT";
		case 3:
			return "DELETE";
		default:
			throw new RuntimeException("unknown http method code: " + methodCode);
		}
	}
	
	public String getPath() {
		return path;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public boolean equals(Object object) {
		if (this == object)
			return true;
		if (object == null)
			return false;
		if (getClass() != object.getClass())
			return false;
		YoApiRequest other = (YoApiRequest) object;
		if (extras == null) {
			if (other.extras != null)
				return false;
		} else if (!extras.equals(other.extras))
			return false;
		if (methodCode != other.methodCode)
			return false;
		if (path == null) {
			if (other.path != null)
				return false;
		} else if (!path.equals(other.path))
			return false;
		if (params == null) {
			if (other.params != null)
				return false;
		} else if (!params.equals(other.params))
			return false;
		if (requestId != other.requestId)
			return false;
		return true;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((extras == null) ? 0 : extras.hashCode());
		result = prime * result + methodCode;
		result = prime * result + ((path == null) ? 0 : path.hashCode());
		result = prime * result + ((params == null) ? 0 : params.hashCode());
		// Folds the 64-bit id into an int by XORing its high and low halves.
		result = prime * result + (int) (requestId ^ (requestId >>> 32));
		return result;
	}

	@Override
	public String toString() {
		return "YoAPIRequest[" + requestId + ": " + this.getMethod() + " - " + this.getPath() + "]"; 
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Order must mirror the Parcel constructor: long, int, string, then the params and extras
		// bundles.
		dest.writeLong(requestId);
		dest.writeInt(methodCode);
		dest.writeString(path);
		dest.writeBundle(params);
		dest.writeBundle(extras);
	}
}

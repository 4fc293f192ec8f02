/*
 * Base for event arguments passed between Android components as Parcelables; each subclass writes
 * and reads its fields, in the same order on both sides.
 */
package org.telnevio.vsip.events;

import android.os.Parcel;
import android.os.Parcelable;

public abstract class VsipEventArgs implements Parcelable {
	public static final String EXTRA_EMBEDDED = "EXTRA_"
			+ VsipEventArgs.class.getCanonicalName();

	public VsipEventArgs() {
	}

	protected VsipEventArgs(Parcel source) {
		// Runs the subclass override before the subclass's own field initializers, so an
		// initialized subclass field would overwrite what was read here.
		readFromParcel(source);
	}

	public abstract void writeToParcel(Parcel dest, int flags);
	
	protected abstract void readFromParcel(Parcel source);
 
	@Override
	public int describeContents() {
		return 0;
	}
}

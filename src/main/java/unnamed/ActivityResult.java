/*
 * Carries an activity's result code and an optional Intent as a Parcelable value. writeToParcel
 * and Creator.createFromParcel must stay in step: an int result code, then an int presence flag,
 * then the Intent only when that flag is non-zero.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;

@SuppressLint("BanParcelableUsage")
public final class ActivityResult implements Parcelable {
	public final int resultCode;
	public final Intent data;

	public ActivityResult(int resultCode, Intent data) {
		super();
		this.resultCode = resultCode;
		this.data = data;
	}

	@Override
	public final int describeContents() {
		return 0;
	}

	@Override
	public String toString() {
		String resultName;
		StringBuilder builder = (new StringBuilder()).append("ActivityResult{resultCode=");
		// The two standard Android result codes print as their constant names, and any other code
		// prints as its number, so code 5 with no Intent yields "ActivityResult{resultCode=5,
		// data=null}".
		switch (this.resultCode) {
			case -1:
				resultName = "RESULT_OK";
				break;
			case 0:
				resultName = "RESULT_CANCELED";
				break;
			default:
				resultName = String.valueOf(this.resultCode);
		}

		builder = builder.append(resultName).append(", data=");

		builder = builder.append(this.data).append('}');
		return builder.toString();
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		ParameterChecksKt.checkNotNullParameter(dest, "dest");
		dest.writeInt(this.resultCode);
		Intent data = this.data;
		// The flag lets a null Intent round-trip, because the reader skips Intent parsing when it
		// reads 0.
		dest.writeInt(data == null ? 0 : 1);
		if (data != null) {
			data.writeToParcel(dest, flags);
		}
	}

	public static final Parcelable.Creator<ActivityResult> CREATOR = new Creator();

	public static class Creator implements Parcelable.Creator<ActivityResult> {
		@Override
		public ActivityResult createFromParcel(Parcel parcel) {
			Intent data = null;
			ParameterChecksKt.checkNotNullParameter(parcel, "parcel");

			int resultCode = parcel.readInt();
			// Any non-zero flag means an Intent follows, and the fields are read in the exact
			// order writeToParcel wrote them.
			if (parcel.readInt() != 0) {
				data = Intent.CREATOR.createFromParcel(parcel);
			}

			return new ActivityResult(resultCode, data);
		}

		@Override
		public ActivityResult[] newArray(int size) {
			return new ActivityResult[size];
		}
	}
}

/*
 * Parcelable result that carries an int code, a connection outcome and an extra, written as
 * numbered fields inside an object header. writeToParcel opens the header, writes field 1 as the
 * int and fields 2 and 3 as nested parcelables, then closes the header. CREATOR is the creator
 * Android uses to rebuild instances.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

public final class ParcelableResult extends ParcelableBase {
    public static final Parcelable.Creator<ParcelableResult> CREATOR = new ParcelableResultCreator();
    public final int code;
    public final ConnectionOutcome status;
    public final ResultExtra extra;

    public ParcelableResult(int code, ConnectionOutcome status, ResultExtra extra) {
        this.code = code;
        this.status = status;
        this.extra = extra;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        int objHeader = ParcelWriter.beginObjectHeader(parcel, 20293);
        // The header for field 1 declares 4 bytes, which is the size of the int written next.
        ParcelWriter.writeHeader(parcel, 1, 4);
        parcel.writeInt(code);
        ParcelWriter.writeParcelable(parcel, 2, status, flags);
        ParcelWriter.writeParcelable(parcel,3, extra, flags);
        // Closes the header at the position returned by the begin call, so the two calls must
        // always come in pairs.
        ParcelWriter.finishObjectHeader(parcel, objHeader);
    }
}

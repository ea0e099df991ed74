/*
 * Parcelable value for a named rollout, holding a version and a fully-rolled-out flag. The
 * effective version is the long field, unless that is -1, in which case the deprecated int is
 * used. Equality, hashing, toString and parceling all use the effective version. The one-string
 * constructor sets the flag false, legacy -1 and version 1.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Arrays;

public final class RolloutVersion extends ParcelableBase {
  public static final Parcelable.Creator<RolloutVersion> CREATOR = new RolloutVersionCreator();

  @Deprecated
  public final int legacyVersion;
  public final String name;
  public final long version;
  public final boolean fullyRolledOut;

  public RolloutVersion(String str) {
    this(false, str, -1, 1L);
  }

  public RolloutVersion(boolean z, String str, int i, long j) {
    this.name = str;
    this.legacyVersion = i;
    this.version = j;
    this.fullyRolledOut = z;
  }

  public final long getVersion() {
    long j = this.version;
    // Example: version -1 with legacy 7 yields 7, while version 1 yields 1 whatever the legacy
    // value.
    return j == -1 ? this.legacyVersion : j;
  }

  @Override
  public final boolean equals(Object obj) {
    if (!(obj instanceof RolloutVersion)) {
      return false;
    }
    RolloutVersion rolloutVersion = (RolloutVersion) obj;
    return ObjectsHelper.equal(this.name, rolloutVersion.name)
        && getVersion() == rolloutVersion.getVersion()
        && this.fullyRolledOut == rolloutVersion.fullyRolledOut;
  }

  @Override
  public final int hashCode() {
    return Arrays.hashCode(new Object[]{this.name, getVersion(), Boolean.valueOf(this.fullyRolledOut)});
  }

  @Override
  public final String toString() {
    ObjectsHelper.ToStringHelper helper = new ObjectsHelper.ToStringHelper(this);
    helper.add(this.name, "name");
    helper.add(getVersion(), "version");
    helper.add(this.fullyRolledOut, "is_fully_rolled_out");
    return helper.toString();
  }

  @Override
  public final void writeToParcel(Parcel parcel, int i) {
    // Writes a header-framed object with fields 1 to 4: name, legacy int, effective version as a
    // long, and the flag as int 0 or 1. Each writeHeader call gives a field id and a byte length
    // (4 or 8) ahead of the raw value.
    int header = ParcelWriter.beginObjectHeader(parcel, 20293);
    ParcelWriter.writeString(parcel, 1, this.name);
    ParcelWriter.writeHeader(parcel, 2, 4);
    parcel.writeInt(this.legacyVersion);
    long version = getVersion();
    ParcelWriter.writeHeader(parcel, 3, 8);
    parcel.writeLong(version);
    ParcelWriter.writeHeader(parcel, 4, 4);
    parcel.writeInt(this.fullyRolledOut ? 1 : 0);
    // Closes the frame opened above, using the returned header position.
    ParcelWriter.finishObjectHeader(parcel, header);
  }
}

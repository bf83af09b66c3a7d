/*
 * Parceler wrapper that writes a PelmevexItem into an Android Parcel and rebuilds it through its
 * two-argument constructor. An IdentityCollection gives each object an integer key, so an object
 * repeated within one write is written as its key only, and reading returns the object already
 * built. Reading reserves a key before building the object and throws if that key comes up again
 * before the object exists.
 */
package com.pelmevex.olyusei.models;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

/**
 * Parcelable wrapper. write and read handle id and then urlPelmevex, and must keep that order.
 */
public class PelmevexItem$$Parcelable
    implements Parcelable, ParcelWrapper<PelmevexItem>
{

  private PelmevexItem pelmevexItem$$0;
  /**
   * Used by Android to rebuild the wrapper; each read starts with an empty identity map.
   */
  public final static Parcelable.Creator<PelmevexItem$$Parcelable> CREATOR = new Creator<PelmevexItem$$Parcelable>() {
    public PelmevexItem$$Parcelable createFromParcel(Parcel parcel) {
      return new PelmevexItem$$Parcelable(PelmevexItem$$Parcelable.read(parcel, new IdentityCollection()));
    }

    public PelmevexItem$$Parcelable[] newArray(int size) {
      return new PelmevexItem$$Parcelable[size] ;
    }
  }
  ;

  public PelmevexItem$$Parcelable(PelmevexItem pelmevexItem$$2) {
    pelmevexItem$$0 = pelmevexItem$$2;
  }

  public void writeToParcel(Parcel parcel$$0, int flags) {
    // A new map per top-level write limits object sharing to this single write.
    PelmevexItem$$Parcelable.write(pelmevexItem$$0, parcel$$0, flags, new IdentityCollection());
  }

  public static void write(PelmevexItem pelmevexItem$$1, Parcel parcel$$1, int flags, IdentityCollection identityMap$$0) {
    // -1 means the object has not yet been written in this pass.
    int identity$$0 = identityMap$$0 .getKey(pelmevexItem$$1);
    if (identity$$0 != -1) {
      parcel$$1 .writeInt(identity$$0);
    } else {
      // The key is written before the fields so the reader can register the object under it.
      parcel$$1 .writeInt(identityMap$$0 .put(pelmevexItem$$1));
      parcel$$1 .writeInt(pelmevexItem$$1 .id);
      parcel$$1 .writeString(pelmevexItem$$1 .urlPelmevex);
    }
  }

  public PelmevexItem getParcel() {
    return pelmevexItem$$0;
  }

  public int describeContents() {
    return  0;
  }

  public static PelmevexItem read(Parcel parcel$$3, IdentityCollection identityMap$$1) {
    int identity$$1 = parcel$$3 .readInt();
    if (identityMap$$1 .containsKey(identity$$1)) {
      // A reserved key means the object is still under construction, so a reference back to it
      // cannot be resolved.
      if (identityMap$$1 .isReserved(identity$$1)) {
        throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue." +  "  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
      }
      return ((PelmevexItem) identityMap$$1 .get(identity$$1));
    } else {
      // Reserving first lets a loop back to this object be detected as an error.
      int identity$$2 = identityMap$$1 .reserve();
      int id$$0 = parcel$$3 .readInt();
      String urlPelmevex$$0 = parcel$$3 .readString();
      PelmevexItem pelmevexItem$$3 = new PelmevexItem(id$$0, urlPelmevex$$0);
      // Registered under both keys so either one resolves to the same object.
      identityMap$$1 .put(identity$$2, pelmevexItem$$3);
      identityMap$$1 .put(identity$$1, pelmevexItem$$3);
      return pelmevexItem$$3;
    }
  }

}

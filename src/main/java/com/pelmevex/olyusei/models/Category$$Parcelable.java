/*
 * Parceler wrapper that writes a Category into an Android Parcel and rebuilds it through the
 * twelve-argument Category constructor. An IdentityCollection gives each object an integer key, so
 * an object met again in the same write is written as its key only, and the reader returns the
 * object it already built. Values are written and read in the same fixed order, including the
 * nested Event handled by Event$$Parcelable with the shared map. Reading reserves a key before
 * building, and meeting a reserved key again throws, since the constructor needs every value
 * before the object can exist.
 */
package com.pelmevex.olyusei.models;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class Category$$Parcelable
    implements Parcelable, ParcelWrapper<Category>
{

  private Category category$$0;
  /**
   * Used by Android to rebuild the wrapper; each parcel read starts with an empty identity map.
   */
  public final static Parcelable.Creator<Category$$Parcelable> CREATOR = new Creator<Category$$Parcelable>() {
    public Category$$Parcelable createFromParcel(Parcel parcel) {
      return new Category$$Parcelable(Category$$Parcelable.read(parcel, new IdentityCollection()));
    }

    public Category$$Parcelable[] newArray(int size) {
      return new Category$$Parcelable[size] ;
    }
  }
  ;

  public Category$$Parcelable(Category category$$2) {
    category$$0 = category$$2;
  }

  public void writeToParcel(Parcel parcel$$0, int flags) {
    // A fresh map per top-level write means object sharing is only detected within this one write.
    Category$$Parcelable.write(category$$0, parcel$$0, flags, new IdentityCollection());
  }

  public static void write(Category category$$1, Parcel parcel$$1, int flags, IdentityCollection identityMap$$0) {
    // -1 means this object has not been written yet in this pass.
    int identity$$0 = identityMap$$0 .getKey(category$$1);
    if (identity$$0 != -1) {
      // Repeat reference: only the key is written, and the reader resolves it to the earlier
      // object.
      parcel$$1 .writeInt(identity$$0);
    } else {
      // The new key goes first so the reader can register the object under it before its fields
      // follow.
      parcel$$1 .writeInt(identityMap$$0 .put(category$$1));
      parcel$$1 .writeInt(category$$1 .id);
      parcel$$1 .writeString(category$$1 .name);
      parcel$$1 .writeString(category$$1 .subcategoryTitleName);
      // The nested Event shares the identity map, so an Event referenced twice in the graph is
      // written once.
      Event$$Parcelable.write(category$$1 .secondaryEvent, parcel$$1, flags, identityMap$$0);
      parcel$$1 .writeString(category$$1 .secondaryEventName);
      parcel$$1 .writeString(category$$1 .image);
      parcel$$1 .writeInt(category$$1 .action);
      parcel$$1 .writeString(category$$1 .url);
      parcel$$1 .writeString(category$$1 .nameFile);
      parcel$$1 .writeString(category$$1 .file);
      parcel$$1 .writeInt(category$$1 .event);
      parcel$$1 .writeInt(category$$1 .order);
    }
  }

  public Category getParcel() {
    return category$$0;
  }

  public int describeContents() {
    // No file descriptors are written, so the flags are 0.
    return  0;
  }

  public static Category read(Parcel parcel$$3, IdentityCollection identityMap$$1) {
    int identity$$1 = parcel$$3 .readInt();
    if (identityMap$$1 .containsKey(identity$$1)) {
      // A reserved key means the object is still being read, so a reference back to it cannot be
      // resolved.
      if (identityMap$$1 .isReserved(identity$$1)) {
        throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue." +  "  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
      }
      return ((Category) identityMap$$1 .get(identity$$1));
    } else {
      // Reserved before reading fields so a nested read that points back here is detected as a
      // loop.
      int identity$$2 = identityMap$$1 .reserve();
      int id$$0 = parcel$$3 .readInt();
      String name$$0 = parcel$$3 .readString();
      String subcategoryTitleName$$0 = parcel$$3 .readString();
      Event secondaryEvent$$0 = Event$$Parcelable.read(parcel$$3, identityMap$$1);
      String secondaryEventName$$0 = parcel$$3 .readString();
      String image$$0 = parcel$$3 .readString();
      int action$$0 = parcel$$3 .readInt();
      String url$$0 = parcel$$3 .readString();
      String nameFile$$0 = parcel$$3 .readString();
      String file$$0 = parcel$$3 .readString();
      int event$$0 = parcel$$3 .readInt();
      int order$$0 = parcel$$3 .readInt();
      // Built only after every value is read, because the constructor takes them all at once.
      Category category$$3 = new Category(id$$0, name$$0, subcategoryTitleName$$0, secondaryEvent$$0, secondaryEventName$$0, image$$0, action$$0, url$$0, nameFile$$0, file$$0, event$$0, order$$0);
      // Stored under both the reserved key and the key from the parcel, so either resolves to this
      // object.
      identityMap$$1 .put(identity$$2, category$$3);
      identityMap$$1 .put(identity$$1, category$$3);
      return category$$3;
    }
  }

}

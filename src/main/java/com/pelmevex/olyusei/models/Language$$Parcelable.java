/*
 * Converts a Language to and from an Android Parcel. The wrapper holds one Language: writeToParcel
 * hands it to the static write, and CREATOR passes the parcel to the static read, each with a new
 * IdentityCollection. The first time an instance appears, it is written as an identity number
 * followed by its seven fields; a repeat of the same instance is written as the number alone. read
 * reverses this and reserves a slot while building, so that a reference back to an unfinished
 * object raises an error.
 */
package com.pelmevex.olyusei.models;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class Language$$Parcelable
    implements Parcelable, ParcelWrapper<com.pelmevex.olyusei.models.Language>
{

  private com.pelmevex.olyusei.models.Language language$$0;

  public Language$$Parcelable(com.pelmevex.olyusei.models.Language language$$2) {
    language$$0 = language$$2;
  }

  @Override
  public void writeToParcel(android.os.Parcel parcel$$0, int flags) {
    write(language$$0, parcel$$0, flags, new IdentityCollection());
  }

  public static void write(com.pelmevex.olyusei.models.Language language$$1, android.os.Parcel parcel$$1, int flags$$0, IdentityCollection identityCollection$$0) {
    // A value of -1 means this instance has not yet been written in the current pass.
    int identity$$0 = identityCollection$$0 .getKey(language$$1);
    if (identity$$0 != -1) {
      parcel$$1 .writeInt(identity$$0);
    } else {
      identity$$0 = identityCollection$$0 .put(language$$1);
      parcel$$1 .writeInt(identity$$0);
      // The write order is id, name, language, flag, urlAudio, description, eventId, and read and
      // the constructor follow the same sequence.
      parcel$$1 .writeInt(language$$1 .id);
      parcel$$1 .writeString(language$$1 .name);
      parcel$$1 .writeString(language$$1 .language);
      parcel$$1 .writeString(language$$1 .flag);
      parcel$$1 .writeString(language$$1 .urlAudio);
      parcel$$1 .writeString(language$$1 .description);
      parcel$$1 .writeInt(language$$1 .eventId);
    }
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public com.pelmevex.olyusei.models.Language getParcel() {
    return language$$0;
  }

  public static com.pelmevex.olyusei.models.Language read(android.os.Parcel parcel$$2, IdentityCollection identityCollection$$1) {
    int identity$$1 = parcel$$2 .readInt();
    if (identityCollection$$1 .containsKey(identity$$1)) {
      // A reserved number with no finished object means the data refers back to a Language that is
      // still being constructed.
      if (identityCollection$$1 .isReserved(identity$$1)) {
        throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
      }
      return ((com.pelmevex.olyusei.models.Language) identityCollection$$1 .get(identity$$1));
    } else {
      // The slot stays reserved until the object is built and stored at the end of this branch.
      int key$$0 = identityCollection$$1 .reserve();
      int int$$0 = parcel$$2 .readInt();
      String string$$1 = parcel$$2 .readString();
      String string$$2 = parcel$$2 .readString();
      String string$$3 = parcel$$2 .readString();
      String string$$4 = parcel$$2 .readString();
      String string$$5 = parcel$$2 .readString();
      int int$$1 = parcel$$2 .readInt();
      // The arguments line up with the Language constructor's parameters.
      com.pelmevex.olyusei.models.Language language$$3 = new com.pelmevex.olyusei.models.Language(int$$0, string$$1, string$$2, string$$3, string$$4, string$$5, int$$1);
      // The reserved slot is filled, and the object is also stored under its written number so
      // that repeats can resolve to it.
      identityCollection$$1 .put(key$$0, language$$3);
      identityCollection$$1 .put(identity$$1, language$$3);
      com.pelmevex.olyusei.models.Language language$$2 = language$$3;
      return language$$2;
    }
  }

  public static final Parcelable.Creator<Language$$Parcelable> CREATOR = new Parcelable.Creator<Language$$Parcelable>() {


        @Override
        public Language$$Parcelable[] newArray(int size) {
            return new Language$$Parcelable[size];
        }

        @Override
        public Language$$Parcelable createFromParcel(Parcel parcel$$3) {
            return new Language$$Parcelable(read(parcel$$3, new IdentityCollection()));
        }
      };
}

/*
 * Converts an Event to and from an Android Parcel so it can travel in an Intent or Bundle. The
 * wrapper holds one Event: writeToParcel passes it to the static write, and CREATOR passes the
 * parcel to the static read, each with a fresh IdentityCollection. write and read must handle the
 * fields in exactly the same order and types. The collection records each instance the first time
 * it is seen, so a repeated instance is written as its identity number alone.
 */
package com.pelmevex.olyusei.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class Event$$Parcelable
    implements Parcelable, ParcelWrapper<com.pelmevex.olyusei.models.Event>
{

  /**
   * The wrapped Event, written by writeToParcel and returned by getParcel.
   */
  private com.pelmevex.olyusei.models.Event event$$0;

  public Event$$Parcelable(com.pelmevex.olyusei.models.Event event$$2) {
    event$$0 = event$$2;
  }

  @Override
  public void writeToParcel(android.os.Parcel parcel$$0, int flags) {
    write(event$$0, parcel$$0, flags, new IdentityCollection());
  }

  public static void write(com.pelmevex.olyusei.models.Event event$$1, android.os.Parcel parcel$$1, int flags$$0, IdentityCollection identityCollection$$0) {
    // getKey returns -1 for an instance not yet written in this pass; any other value means it was
    // written earlier and only its number follows.
    int identity$$0 = identityCollection$$0 .getKey(event$$1);
    if (identity$$0 != -1) {
      parcel$$1 .writeInt(identity$$0);
    } else {
      // The number is registered before the fields are written, so a later reference to this same
      // instance resolves to it.
      identity$$0 = identityCollection$$0 .put(event$$1);
      parcel$$1 .writeInt(identity$$0);
      // The field order here must match the reads in read exactly; rateTimeGap comes after pin,
      // matching the Event constructor's argument order.
      parcel$$1 .writeInt(event$$1 .id);
      parcel$$1 .writeString(event$$1 .name);
      parcel$$1 .writeString(event$$1 .categoryTitleName);
      parcel$$1 .writeString(event$$1 .description);
      parcel$$1 .writeString(event$$1 .startHour);
      parcel$$1 .writeString(event$$1 .endHour);
      parcel$$1 .writeString(event$$1 .date);
      parcel$$1 .writeString(event$$1 .img);
      parcel$$1 .writeInt(event$$1 .pin);
      parcel$$1 .writeInt(event$$1 .rateTimeGap);
      // A count of -1 marks a null list, so read can tell null apart from an empty list, which has
      // a count of 0.
      if (event$$1 .files == null) {
        parcel$$1 .writeInt(-1);
      } else {
        parcel$$1 .writeInt(event$$1 .files.size());
        for (com.pelmevex.olyusei.models.SimpleItem simpleItem$$2 : event$$1 .files) {
          // Each SimpleItem writes itself through its own writeToParcel, and read restores it
          // through its CREATOR.
          parcel$$1 .writeParcelable(simpleItem$$2, flags$$0);
        }
      }
      if (event$$1 .urls == null) {
        parcel$$1 .writeInt(-1);
      } else {
        parcel$$1 .writeInt(event$$1 .urls.size());
        for (String string$$0 : event$$1 .urls) {
          parcel$$1 .writeString(string$$0);
        }
      }
    }
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public com.pelmevex.olyusei.models.Event getParcel() {
    return event$$0;
  }

  public static com.pelmevex.olyusei.models.Event read(android.os.Parcel parcel$$2, IdentityCollection identityCollection$$1) {
    int identity$$1 = parcel$$2 .readInt();
    // A number already in the collection refers to an instance that was read earlier.
    if (identityCollection$$1 .containsKey(identity$$1)) {
      // A number that is reserved but not yet filled belongs to an object still being built, so it
      // refers back to itself and cannot be resolved.
      if (identityCollection$$1 .isReserved(identity$$1)) {
        throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
      }
      return ((com.pelmevex.olyusei.models.Event) identityCollection$$1 .get(identity$$1));
    } else {
      // Reserves a slot while the fields are read, so any nested reference back to this object is
      // caught as a loop rather than left unresolved.
      int key$$0 = identityCollection$$1 .reserve();
      int int$$0 = parcel$$2 .readInt();
      String string$$1 = parcel$$2 .readString();
      String string$$2 = parcel$$2 .readString();
      String string$$3 = parcel$$2 .readString();
      String string$$4 = parcel$$2 .readString();
      String string$$5 = parcel$$2 .readString();
      String string$$6 = parcel$$2 .readString();
      String string$$7 = parcel$$2 .readString();
      int int$$1 = parcel$$2 .readInt();
      int int$$2 = parcel$$2 .readInt();
      ArrayList<SimpleItem> arrayList$$1;
      int int$$3 = parcel$$2 .readInt();
      // A negative count means the list was null when written; any count of 0 or more builds a
      // list of that size, for example 0 gives an empty list.
      if (int$$3 < 0) {
        arrayList$$1 = null;
      } else {
        arrayList$$1 = new ArrayList<SimpleItem>(int$$3);
        for (int int$$4 = 0; int$$4 < int$$3; int$$4++) {
          SimpleItem simpleItem$$3;
          // The class loader from this class lets the parcel locate SimpleItem's CREATOR.
          simpleItem$$3 = ((SimpleItem) parcel$$2 .readParcelable((Event$$Parcelable.class.getClassLoader())));
          arrayList$$1 .add(simpleItem$$3);
        }
      }
      ArrayList<String> arrayList$$2;
      int int$$5 = parcel$$2 .readInt();
      if (int$$5 < 0) {
        arrayList$$2 = null;
      } else {
        arrayList$$2 = new ArrayList<String>(int$$5);
        for (int int$$6 = 0; int$$6 < int$$5; int$$6++) {
          String string$$8;
          string$$8 = parcel$$2 .readString();
          arrayList$$2 .add(string$$8);
        }
      }
      // The arguments follow the constructor's order, with the two ints pin and rateTimeGap placed
      // before the two lists.
      com.pelmevex.olyusei.models.Event event$$3 = new com.pelmevex.olyusei.models.Event(int$$0, string$$1, string$$2, string$$3, string$$4, string$$5, string$$6, string$$7, int$$1, int$$2, arrayList$$1, arrayList$$2);
      // The object fills the reserved slot and is also stored under its written identity number,
      // so later references to that number return it.
      identityCollection$$1 .put(key$$0, event$$3);
      identityCollection$$1 .put(identity$$1, event$$3);
      com.pelmevex.olyusei.models.Event event$$2 = event$$3;
      return event$$2;
    }
  }

  public static final Parcelable.Creator<Event$$Parcelable> CREATOR = new Parcelable.Creator<Event$$Parcelable>() {


        @Override
        public Event$$Parcelable[] newArray(int size) {
            return new Event$$Parcelable[size];
        }

        @Override
        public Event$$Parcelable createFromParcel(Parcel parcel$$3) {
            return new Event$$Parcelable(read(parcel$$3, new IdentityCollection()));
        }
      };
}

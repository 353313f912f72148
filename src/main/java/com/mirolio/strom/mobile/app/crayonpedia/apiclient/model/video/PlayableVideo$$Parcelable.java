/*
 * Lets a PlayableVideo travel through an Android Parcel by wrapping it and writing its raw and hls
 * strings. Writing and reading share an IdentityCollection, so an instance already seen in the
 * same pass is sent as only its integer key and comes back as the same object. CREATOR rebuilds
 * the wrapper through read, and getParcel returns the wrapped video.
 */
package com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.video;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class PlayableVideo$$Parcelable
    implements Parcelable, ParcelWrapper<com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.video.PlayableVideo>
{

  private com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.video.PlayableVideo playableVideo$$0;

  public static final Parcelable.Creator<PlayableVideo$$Parcelable> CREATOR = new Parcelable.Creator<PlayableVideo$$Parcelable>()
  {


    public PlayableVideo$$Parcelable createFromParcel(Parcel parcel$$0)
    {
      return new PlayableVideo$$Parcelable(read(parcel$$0, new IdentityCollection()));
    }

    public PlayableVideo$$Parcelable[] newArray(int size)
    {
      return new PlayableVideo$$Parcelable[size];
    }
  };


  public PlayableVideo$$Parcelable(com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.video.PlayableVideo playableVideo$$2)
  {
    playableVideo$$0 = playableVideo$$2;
  }


  public void writeToParcel(Parcel parcel$$1, int flags)
  {
    write(playableVideo$$0, parcel$$1, flags, new IdentityCollection());
  }


  public static void write(com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.video.PlayableVideo playableVideo$$1, Parcel parcel$$2, int flags, IdentityCollection identityMap$$0)
  {
    // getKey gives -1 for an instance not yet in the map; for any other result only the key is
    // written, so repeated references stay shared.
    int identity$$0 = identityMap$$0.getKey(playableVideo$$1);
    if (identity$$0 != -1) {
      parcel$$2.writeInt(identity$$0);
    } else {
      // A new instance gets a key first, then its strings in the fixed order raw then hls, which
      // read must consume in the same order.
      int identity$$1 = identityMap$$0.put(playableVideo$$1);
      parcel$$2.writeInt(identity$$1);
      parcel$$2.writeString(playableVideo$$1.raw);
      parcel$$2.writeString(playableVideo$$1.hls);
    }
  }


  public com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.video.PlayableVideo getParcel()
  {
    return playableVideo$$0;
  }


  public static com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.video.PlayableVideo read(Parcel parcel$$3, IdentityCollection identityMap$$2)
  {
    int identity$$3 = parcel$$3.readInt();
    // A key that is already present means the object was read earlier in this pass; a reserved
    // slot means it is still being built, and that case stops with an exception.
    if (identityMap$$2.containsKey(identity$$3)) {
      if (identityMap$$2.isReserved(identity$$3)) {
        throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
      }

      return ((com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.video.PlayableVideo)identityMap$$2.get(identity$$3));
    }
    // Reserve a slot and store the empty object before filling its strings, then record it under
    // the key from the parcel as well, so later references resolve to it.
    int identity$$2 = identityMap$$2.reserve();
    com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.video.PlayableVideo playableVideo$$3 = new com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.video.PlayableVideo();
    identityMap$$2.put(identity$$2, playableVideo$$3);
    playableVideo$$3.raw = parcel$$3.readString();
    playableVideo$$3.hls = parcel$$3.readString();
    identityMap$$2.put(identity$$3, playableVideo$$3);
    return playableVideo$$3;
  }

  public int describeContents() {
    return 0;
  }
}

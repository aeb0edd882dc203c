/*
 * Wraps a GoodsEntity so Android can pass it in a Parcel through the Parceler runtime. write and
 * read handle the same nineteen fields in the same order. An IdentityCollection gives each
 * instance an int key, so an object met again is written only as its key, and read returns the
 * instance already built for a known key. CREATOR rebuilds a wrapper from a Parcel, and getParcel
 * hands back the wrapped entity.
 */
package com.obtavel.tv.cloudgs.entity;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class GoodsEntity$$Parcelable
    implements Parcelable, ParcelWrapper<com.obtavel.tv.cloudgs.entity.GoodsEntity>
{

  /**
   * Android's static creator; each createFromParcel starts a fresh IdentityCollection, so shared
   * instances are matched only within one parcel read.
   */
  public static final Parcelable.Creator<com.obtavel.tv.cloudgs.entity.GoodsEntity$$Parcelable> CREATOR
      = new Creator<com.obtavel.tv.cloudgs.entity.GoodsEntity$$Parcelable>() {


    @Override
    public com.obtavel.tv.cloudgs.entity.GoodsEntity$$Parcelable createFromParcel(Parcel parcel) {
      return new com.obtavel.tv.cloudgs.entity.GoodsEntity$$Parcelable(
          read(parcel, new IdentityCollection()));
    }

    @Override
    public com.obtavel.tv.cloudgs.entity.GoodsEntity$$Parcelable[] newArray(int size) {
      return new GoodsEntity$$Parcelable[size];
    }
  };
  private com.obtavel.tv.cloudgs.entity.GoodsEntity goodsEntity;

  public GoodsEntity$$Parcelable(com.obtavel.tv.cloudgs.entity.GoodsEntity entity) {
    goodsEntity = entity;
  }

  /**
   * Starts a fresh IdentityCollection for each top-level write, matching what createFromParcel
   * does on the reading side.
   */
  @Override
  public void writeToParcel(Parcel parcel, int flags) {
    write(goodsEntity, parcel, flags, new IdentityCollection());
  }

  public static void write(com.obtavel.tv.cloudgs.entity.GoodsEntity entity,
                           Parcel parcel, int flags,
                           IdentityCollection identityCollection) {
    // getKey gives -1 for an entity not yet written with this collection; for a known entity only
    // its key goes out, and read turns that key back into the same object.
    int identity = identityCollection.getKey(entity);
    if (identity != -1) {
      parcel.writeInt(identity);
    } else {
      // put registers the entity and returns its new key, which is written first so read can
      // register under it. The field order below must match read exactly; changing one side alone
      // shifts every later value, and an int read where a string was written misaligns the rest.
      parcel.writeInt(identityCollection.put(entity));
      parcel.writeInt(entity.proType);
      parcel.writeString(entity.marketPrice);
      parcel.writeString(entity.thumbnail);
      parcel.writeString(entity.amount);
      parcel.writeString(entity.originalPrice);
      parcel.writeString(entity.skId);
      parcel.writeString(entity.clubSn);
      parcel.writeInt(entity.isSecKill);
      parcel.writeString(entity.source);
      parcel.writeString(entity.themeImage);
      parcel.writeString(entity.activityPrice);
      parcel.writeInt(entity.isHaveActivity);
      parcel.writeString(entity.daId);
      parcel.writeString(entity.price);
      parcel.writeInt(entity.isTop);
      parcel.writeString(entity.name);
      parcel.writeString(entity.id);
      parcel.writeString(entity.partnerSn);
      parcel.writeString(entity.specStr);
    }
  }

  @Override
  public com.obtavel.tv.cloudgs.entity.GoodsEntity getParcel() {
    return goodsEntity;
  }

  /**
   * Reads the leading key first; for a key already in the collection it returns the stored
   * instance and reads nothing more.
   */
  public static com.obtavel.tv.cloudgs.entity.GoodsEntity read(Parcel parcel,
                                                           IdentityCollection identityCollection) {
    int identity = parcel.readInt();
    if (identityCollection.containsKey(identity)) {
      // A reserved key marks an object still being built, which is reported by the exception below
      // as an instance loop.
      if (identityCollection.isReserved(identity)) {
        throw new ParcelerRuntimeException("An instance loop was detected whild building "
                                           + "Parcelable and deseralization cannot continue.  This error "
                                           + "is most likely due to using @ParcelConstructor or "
                                           + "@ParcelFactory.");
      }
      return (com.obtavel.tv.cloudgs.entity.GoodsEntity)identityCollection.get(identity);
    }
    // Takes a fresh reserved key and stores the new, still empty entity under it before any field
    // is read.
    int realIdentity = identityCollection.reserve();
    com.obtavel.tv.cloudgs.entity.GoodsEntity entity
        = new com.obtavel.tv.cloudgs.entity.GoodsEntity();
    identityCollection.put(realIdentity, entity);
    entity.proType = parcel.readInt();
    entity.marketPrice = parcel.readString();
    entity.thumbnail = parcel.readString();
    entity.amount = parcel.readString();
    entity.originalPrice = parcel.readString();
    entity.skId = parcel.readString();
    entity.clubSn = parcel.readString();
    entity.isSecKill = parcel.readInt();
    entity.source = parcel.readString();
    entity.themeImage = parcel.readString();
    entity.activityPrice = parcel.readString();
    entity.isHaveActivity = parcel.readInt();
    entity.daId = parcel.readString();
    entity.price = parcel.readString();
    entity.isTop = parcel.readInt();
    entity.name = parcel.readString();
    entity.id = parcel.readString();
    entity.partnerSn = parcel.readString();
    entity.specStr = parcel.readString();
    // Also stores the entity under the key read from the parcel, the key any later back-reference
    // in the same parcel will carry.
    identityCollection.put(identity, entity);
    return entity;
  }

  /**
   * 0 marks the contents as holding no special objects such as file descriptors.
   */
  @Override
  public int describeContents() {
    return 0;
  }
}

/*
 * Stores and loads cover bitmaps in Realm as JPEG bytes keyed by id. Each call opens its own
 * default Realm instance and closes it in a finally block, so callers hold no Realm state between
 * calls. A save replaces the stored bytes for that id, and a load returns null when there is no
 * record or no bytes.
 */
package com.mirolio.strom.mobile.app.crayonpedia.Realm;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.mirolio.strom.mobile.app.crayonpedia.Realm.model.CoverImage;

import io.realm.Realm;

import java.io.ByteArrayOutputStream;

public class RealmCoverImage {

    public static void saveImage(String id, Bitmap coverArt) {
        Realm realm = Realm.getDefaultInstance();
        try {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            // Compression at quality 100 happens before the transaction starts, so the write lock
            // is held only for the insert.
            coverArt.compress(Bitmap.CompressFormat.JPEG, 100, bos);

            realm.beginTransaction();
            CoverImage coverImage = new CoverImage();
            coverImage.setId(id);
            coverImage.setCover(bos.toByteArray());
            // insertOrUpdate replaces any stored cover with the same primary key.
            realm.insertOrUpdate(coverImage);
            realm.commitTransaction();
        } finally {
            realm.close();
        }
    }

    public static Bitmap getImage(String id) {

        Realm realm = Realm.getDefaultInstance();
        try {
            CoverImage coverImage = realm.where(CoverImage.class).equalTo("id", id).findFirst();

            if (coverImage == null || coverImage.getCover() == null) {
                return null;
            }

            // Decoding must finish before the finally closes the Realm, because the managed
            // object's getters cannot be used after close; decodeByteArray returns null if the
            // bytes are not a readable image.
            return BitmapFactory.decodeByteArray(coverImage.getCover(), 0, coverImage.getCover().length);
        } finally {
            realm.close();
        }
    }
}

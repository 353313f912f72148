/*
 * Stores menu icons as PNG bytes in Realm keyed by id and reads them back as drawables. Each
 * method opens the default Realm and closes it in finally, so no Realm handle outlives a call.
 */
package com.mirolio.strom.mobile.app.crayonpedia.Realm;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.mirolio.strom.mobile.app.crayonpedia.Realm.model.ImageMenu;

import io.realm.Realm;

import java.io.ByteArrayOutputStream;

public class RealmMenu {
    public static void clear() {
        Realm realm = Realm.getDefaultInstance();
        try {
            // Removes every stored icon at once.
            realm.executeTransaction(realm1 -> realm1.delete(ImageMenu.class));
        } finally {
            realm.close();
        }
    }

    public static void saveImageMenu(String id, Bitmap bitmap) {
        Realm realm = Realm.getDefaultInstance();
        try {

            final ByteArrayOutputStream stream = new ByteArrayOutputStream();
            // The bitmap is compressed before the transaction starts. PNG is lossless, so the
            // quality value 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
            realm.executeTransaction(realm1 -> {
                ImageMenu imageMenu = new ImageMenu();
                imageMenu.setId(id);
                imageMenu.setData(stream.toByteArray());
                realm1.insertOrUpdate(imageMenu);
            });
        } finally {
            realm.close();
        }
    }
    public static Drawable getImageMenu(Context context, String id) {
        Realm realm = Realm.getDefaultInstance();
        try {
            ImageMenu imageMenu = realm.where(ImageMenu.class).equalTo("id", id).findFirst();
            if (imageMenu == null){
                return null;
            }

            // Decoding must finish before finally closes the Realm, because the managed row can't
            // be read after that. An unknown id returns null.
            Bitmap bitmap = BitmapFactory.decodeByteArray(imageMenu.getData(), 0, imageMenu.getData().length);
            return new BitmapDrawable(context.getResources(), bitmap);
        } finally {
            realm.close();
        }
    }

    public static boolean isIconExist(String id){
        Realm realm = Realm.getDefaultInstance();
        try {
            ImageMenu imageMenu = realm.where(ImageMenu.class).equalTo("id", id).findFirst();
            return imageMenu != null;
        } finally {
            realm.close();
        }
    }
}

/*
 * Lets Parceler write a list of TtxModel into a Parcel and read it back. The list is stored as an
 * element count followed by each element wrapped with Parcels.wrap.
 */
package com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.parcelConverter;

import android.os.Parcel;

import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.entity.TtxModel;

import java.util.ArrayList;
import java.util.List;

import org.parceler.ParcelConverter;
import org.parceler.Parcels;

public class ListTtxConverter implements ParcelConverter<List<TtxModel>> {

    @Override
    public void toParcel(List<TtxModel> input, Parcel parcel) {
        // Writes -1 for a null list, so fromParcel can give back null rather than an empty list.
        // An empty list writes 0 and returns as an empty list.
        if (input == null) {
            parcel.writeInt(-1);
        } else {
            parcel.writeInt(input.size());
            for (TtxModel m : input)
                parcel.writeParcelable(Parcels.wrap(m), 0);
        }
    }

    @Override
    public List<TtxModel> fromParcel(Parcel parcel) {
        // Must read in exactly the order toParcel wrote: the count first, then that many
        // parcelables. Otherwise every later value in the parcel is read out of step.
        int beatCount = parcel.readInt();
        if (beatCount < 0)
            return null;
        List<TtxModel> beats = new ArrayList<TtxModel>();
        for (int i = 0; i < beatCount; i++) {
            beats.add((TtxModel) Parcels.unwrap(parcel.readParcelable(TtxModel.class.getClassLoader())));
        }
        return beats;
    }
}

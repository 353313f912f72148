/*
 * Two Retrofit GET checks on class rooms, one keyed by room id and one keyed by radio id, each
 * decoded into its own result type.
 */
package com.mirolio.strom.mobile.app.crayonpedia.apiclient.services;

import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.classRoom.CheckMyRoom;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.classRoom.CheckRadioClassRoom;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;

public interface ClassRoomService {

    @GET("classRoom/{id}/isMyClass")
    Call<CheckMyRoom> isMyRoom(@Path("id") String roomId);

    /**
     * The Java parameter named roomId fills the {radioId} segment, because Retrofit binds by the
     * annotation value and not by the parameter name.
     */
    @GET("classRoom/radioId/{radioId}")
    Call<CheckRadioClassRoom> isRadioClassRoom(@Path("radioId") String roomId);
}

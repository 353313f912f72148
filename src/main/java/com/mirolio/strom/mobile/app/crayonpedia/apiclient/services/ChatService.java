/*
 * Retrofit GET endpoints for direct chat: pages of messages addressed either by a target id or by
 * a room id, and a page of rooms.
 */
package com.mirolio.strom.mobile.app.crayonpedia.apiclient.services;

import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.DataListModel;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.entity.ChatList;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface ChatService {
    /**
     * limit caps the page size; ts is sent as given, and a null ts leaves the query parameter out
     * because Retrofit skips null query values.
     */
    @GET("socket/direct/target/{id}/messages")
    Call<ChatList> getTargetMessage(@Path("id") String targetId, @Query("limit") int size, @Query("ts") String ts);

    @GET("socket/direct/rooms/{id}/messages")
    Call<ChatList> getRoomMessage(@Path("id") String roomId, @Query("limit") int size, @Query("ts") String ts);

    /**
     * Rooms page by offset and limit, which are always sent since int values cannot be null.
     */
    @GET("socket/direct/rooms/")
    Call<DataListModel> getRooms(@Query("offset") int offset, @Query("limit") int size);
}

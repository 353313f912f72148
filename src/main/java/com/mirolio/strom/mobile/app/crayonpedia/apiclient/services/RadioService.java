/*
 * Gathers the radio endpoints in two groups. The "socket/radio" paths serve a station's chat room:
 * message history, pinning, deletion and participant search. The "radios" paths serve station data
 * such as contents, programs, hosts, rundowns and the current day's schedule. Every call is keyed
 * by the station id in the path, and message-level calls add a second path segment for the message
 * id.
 */
package com.mirolio.strom.mobile.app.crayonpedia.apiclient.services;

import com.mirolio.strom.mobile.app.crayonpedia.Player.Model.MessageChatObject;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.DataListModel;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.Radio.SendRequest;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.curation.CurationPagesMetadata;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.entity.Account;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.entity.ChatList;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.entity.CurrentDayPrograms;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.entity.Host;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.entity.Radio;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.entity.RadioApp;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.entity.Request;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.entity.Rundown;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.entity.Show;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface RadioService {

    /**
     * "ts" is a String query, so passing null leaves it out of the URL, while "limit" is always
     * sent.
     */
    @GET("socket/radio/{id}/messages")
    Call<ChatList> getLastChat(@Path("id") String id, @Query("limit") int limit, @Query("ts") String ts);

    /**
     * Pinning is a PUT on the message's own path, while reading and clearing the pin go through
     * the station-level "pinned" path.
     */
    @PUT("socket/radio/{id}/messages/{messageId}/pin")
    Call<MessageChatObject> putPinnedChat(@Path("id") String id, @Path("messageId") String messageId);

    @GET("socket/radio/{id}/pinned")
    Call<MessageChatObject> getPinnedChat(@Path("id") String id);

    @DELETE("socket/radio/{id}/pinned")
    Call<Void> deletePinnedMessage(@Path("id") String id);

    @DELETE("socket/radio/{id}/messages/{messageId}")
    Call<Void> deleteChatMessage(@Path("id") String id,@Path("messageId") String messageId);

    /**
     * A null q is dropped from the query, so the request then carries no search text.
     */
    @GET("socket/radio/{id}/participants")
    Call<List<Account>> getRoomParticipants(@Path("id") String id, @Query("q") String q);


    @POST("radios/{id}/sendmessage")
    Call<Void> sendRequest(@Path("id") String id, @Body SendRequest sendRequest);
    @GET("radios/{id}/contents")
    Call<DataListModel> getRadioContents(@Path("id")String id, @Query("offset") int offset, @Query("limit") int limit);
    /**
     * getRadioApp and getRadioProfile request the same "radios/{id}" resource and differ only in
     * the type the response is parsed into.
     */
    @GET("radios/{id}")
    Call<RadioApp> getRadioApp(@Path("id") String id);

    @GET("radios/{id}")
    Call<Radio> getRadioProfile(@Path("id") String id);

    /**
     * The options string is sent unparsed as a single query value, and it is omitted when null.
     */
    @GET("radios/{id}/page-content")
    Call<List<CurationPagesMetadata>> getCurationPages(@Path("id") String id, @Query("options") String options);

    @GET("radios/{id}/programs")
    Call<List<Show>> getRadioShows(@Path("id") String id);

    @GET("radios/{id}/crawlrequests")
    Call<List<Request>> getRequest(@Path("id") String id);

    @GET("radios/{id}/djs")
    Call<List<Host>> getRadioHosts(@Path("id") String id);

    @GET("radios/{id}/crawlrundowns")
    Call<List<Rundown>> getRundown(@Path("id") String id);

    @GET("radios/{id}/currentdayprograms")
    Call<CurrentDayPrograms> getCurrentDayPrograms(@Path("id") String id);

}

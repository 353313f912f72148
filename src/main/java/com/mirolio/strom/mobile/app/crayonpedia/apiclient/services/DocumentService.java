package com.mirolio.strom.mobile.app.crayonpedia.apiclient.services;

import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.DataListModel;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.document.CreateDocumentForm;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.document.CreateDocumentResponse;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.document.EditReceiverModel;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.document.ReceiversResponseModel;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.entity.Document;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * Documents (under the "features/" prefix): a document's data, its private receivers, and the
 * private documents sent to the signed-in user.
 */
public interface DocumentService {

    @POST("documents")
    Call<CreateDocumentResponse> createDocument(@Body CreateDocumentForm form);

    /**
     * Takes the same form as createDocument and answers the same response type.
     */
    @PUT("documents/{id}")
    Call<CreateDocumentResponse> updateDocument(@Path("id") String id, @Body CreateDocumentForm form);

    @GET("documents/{id}")
    Call<Document> getDocument(@Path("id") String id);

    @DELETE("documents/{id}")
    Call<Void> delete(@Path("id") String id);

    /**
     * Private documents the signed-in user received.
     */
    @GET("documents/private")
    Call<DataListModel> getPrivateDoc(@Query("offset") int offset, @Query("limit") int limit);

    /**
     * Sends no offset or limit, unlike the private-document list.
     */
    @GET("documents/{id}/receivers")
    Call<List<ReceiversResponseModel>> getReceivers(@Path("id") String documentId);

    /**
     * Answers the created receiver entry, which holds the entry id that removeReceiver takes.
     */
    @POST("document_receivers")
    Call<ReceiversResponseModel> addReceiver(@Body EditReceiverModel receiver);

    /**
     * Takes the id of the receiver entry; answers a JSON string.
     */
    @DELETE("document_receivers/{id}")
    Call<String> removeReceiver(@Path("id") String mappingId);
}

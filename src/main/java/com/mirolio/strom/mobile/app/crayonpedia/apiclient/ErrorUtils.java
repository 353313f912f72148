/*
 * Reads a failed Retrofit response's error body as JSON into an ErrorResponse with Gson and
 * returns its inner error; Retrofit gives an error body only for unsuccessful responses.
 */
package com.mirolio.strom.mobile.app.crayonpedia.apiclient;

import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.ErrorResponse;
import com.google.gson.GsonBuilder;

import retrofit2.Response;

public class ErrorUtils {
    public static com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.Error parseError(Response<?> response) {
        ErrorResponse error;
        error = new GsonBuilder().create()
                .fromJson(response.errorBody().charStream(), ErrorResponse.class);

        return error.getError();
    }
}

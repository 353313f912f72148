package com.mirolio.strom.mobile.app.crayonpedia.apiclient;

import com.google.gson.Gson;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.ErrorResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import timber.log.Timber;

/**
 * Retrofit callback that hands a 2xx body to onSuccess and reduces every other outcome to a
 * message for onError: the backend's error message, else the HTTP status, else the failure.
 */
public abstract class ResponseHelper<T> implements Callback<T> {

    @Override
    public void onResponse(Call<T> call, Response<T> response) {
        if (response.isSuccessful()) {
            // A 2xx may have no body, e.g. 204, so onSuccess must accept null.
            onSuccess(response.body());
        } else {
            onError(errorMessage(response));
        }
    }

    @Override
    public void onFailure(Call<T> call, Throwable t) {
        // Some throwables carry no message; then their class name (and message) via toString
        // stands in.
        onError(t.getMessage() == null ? t.toString() : t.getMessage());
    }

    public abstract void onSuccess(T body);

    public void onError(String message) {
        Timber.w("request failed: %s", message);
    }

    /**
     * The "error.message" of an error body like {"error": {"message": "..."}}, or the status line.
     */
    public static String errorMessage(Response<?> response) {
        try {
            // Read with a plain Gson, without the app's registered deserializers; any parse
            // failure falls back to the status line.
            ErrorResponse errorResponse = new Gson().fromJson(response.errorBody().charStream(), ErrorResponse.class);
            if (errorResponse != null && errorResponse.getError() != null && errorResponse.getError().getMessage() != null)
                return errorResponse.getError().getMessage();
        } catch (Exception e) {
            Timber.d(e, "error body is not an ErrorResponse");
        }
        // e.g. "404 Not Found".
        return response.code() + " " + response.message();
    }
}

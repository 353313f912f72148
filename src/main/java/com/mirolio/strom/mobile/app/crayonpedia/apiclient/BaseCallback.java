/*
 * Retrofit callback that first passes every outcome to onVoid, with null for any response and the
 * throwable for a failure. It then calls onSuccess for a successful response, or onError for an
 * unsuccessful one or a network failure.
 */
package com.mirolio.strom.mobile.app.crayonpedia.apiclient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public abstract class BaseCallback<T> implements Callback<T> {

    @Override
    public void onResponse(Call<T> call, Response<T> response) {
        onVoid(null);
        if(response.isSuccessful()) {
            onSuccess(call, response);
        } else {
            onError();
        }
    }

    @Override
    public void onFailure(Call<T> call, Throwable t) {
        onVoid(t);
        onError();
    }

    public abstract void onSuccess(Call<T> call, Response<T> response);

    public void onError(){

    }

    public void onVoid(Throwable throwable){

    }

}

/*
 * Posts a report and reads back a report of the same type. The helper type is fully qualified
 * because this interface's own name, Report, would otherwise shadow it.
 */
package com.mirolio.strom.mobile.app.crayonpedia.apiclient.services;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface Report {

    @POST("reports")
    Call<com.mirolio.strom.mobile.app.crayonpedia.helper.Report> REPORT(@Body com.mirolio.strom.mobile.app.crayonpedia.helper.Report report);
}

/*
 * Reads referral data: a code, the rules, referral counts over four time windows, pending rewards
 * and rankings. It also redeems a code with a POST. Paths under the "codes/" prefix fill their
 * placeholder with an account id, a code or a device id, so each argument must match the
 * placeholder it is named for.
 */
package com.mirolio.strom.mobile.app.crayonpedia.apiclient.services;

import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.referral.ReferralCode;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.referral.ReferralCount;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.referral.ReferralMyReward;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.referral.ReferralRankResponse;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.referral.ReferralRedeem;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.referral.ReferralRedeemRequest;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.referral.ReferralRule;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface ReferralService {
    @GET("codes/{id}")
    Call<ReferralCode> getCode(@Path("id") String id);

    @GET("rules")
    Call<List<ReferralRule>> getRules();

    /**
     * The four count calls differ only in the last path segment (all, monthly, weekly or today),
     * and all return the same ReferralCount shape.
     */
    @GET("codes/{accountId}/referrals/count/all")
    Call<ReferralCount> getCountAll(@Path("accountId") String accountId);

    @GET("codes/{accountId}/referrals/count/monthly")
    Call<ReferralCount> getCountMonthly(@Path("accountId") String accountId);

    @GET("codes/{accountId}/referrals/count/weekly")
    Call<ReferralCount> getCountWeekly(@Path("accountId") String accountId);

    @GET("codes/{accountId}/referrals/count/today")
    Call<ReferralCount> getCountToday(@Path("accountId") String accountId);

    @POST("codes/{code}/referrals")
    Call<ReferralRedeem> redeem(@Path("code") String code, @Body ReferralRedeemRequest referralRedeemRequest);

    @GET("codes/{deviceId}/refer")
    Call<ReferralRedeem> getSelfRefer(@Path("deviceId") String deviceId);

    @GET("waitingReward/{code}")
    Call<ReferralMyReward> getMyReward(@Path("code") String code);

    /**
     * The ranking window goes into the path and codeId into the query, and a null codeId is
     * omitted.
     */
    @GET("ranking/{between}")
    Call<ReferralRankResponse> getRank(@Path("between") String between, @Query("codeId") String codeId);
}

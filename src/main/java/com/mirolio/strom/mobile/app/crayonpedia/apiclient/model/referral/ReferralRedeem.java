package com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.referral;

/**
 * Result of redeeming a referral code. No screen redeems one yet, so no key of the JSON is mapped.
 */
public class ReferralRedeem {
}

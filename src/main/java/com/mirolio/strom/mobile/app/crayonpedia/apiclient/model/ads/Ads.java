package com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.ads;

/**
 * One audio ad served for a zone by AdsService. Nothing plays these ads yet, so no key of the JSON
 * is mapped.
 */
public class Ads {
}

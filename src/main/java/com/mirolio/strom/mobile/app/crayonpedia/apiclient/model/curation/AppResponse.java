package com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.curation;

/**
 * The app (partner) a curation page belongs to; the screens only hold a call for it.
 */
public class AppResponse {
}

package com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.document;

/**
 * Answer to a document create or update. Callers only need it to arrive, so no key of the JSON is
 * mapped.
 */
public class CreateDocumentResponse {
}

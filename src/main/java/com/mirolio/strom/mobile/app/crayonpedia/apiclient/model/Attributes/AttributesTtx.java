package com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.Attributes;

/**
 * Answer of AttributeService for an upload or a playlist. Nothing reads its content yet, so no key
 * of the JSON is mapped.
 */
public class AttributesTtx {
}

/*
 * Declares an empty class with no members or behaviour.
 */
package com.mirolio.strom.mobile.app.crayonpedia.home.curation.video.holder;

public class CurationVideoSizedHolder {
}

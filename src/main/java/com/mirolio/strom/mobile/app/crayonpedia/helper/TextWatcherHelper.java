package com.mirolio.strom.mobile.app.crayonpedia.helper;

/**
 * The same watcher as TextListener under the name the RSS screen uses.
 */
public abstract class TextWatcherHelper extends TextListener {
}

package com.linkedin.android.spyglass.mentions;

import com.linkedin.android.spyglass.suggestions.interfaces.Suggestible;

/**
 * Stand-in for spyglass's Mentionable: a suggestion that MentionsEditText.insertMention can put
 * into the text.
 */
public interface Mentionable extends Suggestible {
}

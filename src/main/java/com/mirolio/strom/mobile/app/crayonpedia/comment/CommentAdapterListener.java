package com.mirolio.strom.mobile.app.crayonpedia.comment;

import com.mirolio.strom.mobile.app.crayonpedia.social.adapter.SocialCommentAdapter;

/**
 * What a comment row asks of its list (load the next page, switch a row into edit mode, save an
 * edit, delete, reach the host activity). The same contract as the feed comment list's listener,
 * so both kinds of rows are served by one type.
 */
public interface CommentAdapterListener extends SocialCommentAdapter.SocialCommentAdapterListener {
}

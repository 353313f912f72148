/*
 * Actions and lookups a podcast presenter uses to reach its host; PodcastFragment supplies an
 * instance that forwards each call to itself.
 */
package com.mirolio.strom.mobile.app.crayonpedia.podcast;

import com.mirolio.strom.mobile.app.crayonpedia.BaseActivity;
import com.mirolio.strom.mobile.app.crayonpedia.comment.adapter.BaseCommentAdapter;

public interface PodcastFragmentListener {
    BaseActivity getBaseActivity();

    BaseCommentAdapter getCommentAdapter();

    void deletePodcast();

    void toggleDislike();

    void toggleLike();

    void sendComment();

    void getData();
}

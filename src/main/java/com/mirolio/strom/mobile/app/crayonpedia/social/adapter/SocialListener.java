/*
 * Callbacks through which a social feed row hands user actions to its host: open, play, like,
 * comment, share and options for a Feed, opening a profile, and access to the host activity and
 * comment listener.
 */
package com.mirolio.strom.mobile.app.crayonpedia.social.adapter;

import com.mirolio.strom.mobile.app.crayonpedia.BaseActivity;
import com.mirolio.strom.mobile.app.crayonpedia.Player.Model.PlayableModel;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.entity.Feed;

public interface SocialListener {
    void openPage(Feed feed);
    void play(PlayableModel feed, String url);
    void like(Feed feed, int position);
    void comment(Feed feed, int position);
    void share(Feed feed);
    void openOption (Feed feed, int position);
    void openProfile(String profileId);
    BaseActivity getBaseActivity();
    SocialCommentListener getCommentListener();
}

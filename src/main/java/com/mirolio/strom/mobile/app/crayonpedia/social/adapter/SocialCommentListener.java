/*
 * Callback for pushing a row's new like and comment counts.
 */
package com.mirolio.strom.mobile.app.crayonpedia.social.adapter;

public interface SocialCommentListener {
    void onLike(int position, boolean isLiked, int likeCount);

    void onComment(int position, int commentCount);
}

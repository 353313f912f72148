/*
 * Declares the Retrofit comment endpoints for feeds, uploads, radio contents, videos, musics and
 * playlists, plus a lookup of one comment by id. Each content type repeats one pattern under its
 * own path prefix: GET a page of top-level comments, POST a new comment, PUT or DELETE one by
 * comment id, and for most types GET or POST replies under a parent comment. Reads return
 * DataListModel pages driven by offset and limit, writes return the resulting Comment, and deletes
 * return LikeDeleted. Feed comments differ: edit and delete use feeds/comments/{commentid} without
 * the feed id, and new posts send CommentRequest where other types send ContentCommentRequest.
 */
package com.mirolio.strom.mobile.app.crayonpedia.apiclient.services;

import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.DataListModel;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.entity.Comment;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.feed.CommentRequest;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.feed.LikeDeleted;
import com.mirolio.strom.mobile.app.crayonpedia.comment.model.ContentCommentRequest;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;

//retrofit call operations for all probable data types listed
public interface CommentService {

    /**
     * options is forwarded as a raw query string and dropped when null, while offset and limit are
     * always sent.
     */
    @GET("feeds/{id}/comments")
    Call<DataListModel> getFeedComments(@Path("id") String feedId, @Query("offset") int offset, @Query("limit") int size,
                                        @Query("options") String options);

    /**
     * Upload, video, music and playlist top-level reads take no options parameter, unlike the feed
     * and radio content reads.
     */
    @GET("uploads/{id}/comments")
    Call<DataListModel> getUploadComment(@Path("id") String uploadId, @Query("offset") int offset, @Query("limit") int size);

    @GET("radio_contents/{id}/comments")
    Call<DataListModel> getRadioContentComment(@Path("id") String radioContentId, @Query("offset") int offset, @Query("limit") int size, @Query("options") String options);

    /**
     * Replies page the same way as top-level comments, and the path needs both the owning feed id
     * and the parent comment id.
     */
    @GET("feeds/{id}/comments/{commentId}/replies")
    Call<DataListModel> getReplyComments(@Path("id") String feedId, @Path("commentId") String commentId,
                                         @Query("offset") int offset, @Query("limit") int size, @Query("options") String options);

    @GET("uploads/{id}/comments/{commentId}/replies")
    Call<DataListModel> getUploadReplyComments(@Path("id") String uploadId, @Path("commentId") String commentId,
                                               @Query("offset") int offset, @Query("limit") int size, @Query("options") String options);

    @GET("radio_contents/{id}/comments/{commentId}/replies")
    Call<DataListModel> getRadioContentReplyComments(@Path("id") String feedId, @Path("commentId") String commentId,
                                                     @Query("offset") int offset, @Query("limit") int size, @Query("options") String options);

    /**
     * The created Comment is decoded from the response, so the caller gets the server-assigned
     * fields rather than echoing the request.
     */
    @POST("feeds/{id}/comments")
    Call<Comment> postComment(@Path("id") String feedId, @Body CommentRequest param);

    /**
     * Top-level posts for uploads and the other content types take ContentCommentRequest, while
     * their edits and replies below take CommentRequest.
     */
    @POST("uploads/{id}/comments")
    Call<Comment> postUploadComment(@Path("id") String uploadId, @Body ContentCommentRequest param);

    @POST("radio_contents/{id}/comments")
    Call<Comment> postRadioContentComment(@Path("id") String radioContentId, @Body ContentCommentRequest param);

    /**
     * Feed replies are the only reply write here that also sends an options query parameter.
     */
    @POST("feeds/{id}/comments/{commentId}/replies")
    Call<Comment> replyComment(@Path("id") String feedId, @Path("commentId") String commentId, @Body CommentRequest param,
                               @Query("options") String options);

    @PUT("feeds/comments/{commentid}")
    Call<Comment> editComment(@Path("commentid") String commentId, @Body CommentRequest param, @Query("options") String options);

    /**
     * The delete response is decoded as LikeDeleted, the same type the feed unlike endpoint
     * returns.
     */
    @DELETE("feeds/comments/{commentid}")
    Call<LikeDeleted> deleteComment(@Path("commentid") String commentId);

    /**
     * Edits and deletes for non-feed content need both the content id and the comment id in the
     * path.
     */
    @DELETE("uploads/{id}/comments/{commentId}")
    Call<LikeDeleted> deleteUploadComment(@Path("id") String id, @Path("commentId") String commentId);

    @PUT("uploads/{id}/comments/{commentId}")
    Call<Comment> editUploadComment(@Path("id") String id, @Path("commentId") String commentId,
                                    @Body CommentRequest request);

    @POST("uploads/{id}/comments/{commentId}/replies")
    Call<Comment> replyUploadComment(@Path("id") String id, @Path("commentId") String commentId,
                                     @Body CommentRequest request);


    @DELETE("radio_contents/{id}/comments/{commentId}")
    Call<LikeDeleted> deleteRadioContentComment(@Path("id") String id, @Path("commentId") String commentId);

    @PUT("radio_contents/{id}/comments/{commentId}")
    Call<Comment> editRadioContentComment(@Path("id") String id, @Path("commentId") String commentId,
                                          @Body CommentRequest request);

    @POST("radio_contents/{id}/comments/{commentId}/replies")
    Call<Comment> replyRadioContentComment(@Path("id") String id, @Path("commentId") String commentId,
                                           @Body CommentRequest request);

    /**
     * Video comments mirror the upload set: top-level reads without options, reply reads with
     * options.
     */
    @GET("videos/{id}/comments")
    Call<DataListModel> getVideoComment(@Path("id") String id, @Query("offset") int offset, @Query("limit") int size);

    @DELETE("videos/{id}/comments/{commentId}")
    Call<LikeDeleted> deleteVideoComment(@Path("id") String id, @Path("commentId") String commentId);

    @PUT("videos/{id}/comments/{commentId}")
    Call<Comment> editVideoComment(@Path("id") String id, @Path("commentId") String commentId,
                                   @Body CommentRequest request);

    @POST("videos/{id}/comments/{commentId}/replies")
    Call<Comment> replyVideoComment(@Path("id") String id, @Path("commentId") String commentId,
                                    @Body CommentRequest request);

    @GET("videos/{id}/comments/{commentId}/replies")
    Call<DataListModel> getVideoReplyComments(@Path("id") String id, @Path("commentId") String commentId,
                                              @Query("offset") int offset, @Query("limit") int size, @Query("options") String options);

    /**
     * The parameter named feedId carries the video id into the {id} segment.
     */
    @POST("videos/{id}/comments")
    Call<Comment> postVideoComment(@Path("id") String feedId, @Body ContentCommentRequest param);


    //for processing music comments
    @GET("musics/{id}/comments")
    Call<DataListModel> getMusicComment(@Path("id") String musicId, @Query("offset") int offset, @Query("limit") int size);

    @POST("musics/{id}/comments")
    Call<Comment> postMusicComment(@Path("id") String feedId, @Body ContentCommentRequest param);

    /**
     * This interface offers no reply endpoints for musics, so only top-level music comments can be
     * read, posted, edited or deleted.
     */
    @PUT("musics/{id}/comments/{commentId}")
    Call<Comment> editMusicComment(@Path("id") String id, @Path("commentId") String commentId,
                                   @Body CommentRequest request);

    @DELETE("musics/{id}/comments/{commentId}")
    Call<LikeDeleted> deleteMusicComment(@Path("id") String id, @Path("commentId") String commentId);

    //for processing playlist comments

    @POST("playlists/{id}/comments")
    Call<Comment> postPlaylistComment(@Path("id") String feedId, @Body ContentCommentRequest param);

    @GET("playlists/{id}/comments")
    Call<DataListModel> getPlaylistComment(@Path("id") String playlistId, @Query("offset") int offset, @Query("limit") int size);

    @POST("playlists/{id}/comments/{commentId}/replies")
    Call<Comment> replyPlaylistComment(@Path("id") String id, @Path("commentId") String commentId,
                                       @Body CommentRequest request);

    /**
     * Playlist reply reads accept options, while the top-level playlist read above does not.
     */
    @GET("playlists/{id}/comments/{commentId}/replies")
    Call<DataListModel> getPlaylistReplyComments(@Path("id") String id, @Path("commentId") String commentId,
                                                 @Query("offset") int offset, @Query("limit") int size, @Query("options") String options);

    @DELETE("playlists/{id}/comments/{commentId}")
    Call<LikeDeleted> deletePlaylistComment(@Path("id") String id, @Path("commentId") String commentId);

    @PUT("playlists/{id}/comments/{commentId}")
    Call<Comment> editPlaylistComment(@Path("id") String id, @Path("commentId") String commentId,
                                      @Body CommentRequest request);


    //for single comment with ID added to the parameters
    @GET("comments/{id}")
    Call<Comment> getCommentById(@Path("id") String commentId);
}

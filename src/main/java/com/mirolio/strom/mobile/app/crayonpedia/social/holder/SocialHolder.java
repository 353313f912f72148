/*
 * Inflates and fills one row of a social feed, showing who shared an item, why, when, an optional
 * caption, a summary of the shared content, and like and comment counts. bindView is called with a
 * Feed and its list position and writes every view from that Feed, delegating the content summary
 * to setContentDescription, which branches on the content category number. All user actions (play,
 * options, share, like, profile, comments, opening the content) go out through the SocialListener
 * given at construction, mostly via its base activity's startFragment. A like tap updates the
 * bound Feed object itself and redraws the like views at once.
 */
package com.mirolio.strom.mobile.app.crayonpedia.social.holder;

import android.annotation.SuppressLint;
import android.graphics.PorterDuff;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.mirolio.strom.mobile.app.crayonpedia.PlaceholderUtil;
import com.mirolio.strom.mobile.app.crayonpedia.Player.Model.PlayableModel;
import com.mirolio.strom.mobile.app.crayonpedia.Player.Utils.Strings;
import com.mirolio.strom.mobile.app.crayonpedia.R;
import com.mirolio.strom.mobile.app.crayonpedia.album.AlbumFragment;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.ModelContract;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.entity.Artist;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.entity.Feed;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.entity.Owner;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.entity.Playlist;
import com.mirolio.strom.mobile.app.crayonpedia.artist.fragment.ArtistFragment;
import com.mirolio.strom.mobile.app.crayonpedia.helper.FontHelper;
import com.mirolio.strom.mobile.app.crayonpedia.helper.ThemeHelper;
import com.mirolio.strom.mobile.app.crayonpedia.playlist.PlaylistFragment;
import com.mirolio.strom.mobile.app.crayonpedia.podcast.PodcastFragment;
import com.mirolio.strom.mobile.app.crayonpedia.podcastRadio.PodcastRadioFragment;
import com.mirolio.strom.mobile.app.crayonpedia.radioprofile.RadioProfileFragment;
import com.mirolio.strom.mobile.app.crayonpedia.series.fragment.SeriesFragment;
import com.mirolio.strom.mobile.app.crayonpedia.social.SocialCommentFragment;
import com.mirolio.strom.mobile.app.crayonpedia.social.adapter.SocialListener;

import java.text.SimpleDateFormat;

import org.ocpsoft.prettytime.PrettyTime;

public class SocialHolder extends BaseSocialHolder {
    private ImageView imgProfile;
    private ImageView imgContent;
    private TextView tvName;
    private TextView tvUsername;

    private TextView tvReason;
    private TextView tvDate;

    private TextView tvTimeAgo;

    private TextView tvContentTitle;
    private TextView tvContentOwner;
    private TextView tvContentDescription;

    private TextView tvCaption;

    private View btnPlay;
    private View btnOption;
    private ImageView btnLike;
    private TextView tvLikeCount;
    private TextView tvCommentCount;
    private View btnShare;
    private View dotReason;
    private View userInfo;
    private View btnComment;

    /**
     * Receives every action this row produces; it is fixed at construction and shared by all feeds
     * later bound to this holder.
     */
    private SocialListener socialListener;

    /**
     * Inflates row_social_new against the parent's context; passing false sizes the row from the
     * parent's layout params without attaching it.
     */
    public SocialHolder(ViewGroup parent, SocialListener socialListener) {
        this(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_social_new, parent, false), socialListener);
    }

    /**
     * Looks every child view up once so bindView only sets content; name and content title are set
     * bold here, once per holder rather than per bind.
     */
    private SocialHolder(View itemView, SocialListener socialListener) {
        super(itemView);
        this.socialListener = socialListener;

        imgProfile = itemView.findViewById(R.id.imgProfile);
        imgContent = itemView.findViewById(R.id.imgContent);

        tvName = itemView.findViewById(R.id.tvName);
        FontHelper.Bold(itemView.getContext(), tvName);

        tvUsername = itemView.findViewById(R.id.tvUsername);

        tvReason = itemView.findViewById(R.id.tvReason);
        tvDate = itemView.findViewById(R.id.tvDate);

        tvTimeAgo = itemView.findViewById(R.id.tvTimeAgo);

        tvContentTitle = itemView.findViewById(R.id.tvContentTitle);
        FontHelper.Bold(itemView.getContext(), tvContentTitle);

        tvContentOwner = itemView.findViewById(R.id.tvContentOwner);
        tvContentDescription = itemView.findViewById(R.id.tvContentDescription);

        tvCaption = itemView.findViewById(R.id.tvCaption);

        btnPlay = itemView.findViewById(R.id.btnPlay);
        btnOption = itemView.findViewById(R.id.btnOption);
        btnLike = itemView.findViewById(R.id.btnLike);
        tvLikeCount = itemView.findViewById(R.id.tvLikeCount);
        tvCommentCount = itemView.findViewById(R.id.tvCommentCount);
        btnShare = itemView.findViewById(R.id.btnShare);

        dotReason = itemView.findViewById(R.id.dotReason);

        userInfo = itemView.findViewById(R.id.userInfo);
        btnComment = itemView.findViewById(R.id.btnComment);

    }

    @Override
    @SuppressLint("SetTextI18n")
    public void bindView(Feed feed, int position) {

        // The same views are bound to different feeds over time, so every handler and clickable
        // flag is reset first; otherwise a category that sets no row tap would keep the previous
        // feed's action.
        userInfo.setOnClickListener(null);
        imgProfile.setOnClickListener(null);
        btnComment.setOnClickListener(null);
        btnOption.setOnClickListener(null);
        btnShare.setOnClickListener(null);
        btnLike.setOnClickListener(null);
        btnPlay.setOnClickListener(null);
        tvContentOwner.setOnClickListener(null);
        itemView.setOnClickListener(null);
        userInfo.setClickable(false);
        imgProfile.setClickable(false);
        btnComment.setClickable(false);
        tvCommentCount.setClickable(false);
        btnOption.setClickable(false);
        btnShare.setClickable(false);
        btnLike.setClickable(false);
        btnPlay.setClickable(false);
        tvContentOwner.setClickable(false);
        itemView.setClickable(false);
        tvCommentCount.setClickable(false);
        tvLikeCount.setClickable(false);

        Owner owner = feed.getOwner();
        // Owner avatar loads the 300-size image with the owner's own placeholder.
        PlaceholderUtil.into(imgProfile.getContext(), owner.getImages().getPlaceholder(), owner.getImages().getImage300(), imgProfile);

        // The bundled blur background is requested first, then the content's 300-size image with
        // its placeholder.
        Glide.with(imgContent).load(R.drawable.bg_blur).into(imgContent);
        PlaceholderUtil.into(imgContent.getContext(), feed.getContent().getImages().getPlaceholder(), feed.getContent().getImages().getImage300(), imgContent);
        // Play starts hidden; setContentDescription shows it only for music, video, radio, upload,
        // playlist and radio content, so album, artist and any unmatched category leave it hidden.
        btnPlay.setVisibility(View.GONE);

        tvName.setText(String.format("%s %s", owner.getFirstName(), owner.getLastName()));
        tvUsername.setText(String.format("@%s", owner.getUsername()));

        // Reason and its separator dot are shown only for text of three or more characters; "ok"
        // (two characters) hides both.
        tvReason.setText(feed.getReason());
        tvReason.setVisibility(View.VISIBLE);
        dotReason.setVisibility(View.VISIBLE);
        if (feed.getReason().isEmpty() || feed.getReason().length() < 3) {
            tvReason.setVisibility(View.GONE);
            dotReason.setVisibility(View.GONE);
        }

        // Absolute date as abbreviated month, two-digit day and four-digit year in the default
        // locale; a new formatter is built on each bind.
        SimpleDateFormat formatter = new SimpleDateFormat("MMM dd yyyy");
        tvDate.setText(formatter.format(feed.getCreatedAt()));

        // Relative age of the same timestamp, such as "3 hours ago", computed against the current
        // time at bind.
        tvTimeAgo.setText(new PrettyTime().format(feed.getCreatedAt()));

        setContentDescription(feed);

        // Caption is parsed as HTML first, so the emptiness check runs on the rendered text; a
        // caption that renders to nothing or to one space hides the view.
        Spanned html = Html.fromHtml(feed.getCaption());
        tvCaption.setText(html);
        tvCaption.setVisibility(View.VISIBLE);
        String s = tvCaption.getText().toString();
        if (s.isEmpty() || s.equals(" "))
            tvCaption.setVisibility(View.GONE);

        // Play action depends on the content's runtime type: a PlayableModel goes to the listener
        // with the feed id, a Playlist plays itself through the base activity; any other type
        // leaves the button non-clickable even when visible.
        if (feed.getContent() instanceof PlayableModel) {
            btnPlay.setClickable(true);
            btnPlay.setOnClickListener(view -> {
                socialListener.play((PlayableModel) feed.getContent(), feed.getId());
            });
        } else if (feed.getContent() instanceof Playlist) {
            btnPlay.setClickable(true);
            btnPlay.setOnClickListener(view -> {
                feed.getPlaylist().play(socialListener.getBaseActivity());
            });
        }

        // Liked state tints the icon with colorLike at full opacity; unliked uses colorIcon1 at
        // half opacity. The like handler repeats this after a toggle.
        if (feed.getLiked()) {
            btnLike.setColorFilter(ThemeHelper.getColorAttr(itemView.getContext(), R.attr.colorLike), PorterDuff.Mode.SRC_ATOP);
            btnLike.setAlpha(1f);
        } else {
            btnLike.setColorFilter(ThemeHelper.getColorAttr(itemView.getContext(), R.attr.colorIcon1), PorterDuff.Mode.SRC_ATOP);
            btnLike.setAlpha(0.5f);
        }

        btnOption.setClickable(true);
        btnOption.setOnClickListener(view -> {
            socialListener.openOption(feed, position);
        });

        btnShare.setClickable(true);
        btnShare.setOnClickListener(view -> {
            socialListener.share(feed);
        });

        btnLike.setClickable(true);
        // Toggles optimistically: flips liked, moves the count by one, notifies the listener, then
        // redraws count and icon directly without rebinding. Example: 4 likes and not liked, a tap
        // gives liked true, 5, "5 Likes"; a second tap gives 4 again.
        btnLike.setOnClickListener(view -> {
            feed.setLiked(!feed.getLiked());

            if (feed.getLiked()) {
                feed.setLikesCount(feed.getLikesCount() + 1);
            } else {
                feed.setLikesCount(feed.getLikesCount() - 1);
            }

            // The listener is told after the Feed is already changed, so it sees the new liked
            // state and count.
            socialListener.like(feed, position);
            tvLikeCount.setText(getLikeCountText(feed.getLikesCount()));

            if (feed.getLiked()) {
                btnLike.setColorFilter(ThemeHelper.getColorAttr(itemView.getContext(), R.attr.colorLike), PorterDuff.Mode.SRC_ATOP);
                btnLike.setAlpha(1f);
            } else {
                btnLike.setColorFilter(ThemeHelper.getColorAttr(itemView.getContext(), R.attr.colorIcon1), PorterDuff.Mode.SRC_ATOP);
                btnLike.setAlpha(0.5f);
            }
        });

        // Both counts go through the pluralising helpers below.
        tvLikeCount.setText(getLikeCountText(feed.getLikesCount()));
        tvCommentCount.setText(getCommentCountText(feed.getCommentsCount()));

        userInfo.setClickable(true);
        // Tapping either the user info block or the avatar opens the same owner profile by id.
        userInfo.setOnClickListener(view -> {
            socialListener.openProfile(feed.getOwner().getId());
        });

        imgProfile.setClickable(true);
        imgProfile.setOnClickListener(view -> {
            socialListener.openProfile(feed.getOwner().getId());
        });

        btnComment.setClickable(true);
        // Comment button and comment count both open the comment screen with this feed, its
        // position and the listener's comment listener.
        btnComment.setOnClickListener(view -> {
            socialListener.getBaseActivity().startFragment(SocialCommentFragment.newInstance(feed, position, socialListener.getCommentListener()));
        });

        tvCommentCount.setClickable(true);
        tvCommentCount.setOnClickListener(view -> {
            socialListener.getBaseActivity().startFragment(SocialCommentFragment.newInstance(feed, position, socialListener.getCommentListener()));
        });

        // An empty handler makes the like count clickable with no action, so its taps are consumed
        // rather than passed on.
        tvLikeCount.setOnClickListener(view -> {
        });

    }

    /**
     * Maps the content type to a category number through ModelContract and fills title, owner
     * line, description, play visibility and row or owner taps per case; an unmatched number sets
     * none of these, so those text views keep whatever a previous bind wrote.
     */
    private void setContentDescription(Feed feed) {
        StringBuilder artistName;
        switch (ModelContract.getCategoryInt(feed.getContentType())) {
            case 1: // music
                artistName = new StringBuilder();
                // Joins artist names with ", " placed only between names: artists A and B give "A,
                // B", and an empty list gives an empty owner line.
                for (Artist artist : feed.getMusic().getArtists()) {
                    if (artistName.length() > 0)
                        artistName.append(", ");
                    artistName.append(artist.getName());
                }
                tvContentTitle.setText(feed.getMusic().getName());
                tvContentOwner.setText(artistName.toString());
                tvContentDescription.setText(feed.getMusic().getGenre());
                btnPlay.setVisibility(View.VISIBLE);
                break;

            case 3: // album
                artistName = new StringBuilder();
                for (Artist artist : feed.getAlbum().getArtists()) {
                    if (artistName.length() > 0)
                        artistName.append(", ");
                    artistName.append(artist.getName());
                }
                tvContentTitle.setText(feed.getAlbum().getName());
                tvContentOwner.setText(artistName.toString());
                tvContentDescription.setText(feed.getAlbum().getGenre());
                btnPlay.setVisibility(View.GONE);
                itemView.setClickable(true);
                // Album rows open the album screen by album id; album and artist rows never show
                // play.
                itemView.setOnClickListener(view -> {
                    socialListener.getBaseActivity().startFragment(AlbumFragment.newInstance(feed.getAlbum().getId()));
                });
                break;

            case 2: // artist
                tvContentTitle.setText(feed.getArtist().getName());
                tvContentOwner.setText(feed.getArtist().getGenre());
                // Artists have no description line, so it is cleared explicitly instead of left
                // from a previous bind.
                tvContentDescription.setText("");
                btnPlay.setVisibility(View.GONE);
                itemView.setClickable(true);
                itemView.setOnClickListener(view -> {
                    socialListener.getBaseActivity().startFragment(ArtistFragment.newInstance(feed.getArtist().getId()));
                });
                break;

            case 23: // video
                tvContentTitle.setText(feed.getVideo().getName());
                // Owner line reads "<user content type> by <first owner line>", taking only the
                // first entry of the video owner's lines.
                tvContentOwner.setText(String.format("%s by %s", feed.getUserContentType(), feed.getVideo().getOwner().getLines().get(0)));
                tvContentDescription.setText(feed.getVideo().getCaption());
                btnPlay.setVisibility(View.VISIBLE);
                tvContentOwner.setClickable(true);
                tvContentOwner.setOnClickListener(view -> {
                    // The owner line and the whole row delegate to the video owner's and the
                    // video's own onClick with the base activity; the row is made clickable by
                    // setOnClickListener itself.
                    feed.getVideo().getOwner().onClick(socialListener.getBaseActivity());
                });
                itemView.setOnClickListener(view -> {
                    feed.getVideo().onClick(socialListener.getBaseActivity());
                });
                break;

            case 4: // radio
                tvContentTitle.setText(feed.getRadio().getName());
                // Owner line is city, a space, then frequency and band with no space between them:
                // city "X", frequency "101.5", band "FM" give "X 101.5FM".
                tvContentOwner.setText(String.format("%s %s%s", feed.getRadio().getCity(), feed.getRadio().getFrequency(), feed.getRadio().getBand()));
                tvContentDescription.setText(feed.getRadio().getCategory());
                btnPlay.setVisibility(View.VISIBLE);
                itemView.setClickable(true);
                // A radio row opens the station profile by radio id.
                itemView.setOnClickListener(view -> {
                    socialListener.getBaseActivity().startFragment(RadioProfileFragment.newInstance(feed.getRadio().getId()));
                });
                break;

            case 6: // upload
                tvContentTitle.setText(feed.getUpload().getName());
                tvContentOwner.setText(String.format("%s by @%s", feed.getUserContentType(), feed.getUpload().getOwner().getUsername()));
                // Upload duration is passed to Strings.secondToTimeFormat for display; the owner
                // line and the owner tap both use the upload owner's username and id.
                tvContentDescription.setText(Strings.secondToTimeFormat(feed.getUpload().getDuration()));
                btnPlay.setVisibility(View.VISIBLE);
                tvContentOwner.setClickable(true);
                tvContentOwner.setOnClickListener(view -> {
                    socialListener.openProfile(feed.getUpload().getOwner().getId());
                });
                itemView.setClickable(true);
                itemView.setOnClickListener(view -> {
                    // An upload row opens the podcast screen with the upload's id and name.
                    socialListener.getBaseActivity().startFragment(PodcastFragment.newInstance(feed.getUpload().getId(), feed.getUpload().getName()));
                });
                break;

            case 7: // playlist
                tvContentTitle.setText(feed.getPlaylist().getName());
                tvContentOwner.setText(String.format("%s by @%s", feed.getUserContentType(), feed.getPlaylist().getOwner().getUsername()));
                tvContentDescription.setText(feed.getPlaylist().getCaption());
                btnPlay.setVisibility(View.VISIBLE);
                tvContentOwner.setClickable(true);
                tvContentOwner.setOnClickListener(view -> {
                    socialListener.openProfile(feed.getPlaylist().getOwner().getId());
                });
                itemView.setClickable(true);
                itemView.setOnClickListener(view -> {
                    // A playlist row routes by playlist kind through openPlaylistKind; the owner
                    // line opens the playlist owner's profile.
                    openPlaylistKind(feed.getPlaylist());
                });

                break;

            case 8: // radio content
                tvContentTitle.setText(feed.getRadioContent().getName());
                tvContentOwner.setText(String.format("%s by %s", feed.getUserContentType(), feed.getRadioContent().getRadio().getName()));
                tvContentDescription.setText(feed.getRadioContent().getInfo());
                btnPlay.setVisibility(View.VISIBLE);
                tvContentOwner.setClickable(true);
                tvContentOwner.setOnClickListener(view -> {
                    // Owner line opens the parent station's profile via its radio id, while the
                    // row opens the podcast radio screen for this item's id and name.
                    socialListener.getBaseActivity().startFragment(RadioProfileFragment.newInstance(feed.getRadioContent().getRadioId()));
                });
                itemView.setOnClickListener(view -> {
                    socialListener.getBaseActivity().startFragment(PodcastRadioFragment.newInstance(feed.getRadioContent().getId(), feed.getRadioContent().getName()));
                });
                break;

        }
    }

    /**
     * Pluralised like label: 0 gives "No Like", 1 gives "1 Like", anything else "n Likes", so 2
     * gives "2 Likes" and -1 gives "-1 Likes".
     */
    private String getLikeCountText(int likesCount) {
        if (likesCount == 0)
            return "No Like";
        else if (likesCount == 1)
            return "1 Like";
        else return likesCount + " Likes";
    }

    /**
     * Same rules for comments: 0 gives "No Comment", 1 gives "1 Comment", 7 gives "7 Comments".
     */
    private String getCommentCountText(int commentsCount) {
        if (commentsCount == 0)
            return "No Comment";
        else if (commentsCount == 1)
            return "1 Comment";
        else return commentsCount + " Comments";
    }

    /**
     * Kind "user-series" opens the series screen with id and name; every other kind opens the
     * plain playlist screen by id.
     */
    private void openPlaylistKind(Playlist playlist) {
        if (playlist.getKind().equals("user-series")) {
            socialListener.getBaseActivity().startFragment(SeriesFragment.newInstance(playlist.getId(), playlist.getName()));
        } else
            socialListener.getBaseActivity().startFragment(PlaylistFragment.newInstance(playlist.getId()));
    }
}

/*
 * Comment page of a series: lists the series' comments through PlaylistCommentAdapter and posts
 * new ones through CommentService. A successful post gets its author filled in from the current
 * account and is inserted at the top of the list. The listener is then notified, and it is
 * normally SeriesFragment's comment listener, so the series counters update. Guest users are sent
 * to login instead of posting.
 */
package com.mirolio.strom.mobile.app.crayonpedia.series.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mirolio.strom.mobile.app.crayonpedia.BaseFragment;
import com.mirolio.strom.mobile.app.crayonpedia.R;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.AuthenticationUtils;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.ResponseHelper;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.ServiceGenerator;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.entity.Account;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.entity.Comment;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.feed.AccountComment;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.services.CommentService;
import com.mirolio.strom.mobile.app.crayonpedia.comment.adapter.BaseCommentAdapter;
import com.mirolio.strom.mobile.app.crayonpedia.comment.adapter.PlaylistCommentAdapter;
import com.mirolio.strom.mobile.app.crayonpedia.comment.model.ContentCommentRequest;

import retrofit2.Call;

public class SeriesFragmentComment extends BaseFragment {

    /**
     * Read from the "id" argument in onCreate, where no default is given, so a missing key yields
     * null.
     */
    String seriesId = "";

    PlaylistCommentAdapter playlistCommentAdapter;

    private RecyclerView rvComment;
    private EditText etComment;
    private View btnSend, loadingSend;

    CommentService commentService;
    Call<Comment> contentCommentCall;
    /**
     * Not stored in the arguments bundle; newInstance assigns it straight to the field.
     */
    private BaseCommentAdapter.CommentFragmentListener commentAdapterListener;

    public static SeriesFragmentComment newInstance(String seriesId, BaseCommentAdapter.CommentFragmentListener commentAdapterListener) {
        Bundle bundle = new Bundle();
        bundle.putString("id", seriesId);
        SeriesFragmentComment fragment = new SeriesFragmentComment();
        fragment.setArguments(bundle);
        fragment.commentAdapterListener = commentAdapterListener;
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            seriesId = getArguments().getString("id");
        }
        // A recreated page gets the listener back from the series screen that holds it.
        if (commentAdapterListener == null && getParentFragment() instanceof SeriesFragment)
            commentAdapterListener = ((SeriesFragment) getParentFragment()).commentAdapterListener;

        // The adapter gets whichever listener was found, possibly null when neither newInstance
        // nor the parent supplied one.
        playlistCommentAdapter = new PlaylistCommentAdapter(getContext(), seriesId, commentAdapterListener);
        commentService = ServiceGenerator.createServiceWithAuth(CommentService.class, getContext());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_series_comment, container, false);

        rvComment = (RecyclerView) view.findViewById(R.id.rvComment);
        etComment = (EditText) view.findViewById(R.id.etComment);
        btnSend = view.findViewById(R.id.btnSend);
        loadingSend = view.findViewById(R.id.loadingSend);

        // Reverse layout puts position 0 at the bottom, so a comment inserted at 0 appears at the
        // bottom of the list.
        rvComment.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, true));
        rvComment.setAdapter(playlistCommentAdapter);
        // Scrolling is left to the enclosing scrolling parent rather than the list itself.
        rvComment.setNestedScrollingEnabled(false);
        btnSend.setOnClickListener(v -> sendComment());

        return view;
    }

    private void sendComment() {
        if (getContext() == null) return;
        // Guests are sent to login and no request is made.
        if (AuthenticationUtils.isGuest(getContext())) {
            AuthenticationUtils.goLogin(getActivity());
        } else {
            getBaseActivity().hideKeyBoard();
            String message = etComment.getText().toString();
            // Only an empty string or exactly one space is rejected; anything else, such as two
            // spaces, is posted as typed.
            if (message.isEmpty() || message.equals(" ")) {
                getBaseActivity().showSnackBar("Please enter your comment first.");
                return;
            }
            // The send button is swapped for a progress view while the request runs, and both
            // callbacks swap them back.
            btnSend.setVisibility(View.GONE);
            loadingSend.setVisibility(View.VISIBLE);

            ContentCommentRequest request = new ContentCommentRequest();
            request.setMessage(message);

            contentCommentCall = commentService.postPlaylistComment(seriesId, request);
            contentCommentCall.enqueue(new ResponseHelper<Comment>() {
                @Override
                public void onSuccess(Comment data) {
                    // The author fields are copied from the local current account onto the
                    // response so the new row can show its author without reloading the list.
                    Account account = AuthenticationUtils.getCurrentAccount();

                    AccountComment accountComment = new AccountComment();
                    accountComment.setFirstName(account.getFirstName());
                    accountComment.setLastName(account.getLastName());
                    accountComment.setId(account.getId());
                    accountComment.setUsername(account.getUsername());
                    accountComment.setImages(account.getImages());
                    accountComment.setProfilePicture(account.getProfilePicture());


                    data.setAccount(accountComment);

                    // Inserted at position 0 and scrolled to, which with the reversed layout is
                    // the newest end.
                    playlistCommentAdapter.add(data, 0);
                    rvComment.smoothScrollToPosition(0);
                    etComment.setText("");
                    // Reports the new comment so the series screen can add one to its count.
                    if (commentAdapterListener != null) {
                        commentAdapterListener.onCommentAdded();
                    }
                    btnSend.setVisibility(View.VISIBLE);
                    loadingSend.setVisibility(View.GONE);
                }

                @Override
                public void onError(String message) {
                    getBaseActivity().showSnackBar("Failed send comment.");
                    btnSend.setVisibility(View.VISIBLE);
                    loadingSend.setVisibility(View.GONE);
                }
            });
        }
    }

    @Override
    public void deleteSelected(int kind) {

    }

    @Override
    public void CallCallbackFinishLoadRemove() {

    }
}

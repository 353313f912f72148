/*
 * Screen for the comments on one content item, with an input box to post a new one. onCreate reads
 * the content id, type and optional radio id from the arguments. It builds the comment adapter and
 * hands it a CommentListener so the adapter can reach back to this fragment. When a radio id is
 * given, it asks the server for the user's radio roles to set isRadioEditor, which the adapter
 * reads to allow editing other people's comments. onCreateView wires the adapter into a reversed
 * vertical RecyclerView with its endless-scroll listener. Posting sends the message, then fetches
 * the current account to attach author details before inserting the returned comment at position
 * 0.
 */
package com.mirolio.strom.mobile.app.crayonpedia.comment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mirolio.strom.mobile.app.crayonpedia.BaseFragment;
import com.mirolio.strom.mobile.app.crayonpedia.R;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.AuthenticationUtils;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.ModelContract;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.ServiceGenerator;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.account.AccountCurrentRolesRadio;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.entity.Account;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.entity.Comment;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.feed.AccountComment;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.services.AccountsService;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.services.CommentService;
import com.mirolio.strom.mobile.app.crayonpedia.comment.model.ContentCommentRequest;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import timber.log.Timber;

public class ContentCommentFragment extends BaseFragment {

    private TextView mTvName, mTvTime, mTvCaption;
    private ImageView mImgProfile, mImgNewComment;
    private EditText mEditNewComment;
    private RecyclerView mRvContent;

    private ContentCommentAdapter mAdapter;
    private AccountCurrentRolesRadio accountCurrentRoles;
    private CommentService mService;

    /**
     * Bundle keys used by both newInstance methods and read back in onCreate.
     */
    private static final String CONTENT_ID = "contentId";
    private static final String CONTENT_TYPE = "contentType";
    private static final String RADIO_ID = "radioId";

    private String contentId;
    private String contentType;
    private String radioId;
    /**
     * Stays false until the roles request succeeds; the adapter reads it through isRadioEditor()
     * each time a comment is tapped.
     */
    private boolean isRadioEditor = false;

    /**
     * Passed to the adapter so it can obtain this fragment, and through it the activity and the
     * editor flag.
     */
    private CommentListener commentListener = new CommentListener() {
        @Override
        public ContentCommentFragment getContentCommentFragment() {
            return ContentCommentFragment.this;
        }
    };

    public interface CommentListener {
        ContentCommentFragment getContentCommentFragment();
    }

    public static ContentCommentFragment newInstance(String contentId, String contentType) {
        ContentCommentFragment fragment = new ContentCommentFragment();
        Bundle args = new Bundle();
        args.putString(CONTENT_ID, contentId);
        args.putString(CONTENT_TYPE, contentType);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Only this variant supplies a radio id, which is what triggers the role lookup in
     * initRadioEditor.
     */
    public static ContentCommentFragment newInstance(String contentId, String contentType, String radioId) {
        ContentCommentFragment fragment = new ContentCommentFragment();
        Bundle args = new Bundle();
        args.putString(CONTENT_ID, contentId);
        args.putString(CONTENT_TYPE, contentType);
        args.putString(RADIO_ID, radioId);
        fragment.setArguments(args);
        return fragment;
    }

    public boolean isRadioEditor() {
        return isRadioEditor;
    }

    public void setRadioEditor(boolean radioEditor) {
        isRadioEditor = radioEditor;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments the three fields stay null; the adapter below receives them as they
        // are.
        if (getArguments() != null) {
            contentId = getArguments().getString(CONTENT_ID);
            contentType = getArguments().getString(CONTENT_TYPE);
            radioId = getArguments().getString(RADIO_ID);
        }

        // Created in onCreate, not onCreateView, so the adapter and its loaded comments outlive a
        // recreated view.
        mAdapter = new ContentCommentAdapter(commentListener, contentId, contentType);
        mAdapter.initData();

        mService = ServiceGenerator.createServiceWithAuth(CommentService.class, getContext());

        initRadioEditor();
    }

    private void initRadioEditor() {
        // With no radio id, no role request is made and the flag keeps its current value.
        if (radioId == null || radioId.equals("")) {
            return;
        }

        final AccountsService mAccountService;
        mAccountService = ServiceGenerator.createServiceWithAuth(AccountsService.class, getContext());
        mAccountService.getCurrentRadioRoles(AuthenticationUtils.getLoggeInUserId(getContext()), radioId)
                .enqueue(new Callback<AccountCurrentRolesRadio>() {
                    @Override
                    public void onResponse(Call<AccountCurrentRolesRadio> call, Response<AccountCurrentRolesRadio> response) {
                        if (response.isSuccessful()) {
                            accountCurrentRoles = response.body();
                            // The user counts as an editor when flagged admin or when any role
                            // name equals "radioadmin"; an empty role list sets false, and a
                            // non-empty list without that name leaves the flag unchanged. An
                            // unsuccessful response changes nothing, while a network failure sets
                            // false.
                            if (accountCurrentRoles.getAdmin()) {
                                isRadioEditor = true;
                            } else {
                                if (accountCurrentRoles.getRolesName().size() > 0) {
                                    for (int i = 0; i < accountCurrentRoles.getRolesName().size(); i++) {
                                        if (accountCurrentRoles.getRolesName().get(i).equals("radioadmin")) {
                                            isRadioEditor = true;
                                        }
                                    }
                                } else {
                                    isRadioEditor = false;
                                }
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<AccountCurrentRolesRadio> call, Throwable t) {
                        isRadioEditor = false;
                    }
                });
    }

    public ContentCommentFragment() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_content_comment, container, false);
        // Reverse layout draws position 0 at the bottom, next to the input box, so a comment
        // inserted at index 0 appears there.
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, true);
        mRvContent = view.findViewById(R.id.rv_content);
        mRvContent.setLayoutManager(layoutManager);
        mRvContent.setAdapter(mAdapter);
        mRvContent.setNestedScrollingEnabled(false);
        // The scroll listener is an inner class of this adapter instance and is what drives its
        // onLoadMore.
        mRvContent.addOnScrollListener(mAdapter.new EndlessScrollListener(layoutManager));

        mImgProfile = view.findViewById(R.id.img_profile);

        mImgNewComment = view.findViewById(R.id.img_new_comment);
        mEditNewComment = view.findViewById(R.id.edit_new_comment);
        mImgNewComment.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Guests are sent to login instead of posting.
                        if (AuthenticationUtils.isGuest(getContext())) {
                            AuthenticationUtils.goLogin(getActivity());
                            return;
                        }

                        post();
                    }
                }
        );

        return view;
    }

    private void post() {

        // The keyboard is hidden before the empty check, so it closes even when nothing is sent.
        hidekeyboard();

        Call<Comment> call;

        if (mEditNewComment.getText().toString().equals("")) {
            Toast.makeText(getContext(),"Please enter your comment first.",Toast.LENGTH_SHORT).show();
        } else {

            String message = mEditNewComment.getText().toString();
            // The input is cleared as soon as the message is read, before any response arrives.
            mEditNewComment.setText("");
            ContentCommentRequest req = new ContentCommentRequest();
            req.setMessage(message);

            // The same three-way type routing as in the adapter: search string 1 posts to music, 6
            // to upload, and anything else to radio content.
            if (contentType.equals(ModelContract.getSearchString(1))) {
                call = mService.postMusicComment(contentId, req);
            } else if (contentType.equals(ModelContract.getSearchString(6))) {
                call = mService.postUploadComment(contentId, req);
            } else {
                call = mService.postRadioContentComment(contentId, req);
            }

            call.enqueue(new Callback<Comment>() {
                @Override
                public void onResponse(Call<Comment> call, Response<Comment> response) {
                    // The fragment may be detached by the time the response arrives; with no
                    // context, the toast and the account lookup are skipped.
                    if (getContext() == null) return;
                    if (response.isSuccessful()) {
                        Toast.makeText(getContext(),"Comment Posted",Toast.LENGTH_SHORT).show();
                        final Comment comment = response.body();

                        // The posted comment is completed with the current account's details so
                        // the adapter's bind code finds a name, username and images. The profile
                        // picture field takes the account's small cover image.
                        AuthenticationUtils.getCurrentAccount(getContext(), new Callback<Account>() {
                            @Override
                            public void onResponse(Call<Account> call, Response<Account> response) {
                                if (response.isSuccessful()) {
                                    Account loggedAccount = response.body();
                                    Comment newComment = comment;

                                    AccountComment accountComment = new AccountComment();
                                    accountComment.setFirstName(loggedAccount.getFirstName());
                                    accountComment.setId(loggedAccount.getId());
                                    accountComment.setLastName(loggedAccount.getLastName());
                                    accountComment.setProfilePicture(loggedAccount.getCoverImageSmall());
                                    accountComment.setImages(loggedAccount.getImages());
                                    accountComment.setUsername(loggedAccount.getUsername());

                                    newComment.setAccount(accountComment);
                                    // Added at index 0, which the reversed layout shows at the
                                    // bottom; nothing is added if the account lookup fails.
                                    mAdapter.add(newComment, 0);
                                    mAdapter.notifyDataSetChanged();
                                }
                            }

                            @Override
                            public void onFailure(Call<Account> call, Throwable t) {

                            }
                        });

                    } else {
                        Timber.e("%s : Response Failed", this.getClass().getName());
                    }
                }

                @Override
                public void onFailure(Call<Comment> call, Throwable t) {
                    Timber.e("%s : Network Failure", this.getClass().getName());
                }
            });
        }
    }


    public void scrolling() {
        //check apakah posisi recycle view scroll dah dibawah apa belum ?
        if (mRvContent == null) return;
        // The visible extent plus the scroll offset gives the bottom edge of the viewport in
        // scroll units. Within 200 of the total range counts as at the bottom, e.g. extent 1000
        // plus offset 1850 gives 2850, which exceeds 3000 - 200. Scrolling to position 0 then
        // moves to the newest row, since the layout is reversed.
        final int lastItem = mRvContent.computeVerticalScrollExtent() + mRvContent.computeVerticalScrollOffset();
        boolean isScrollingToTheBottom = lastItem > mRvContent.computeVerticalScrollRange()-200 ;
        if(isScrollingToTheBottom) mRvContent.smoothScrollToPosition(0);
    }

    @Override
    public String getFragmentTitle(Context context) {
        return context.getString(R.string.fragment_comment_title);
    }

    @Override
    public void CallCallbackFinishLoadRemove() {
        removeCallbackFinishLoad(mAdapter);
    }

    @Override
    public boolean isMenuSearchVisible() {
        return false;
    }

    @Override
    public void deleteSelected(int position) {
        // Removes by adapter position and then sends an item-removed notification for that
        // position.
        mAdapter.remove(position);
        mAdapter.notifyItemRemoved(position);
    }

    private void hidekeyboard(){

        //Hide Keyboard
        View view = getActivity().getCurrentFocus();
        // With no focused view there is no window token, so nothing is hidden.
        if (view != null) {
            InputMethodManager imm = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}

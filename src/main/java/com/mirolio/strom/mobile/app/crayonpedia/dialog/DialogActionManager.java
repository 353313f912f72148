/*
 * Base for objects that build the action list shown in a dialog and report it through
 * LoadFinishedListener. Subclasses implement loadDialogActions, and ClickOnDialog is the callback
 * through which actions report back with an item position. Two shared actions are defined here.
 * feedDelete asks for confirmation, calls the feed delete service and then notifies
 * targetFragment. feedEdit opens PostFragment for the feed.
 */
package com.mirolio.strom.mobile.app.crayonpedia.dialog;

import android.content.Context;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import com.mirolio.strom.mobile.app.crayonpedia.BaseActivity;
import com.mirolio.strom.mobile.app.crayonpedia.Player.Model.ChatModel;
import com.mirolio.strom.mobile.app.crayonpedia.R;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.ServiceGenerator;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.entity.Feed;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.services.FeedService;
import com.mirolio.strom.mobile.app.crayonpedia.post.PostFragment;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public abstract class DialogActionManager {
    /**
     * Read by the inner actions when they run, so they see the values held by the manager at click
     * time, not when the action was created.
     */
    protected ClickOnDialog targetFragment;
    protected int position;

    /**
     * Receives the action list once a manager has built it.
     */
    public interface LoadFinishedListener {
        void onLoadFinished(List<DialogAction> dialogActions);
    }

    public interface ClickOnDialog {
        void onAction(int position);

        void onAction(int position, ChatModel chatModel);

        void onAction(int position, Feed feed);
    }

    public abstract void loadDialogActions(BaseActivity activity, LoadFinishedListener loadListener);

    /**
     * Header texts and a cover URL that a subclass may override; the base versions return empty
     * strings.
     */
    public String getFirstLine(Context context) {
        return "";
    }

    public String getSecondLIne(Context context) {
        return "";
    }

    public String getCoverImageUrl() {
        return "";
    }

    protected class feedDelete extends DialogAction {
        Feed mFeed;
        Context mContext;
        public feedDelete(Context context, Feed fd) {
            mFeed = fd;
            mContext = context;
        }

        @Override
        public void onClick(BaseActivity activity) {
            // A confirmation dialog stands between the row click and the delete request.
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setMessage(activity.getString(R.string.popup_post_delete));
            builder.setPositiveButton("Delete", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // The service is created with authentication, and Retrofit's enqueue runs the
                    // request asynchronously and reports to the callback.
                    ServiceGenerator.createServiceWithAuth(FeedService.class,mContext)
                            .deleteFeed(mFeed.getId()).enqueue(new Callback<Void>() {
                        @Override
                        public void onResponse(Call<Void> call, Response<Void> response) {
                            // targetFragment hears only of a successful response, with this
                            // manager's position. A non-success status or a failed call is only
                            // printed.
                            if (response.isSuccessful()) {
                                if (targetFragment != null)targetFragment.onAction(position);
                            } else {
                                System.out.println("failure delete feed");
                            }
                        }

                        @Override
                        public void onFailure(Call<Void> call, Throwable t) {
                            System.out.println("failure delete feed");
                        }
                    });
                }
            });

            // Cancel does nothing beyond the alert closing.
            builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int whichButton) {
                    //cancel
                }
            });

            builder.create().show();
        }

        @Override
        public String getActionTitle(Context context) {
            return "Delete Post";
        }
    };

    protected class feedEdit extends DialogAction {
        Feed mFeed;
        public feedEdit(Feed feed) {
            mFeed = feed;
        }

        @Override
        public void onClick(BaseActivity activity) {
            // Hands PostFragment the feed along with this manager's callback and position.
            activity.startFragment(PostFragment.newInstance(mFeed, targetFragment, position));
        }

        @Override
        public String getActionTitle(Context context) {
            return "Edit Post";
        }
    }
}

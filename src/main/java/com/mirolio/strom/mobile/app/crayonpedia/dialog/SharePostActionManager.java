/*
 * Supplies a dialog with two fixed entries, create-new-post then share-to-other-app, and passes
 * the list to the listener before loadDialogActions returns, with no network call.
 */
package com.mirolio.strom.mobile.app.crayonpedia.dialog;

import android.content.Context;

import com.mirolio.strom.mobile.app.crayonpedia.BaseActivity;
import com.mirolio.strom.mobile.app.crayonpedia.R;

import java.util.ArrayList;
import java.util.List;

public class SharePostActionManager extends DialogActionManager {
    /**
     * Package-private, so only classes in this dialog package can create it.
     */
    SharePostActionManager() {}

    @Override
    public void loadDialogActions(BaseActivity activity, LoadFinishedListener loadFinishedListener) {
        // A new list is built on every call, so the listener gets its own two-entry list each
        // time.
        List<DialogAction>actions = new ArrayList<DialogAction>() ;
        actions.add(new CreateNewPost()) ;
        actions.add(new ShareToOTherApp()) ;
        loadFinishedListener.onLoadFinished(actions) ;
    }

    private class ShareToOTherApp extends DialogAction {
        public ShareToOTherApp() {}

        @Override
        public String getActionTitle(Context context) {
            return context.getString(R.string.dialog_share_post_to_other_app);
        }

        @Override
        public void onClick(BaseActivity activity) {

        }
    }

    private class CreateNewPost extends DialogAction {
        public CreateNewPost() {}

        @Override
        public String getActionTitle(Context context) {
            return context.getString(R.string.dialog_create_post_from_feed);
        }

        @Override
        public void onClick(BaseActivity activity) {

        }
    }
}

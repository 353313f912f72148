/*
 * Supplies the two fixed choices of the create-post menu: uploading content, which opens
 * UploadFragment, and searching the library, which opens PostFragment. It hands them to the
 * listener at once, with no network call, so the listener runs before loadDialogActions returns.
 */
package com.mirolio.strom.mobile.app.crayonpedia.dialog;

import android.content.Context;

import com.mirolio.strom.mobile.app.crayonpedia.BaseActivity;
import com.mirolio.strom.mobile.app.crayonpedia.R;
import com.mirolio.strom.mobile.app.crayonpedia.post.PostFragment;
import com.mirolio.strom.mobile.app.crayonpedia.upload.UploadFragment;

import java.util.ArrayList;
import java.util.List;

public class CreateNewPostActionManager extends DialogActionManager {

    /**
     * Package-private, so only classes in this package can create it.
     */
    CreateNewPostActionManager () {

    }

    @Override
    public void loadDialogActions(BaseActivity activity, LoadFinishedListener loadListener) {
        List<DialogAction> actions = new ArrayList<>();

        // List order is display order: upload comes first, then library search.
        actions.add(new UploadContent());
        actions.add(new SearchLibrary());

        loadListener.onLoadFinished(actions);
    }

    private class UploadContent extends DialogAction {
        @Override
        public String getActionTitle(Context context) {
            return context.getString(R.string.dialog_upload_content);
        }

        @Override
        public void onClick(BaseActivity activity) {
            activity.startFragment(UploadFragment.newInstance());
        }
    }

    private class SearchLibrary extends DialogAction {
        @Override
        public String getActionTitle(Context context) {
            return context.getString(R.string.dialog_search_from_library);
        }

        @Override
        public void onClick(BaseActivity activity) {
            activity.startFragment(PostFragment.newInstance());
        }
    }
}

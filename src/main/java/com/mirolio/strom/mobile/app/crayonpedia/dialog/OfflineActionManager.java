/*
 * Offers a single Remove Offline action for a stored model and fills the dialog header from the
 * model's lines when it is a ModelWithAction. Any other model gets empty header lines. The action
 * list is handed to the listener before loadDialogActions returns. Removing goes through the
 * activity, and then the stored position is reported to the click target.
 */
package com.mirolio.strom.mobile.app.crayonpedia.dialog;

import android.content.Context;

import com.mirolio.strom.mobile.app.crayonpedia.BaseActivity;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.BaseModel;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.ModelWithAction;

import java.util.ArrayList;
import java.util.List;

public class OfflineActionManager extends DialogActionManager {
    private BaseModel model;

    public OfflineActionManager(BaseModel item, ClickOnDialog target, int position) {
        model = item;
        targetFragment = target;
        this.position = position;
    }

    @Override
    public void loadDialogActions(final BaseActivity activity, final LoadFinishedListener callback) {
        List<DialogAction> dialogActions = new ArrayList<>();
        dialogActions.add(new RemoveOffline());
        callback.onLoadFinished(dialogActions);
    }

    @Override
    public String getFirstLine(Context context) {
        if (model instanceof ModelWithAction) {
            // The second-line getter needs the model to have at least two lines.
            return ((ModelWithAction) model).getLines().get(0).toString();
        }
        return "";
    }

    @Override
    public String getSecondLIne(Context context) {
        if (model instanceof ModelWithAction) {
            return ((ModelWithAction) model).getLines().get(1).toString();
        }
        return "";
    }

    @Override
    public String getCoverImageUrl() {
        // The model id is passed back as the cover value just as it is.
        return model.getId();
    }

    private class RemoveOffline extends DialogAction {

        @Override
        public void onClick(BaseActivity activity) {
            activity.removeOffline(model);
            // Runs only after the activity has been asked to remove the model, with the position
            // given at construction.
            targetFragment.onAction(position);
        }

        @Override
        public String getActionTitle(Context context) {
            return "Remove Offline";
        }
    }
}

/*
 * Offers a single option for a chat's pinned message: removing it. loadDialogActions hands the
 * listener a one-item list at once. Picking the item opens a confirmation alert, and confirming
 * sends a delete request for the chat's radio id through the authenticated radio service. A
 * successful response notifies the stored ClickOnDialog with the inherited position and the chat
 * so the caller can update its view, while failures and non-success responses are only logged.
 */
package com.mirolio.strom.mobile.app.crayonpedia.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;

import androidx.appcompat.app.AlertDialog;

import com.mirolio.strom.mobile.app.crayonpedia.BaseActivity;
import com.mirolio.strom.mobile.app.crayonpedia.Player.Model.ChatModel;
import com.mirolio.strom.mobile.app.crayonpedia.R;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.ServiceGenerator;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.services.RadioService;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PinnedMessageActionManager extends DialogActionManager {

    private ChatModel chat;

    /**
     * The listener goes into the inherited targetFragment field; position is not set here, so it
     * keeps whatever value the base class gives it.
     */
    public PinnedMessageActionManager(ChatModel chat, ClickOnDialog clickOnDialog) {
        this.chat = chat;
        this.targetFragment = clickOnDialog;
    }

    @Override
    public void loadDialogActions(BaseActivity activity, LoadFinishedListener callback) {
        // The list is built and delivered synchronously, so the listener runs before this method
        // returns.
        List<DialogAction> actions = new ArrayList<>();
        actions.add(new DeletePinned(activity));
        callback.onLoadFinished(actions);
    }

    private class DeletePinned extends DialogAction{

        Context mContext;

        /**
         * The context stored here is the activity passed to loadDialogActions; it builds the
         * authenticated service when the delete is confirmed.
         */
        public DeletePinned(Context context){
            mContext = context;
        }
        @Override
        public String getActionTitle(Context context) {
            return context.getString(R.string.dialog_remove_pinned_message);
        }

        @Override
        public void onClick(BaseActivity activity) {

            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setMessage(activity.getString(R.string.popup_post_delete));
            builder.setPositiveButton("Unpin", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // The request runs asynchronously, so its callback fires after the alert has
                    // already closed.
                    ServiceGenerator.createServiceWithAuth(RadioService.class, mContext).deletePinnedMessage(chat.getRadioId()).enqueue(new Callback<Void>() {
                        @Override
                        public void onResponse(Call<Void> call, Response<Void> response) {
                            if (response.isSuccessful()) {
                                Log.e("Unpin", "success: " + response.message());
                                // The listener is optional: without one the pin is still removed
                                // on the server, but no screen is told.
                                if (targetFragment != null) {
                                    Log.e("Unpin", "position" + Integer.toString(position));
                                    targetFragment.onAction(position, chat);
                                }
                            } else {
                                Log.e("Unpin", "not: " + response.message());
                                System.out.println("failure Unpin feed");
                            }
                        }

                        @Override
                        public void onFailure(Call<Void> call, Throwable t) {
                            Log.e("Unpin", "fail: " + t.getMessage());
                            System.out.println("failure Unpin feed");
                        }

                    });
                }
            });

            // Cancel only closes the alert, so no request is sent.
            builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                }
            });
            AlertDialog dialog = builder.create();
            dialog.show();
        }
    }
}

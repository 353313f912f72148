/*
 * Builds the long-press actions for one chat message: delete and pin, each confirmed through an
 * alert dialog before a request goes to the radio service. The list is built and handed to the
 * listener synchronously, with no network call. Both requests identify the message by its radio id
 * and message id. Only a successful delete reports back, through the target fragment's onAction
 * with the stored position; failures are only printed.
 */
package com.mirolio.strom.mobile.app.crayonpedia.dialog;

import android.content.Context;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import com.mirolio.strom.mobile.app.crayonpedia.BaseActivity;
import com.mirolio.strom.mobile.app.crayonpedia.Player.Model.ChatModel;
import com.mirolio.strom.mobile.app.crayonpedia.Player.Model.MessageChatObject;
import com.mirolio.strom.mobile.app.crayonpedia.R;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.ServiceGenerator;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.services.RadioService;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ChatActionManager extends DialogActionManager {
    private ChatModel chat;

    /**
     * targetFragment and position are inherited fields; the delete action uses them to tell the
     * caller which item the deletion applied to.
     */
    public ChatActionManager(ChatModel chat, ClickOnDialog targetFragment, int position) {
        this.chat = chat;
        this.targetFragment = targetFragment;
        this.position = position;
    }

    @Override
    public void loadDialogActions(BaseActivity activity, final LoadFinishedListener callback) {
        // No asynchronous check is needed, so the listener is called before this method returns.
        final List<DialogAction> dialogActions = new ArrayList<DialogAction>();
            dialogActions.add(new DeleteChat(activity));
            dialogActions.add(new PinnedChat(activity));
        callback.onLoadFinished(dialogActions);
    }

    private class DeleteChat extends DialogAction {

        Context mContext;
        /**
         * Keeps the activity given at load time; the delete service is built from this context,
         * not from the activity passed to onClick.
         */
        public DeleteChat(Context activity) {
            this.mContext = activity;
        }

        @Override
        public String getActionTitle(Context context) {
            return context.getString(R.string.dialog_delete_chat);
        }

        @Override
        public void onClick(BaseActivity activity) {
            // The request is sent only after the user confirms; Cancel closes the dialog without
            // any call.
            AlertDialog.Builder alert = new AlertDialog.Builder(activity);
            alert.setMessage(activity.getString(R.string.popup_post_delete));
            alert.setPositiveButton("Delete", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int whichButton) {
                    // A new authenticated service is built on each confirmation.
                    ServiceGenerator.createServiceWithAuth(RadioService.class, mContext)
                            .deleteChatMessage(chat.getRadioId(),chat.getMessageId())
                            .enqueue(new Callback<Void>() {
                                @Override
                                public void onResponse(Call<Void> call, Response<Void> response) {
                                    if(response.isSuccessful()){
                                        // With a null target the message is still deleted on the
                                        // server, but no caller is notified.
                                        if(targetFragment != null){
                                            targetFragment.onAction(position,chat);
                                        }
                                    }else {
                                        // Non-success statuses and network errors are only printed
                                        // to standard output; the user sees no message.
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

            alert.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {
                    // Canceled.
                }
            });
            alert.create().show();
        }
    }

    private class PinnedChat extends DialogAction {

        Context mContext;
        /**
         * Same as for delete: the pin service is built from the context captured at load time.
         */
        public PinnedChat(Context activity) {
            this.mContext = activity;
        }

        @Override
        public String getActionTitle(Context context) {
            return context.getString(R.string.dialog_pinned_chat);
        }

        @Override
        public void onClick(BaseActivity activity) {
            AlertDialog.Builder alert = new AlertDialog.Builder(activity);
            alert.setMessage(activity.getString(R.string.popup_pinned_message));
            // Pin is confirmed the same way; the returned message body is ignored and the caller
            // is never told of the result.
            alert.setPositiveButton("Pin", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int whichButton) {
                    ServiceGenerator.createServiceWithAuth(RadioService.class, mContext)
                            .putPinnedChat(chat.getRadioId(),chat.getMessageId())
                            .enqueue(new Callback<MessageChatObject>() {
                                @Override
                                public void onResponse(Call<MessageChatObject> call, Response<MessageChatObject> response) {
                                    // Only a non-success status is printed; success does nothing
                                    // further.
                                    if (!response.isSuccessful()){
                                        System.out.println("failure Pin message");
                                    }
                                }

                                @Override
                                public void onFailure(Call<MessageChatObject> call, Throwable t) {
                                    System.out.println("failure Pin mesage");
                                }
                            });
                }
            });

            alert.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {
                    // Canceled.
                }
            });
            alert.create().show();
        }
    }
}

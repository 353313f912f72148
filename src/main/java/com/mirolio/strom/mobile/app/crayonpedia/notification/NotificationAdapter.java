/*
 * Shows the signed-in user's notifications as a paged list, appending a Loading placeholder row
 * while the next page is fetched. Rows come from the accounts service in pages of 20, keyed by an
 * offset that counts every row the server has returned so far. The shared isLoading and
 * hasMoreData flags let the hosting screen decide when to ask for more. Each bound row receives a
 * listener bridge whose click handlers mark the row read, open a reply target, or follow or
 * unfollow the sender, updating the row on screen before the server answers.
 */
package com.mirolio.strom.mobile.app.crayonpedia.notification;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.mirolio.strom.mobile.app.crayonpedia.BaseActivity;
import com.mirolio.strom.mobile.app.crayonpedia.CustomProject;
import com.mirolio.strom.mobile.app.crayonpedia.ListAdapter;
import com.mirolio.strom.mobile.app.crayonpedia.R;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.ServiceGenerator;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.BaseModel;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.entity.Loading;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.entity.Notification;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.entity.NotificationMessage;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.entity.Radio;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.services.AccountsService;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.services.RadioService;
import com.mirolio.strom.mobile.app.crayonpedia.directMessage.DirectMessageFragment;
import com.mirolio.strom.mobile.app.crayonpedia.helper.ThemeHelper;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class NotificationAdapter extends ListAdapter<BaseModel, NotificationHolder> {
    /**
     * These view-type codes only need to differ from each other; getItemViewType picks one for
     * each row.
     */
    public static final int TYPE_READ = 10011;
    public static final int TYPE_UNREAD = 10012;
    public static final int TYPE_LOADING = 10013;
    /**
     * This is both the page size sent to the server and the threshold for deciding whether another
     * page exists.
     */
    private final int ITEM_PER_PAGE = 20;
    private boolean isLoading;
    private boolean hasMoreData = true;
    /**
     * This counts rows the server returned, before follow events are filtered out, so it stays
     * aligned with the server's own offsets.
     */
    private int fetchedCount;
    BaseActivity mActivity;
    private AccountsService accountsService;


    /**
     * Holders get this bridge rather than the adapter itself, so they can reach the private click
     * handlers below.
     */
    private NotificationListener notificationListener = new NotificationListener() {
        @Override
        public void setReadNotification(Notification mNotification, int position) {
            NotificationAdapter.this.setReadNotification(mNotification, position);
        }

        @Override
        public View.OnClickListener replyClick(Notification mNotification, int position, NotificationMessage mNotificationMessage) {
            return NotificationAdapter.this.replyClick(mNotification, position, mNotificationMessage);
        }

        @Override
        public View.OnClickListener followClick(Notification mNotification, int position, String accountId) {
            return NotificationAdapter.this.followClick(mNotification, position, accountId);
        }
        @Override
        public View.OnClickListener unFollowClick(Notification mNotification, int position, String accountId) {
            return NotificationAdapter.this.unFollowClick(mNotification, position, accountId);
        }
    };

    public interface refresh {
        void done();
    }


    @Override
    public NotificationHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        NotificationHolder holder;
        // Loading rows get their own holder, built by NotificationHolder.loading; read and unread
        // rows share the ordinary holder.
        if (viewType == TYPE_LOADING) {
            holder = NotificationHolder.loading(parent);
        } else {
            holder = new NotificationHolder(parent);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull NotificationHolder holder, int position) {
        // The placeholder has no data to bind.
        if (get(position) instanceof Loading) {
            return;
        }
        holder.onBindViewHolder((Notification) get(position), position, mActivity, notificationListener);
    }


    @Override
    public int getItemViewType(int position) {
        if (get(position) instanceof Loading) {
            return TYPE_LOADING;
        } else {
            // Every row that is not a Loading placeholder is treated as a Notification.
            return ((Notification) get(position)).isRead() ? TYPE_READ : TYPE_UNREAD;
        }
    }
    /**
     * This loads the first page with no completion callback, replacing whatever rows are shown.
     */
    public void initData() {
        initData(null, 0);
    }

    public void initData(refresh mRefresh, final int offset) {
        // The flag stays raised until the new rows are actually added, which for later pages is
        // after the delay below, so scrolling cannot start a second fetch in between.
        isLoading = true;
        accountsService.getNotification(offset, ITEM_PER_PAGE).enqueue(new Callback<List<Notification>>() {
            @Override
            public void onResponse(Call<List<Notification>> call, Response<List<Notification>> response) {
                if (response.isSuccessful()) {
                    // A short page ends paging: for example, 12 rows against a page size of 20
                    // sets hasMoreData to false, so onLoadMore stops appending.
                    if (response.body().size() < ITEM_PER_PAGE) {
                        hasMoreData = false;
                    } else {
                        hasMoreData = true;
                    }
                    // For example, offset 20 with 20 rows returned gives 40, even if three of
                    // those were follow events dropped below and only 17 rows get added.
                    fetchedCount = Math.max(offset, 0) + response.body().size();
                    // An offset of zero (or below) means a fresh load or refresh, so the old rows
                    // go first.
                    if (offset <= 0) {
                        clearAll();
                    }

                        List<BaseModel> items = new ArrayList<>();

                        for(Notification data : response.body()){
                            // Follow events are kept only when the follow feature is on; otherwise
                            // any event whose type is "follow", in any letter case, is dropped.
                            if(CustomProject.withFollowFeature){
                                items.add(data);
                            }else if(!data.getEventType().toLowerCase().equals("follow")){
                                items.add(data);
                            }
                    }
                    if (offset > 0) {
                        // Later pages wait 300 ms, then drop the last row, which is the Loading
                        // placeholder onLoadMore appended, before appending the new rows.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (getItemCount() > 0) {
                                    remove(getItemCount() - 1);
                                }

                                add(items);
                                isLoading = false;
                            }
                        }, 300);
                    } else {
                        add(items);
                        isLoading = false;
                    }
                    // This runs straight away, so for a later page the count still includes the
                    // rows already shown and the placeholder.
                    if (NotificationAdapter.this.mOnLoadFinishState != null) {
                        if (NotificationAdapter.this.getItemCount() > 0) {
                            NotificationAdapter.this.mOnLoadFinishState.onLoadFinish();
                        }else{
                            NotificationAdapter.this.mOnLoadFinishState.onEmpty();
                        }
                    }
                } else {
                    Log.d("Notification", "not success" + response.message());
                    Toast.makeText(mActivity, mActivity.getString(R.string.network_failure), Toast.LENGTH_SHORT).show();
                    isLoading = false;
                    // Only the placeholder is removed on failure; rows already shown stay.
                    if (offset > 0 && getItemCount() > 0 && get(getItemCount() - 1) instanceof Loading) {
                        remove(getItemCount() - 1);
                    }
                    if (NotificationAdapter.this.mOnLoadFinishState != null) {
                        NotificationAdapter.this.mOnLoadFinishState.onConectionError();
                    }
                }
                // The refresh callback runs on every response, successful or not.
                if (mRefresh != null) {
                    mRefresh.done();
                }
            }

            @Override
            public void onFailure(Call<List<Notification>> call, Throwable t) {
                Toast.makeText(mActivity, mActivity.getString(R.string.network_failure), Toast.LENGTH_SHORT).show();
                if (mRefresh != null) {
                    mRefresh.done();
                }
                isLoading = false;
                if (offset > 0 && getItemCount() > 0 && get(getItemCount() - 1) instanceof Loading) {
                    remove(getItemCount() - 1);
                }
                if (NotificationAdapter.this.mOnLoadFinishState != null) {
                    NotificationAdapter.this.mOnLoadFinishState.onConectionError();
                }
            }
        });
    }

    private CharSequence highlight(CharSequence search, String originalText) {
        final SpannableStringBuilder highlighted = new SpannableStringBuilder(search);
        ForegroundColorSpan span = new ForegroundColorSpan(ContextCompat.getColor(mActivity, R.color.colorPrimary));
        StyleSpan boldSpan = new StyleSpan(Typeface.BOLD);
        highlighted.setSpan(span, 0, originalText.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        highlighted.setSpan(boldSpan, 0, originalText.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        return highlighted;
    }

    /**
     * The row is marked read and redrawn straight away. The server call runs separately and never
     * rolls the change back; the badge is lowered by one only after a reply arrives. A row already
     * read is left as it is, so the badge is not lowered twice.
     */
    private void setReadNotification(Notification mNotification, int position) {
        if (mNotification == null || mNotification.isRead()) {
            return;
        }
        mNotification.setRead(true);
        ServiceGenerator.createServiceWithAuth(AccountsService.class, mActivity).readNotification(mNotification.getId(), "true").enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                mActivity.setNotifyCount(mActivity.getNotifyCount() - 1);
                // Errors from redrawing the badge are swallowed, so the callback always finishes
                // quietly.
                try {
                    mActivity.setNotifyBadgeCount();
                } catch (Exception e) {
                }
            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {

            }
        });
        notifyItemChanged(position);
    }

    /**
     * The sender name, room id and room type are read when the listener is built, not on each
     * click.
     */
    private View.OnClickListener replyClick(Notification mNotification, int position, NotificationMessage mNotificationMessage) {
        final String username = mNotificationMessage.getUsername();
        final String roomId = mNotificationMessage.getData().getRoomId();
        final String roomType = mNotificationMessage.getData().getRoomType();

        return view -> {
            // The row is marked read on every click, even when nothing else happens.
            setReadNotification(mNotification, position);
            if(mActivity != null) {
                // An empty room id means there is nowhere to go, so the click only marks the row
                // read.
                if(roomId.equals(""))
                    return;

                // Room types other than "direct" and "Radio" do nothing beyond marking the row
                // read.
                switch (roomType) {
                    case "direct":
                        mActivity.startFragment(DirectMessageFragment.newInstancce(roomId,true, username));
                        break;
                    case "Radio":
                        ServiceGenerator.createServiceWithAuth(RadioService.class, mActivity).getRadioProfile(roomId).enqueue(new Callback<Radio>() {
                            @Override
                            public void onResponse(Call<Radio> call, Response<Radio> response) {
                                if(response.isSuccessful()){
                                    Radio radio = response.body();
                                    if(radio != null) {
                                        radio.setFree(true);
                                        Spannable spanText = new SpannableString("@"+username);
                                        // The span covers the "@" plus the name: for "ana" the
                                        // text is "@ana" and the span runs from 0 to 4.
                                        spanText.setSpan(new ForegroundColorSpan(Color.rgb(46, 141, 215)), 0, username.length()+1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                        mActivity.playRadioWithMessage(radio, spanText);
                                    };
                                }else {
                                    Log.e("replyNotification", "error get radio: "+ response.message() );
                                }
                            }

                            @Override
                            public void onFailure(Call<Radio> call, Throwable t) {
                                Log.e("replyNotification", "error get radio: "+ t.getMessage() );
                            }
                        });

                        break;
                }
           }
        };
    }

    /**
     * Following is optimistic: the sender is shown as followed at once and the flag stays set
     * whatever the server replies; a failed request only shows a toast.
     */
    private View.OnClickListener followClick(Notification mNotification, int position, final String accountId) {
        return view -> {
            setReadNotification(mNotification, position);

            // With no sender listed there is nobody to follow, so the click only marks the row
            // read.
            if(mNotification.getmFrom().isEmpty())
                return;
            mNotification.getmFrom().get(0).setFollowed(true);
            // The notification is passed as a payload so the holder can refresh just that part of
            // the row.
            notifyItemChanged(position,mNotification);
            accountsService.follow(accountId).enqueue(new Callback<Void>() {
                @Override
                public void onResponse(Call<Void> call, Response<Void> response) {

                }

                @Override
                public void onFailure(Call<Void> call, Throwable t) {
                    Toast.makeText(mActivity, R.string.network_failure, Toast.LENGTH_SHORT).show();
                }
            });
        };
    }

    /**
     * Unfollowing asks for confirmation first; the followed flag is cleared only when the user
     * confirms, and the row is redrawn before the server answers.
     */
    private View.OnClickListener unFollowClick(Notification mNotification, int position, final String accountId) {
        return view -> {
            setReadNotification(mNotification, position);
            if(mNotification.getmFrom().isEmpty())
                return;
            AlertDialog dialog =  new AlertDialog.Builder(mActivity)
                    .setMessage(mActivity.getString(R.string.popup_unfollow, mNotification.getmFrom().get(0).getFullName()))
                    .setPositiveButton("Unfollow", (dialogInterface, i) -> {
                        mNotification.getmFrom().get(0).setFollowed(false);
                        notifyItemChanged(position,mNotification);
                        accountsService.unfollow(accountId).enqueue(new Callback<Void>() {
                            @Override
                            public void onResponse(Call<Void> call, Response<Void> response) {

                            }

                            @Override
                            public void onFailure(Call<Void> call, Throwable t) {
                                Toast.makeText(mActivity, R.string.network_failure, Toast.LENGTH_SHORT).show();
                            }
                        });
                    })
                    .setNegativeButton("Cancel", null)
                    .create();
            dialog.show();

            // The buttons exist only once the dialog is shown, so the tint is applied after
            // show().
            Button positiveButton = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
            if(positiveButton != null) {
                positiveButton.setTextColor(ThemeHelper.getColorAttr(mActivity, R.attr.colorPrimary));
            }
        };
    }

    public interface NotificationListener {
        void setReadNotification(Notification mNotification, int position);

        View.OnClickListener replyClick(Notification mNotification, int position, NotificationMessage mNotificationMessage);
        View.OnClickListener followClick(Notification mNotification,int position, String accountId);
        View.OnClickListener unFollowClick(Notification mNotification,int position,String accountId);
    }


    /**
     * One accounts service is built here and reused for paging and for follow and unfollow;
     * marking a row read builds its own.
     */
    public NotificationAdapter(BaseActivity activity) {
        super();
        this.mActivity = activity;
        accountsService = ServiceGenerator.createServiceWithAuth(AccountsService.class, mActivity);
    }

    public boolean isLoading() {
        return isLoading;
    }

    public void setLoading(boolean loading) {
        isLoading = loading;
    }

    public boolean isHasMoreData() {
        return hasMoreData;
    }

    public void setHasMoreData(boolean hasMoreData) {
        this.hasMoreData = hasMoreData;
    }

    /**
     * Requests the page after the rows fetched (with 20 rows, offset 20), with a Loading row below
     * them meanwhile.
     */
    public void onLoadMore() {
        // Once a short page has arrived this does nothing, so no placeholder is added and no
        // request is sent.
        if (hasMoreData) {
            int offset = fetchedCount;
            this.add(new Loading());
            initData(null, offset);
        }
    }

}

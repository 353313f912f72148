/*
 * Lets the user choose receiver accounts. Typing three or more characters runs a search; the last
 * result group is used only if its content type matches the one requested, and accounts not yet
 * chosen are offered. Choosing a row adds the account to currentTag and draws a chip with a round
 * avatar. Closing a chip removes the account and, for accounts not marked new, records it in
 * removedTag. getCurrentTags and getRemovedTags return copies of both maps.
 */
package com.mirolio.strom.mobile.app.crayonpedia.view.userTagView;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.ModelContract;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.ResponseHelper;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.ServiceGenerator;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.ModelWithAction;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.entity.Account;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.search.SearchResult;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.services.SearchService;
import com.mirolio.strom.mobile.app.crayonpedia.databinding.SearchSpanViewLayoutBinding;
import com.mirolio.strom.mobile.app.crayonpedia.helper.TextListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import retrofit2.Call;

public class UserTagView
        extends FrameLayout
        implements UserTagSearchAdapter.UserTagSearchListener {

    SearchSpanViewLayoutBinding binding;
    private final SearchService searchService;
    private Call<List<SearchResult>> searchCall;
    private final UserTagSearchAdapter userTagSearchAdapter = new UserTagSearchAdapter(this);

    /**
     * Chosen accounts keyed by account id.
     */
    private final HashMap<String, UserTagModel> currentTag = new HashMap<>();
    /**
     * Accounts taken off the selection that were not marked new. Picking one again takes it back
     * out of this map.
     */
    private final HashMap<String, UserTagModel> removedTag = new HashMap<>();

    public UserTagView(Context context, AttributeSet attrs) {
        super(context, attrs);
        binding = SearchSpanViewLayoutBinding.inflate(LayoutInflater.from(context), this, true);
        binding.editTag.setHint("Receivers");
        searchService = ServiceGenerator.createServiceWithAuth(SearchService.class, context);
        binding.editTag.addTextChangedListener(new TextListener() {
            @Override
            public void afterTextChanged(Editable editable) {
                if (editable.length() == 0) {
                    userTagSearchAdapter.replaceData(new ArrayList<>());
                    return;
                }

                // One or two characters show a MINIMAL hint row, built as an account whose
                // username holds the prompt. No search is sent.
                if (editable.length() < 3) {
                    UserTagModel user = new UserTagModel();
                    user.setMode(UserTagSearchAdapter.TAG_MODE_MINIMAL);
                    user.setUsername("input 3 or more characters");
                    userTagSearchAdapter.replaceData(new ArrayList<>(Collections.singletonList(user)));
                    return;
                }

                searchTag(editable.toString());
            }
        });
    }

    public void setRecyclerView(Context context, RecyclerView recyclerView) {
        recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, true));
        recyclerView.setAdapter(userTagSearchAdapter);
    }

    public void searchTag(String key) {
        // Any request still in flight is cancelled, so only the latest search is pending.
        if (searchCall != null) {
            searchCall.cancel();
        }
        searchCall = searchService.search(key, ModelContract.getSearchString(5), 0, 30);
        searchCall.enqueue(new ResponseHelper<List<SearchResult>>() {
            @Override
            public void onSuccess(List<SearchResult> result) {
                // An empty response leaves the current suggestions unchanged.
                if (result.size() < 1) return;
                // Only the last group of the response is used. It is skipped unless its content
                // type equals the string passed in the request.
                SearchResult searchResult = result.get(result.size() - 1);
                if (!searchResult.getContentType().equals(ModelContract.getSearchString(5)))
                    return;
                List<UserTagModel> userTagModelList = new ArrayList<>();
                for (ModelWithAction model : searchResult.getDataList()) {
                    // Each hit is cast to Account, which requires every item in that group to be
                    // one. It is then wrapped through fromAccount, so it is marked new.
                    if (!currentTag.containsKey(model.getId())) {
                        userTagModelList.add(UserTagModel.fromAccount((Account) model));
                    }
                }
                userTagSearchAdapter.replaceData(userTagModelList);
            }
        });
    }


    /**
     * Marks the given accounts as selected and draws their chips. The isNew value comes from the
     * models as passed in, and it decides whether closing a chip later is recorded as a removal.
     */
    public void setCurrentTag(List<UserTagModel> tags) {
        for (UserTagModel user : tags) {
            currentTag.put(user.getId(), user);
            createTag(user);
        }
    }

    /**
     * Empties the selection and the chip group but leaves removedTag untouched.
     */
    public void clearCurrentTag() {
        currentTag.clear();
        binding.chipGroup.removeAllViews();
    }

    private void createTag(UserTagModel user) {
        UserTagChipView item = new UserTagChipView(binding.getRoot().getContext(), user);
        item.setText(user.getUsername());
        // The avatar arrives later through a Glide CustomTarget and is set as the chip icon when
        // ready. The chip is added to the group without waiting for it.
        Glide.with(item.getContext()).load(user.getImages().getImage64()).circleCrop().into(new CustomTarget<Drawable>() {
            @Override
            public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                try {
                    item.setChipIcon(resource);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {

            }
        });
        item.setCloseIconVisible(true);
        item.setClickable(false);
        item.setOnCloseIconClickListener(v -> {
            if(v instanceof UserTagChipView) {
                removeTag(((UserTagChipView) v).getAccount());
            }
            binding.chipGroup.removeView(v);
        });
        binding.chipGroup.addView(item);
    }

    /**
     * Dropping an account that is not new is remembered in removedTag. A new one simply
     * disappears, so an account picked from search and then closed leaves no record.
     */
    private void removeTag(UserTagModel tag) {
        currentTag.remove(tag.getId());
        if (!tag.isNew()) {
            removedTag.put(tag.getId(), tag);
        }
    }

    public List<UserTagModel> getCurrentTags() {
        return new ArrayList<>(currentTag.values());
    }

    public List<UserTagModel> getRemovedTags() {
        return new ArrayList<>(removedTag.values());
    }

    /**
     * Only SELECT rows act. The account joins the selection, leaves removedTag if it was there,
     * and gets a chip, and then the list and field are cleared. CREATE and MINIMAL taps do
     * nothing.
     */
    @Override
    public void onUserAdded(UserTagModel user) {
        switch (user.getMode()) {
            case UserTagSearchAdapter.TAG_MODE_SELECT:
                currentTag.put(user.getId(), user);
                removedTag.remove(user.getId());
                createTag(user);
                userTagSearchAdapter.replaceData(new ArrayList<>());
                binding.editTag.setText("");
                break;
            case UserTagSearchAdapter.TAG_MODE_CREATE:
                break;
            case UserTagSearchAdapter.TAG_MODE_MINIMAL:
                break;
        }
    }
}

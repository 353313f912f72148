/*
 * Lets the user pick tags by typing. Text of three or more characters triggers a server search,
 * results already chosen are filtered out, and a "create" row is appended when no result name
 * equals the typed text. Picking a row either adds a chip at once or, for a create row, posts the
 * new tag to the server and adds the chip when the server answers. currentTag, keyed by tag id, is
 * the selection that getCurrentTags reports and that closed chips remove themselves from. The
 * suggestion list shows only after setRecyclerView attaches the adapter.
 */
package com.mirolio.strom.mobile.app.crayonpedia.view.tagView;

import android.content.Context;
import android.text.Editable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mirolio.strom.mobile.app.crayonpedia.apiclient.ResponseHelper;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.ServiceGenerator;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.entity.Tag;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.entity.TagCreate;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.services.TagService;
import com.mirolio.strom.mobile.app.crayonpedia.databinding.SearchSpanViewLayoutBinding;
import com.mirolio.strom.mobile.app.crayonpedia.helper.TextListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import retrofit2.Call;

public class TagView
        extends FrameLayout
        implements TagSearchAdapter.TagSearchListener {

    private String TAG = "SearchSpanView";

    SearchSpanViewLayoutBinding binding;
    private TagService tagService;
    private Call<List<Tag>> tagCall;
    private TagSearchAdapter tagSearchAdapter = new TagSearchAdapter(this);

    /**
     * Selected tags keyed by id, so adding the same tag twice leaves one entry in the map.
     */
    private HashMap<String, Tag> currentTag = new HashMap<>();

    public TagView(Context context, AttributeSet attrs) {
        super(context, attrs);
        binding = SearchSpanViewLayoutBinding.inflate(LayoutInflater.from(context), this, true);
        tagService = ServiceGenerator.createServiceWithAuth(TagService.class, context);
        binding.editTag.addTextChangedListener(new TextListener() {
            @Override
            public void afterTextChanged(Editable editable) {
                // An emptied field clears the suggestion list.
                if (editable.length() == 0) {
                    tagSearchAdapter.replaceData(new ArrayList<>());
                    return;
                }

                // For one or two characters no request is sent. Instead a single MINIMAL
                // placeholder row asks for more input, and tapping it does nothing.
                if (editable.length() < 3) {
                    Tag tag = new Tag();
                    tag.setMode(TagSearchAdapter.TAG_MODE_MINIMAL);
                    Tag.Term term = tag.new Term();
                    term.setName("input 3 or more characters");
                    tag.setT(term);
                    tagSearchAdapter.replaceData(new ArrayList<>(Collections.singletonList(tag)));
                    return;
                }

                searchTag(editable.toString());
            }
        });
    }

    public void setRecyclerView(Context context, RecyclerView recyclerView) {
        recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, true));
        recyclerView.setAdapter(tagSearchAdapter);
    }

    public void searchTag(String key) {
        // Any earlier request still in flight is cancelled, so at most one search is pending at a
        // time.
        if (tagCall != null) {
            tagCall.cancel();
        }
        tagCall = tagService.searchTag(key);
        tagCall.enqueue(new ResponseHelper<List<Tag>>() {
            @Override
            public void onSuccess(List<Tag> tags) {
                List<Tag> tagsCastList = new ArrayList<>();
                boolean isExactMatchFound = false;
                for (Tag tag : tags) {
                    // Tags already selected are left out of the suggestions, but they still count
                    // toward the exact-match test below.
                    if (currentTag.get(tag.getId()) == null) {
                        tagsCastList.add(tag);
                    }

                    // The comparison is case-sensitive. For key "Art", a result named "art" does
                    // not count, so a create row is still added.
                    if (key.equals(tag.getT().getName())) {
                        isExactMatchFound = true;
                    }
                }
                // The create row shows the prompt text as its name and keeps the raw key in the
                // slug, which createNewTag sends to the server.
                if (!isExactMatchFound) {
                    Tag tag = new Tag();
                    tag.setMode(TagSearchAdapter.TAG_MODE_CREATE);
                    Tag.Term term = tag.new Term();
                    term.setName("create \"" + key + "\"");
                    term.setSlug(key);
                    tag.setT(term);
                    tagsCastList.add(tag);
                }
                tagSearchAdapter.replaceData(tagsCastList);
            }
        });
    }


    /**
     * Adds each given tag to the selection and draws a chip for it. Existing chips are not cleared
     * first.
     */
    public void setCurrentTag(List<Tag> tags) {
        for (Tag tag : tags) {
            currentTag.put(tag.getId(), tag);
            createTag(tag);
        }
    }

    /**
     * Builds a closable, non-clickable chip. Closing it drops the tag from the selection and
     * removes the chip from the group.
     */
    private void createTag(Tag tag) {
        TagChipView item = new TagChipView(binding.getRoot().getContext(), tag);
        item.setText(tag.getT().getName());
        item.setCloseIconVisible(true);
        item.setClickable(false);
        item.setOnCloseIconClickListener(v -> {
            if(v instanceof TagChipView) {
                removeTag(((TagChipView) v).getTag());
            }
            binding.chipGroup.removeView(v);
        });
        binding.chipGroup.addView(item);
    }

    private void removeTag(Tag tag) {
        currentTag.remove(tag.getId());
    }

    /**
     * Clears the list and the field at once, before the server replies. On success the created tag
     * is rebuilt as a SELECT-mode Tag and fed through onTagAdded, so it is selected like any
     * search result.
     */
    private void createNewTag(Tag tag) {
        tagSearchAdapter.replaceData(new ArrayList<>());
        binding.editTag.setText("");

        tagService.createTag(tag.getT().getSlug()).enqueue(new ResponseHelper<TagCreate>() {
            @Override
            public void onSuccess(TagCreate tag) {
                Tag newTag = new Tag();
                newTag.setId(tag.getId());
                newTag.setMode(TagSearchAdapter.TAG_MODE_SELECT);
                Tag.Term term = newTag.new Term();
                term.setName(tag.getT().getName());
                term.setSlug(tag.getT().getSlug());
                newTag.setT(term);
                onTagAdded(newTag);
            }
        });
    }

    @Override
    public void onTagAdded(Tag tag) {
        switch (tag.getMode()) {
            case TagSearchAdapter.TAG_MODE_SELECT:
                currentTag.put(tag.getId(), tag);
                createTag(tag);
                tagSearchAdapter.replaceData(new ArrayList<>());
                binding.editTag.setText("");
                break;
            case TagSearchAdapter.TAG_MODE_CREATE:
                createNewTag(tag);
                break;
            case TagSearchAdapter.TAG_MODE_MINIMAL:
                break;
        }
    }

    /**
     * Returns a copy, so changing the list does not change the selection. Its order follows the
     * HashMap, not the order of picking.
     */
    public List<Tag> getCurrentTags() {
        return new ArrayList<>(currentTag.values());
    }
}

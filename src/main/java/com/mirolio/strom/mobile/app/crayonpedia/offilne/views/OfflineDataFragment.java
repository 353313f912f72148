/*
 * Builds the offline library screen in one of two modes chosen by the "type" argument: four
 * horizontal sections with one adapter each, or one vertical list for a single kind. onCreate
 * makes the adapters, onCreateView wires them to their lists, and onViewCreated starts their
 * loads. Each adapter reports back through onDataLoaded, which shows or hides its section and
 * records per type code whether that kind had content. The empty state waits until every adapter
 * has answered.
 */
package com.mirolio.strom.mobile.app.crayonpedia.offilne.views;

import android.content.Context;
import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mirolio.strom.mobile.app.crayonpedia.BaseFragment;
import com.mirolio.strom.mobile.app.crayonpedia.R;
import com.mirolio.strom.mobile.app.crayonpedia.offilne.adapter.BaseOfflineAdapter;
import com.mirolio.strom.mobile.app.crayonpedia.offilne.adapter.MusicOfflineAdapter;
import com.mirolio.strom.mobile.app.crayonpedia.offilne.adapter.RadioContentOfflineAdapter;
import com.mirolio.strom.mobile.app.crayonpedia.offilne.adapter.UploadOfflineAdapter;
import com.mirolio.strom.mobile.app.crayonpedia.offilne.adapter.VideoOfflineAdapter;

/**
 * The offline data of the library: what was downloaded for offline play (saved in Realm). Without
 * a type it shows one section per kind (music, podcasts, radio contents, videos) with the 15 saved
 * last; "More" opens the kind alone (newInstance(type)), all of it sorted by name. A section with
 * nothing saved is hidden, and the empty state shows once every kind turned out empty.
 */
public class OfflineDataFragment extends BaseFragment implements BaseOfflineAdapter.OfflineDataListener {

    /**
     * The content type codes the adapters report in onDataLoaded, the section of each and its title.
     */
    private static final int[] TYPES = {1, 6, 8, 23};
    /**
     * SECTIONS and TITLES are read by the same index as TYPES, so the three arrays must keep the
     * same order and length.
     */
    private static final int[] SECTIONS = {R.id.sectionMusic, R.id.sectionPodcast, R.id.sectionRadioContent, R.id.sectionVideo};
    private static final int[] TITLES = {R.string.fragment_library_music, R.string.fragment_library_podcast,
            R.string.fragment_library_radio_content, R.string.offline_video};

    /**
     * 0 for the sections of every kind, else the one kind listed in full.
     */
    private int type;
    private BaseOfflineAdapter[] adapters;
    /**
     * Maps each reported type code to whether it had content; it is cleared before every load so
     * the empty check counts only the current round.
     */
    private final SparseBooleanArray loaded = new SparseBooleanArray();
    private View emptyState;

    public static OfflineDataFragment newInstance(int type) {
        OfflineDataFragment fragment = new OfflineDataFragment();
        Bundle args = new Bundle();
        args.putInt("type", type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no arguments the fragment falls back to the sectioned mode.
        type = getArguments() == null ? 0 : getArguments().getInt("type");
        if (type == 0) {
            adapters = new BaseOfflineAdapter[TYPES.length];
            for (int i = 0; i < TYPES.length; i++) adapters[i] = createAdapter(TYPES[i], BaseOfflineAdapter.MODE_CURATION);
        } else {
            // A single kind uses one adapter in MODE_MORE, so onDataLoaded needs only one report
            // before deciding on the empty state.
            adapters = new BaseOfflineAdapter[]{createAdapter(type, BaseOfflineAdapter.MODE_MORE)};
        }
    }

    private BaseOfflineAdapter createAdapter(int type, int mode) {
        // Type 1 and any code not listed here fall to the music adapter; a code of 6, for example,
        // gives the upload adapter.
        switch (type) {
            case 6:
                return new UploadOfflineAdapter(this, mode);
            case 8:
                return new RadioContentOfflineAdapter(this, mode);
            case 23:
                return new VideoOfflineAdapter(this, mode);
            default:
                return new MusicOfflineAdapter(this, mode);
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view;
        if (type == 0) {
            view = inflater.inflate(R.layout.fragment_offline_data, container, false);
            for (int i = 0; i < TYPES.length; i++) {
                int sectionType = TYPES[i];
                View section = view.findViewById(SECTIONS[i]);
                // Sections start hidden and appear only when their adapter reports content.
                section.setVisibility(View.GONE);
                ((TextView) section.findViewById(R.id.tv_section_title)).setText(TITLES[i]);
                RecyclerView rvContent = section.findViewById(R.id.rvContent);
                rvContent.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
                rvContent.setAdapter(adapters[i]);
                // sectionType is a per-iteration local because the lambda cannot capture the
                // changing index; a tap opens this section's kind as its own screen.
                section.findViewById(R.id.btnMore).setOnClickListener(v -> getBaseActivity().startFragment(newInstance(sectionType)));
            }
        } else {
            view = inflater.inflate(R.layout.fragment_offline_list, container, false);
            RecyclerView rvContent = view.findViewById(R.id.rvContent);
            rvContent.setLayoutManager(new LinearLayoutManager(getContext()));
            rvContent.setAdapter(adapters[0]);
        }
        // Read by onDataLoaded to show or hide the empty message in either mode.
        emptyState = view.findViewById(R.id.emptyState);
        return view;
    }

    /**
     * Loads again each time the view is made, so a screen come back to shows what was removed
     * meanwhile.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        loaded.clear();
        // The flag is true only in the single-kind mode, matching the mode each adapter was built
        // with.
        for (BaseOfflineAdapter adapter : adapters) adapter.init(type != 0);
    }

    @Override
    public void onDataLoaded(int type, boolean isEmpty) {
        View view = getView();
        // A report that arrives after the view is gone is dropped.
        if (view == null) return;
        // Stores true for content, so a later report for the same type replaces the earlier one.
        loaded.put(type, !isEmpty);
        if (this.type == 0) {
            for (int i = 0; i < TYPES.length; i++) {
                if (TYPES[i] == type) view.findViewById(SECTIONS[i]).setVisibility(isEmpty ? View.GONE : View.VISIBLE);
            }
        }
        // The screen counts as empty only once every adapter has reported and none had content.
        // With four adapters, if only music and video have reported, both empty, the size is 2
        // rather than 4, so the empty state stays hidden.
        boolean empty = loaded.size() == adapters.length;
        for (int i = 0; i < loaded.size(); i++) empty &= !loaded.valueAt(i);
        emptyState.setVisibility(empty ? View.VISIBLE : View.GONE);
    }

    @Override
    public String getFragmentTitle(Context context) {
        if (context == null) return "";
        // Type 0 matches no entry and gets the general title; a single kind gets its section's
        // title.
        for (int i = 0; i < TYPES.length; i++) {
            if (TYPES[i] == type) return context.getString(TITLES[i]);
        }
        return context.getString(R.string.offline_data_title);
    }

    @Override
    public void CallCallbackFinishLoadRemove() {

    }

    @Override
    public void deleteSelected(int position) {

    }
}

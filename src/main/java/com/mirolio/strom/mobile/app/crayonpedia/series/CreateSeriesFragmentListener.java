/*
 * Callbacks a series-creation screen gives its list items: open a podcast for editing, add, update
 * or remove entries, and report the ids currently chosen.
 */
package com.mirolio.strom.mobile.app.crayonpedia.series;

import com.mirolio.strom.mobile.app.crayonpedia.series.model.PodcastCreateModel;

import java.util.List;

public interface CreateSeriesFragmentListener {
    void editPodcast(PodcastCreateModel podcast, int position);

    void onItemAdd(PodcastCreateModel podcast);

    void onItemEdited(PodcastCreateModel podcast, int position);

    void onItemRemove(String id);

    List<String> getIdList();

}

package com.mirolio.strom.mobile.app.crayonpedia.models;

import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.curation.CurationPagesMetadata;

/**
 * A banner ad row among the sections of a curation page. The id lets the row be found and removed
 * like a section when its ad fails to load.
 */
public class AdsCurationPage extends CurationPagesMetadata {

    public AdsCurationPage(String id) {
        // Only the id is set; the row carries no other section data.
        setId(id);
    }
}

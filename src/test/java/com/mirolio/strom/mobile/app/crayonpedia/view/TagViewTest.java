/*
 * Signs in, creates a document and then drives its tag input and, after switching to private, its
 * receiver input through TestHost. Each step reads the suggestion rows on screen and checks the
 * hints, the chips and the tag stored in the backend.
 */
package com.mirolio.strom.mobile.app.crayonpedia.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.android.material.chip.Chip;
import com.mirolio.strom.mobile.app.crayonpedia.TestHost;
import com.mirolio.strom.mobile.app.crayonpedia.document.Picks;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TagViewTest {

    @Rule
    public final TestHost host = new TestHost();

    /**
     * Joins the text of every screen line starting with "tvTag: ", minus that 7-character prefix,
     * each followed by '|'. So the rows Puisi and create "pui" give "Puisi|create \"pui\"|", and
     * no rows give "".
     */
    private String suggestions() {
        StringBuilder out = new StringBuilder();
        for (String line : host.device.text().split("\n")) if (line.startsWith("tvTag: ")) out.append(line.substring(7)).append('|');
        return out.toString();
    }

    @Test
    public void tagsAndReceiversAreSuggestedChosenAsChipsMadeAndRemoved() {
        host.signIn();
        Picks.create(host.device, "Document");

        // Two characters give only the hint row, not matches.
        Picks.typeTag(host.device, "tagView", "pu");
        assertEquals("input 3 or more characters|", suggestions());
        Picks.typeTag(host.device, "tagView", "pui");
        assertEquals("Puisi|create \"pui\"|", suggestions());
        host.device.tap("Puisi");
        // Choosing a suggestion closes the suggestion list.
        assertEquals("", suggestions());
        Picks.typeTag(host.device, "tagView", "Sekolah Dasar");
        host.device.tap("create \"Sekolah Dasar\"");
        // The free-text tag is found in the backend store by name, and its slug is expected in
        // lower case with the space turned into a hyphen.
        assertEquals("sekolah-dasar", host.backend.store().where("tags",
                t -> t.getAsJsonObject("t").get("name").getAsString().equals("Sekolah Dasar")).get(0).getAsJsonObject("t").get("slug").getAsString());
        // Both chosen tags show as chips, in the order they were chosen.
        assertTrue(host.device.text().contains("\nPuisi\nSekolah Dasar\n"));
        ((Chip) host.device.find("Sekolah Dasar")).performCloseIconClick();
        host.device.settle();
        assertFalse(host.device.text().contains("Sekolah Dasar"));
        // "puis" would match Puisi, but Puisi is already chosen, so only the create row may
        // remain.
        Picks.typeTag(host.device, "tagView", "puis");
        assertEquals("a chosen tag is not offered again", "create \"puis\"|", suggestions());

        // suggestions() reads every tvTag line on screen, so the tag input is emptied before the
        // receiver checks.
        Picks.typeTag(host.device, "tagView", "");
        host.device.tap("radioPrivate");
        Picks.typeTag(host.device, "userTagView", "a");
        assertEquals("input 3 or more characters|", suggestions());
        Picks.typeTag(host.device, "userTagView", "ayu");
        // Receiver suggestions carry no create row, unlike tags.
        assertEquals("ayu|", suggestions());
        host.device.tap("ayu");
        assertTrue(host.device.text().contains("\nayu\n"));
        Picks.typeTag(host.device, "userTagView", "ayu");
        assertEquals("a chosen receiver is not offered again", "", suggestions());
    }
}

/*
 * Checks that deleting a search-history entry removes only the entry whose text equals the given
 * text: "j*" is deleted while "jazz" next to it stays, so the asterisk is not treated as a
 * pattern.
 */
package com.mirolio.strom.mobile.app.crayonpedia.Realm;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.mirolio.strom.mobile.app.crayonpedia.search.model.SearchHistoryModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import io.realm.Realm;

@RunWith(RobolectricTestRunner.class)
public class RealmSearchHistoryTest {

    @Test
    public void deletesOnlyTheEntryWithThatVeryText() {
        // Empties the default Realm first, so entries left by other tests do not show up in the
        // list compared at the end.
        Realm.getDefaultInstance().executeTransaction(realm -> realm.deleteAll());
        RealmSearchHistory history = RealmSearchHistory.init();
        history.save("jazz");
        history.save("j*");
        // Runs the main looper's queued work so both saves finish before the delete; the idle
        // after the delete likewise finishes it before the read.
        shadowOf(Looper.getMainLooper()).idle();

        history.delete(new SearchHistoryModel("j*"));
        shadowOf(Looper.getMainLooper()).idle();

        List<String> left = new ArrayList<>();
        history.getHistories(list -> list.forEach(h -> left.add(h.getHistory())));
        assertEquals(List.of("jazz"), left);
    }
}

package com.mirolio.strom.mobile.app.crayonpedia.post;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.google.gson.JsonObject;
import com.mirolio.strom.mobile.app.crayonpedia.BaseActivity;
import com.mirolio.strom.mobile.app.crayonpedia.R;
import com.mirolio.strom.mobile.app.crayonpedia.TestHost;
import com.mirolio.strom.mobile.app.crayonpedia.main.MainActivity;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.ServiceGenerator;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.entity.Account;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/**
 * Writing a post about an account from its options sheet (PostFragment), with the content picker
 * at hand to change what the post is about.
 */
@RunWith(RobolectricTestRunner.class)
public class PostTest {

    @Rule
    public final TestHost host = new TestHost();

    @Test
    public void writeAPostAboutAnAccount() {
        host.signIn();
        host.device.await("the main screen", () -> host.device.current() instanceof MainActivity);
        // an account row (search result, curation tile) opens the account's sheet on a long press
        Account ayu = ServiceGenerator.getGson().fromJson(
                store().get("accounts", "acc-ayu").toString(), Account.class);
        ayu.onLongClick((BaseActivity) host.device.current());
        host.device.await("the sheet", () -> host.device.find("Post to Timeline") != null);
        host.device.tap("Post to Timeline");
        assertTrue(host.device.text(), host.device.text().contains("Ayu Lestari"));

        host.device.tap("Change Content");
        assertTrue(front() instanceof SelectContentFragment);
        String kinds = host.device.text();
        assertTrue(kinds, kinds.contains("Music") && kinds.contains("Album") && kinds.contains("Radio"));
        host.device.back();

        host.device.type("etCaption", "Ikuti dia");
        host.device.tap("btnPost");
        List<JsonObject> mine = store().where("feeds", f -> f.get("ownerId").getAsString().equals("acc-demo")
                && f.get("contentType").getAsString().equals("account"));
        assertEquals("acc-ayu", mine.get(0).get("contentId").getAsString());
        assertEquals("Ikuti dia", mine.get(0).get("caption").getAsString());
        assertTrue(host.device.text().contains("Posted to your timeline."));
    }

    private backend.Store store() {
        return host.backend.store();
    }

    private Fragment front() {
        return ((FragmentActivity) host.device.current()).getSupportFragmentManager().findFragmentById(R.id.fragmentContainer);
    }
}

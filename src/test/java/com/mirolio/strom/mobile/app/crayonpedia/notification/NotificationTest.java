package com.mirolio.strom.mobile.app.crayonpedia.notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.mirolio.strom.mobile.app.crayonpedia.BaseActivity;
import com.mirolio.strom.mobile.app.crayonpedia.TestHost;
import com.mirolio.strom.mobile.app.crayonpedia.navigationDrawer.Drawer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class NotificationTest {

    @Rule
    public final TestHost host = new TestHost();

    private void waitFor(String text) {
        host.device.await(text, () -> host.device.find(text) != null);
    }

    @Test
    public void notificationsPageOnAndATapReadsOneAndOpensItsConversation() {
        host.signIn();
        Drawer.open(host.device);
        waitFor("3");
        Drawer.tap(host.device, "Notifications");
        waitFor("Ayu Lestari message you");
        RecyclerView list = (RecyclerView) host.device.find("rvContent");
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        host.device.settle();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        host.device.await("the second page", () -> list.getAdapter().getItemCount() == 21);
        list.scrollToPosition(20);
        host.device.settle();
        System.out.println(host.device.text());
        waitFor("liked your playlist (21)");

        list.scrollToPosition(0);
        host.device.settle();
        host.device.tap("Ayu Lestari message you");
        waitFor("Hai Ayu!");
        System.out.println(host.device.text());
        assertTrue(host.backend.store().get("notifications", "profile-notif-1").get("read").getAsBoolean());
        assertEquals(2, ((BaseActivity) host.device.current()).getNotifyCount());
    }
}

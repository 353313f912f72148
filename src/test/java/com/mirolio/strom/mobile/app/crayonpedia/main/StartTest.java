/*
 * A single Robolectric test: launching PrepareActivity with no saved session leads on to
 * LoginActivity, whose login button can be found by its id name.
 */
package com.mirolio.strom.mobile.app.crayonpedia.main;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.mirolio.strom.mobile.app.crayonpedia.TestHost;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Rule
    public final TestHost host = new TestHost();

    @Test
    public void startsAtPrepareAndReachesTheLoginScreen() {
        host.device.launch(PrepareActivity.class);
        assertTrue(host.device.current() instanceof LoginActivity);
        assertNotNull(host.device.find("btn_login"));
    }
}

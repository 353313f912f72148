package com.mirolio.strom.mobile.app.crayonpedia.main;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.BackendServer;
import device.Device;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    private final BackendServer backend = BackendServer.start(0);
    private final Device device = new Device(backend);

    @After
    public void tearDown() {
        device.shutdown();
        backend.stop();
    }

    @Test
    public void startsAtPrepareAndReachesTheLoginScreen() {
        device.launch(PrepareActivity.class);
        assertTrue(device.current() instanceof LoginActivity);
        assertNotNull(device.find("btn_login"));
    }
}

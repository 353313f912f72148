package com.mirolio.strom.mobile.app.crayonpedia.library;

import androidx.viewpager2.widget.ViewPager2;
import com.google.android.material.tabs.TabLayout;
import com.mirolio.strom.mobile.app.crayonpedia.TestHost;
import com.mirolio.strom.mobile.app.crayonpedia.home.adapter.HomeViewPagerAdapter;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import java.io.File;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
@org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
public class ExploreTest {
    @Rule public final TestHost host = new TestHost();
    int n = 0;
    void show(String what) {
        System.out.println("EXP ==== " + what + "\n" + host.device.text().replaceAll("(?m)^", "EXP "));
        try { host.device.screenshot(new File("/tmp/music/shot-" + (n++) + ".png")); } catch (Exception e) { System.out.println("EXP shot " + e); }
    }
    void step(String cmd) {
        String[] p = cmd.split(" ", 2);
        try {
            if (p[0].equals("tap")) host.device.tap(p[1]);
            else if (p[0].equals("long")) host.device.longPress(p[1]);
            else if (p[0].equals("back")) host.device.back();
            else if (p[0].equals("wait")) host.device.await(p[1], () -> host.device.text().contains(p[1]));
            else if (p[0].equals("type")) { String[] q = p[1].split(" ", 2); host.device.type(q[0], q[1]); }
            else if (p[0].equals("scroll")) { ((androidx.recyclerview.widget.RecyclerView) host.device.find(p[1])).scrollBy(0, 100000); host.device.settle(); }
        } catch (Throwable t) { System.out.println("EXP !! " + cmd + ": " + t); }
        show(cmd);
    }
    @Test public void explore() throws Exception {
        host.signIn();
        host.device.await("the home tabs", () -> host.device.find("view_pager") != null);
        TabLayout tabs = (TabLayout) host.device.find("viewpagertab");
        HomeViewPagerAdapter menus = (HomeViewPagerAdapter) ((ViewPager2) host.device.find("view_pager")).getAdapter();
        for (int i = 0; i < menus.getItemCount(); i++) if ("Library".equals(menus.getPageTitle(i))) host.device.tap(tabs.getTabAt(i).view);
        for (String cmd : java.nio.file.Files.readAllLines(new File("/tmp/music/steps.txt").toPath())) if (!cmd.isBlank()) step(cmd);
    }
}

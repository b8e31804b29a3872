package com.norrovex.scratch8;

import com.norrovex.stub.GameHost;
import com.norrovex.stub.StubServer;
import com.appsflyer.AppsFlyerLib;
import com.norrovex.colorgo.app.App;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
public class ScratchTest {
    @Test
    public void explore() throws Exception {
        StubServer server = StubServer.shared();
        server.reset();
        ShadowLog.stream = System.out;
        GameHost host = new GameHost();
        host.start(null);
        System.out.println("DRAIN1 " + host.drain());
        host.call("showBannerAD", "{\"show\":true}");
        System.out.println("DRAIN2 " + host.drain());
        host.call("showVideoAD", "");
        System.out.println("DRAIN3 " + host.drain());
        host.focus();
        System.out.println("DRAIN4 " + host.drain());
        System.out.println("REQ " + server.getRequests());
        AppsFlyerLib.getInstance().logEvent(App.getInstance(), "af_purchase", new HashMap<>());
        host.settle();
        System.out.println("REQ2 " + server.getRequests());
    }
}

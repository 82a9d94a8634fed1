// The stand-in server's paths for home (courses list, banners, sign-in days, the Me tab, usage hours, web pages).
package stubserver.routes;

import stubserver.StubServer;

public class HomeRoutes {
    public static void register(StubServer s) {
    }
}

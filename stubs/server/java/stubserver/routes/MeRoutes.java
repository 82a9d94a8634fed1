// The stand-in server's paths for the Me side (messages, settings, feedback, stage evaluations, live classroom).
package stubserver.routes;

import stubserver.StubServer;

public class MeRoutes {
    public static void register(StubServer s) {
    }
}

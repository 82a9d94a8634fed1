// The stand-in server's paths for the picture-book library, level reading, Donut TV, medals, week stars, rank list, gold mall.
package stubserver.routes;

import stubserver.StubServer;

public class LibraryRoutes {
    public static void register(StubServer s) {
    }
}

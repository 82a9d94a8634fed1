// The stand-in server's paths for courses, reports, homework, knowledge points, music, games, translation.
package stubserver.routes;

import stubserver.StubServer;

public class CourseRoutes {
    public static void register(StubServer s) {
    }
}

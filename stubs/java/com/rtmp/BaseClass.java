// Stand-in for the com.rtmp BaseClass: only the broadcast action of the live report.
package com.rtmp;

public class BaseClass {
    public static class BaseClassParams {
        public static final String liveReportReceiver = "com.rtmp.liveReportReceiver";
    }
}

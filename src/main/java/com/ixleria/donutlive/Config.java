/*
 * Holds compile-time switches, service keys and limits that are read by App and NetConfig. The
 * enums list the server environments, and the final fields below choose one environment for each
 * service.
 */
package com.ixleria.donutlive;

public class Config {

    //免密码登录
    public static final boolean isNoPasswordLogin=false;

    //leancloud配置区分
    public  enum LeancloudServerType {
        Neibu,
        Test,
        Formal
    }
    public enum TencentCloudType{
        Neibu,
        Test
    }
    public enum IxleriaServerType{
        Neibu,
        Test,
        Formal
    }
    public static final boolean isNetDebug=false;
    public static final TencentCloudType tencentCLoudType=TencentCloudType.Test;
    public static final LeancloudServerType leancloudServerType=LeancloudServerType.Formal;
    public static final IxleriaServerType ixleriaServerType=Config.IxleriaServerType.Neibu;


    /**
     * This is concatenated with a non-constant field, so it is computed when Config is
     * initialised, from whatever NetConfig.BASEURL_LEANCLOUD holds at that moment.
     */
    public static final String PRIVACY_URL =NetConfig.BASEURL_LEANCLOUD
            +"/app/others/xieyi.html";


    public static final String LeanCloudAPPID="YOUR_LEANCLOUD_APP_ID";
    public static final String LeanCloudAPPID_debug="YOUR_LEANCLOUD_DEBUG_APP_ID";
    public static final String LeanCloudAPPKEY="YOUR_LEANCLOUD_APP_KEY";
    public static final String LeanCloudAPPKEY_debug="YOUR_LEANCLOUD_DEBUG_APP_KEY";
    public static final String WECHAT_SHARE_APP_ID="YOUR_WECHAT_APP_ID";

    public static final boolean isSingleLogo=true;

    /**
     * This is the only mutable flag here, and App.initCocos resets it to false at startup.
     */
    public static boolean isPaperTest=false;

    public static final String YOU_DAO_ID="YOUR_YOUDAO_APP_ID";

    //清除15天以前的数据
    public static final long AUTO_CLEAR_TIME = 15 * 24 * 60 * 60 * 1000;
    //数据库版本号，修改了数据库表结构，升级APP时要+1，删表+1
    public static final int DB_VERSION=21;

}

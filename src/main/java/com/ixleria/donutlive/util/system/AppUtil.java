package com.ixleria.donutlive.util.system;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;

import com.blankj.utilcode.util.ObjectUtils;

import java.io.BufferedReader;
import java.io.FileReader;
import java.util.List;

public class AppUtil {
    /**
     * Returns "[abi,abi,]::processor::hardware", each part being the text after the first colon
     * with its leading space kept. A later matching line overwrites an earlier one, so processor
     * ends as the last core listed. If reading fails, whatever was built so far is returned.
     */
    public static String getCpuInfo()
    {
        String str2 = "";
        String str1 = "";
        String hardware = "";
        try
        {
            FileReader fr = new FileReader("/proc/cpuinfo");
            BufferedReader localBufferedReader = new BufferedReader(fr, 8192);
            str1 = "[";

            if(android.os.Build.VERSION.SDK_INT >= 21){
                String[] abis_v21 = Build.SUPPORTED_ABIS;
                for(int s = 0; s < Build.SUPPORTED_ABIS.length; s++){
                    str1 += abis_v21[s] +",";
                }
            }else{
                // Below API 21 only the single legacy ABI is listed inside the brackets.
                str1 += Build.CPU_ABI + ",";
            }
            str1 = str1 + "]";

            String str3 = "";

            while ((str3 = localBufferedReader.readLine()) != null){
                if(str3.contains("processor")){
                    str2 = str3.substring(str3.indexOf(":")+1);
                }
                if(str3.contains("Hardware")){
                    hardware = str3.substring(str3.indexOf(":")+1);
                }
            }
            localBufferedReader.close();
        }
        catch (Exception e){
            e.printStackTrace();
        }
        return str1 + "::" + str2 + "::" + hardware;
    }

    public static boolean isActivityForeground(Context context,String clazzName){
        if(context == null || ObjectUtils.isEmpty(clazzName))
            return false;
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Only the single top task is fetched and compared.
        List<ActivityManager.RunningTaskInfo> taskInfo = manager.getRunningTasks(1);
        if(taskInfo != null && taskInfo.size() > 0 && clazzName.equals(taskInfo.get(0).topActivity.getClassName())){
            return true;
        }else{
            return false;
        }
    }
}

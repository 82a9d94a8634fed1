/*
 * Gathers device facts through two static helpers. getCpuInfo joins the supported ABIs with the
 * processor and hardware fields read from /proc/cpuinfo into one "::"-separated string.
 * isActivityForeground checks whether a named activity sits on top of the running task.
 */
package com.ixleria.donutlive.util.system;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;

import com.blankj.utilcode.util.ObjectUtils;

import java.io.BufferedReader;
import java.io.FileReader;
import java.util.List;

public class AppUtil {
    public static String getCpuInfo()
    {
        String processor = "";
        String abis = "";
        String hardware = "";
        try
        {
            FileReader fr = new FileReader("/proc/cpuinfo");
            BufferedReader reader = new BufferedReader(fr, 8192);
            // The ABI part is built before the file is parsed, and each entry gets a trailing
            // comma, so two ABIs give "[arm64-v8a,armeabi-v7a,]".
            abis = "[";

            if(android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
                String[] abis_v21 = Build.SUPPORTED_ABIS;
                for(int s = 0; s < Build.SUPPORTED_ABIS.length; s++){
                    abis += abis_v21[s] +",";
                }
            }else{
                // Below API 21 only the single legacy ABI is listed inside the brackets.
                abis += Build.CPU_ABI + ",";
            }
            abis = abis + "]";

            String line = "";

            // Matches are case-sensitive, and later lines overwrite earlier ones, so on a
            // multi-core listing processor ends as the last index. The text after the first colon
            // keeps its leading space, and a line with no colon is kept whole because indexOf
            // returns -1.
            while ((line = reader.readLine()) != null){
                if(line.contains("processor")){
                    processor = line.substring(line.indexOf(":")+1);
                }
                if(line.contains("Hardware")){
                    hardware = line.substring(line.indexOf(":")+1);
                }
            }
            reader.close();
        }
        catch (Exception e){
            e.printStackTrace();
        }
        return abis + "::" + processor + "::" + hardware;
    }

    public static boolean isActivityForeground(Context context,String clazzName){
        if(context == null || ObjectUtils.isEmpty(clazzName))
            return false;
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Asking for one task returns at most the frontmost, so only that task's top activity is
        // compared against clazzName.
        List<ActivityManager.RunningTaskInfo> taskInfo = manager.getRunningTasks(1);
        if(taskInfo != null && taskInfo.size() > 0 && clazzName.equals(taskInfo.get(0).topActivity.getClassName())){
            return true;
        }else{
            return false;
        }
    }
}

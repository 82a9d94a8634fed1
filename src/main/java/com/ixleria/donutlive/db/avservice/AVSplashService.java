/*
 * Fetches the home-screen ad: the first AVSplash whose type is HomeAD, with its ADImage pointer
 * loaded, delivered to the callback in the background.
 */
package com.ixleria.donutlive.db.avservice;

import com.avos.avoscloud.AVQuery;
import com.avos.avoscloud.GetCallback;
import com.ixleria.donutlive.db.avobject.AVSplash;

/**
 * AVOSCloud Service for AVSplash
 */
public class AVSplashService {

    public static void findSplash(GetCallback<AVSplash> callback){
        AVQuery<AVSplash> query =  AVQuery.getQuery(AVSplash.class);
        query.include("ADImage");
        query.whereEqualTo("type","HomeAD");
        query.limit(1);
        query.getFirstInBackground(callback);
    }

}

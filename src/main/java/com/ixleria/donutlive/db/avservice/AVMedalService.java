/*
 * Queries AVMedal objects in the background with their medalIcon pointer loaded, either every
 * medal or one chosen by its tag.
 */
package com.ixleria.donutlive.db.avservice;

import com.avos.avoscloud.AVObject;
import com.avos.avoscloud.AVQuery;
import com.avos.avoscloud.FindCallback;
import com.avos.avoscloud.GetCallback;
import com.ixleria.donutlive.db.avobject.AVMedal;

/**
 * AVOSCloud Service for AVMedal
 */
public class AVMedalService {
    public static void findAllMedal(FindCallback<AVMedal> callback){
        AVQuery<AVMedal> query = AVObject.getQuery(AVMedal.class);
        query.include("medalIcon");;
        query.findInBackground(callback);
    }

    public static void findMedalByID(String medalTag, GetCallback<AVMedal> callback) {
        AVQuery<AVMedal> query = AVQuery.getQuery(AVMedal.class);
        query.include("medalIcon");
        // Matches on the medalTag field, not the object id; if several medals share a tag, only
        // the first one returned reaches the callback.
        query.whereEqualTo("medalTag",medalTag);
        query.getFirstInBackground(callback);
    }

}

/*
 * Loads the important notices meant for the current Android user. Three equality queries on
 * relationUserId are joined with an OR, so a notice matches if it targets everyone, Android, or
 * this user's object id. The combined query runs in the background, and its result passes through
 * a wrapping callback before it reaches the caller.
 */
package com.ixleria.donutlive.db.avservice;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVObject;
import com.avos.avoscloud.AVQuery;
import com.avos.avoscloud.FindCallback;
import com.ixleria.donutlive.db.avobject.AVDNImportantNotice;
import com.ixleria.donutlive.db.avobject.User;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * AVOSCloud Service for AVDNImportantNotice
 */
public class AVDNImportantNoticeService {

    public static void findAllDNmportantNotice(FindCallback<AVDNImportantNotice> callback) {
        AVQuery<AVDNImportantNotice> query = AVObject.getQuery(AVDNImportantNotice.class);
        query.whereEqualTo("relationUserId","all");

        AVQuery<AVDNImportantNotice> query2 = AVObject.getQuery(AVDNImportantNotice.class);
        query2.whereEqualTo("relationUserId","android");

        AVQuery<AVDNImportantNotice> query3 = AVObject.getQuery(AVDNImportantNotice.class);
        User user = (User) User.getCurrentUser();
        // With no logged-in user the method returns before any query runs, so the caller's
        // callback is never invoked.
        if(user == null){
            return;
        }
        query3.whereEqualTo("relationUserId",user.getObjectId());

        List<AVQuery<AVDNImportantNotice>> querys = Arrays.asList(query, query2, query3);

        AVQuery<AVDNImportantNotice> query4 = AVQuery.or(querys);

        query4.orderByDescending("createdAt");
        // The 30 newest notices are fetched, so anything older than the 30th is never returned.
        // They are handed on oldest first.
        query4.limit(30);
        query4.findInBackground(new FindCallback<AVDNImportantNotice>() {
            @Override
            public void done(List<AVDNImportantNotice> list, AVException e) {
                // The list is null when the query fails; reversing only a non-null list lets the
                // error still reach the caller unchanged.
                if (list != null) {
                    Collections.reverse(list);
                }
                callback.done(list, e);
            }
        });
    }
}

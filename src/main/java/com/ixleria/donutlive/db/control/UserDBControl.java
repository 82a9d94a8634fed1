/*
 * Stores the local user record via xUtils, with a singleton controller that opens a DbManager from
 * the App's DAO config on each call. add, update and deleteAll print and swallow exceptions, while
 * findFirstUser lets them through.
 */
package com.ixleria.donutlive.db.control;

import com.ixleria.donutlive.App;
import com.ixleria.donutlive.db.model.UserDBModel;

import org.xutils.DbManager;
import org.xutils.x;

public class UserDBControl {
    private static UserDBControl instance;

    public static UserDBControl getInstance() {
        if (instance == null) {
            instance = new UserDBControl();
        }
        return instance;
    }

    private UserDBControl() {
    }

    public void add(UserDBModel userDBModel) {
        DbManager dbManager = x.getDb(App.getInstance().getDaoConfig());
        try {
            dbManager.save(userDBModel);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void update(UserDBModel userDBModel) {
        DbManager dbManager = x.getDb(App.getInstance().getDaoConfig());
        try {
            dbManager.update(userDBModel);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void deleteAll() {
        DbManager dbManager = x.getDb(App.getInstance().getDaoConfig());
        try {
            // Drops the user table, clearing whatever user record was stored.
            dbManager.dropTable(UserDBModel.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public UserDBModel findFirstUser() throws Exception {
        DbManager dbManager = x.getDb(App.getInstance().getDaoConfig());
        // No filter or ordering is applied, so when several rows are stored, which one comes back
        // is not fixed here; the result is null when the table is empty.
        return dbManager.selector(UserDBModel.class).findFirst();
    }


}

/*
 * Stores per-album and per-video play data in the DonutTV2 table through xUtils. The getInstance
 * singleton serves all callers, and each data method gets a DbManager from the App's DAO config.
 * Rows are keyed by albumId, the table's id column, so getById finds a row by album. Writes print
 * and swallow exceptions; the reads throw them.
 */
package com.ixleria.donutlive.db.control;

import com.ixleria.donutlive.App;
import com.ixleria.donutlive.db.model.DonutTVDBModel;

import java.util.List;

import org.xutils.DbManager;
import org.xutils.x;

public class DonutTVDBControl {
    private static DonutTVDBControl instance;

    public static DonutTVDBControl getInstance() {
        if (instance == null) {
            instance = new DonutTVDBControl();
        }
        return instance;
    }

    private DonutTVDBControl() {

    }

    public void add(DonutTVDBModel donutTVDBModel) {
        DbManager dbManager = x.getDb(App.getInstance().getDaoConfig());
        try {
            // albumId is the primary key, so a second save with an albumId already stored breaks
            // the key. That error is only printed; use update for an album that is already stored.
            dbManager.save(donutTVDBModel);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void update(DonutTVDBModel donutTVDBModel) {
        DbManager dbManager = x.getDb(App.getInstance().getDaoConfig());
        try {
            dbManager.update(donutTVDBModel);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void deleteAll() {
        DbManager dbManager = x.getDb(App.getInstance().getDaoConfig());
        try {
            // Drops the DonutTV2 table, discarding the stored play data for every album.
            dbManager.dropTable(DonutTVDBModel.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public List<DonutTVDBModel> getAll() throws Exception {
        DbManager dbManager = x.getDb(App.getInstance().getDaoConfig());
        return dbManager.findAll(DonutTVDBModel.class);
    }

    public DonutTVDBModel getById(String album_id) throws Exception {
        DbManager dbManager = x.getDb(App.getInstance().getDaoConfig());
        // Queries the id column, so at most one row can match; returns null when the album has
        // none.
        return dbManager.selector(DonutTVDBModel.class).where("albumId", "=", album_id).findFirst();
    }
}

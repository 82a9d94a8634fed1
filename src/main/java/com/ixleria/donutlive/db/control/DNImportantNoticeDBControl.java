/*
 * Persists important notices in the local database through xUtils. Callers reach one controller
 * through getInstance, and each data method first gets a DbManager from x.getDb with the App's DAO
 * config, then saves, updates, drops the notice table or reads rows. add, update and deleteAll
 * print and swallow any exception, so callers get no signal on failure. The two read methods pass
 * exceptions up instead.
 */
package com.ixleria.donutlive.db.control;

import com.ixleria.donutlive.App;
import com.ixleria.donutlive.db.model.DNImportantNoticeDBModel;

import java.util.List;

import org.xutils.DbManager;
import org.xutils.x;

public class DNImportantNoticeDBControl {
    /**
     * Created lazily on the first getInstance call; the private constructor means no other code
     * path builds one.
     */
    private static DNImportantNoticeDBControl instance;

    public static DNImportantNoticeDBControl getInstance() {
        if (instance == null) {
            instance = new DNImportantNoticeDBControl();
        }
        return instance;
    }

    private DNImportantNoticeDBControl() {
    }

    public void add(DNImportantNoticeDBModel dnImportantNoticeDBModel) {
        DbManager dbManager = x.getDb(App.getInstance().getDaoConfig());
        try {
            dbManager.save(dnImportantNoticeDBModel);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void update(DNImportantNoticeDBModel dnImportantNoticeDBModel) {
        DbManager dbManager = x.getDb(App.getInstance().getDaoConfig());
        try {
            // xUtils picks the row to change by the model's id column value. A notice read back
            // through getAllImportantNotice or getImportantNoticeById carries that value.
            dbManager.update(dnImportantNoticeDBModel);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void deleteAll() {
        DbManager dbManager = x.getDb(App.getInstance().getDaoConfig());
        try {
            // Drops the whole DNImportantNotice table rather than deleting rows, so every stored
            // notice is gone, read flags included.
            dbManager.dropTable(DNImportantNoticeDBModel.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public List<DNImportantNoticeDBModel> getAllImportantNotice() throws Exception {
        DbManager dbManager = x.getDb(App.getInstance().getDaoConfig());
        return dbManager.findAll(DNImportantNoticeDBModel.class);
    }

    public DNImportantNoticeDBModel getImportantNoticeById(String important_notice_id) throws Exception {
        DbManager dbManager = x.getDb(App.getInstance().getDaoConfig());
        // Matches the objectId column, which holds important_notice_id, and returns the first hit,
        // or null when none matches.
        return dbManager.selector(DNImportantNoticeDBModel.class).where("objectId", "=", important_notice_id).findFirst();
    }

}

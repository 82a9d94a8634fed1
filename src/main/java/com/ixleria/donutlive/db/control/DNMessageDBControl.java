/*
 * Stores and reads app messages in the local DNMessage table via xUtils. Callers use the
 * getInstance singleton, and each data method opens a DbManager from the App's DAO config before
 * acting. add, update and deleteAll print and swallow exceptions, while getAllMessage and
 * getMessageById let them reach the caller.
 */
package com.ixleria.donutlive.db.control;

import com.ixleria.donutlive.App;
import com.ixleria.donutlive.db.model.DNMessageDBModel;

import java.util.List;

import org.xutils.DbManager;
import org.xutils.x;

public class DNMessageDBControl {
    private static DNMessageDBControl instance;

    public static DNMessageDBControl getInstance() {
        if (instance == null) {
            instance = new DNMessageDBControl();
        }
        return instance;
    }

    private DNMessageDBControl() {
    }

    public void add(DNMessageDBModel dnMessageDBModel) {
        DbManager dbManager = x.getDb(App.getInstance().getDaoConfig());
        try {
            dbManager.save(dnMessageDBModel);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void update(DNMessageDBModel dnMessageDBModel) {
        DbManager dbManager = x.getDb(App.getInstance().getDaoConfig());
        try {
            // The row to change is chosen by the model's id column, so pass a message that was
            // loaded from this table.
            dbManager.update(dnMessageDBModel);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void deleteAll() {
        DbManager dbManager = x.getDb(App.getInstance().getDaoConfig());
        try {
            // Dropping DNMessageDBModel's table removes every cached message in one step, not row
            // by row.
            dbManager.dropTable(DNMessageDBModel.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public List<DNMessageDBModel> getAllMessage() throws Exception {
        DbManager dbManager = x.getDb(App.getInstance().getDaoConfig());
        // No ordering is requested, so callers that need messages sorted must sort the list
        // themselves.
        return dbManager.findAll(DNMessageDBModel.class);
    }

    /**
     * Matches updatedAt (the message time, which MyMessageActivity keys the cache by) and returns
     * the first match, or null.
     */
    public DNMessageDBModel getMessageById(String messageTime) throws Exception {
        DbManager dbManager = x.getDb(App.getInstance().getDaoConfig());
        return dbManager.selector(DNMessageDBModel.class).where("updatedAt", "=", messageTime).findFirst();
    }

}

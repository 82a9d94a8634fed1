/*
 * Reads and writes medal records in the local Medal table through xUtils. getInstance gives the
 * shared controller, and each data method opens a DbManager with the App's DAO config. add,
 * update, deleteAll and the medal lookup print and swallow exceptions. getAllMedal throws them,
 * and showAllLocalMedal builds on it to dump every stored medal to the log.
 */
package com.ixleria.donutlive.db.control;

import com.ixleria.donutlive.App;
import com.ixleria.donutlive.db.model.MedalDBModel;

import java.util.List;

import org.xutils.DbManager;
import org.xutils.common.util.LogUtil;
import org.xutils.x;

public class MedalDBControl {
    private static MedalDBControl instance;

    public static MedalDBControl getInstance() {
        if (instance == null) {
            instance = new MedalDBControl();
        }
        return instance;
    }

    private MedalDBControl() {
    }

    public void add(MedalDBModel medalDBModel) {
        DbManager dbManager = x.getDb(App.getInstance().getDaoConfig());
        try {
            dbManager.save(medalDBModel);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void update(MedalDBModel medalDBModel) {
        DbManager dbManager = x.getDb(App.getInstance().getDaoConfig());
        try {
            dbManager.update(medalDBModel);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void deleteAll() {
        DbManager dbManager = x.getDb(App.getInstance().getDaoConfig());
        try {
            // Drops the Medal table, so each earned medal and its isUse flag is lost.
            dbManager.dropTable(MedalDBModel.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public MedalDBModel getMedalByMedalId(String medalId) {
        DbManager dbManager = x.getDb(App.getInstance().getDaoConfig());
        // Stays null both when no medal matches and when the query throws, so a null result does
        // not tell the caller which of the two happened.
        MedalDBModel medalDBModel = null;
        try {
            // The medalId argument is matched against the medalTag column, which holds medal_tag,
            // not against the numeric id.
            medalDBModel = dbManager.selector(MedalDBModel.class).where("medalTag", "=", medalId).findFirst();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return medalDBModel;
    }

    public List<MedalDBModel> getAllMedal() throws Exception {
        DbManager dbManager = x.getDb(App.getInstance().getDaoConfig());
        return dbManager.findAll(MedalDBModel.class);
    }

    /**
     * Logging helper only; any exception from getAllMedal propagates to the caller.
     */
    public void showAllLocalMedal() throws Exception {
        List<MedalDBModel> medalDBModelList = getAllMedal();
        // A null or empty list yields a single notice line instead of one line per medal.
        if (medalDBModelList != null && medalDBModelList.size() != 0) {
            for (int i = 0; i < medalDBModelList.size(); i++) {
                MedalDBModel medalDBModel = medalDBModelList.get(i);
                LogUtil.e("i=" + i + " medalDBModel.medal_tag=" + medalDBModel.getMedal_tag() + " medalDBModel.getMedal_time()=" + medalDBModel.getMedal_time());
            }
        } else {
            LogUtil.e("数据库里面已经没有一条(MedalDBModel)数据了");
        }

    }

}

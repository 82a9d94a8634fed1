/*
 * Keeps evaluation reports in the local database and finds or removes them by paper id. Callers go
 * through getInstance, and each data method fetches a DbManager from the App's DAO config. add,
 * update and deleteAll print and swallow exceptions, while the list, lookup and delete-by-paper
 * methods throw them to the caller. The two paper-id methods trace their steps with LogUtil.e.
 */
package com.ixleria.donutlive.db.control;

import com.ixleria.donutlive.App;
import com.ixleria.donutlive.db.model.EvaluationReportDBModel;

import java.util.List;

import org.xutils.DbManager;
import org.xutils.common.util.LogUtil;
import org.xutils.x;

public class EvaluationReportDBControl {
    private static EvaluationReportDBControl instance;

    public static EvaluationReportDBControl getInstance() {
        if (instance == null) {
            instance = new EvaluationReportDBControl();
        }
        return instance;
    }

    private EvaluationReportDBControl() {
    }

    public void add(EvaluationReportDBModel evaluationReportDBModel) {
        DbManager dbManager = x.getDb(App.getInstance().getDaoConfig());
        try {
            dbManager.save(evaluationReportDBModel);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void update(EvaluationReportDBModel evaluationReportDBModel) {
        DbManager dbManager = x.getDb(App.getInstance().getDaoConfig());
        try {
            // The row is picked by the model's id column, so the report passed in should come from
            // a query on this table.
            dbManager.update(evaluationReportDBModel);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void deleteAll() {
        DbManager dbManager = x.getDb(App.getInstance().getDaoConfig());
        try {
            // Drops the report table outright, so reports for all papers are removed together.
            dbManager.dropTable(EvaluationReportDBModel.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public List<EvaluationReportDBModel> getEvaluationReport() throws Exception {
        DbManager dbManager = x.getDb(App.getInstance().getDaoConfig());
        return dbManager.findAll(EvaluationReportDBModel.class);
    }

    public EvaluationReportDBModel getEvaluationReportByPaperId(String id) throws Exception {
        // The three log lines bracket getting the db and running the query, so a trace that stops
        // after one of them shows which step was reached; they reuse the delete method's tag.
        LogUtil.e("deleteEvaluationReportByPaperId get000===" + id);
        DbManager dbManager = x.getDb(App.getInstance().getDaoConfig());
        LogUtil.e("deleteEvaluationReportByPaperId get111===" + id);
        // Holds the first row whose paperId equals id, or null when none does.
        EvaluationReportDBModel evaluationReportDBModel = dbManager.selector(EvaluationReportDBModel.class).where("paperId", "=", id).findFirst();
        LogUtil.e("deleteEvaluationReportByPaperId get222===" + id);
        return evaluationReportDBModel;
    }

    public void deleteEvaluationReportByPaperId(String id) throws Exception {
        DbManager dbManager = x.getDb(App.getInstance().getDaoConfig());
        // Only the first match is fetched, so if several reports share a paperId, one call removes
        // just one of them.
        EvaluationReportDBModel evaluationReportDBModel = dbManager.selector(EvaluationReportDBModel.class).where("paperId", "=", id).findFirst();
        // A missing report is not an error. It is logged as a failed deletion and the method
        // returns normally.
        if (evaluationReportDBModel != null) {
            LogUtil.e("deleteEvaluationReportByPaperId 删除成功");
            dbManager.delete(evaluationReportDBModel);

        } else {
            LogUtil.e("deleteEvaluationReportByPaperId 删除失败");
        }
    }

}

package com.ixleria.donutlive.db.model;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * An evaluation result whose upload failed, kept to be sent again: the paper, the answers and the
 * time taken.
 */
@Table(name = "EvaluationReport")
public class EvaluationReportDBModel {
    public EvaluationReportDBModel() {
    }

    @Column(name = "id", isId = true)
    private int id;

    @Column(name = "paperId")
    private String paperId;

    //答题数据
    @Column(name = "data")
    private String data;

    //用时(秒)
    @Column(name = "totalTime")
    private int totalTime;

    public void setPaperId(String paperId) {
        this.paperId = paperId;
    }

    public void setData(String data) {
        this.data = data;
    }

    public void setTotalTime(int totalTime) {
        this.totalTime = totalTime;
    }
}

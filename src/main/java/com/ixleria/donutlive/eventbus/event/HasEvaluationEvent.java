/*
 * Event carrying one integer count, which the only constructor sets and the getter and setter read
 * or replace.
 */
package com.ixleria.donutlive.eventbus.event;

/**
 * 有未评测的评测事件
 */

public class HasEvaluationEvent {
    /**
     * The zero default is always overwritten, because the only constructor assigns this field.
     */
    private int evaluationNum = 0;

    public HasEvaluationEvent(int evaluationNum) {
        this.evaluationNum = evaluationNum;
    }

    public int getEvaluationNum() {
        return evaluationNum;
    }

    public void setEvaluationNum(int evaluationNum) {
        this.evaluationNum = evaluationNum;
    }
}

/*
 * Mutable holder of one int count, set through the constructor and changeable via its setter.
 */
package com.ixleria.donutlive.eventbus;

public class HasEvaluationEvent {

    private int evaluationNum;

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

/*
 * Pairs the calculator's two repayment results, one for each repayment method, each as a
 * CalculResultDetailEntity.
 */
package com.ellador.house.entity;

public class CalculResultEntity {

    private CalculResultDetailEntity avrInterest;   //等额本息
    private CalculResultDetailEntity avrPrice;      //等额本金

    public CalculResultDetailEntity getAvrInterest() {
        return avrInterest;
    }

    public CalculResultDetailEntity getAvrPrice() {
        return avrPrice;
    }
}

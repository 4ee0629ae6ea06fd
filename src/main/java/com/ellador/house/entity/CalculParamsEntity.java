/*
 * Mutable bundle of the inputs to a loan calculation: the provident fund and commercial loan
 * amounts, each with its rate, and the loan term in years. Because it is Serializable, it can be
 * placed in an Intent or Bundle extra.
 */
package com.ellador.house.entity;

import java.io.Serializable;

/**
 * 贷款计算参数
 */
public class CalculParamsEntity implements Serializable {

    private double fund;        //公积金贷款金额
    private double fundRate;    //公积金利率
    private double loan;        //商业贷款金额
    private double loanRate;    //商业贷款利率
    /**
     * No range check is made, so any int is accepted, including zero or a negative value.
     */
    private int year;           //贷款年限

    public double getFund() {
        return fund;
    }

    public double getFundRate() {
        return fundRate;
    }

    public double getLoan() {
        return loan;
    }

    public double getLoanRate() {
        return loanRate;
    }

    public int getYear() {
        return year;
    }

    public void setFund(double fund) {
        this.fund = fund;
    }

    public void setFundRate(double fundRate) {
        this.fundRate = fundRate;
    }

    public void setLoan(double loan) {
        this.loan = loan;
    }

    public void setLoanRate(double loanRate) {
        this.loanRate = loanRate;
    }

    public void setYear(int year) {
        this.year = year;
    }
}

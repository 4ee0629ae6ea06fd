/*
 * Result for one repayment method, with every figure held as a string: rate, loan, interest,
 * loan_w, interest_w, monthly payment, sum and month. Callers must parse these strings before
 * doing any arithmetic.
 */
package com.ellador.house.entity;

public class CalculResultDetailEntity {

    private String interest_rate;
    private String loan;
    private String interest;
    private String loan_w;
    private String interest_w;
    private String monthpay;
    private String sum;
    private String month;

    public String getInterest() {
        return interest;
    }

    public String getInterest_rate() {
        return interest_rate;
    }

    public String getInterest_w() {
        return interest_w;
    }

    public String getLoan() {
        return loan;
    }

    public String getLoan_w() {
        return loan_w;
    }

    public String getMonth() {
        return month;
    }

    public String getMonthpay() {
        return monthpay;
    }

    public String getSum() {
        return sum;
    }
}

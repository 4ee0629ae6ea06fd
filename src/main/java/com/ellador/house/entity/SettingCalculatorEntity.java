/*
 * Groups four lists of CalculatorItemEntity values, named for accumulation fund rates, commercial
 * fund rates, loan rates and years, as plain fields with matching getters and setters.
 */
package com.ellador.house.entity;

import java.util.List;

public class SettingCalculatorEntity {

    /**
     * Each list stays null until its setter runs, and each getter returns the same list reference
     * that was set, so edits to it are shared with whoever supplied it.
     */
    private List<CalculatorItemEntity> accumulationFundRate;
    private List<CalculatorItemEntity> commercialFundRate;
    private List<CalculatorItemEntity> loanRates;
    private List<CalculatorItemEntity> years;

    public List<CalculatorItemEntity> getAccumulationFundRate() {
        return accumulationFundRate;
    }

    public List<CalculatorItemEntity> getCommercialFundRate() {
        return commercialFundRate;
    }

    public List<CalculatorItemEntity> getLoanRates() {
        return loanRates;
    }

    public List<CalculatorItemEntity> getYears() {
        return years;
    }

    public void setAccumulationFundRate(List<CalculatorItemEntity> accumulationFundRate) {
        this.accumulationFundRate = accumulationFundRate;
    }

    public void setCommercialFundRate(List<CalculatorItemEntity> commercialFundRate) {
        this.commercialFundRate = commercialFundRate;
    }

    public void setLoanRates(List<CalculatorItemEntity> loanRates) {
        this.loanRates = loanRates;
    }

    public void setYears(List<CalculatorItemEntity> years) {
        this.years = years;
    }
}

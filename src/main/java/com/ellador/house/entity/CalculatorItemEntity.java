/*
 * One option in a calculator picker: a display name, its numeric value, and an isSelect flag. The
 * pickers set the flag to 1 for the chosen option and 0 for all others.
 */
package com.ellador.house.entity;

public class CalculatorItemEntity {

    private String name;
    private double value;
    private int isSelect;

    public int getIsSelect() {
        return isSelect;
    }

    public String getName() {
        return name;
    }

    public double getValue() {
        return value;
    }

    public void setIsSelect(int isSelect) {
        this.isSelect = isSelect;
    }
}

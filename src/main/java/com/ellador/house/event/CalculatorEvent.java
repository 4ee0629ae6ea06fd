/*
 * Carries one calculator change as a message object: an int fromType, an int action and the
 * CalculatorItemEntity involved, all set through setters after the no-argument constructor.
 */
package com.ellador.house.event;

import com.ellador.house.entity.CalculatorItemEntity;

public class CalculatorEvent {
    private int fromType;
    private int action;
    private CalculatorItemEntity entity;

    public int getAction() {
        return action;
    }

    public CalculatorItemEntity getEntity() {
        return entity;
    }

    public int getFromType() {
        return fromType;
    }

    public void setAction(int action) {
        this.action = action;
    }

    public void setEntity(CalculatorItemEntity entity) {
        this.entity = entity;
    }

    public void setFromType(int fromType) {
        this.fromType = fromType;
    }
}

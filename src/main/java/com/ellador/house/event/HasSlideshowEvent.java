/*
 * Carries a single boolean, set at construction and changeable through setHas.
 */
package com.ellador.house.event;

public class HasSlideshowEvent {
    private boolean isHas;

    public HasSlideshowEvent(boolean isHas) {
        this.isHas = isHas;
    }

    public boolean isHas() {
        return isHas;
    }

    public void setHas(boolean has) {
        isHas = has;
    }
}

/*
 * Immutable event carrying one int type fixed at construction.
 */
package com.ellador.house.event;

/**
 * 网页打开相册事件，type为1时表示相册已打开
 */
public class AlbumEvent {

    private int type;

    public AlbumEvent(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}

/*
 * Stores one search history record: a boxed Long id, an int fromType and a name, filled either by
 * the full constructor or by the no-argument one followed by setters.
 */
package com.ellador.house.entity;

public class SearchHistoryEntity {
    /**
     * Boxed, so id can be null, unlike fromType.
     */
    private Long id;

    private int fromType;

    private String name;

    public SearchHistoryEntity(Long id, int fromType, String name) {
        this.id = id;
        this.fromType = fromType;
        this.name = name;
    }

    public SearchHistoryEntity() {
    }

    public int getFromType() {
        return fromType;
    }
    public Long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setFromType(int fromType) {
        this.fromType = fromType;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }
}

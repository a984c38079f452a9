/*
 * Groups TopAndQuitUserItemEntity entries into two separate lists, top and quiet; both stay null
 * until they are set.
 */
package com.belsaren.library.entity;

import java.util.List;

public class TopAndQuitUsersEntity {
    private List<TopAndQuitUserItemEntity> top;
    private List<TopAndQuitUserItemEntity> quiet;

    /**
     * Returns the stored list itself, so changes made through it also change this object.
     */
    public List<TopAndQuitUserItemEntity> getTop() {
        return top;
    }

    public void setTop(List<TopAndQuitUserItemEntity> top) {
        this.top = top;
    }

    public List<TopAndQuitUserItemEntity> getQuiet() {
        return quiet;
    }

    public void setQuiet(List<TopAndQuitUserItemEntity> quiet) {
        this.quiet = quiet;
    }
}

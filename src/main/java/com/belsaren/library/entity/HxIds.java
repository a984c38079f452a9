/*
 * Pairs one hx_id with a list of hx_ids, both set together by the constructor and replaceable
 * later through setters.
 */
package com.belsaren.library.entity;

import java.util.List;

public class HxIds {
    /**
     * This is the only constructor, so callers must supply both values; the list reference is
     * stored as given.
     */
    public HxIds(String hx_id, List<String> hx_ids) {
        this.hx_id = hx_id;
        this.hx_ids = hx_ids;
    }

    private String hx_id;
    private List<String> hx_ids;

    public String getHx_id() {
        return hx_id;
    }

    public void setHx_id(String hx_id) {
        this.hx_id = hx_id;
    }

    public List<String> getHx_ids() {
        return hx_ids;
    }

    public void setHx_ids(List<String> hx_ids) {
        this.hx_ids = hx_ids;
    }
}

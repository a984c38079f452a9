/*
 * Bundles a group_id, group_name, an hx_id, a delete_all string and a list of hx_ids, filled
 * through one of two constructors.
 */
package com.belsaren.library.entity;

import java.util.List;

public class UpdateGroupRequestWrapHxIds {

    /**
     * group_id, group_name and delete_all have no getters or setters here, so only the
     * constructors can set them.
     */
    private String group_id;

    private String group_name;

    private String hx_id;

    private String delete_all;

    private List<String> hx_ids;

    public UpdateGroupRequestWrapHxIds(String group_id, String group_name, String hx_id, String delete_all, List<String> hx_ids) {
        this.group_id = group_id;
        this.group_name = group_name;
        this.hx_id = hx_id;
        this.delete_all = delete_all;
        this.hx_ids = hx_ids;
    }

    /**
     * Leaves group_id and delete_all null; only group_name, hx_id and hx_ids are filled.
     */
    public UpdateGroupRequestWrapHxIds(String group_name, String hx_id, List<String> hx_ids) {
        this.group_name = group_name;
        this.hx_ids = hx_ids;
        this.hx_id = hx_id;
    }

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

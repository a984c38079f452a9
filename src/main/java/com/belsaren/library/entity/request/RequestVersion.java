/*
 * Holds one version_type string; any value, including null, is stored without checking.
 */
package com.belsaren.library.entity.request;

public class RequestVersion {
    private String version_type;

    public String getVersion_type() {
        return version_type;
    }

    public void setVersion_type(String version_type) {
        this.version_type = version_type;
    }
}

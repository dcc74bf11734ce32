/*
 * Serializable holder for one audit status string, carried as the data payload of
 * AuditStatusResponse.
 */
package com.valvavia.yilewan.gbox.plugin.main.modle;

import java.io.Serializable;

public class AuditStatus implements Serializable {

    private String audit_status;

    public String getAudit_status() {
        return audit_status;
    }

    public void setAudit_status(String audit_status) {
        this.audit_status = audit_status;
    }
}

/*
 * Serializable holder for a single audit status string, read and written through one getter and
 * setter pair.
 */
package com.valvavia.yilewan.examine.main.modle;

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

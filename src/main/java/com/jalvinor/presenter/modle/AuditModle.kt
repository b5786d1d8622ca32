/*
 * Response model with two integer flags, audit_type and to_lead, both starting at 0.
 */
package com.jalvinor.presenter.modle

import com.jalvinor.base.modle.BaseModle

class AuditModle : BaseModle() {
    var audit_type: Int = 0
    var to_lead: Int = 0
}

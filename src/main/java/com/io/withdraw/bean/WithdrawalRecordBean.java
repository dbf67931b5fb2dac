/*
 * Describes one page of withdrawal records. It carries the rows, an optional manual-audit entry of
 * the same type WithdrawalBean uses, and an optional upgrade-task banner. WithdrawalActivity hides
 * the audit button and the banner when these are null.
 */
package com.io.withdraw.bean;

import app.core.base.adapter.SectionEntity;
import com.io.active.bean.UpgradeTaskBean;

import java.util.List;

public class WithdrawalRecordBean {

    public List<ListBean> list;
    public WithdrawalBean.ManualAuditBean manual_audit;
    public UpgradeTaskBean upgrade_intercept;

    public List<ListBean> getList() {
        return list;
    }

    public WithdrawalBean.ManualAuditBean getManual_audit() {
        return manual_audit;
    }

    public UpgradeTaskBean getUpgrade_intercept() {
        return upgrade_intercept;
    }

    /**
     * Extends SectionEntity, so a row is built through the isHeader/header constructor and may
     * stand as a section header instead of a record; the record adapter opens a detail screen only
     * for views tagged with one of these rows.
     */
    public static class ListBean extends SectionEntity {

        public String account;
        public String amount;
        public String date;
        public String group;
        public String id;
        public String status;

        public ListBean(boolean isHeader, String header) {
            super(isHeader, header);
        }

        public String getAccount() {
            return account;
        }

        public String getAmount() {
            return amount;
        }

        public String getDate() {
            return date;
        }

        public String getGroup() {
            return group;
        }

        /**
         * The id is what WithdrawalActivity passes on to WithdrawalDetailActivity when a record
         * row is tapped.
         */
        public String getId() {
            return id;
        }

        public String getStatus() {
            return status;
        }
    }
}

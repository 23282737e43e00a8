/*
 * Describes storage cards with a formatting flag, total and free sums, and a list of per-card Info
 * entries. The sums are stored as given rather than derived from the list, so they agree with it
 * only if the caller sets them so. The list is null until setInfoList is called.
 */
package com.taltalia.qvweb.device.entity;

import java.util.List;

public class QvDeviceTfCardInfo {
    private boolean formatting;
    private int totalSum;
    private int freeSum;
    private List<Info> infoList;

    public QvDeviceTfCardInfo() {
    }

    public boolean isFormatting() {
        return formatting;
    }

    public void setFormatting(boolean formatting) {
        this.formatting = formatting;
    }

    public int getTotalSum() {
        return totalSum;
    }

    public void setTotalSum(int totalSum) {
        this.totalSum = totalSum;
    }

    public int getFreeSum() {
        return freeSum;
    }

    public void setFreeSum(int freeSum) {
        this.freeSum = freeSum;
    }

    public List<Info> getInfoList() {
        return infoList;
    }

    public void setInfoList(List<Info> infoList) {
        this.infoList = infoList;
    }

    /**
     * Values are fixed at construction, and exist does not constrain the numbers. An entry marked
     * absent can still carry total and free values, so check isExist() first.
     */
    public static class Info {
        private boolean exist;
        private int id;
        private int status;
        private int total;
        private int free;

        public Info(boolean exist, int id, int status, int total, int free) {
            this.exist = exist;
            this.id = id;
            this.status = status;
            this.total = total;
            this.free = free;
        }

        public boolean isExist() {
            return exist;
        }

        public int getId() {
            return id;
        }

        public int getStatus() {
            return status;
        }

        public int getTotal() {
            return total;
        }

        public int getFree() {
            return free;
        }
    }
}

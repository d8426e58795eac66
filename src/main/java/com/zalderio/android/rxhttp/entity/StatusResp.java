package com.zalderio.android.rxhttp.entity;

/**
 * Answer carrying only a status, e.g. rings/delete_history.
 */
public class StatusResp {
    /**
     * 1 means success, as in DataRespParser, and a missing key reads as 0.
     */
    private int status;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}

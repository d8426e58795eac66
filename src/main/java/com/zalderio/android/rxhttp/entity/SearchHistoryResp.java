/*
 * Holds one page of history: the server status, the entries, and the cursor for paging.
 */
package com.zalderio.android.rxhttp.entity;

import com.zalderio.android.entity.History;
import java.util.List;

/**
 * One page of rings/search_history; last_id is the id to ask the next page from.
 */
public class SearchHistoryResp {
    private int status;
    /**
     * Kept as text rather than a number; pass it back unchanged when asking for the next page.
     */
    private String last_id;
    private List<History> response;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getLast_id() {
        return last_id;
    }

    public void setLast_id(String last_id) {
        this.last_id = last_id;
    }

    public List<History> getResponse() {
        return response;
    }

    public void setResponse(List<History> response) {
        this.response = response;
    }
}

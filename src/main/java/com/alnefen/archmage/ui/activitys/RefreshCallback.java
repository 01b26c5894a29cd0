/*
 * Handles the pull-to-refresh response. A non-empty first page replaces the adapter's items,
 * resets paging and works out the last-page flag again. An empty result or a failure finishes the
 * refresh as failed and keeps the old list on screen.
 */
package com.alnefen.archmage.ui.activitys;

import com.alnefen.archmage.http.json.NewCaseJson;
import com.hjq.http.listener.HttpCallback;
import com.hjq.http.listener.OnHttpListener;

class RefreshCallback extends HttpCallback<NewCaseJson> {

    final CasesActivity activity;
    public RefreshCallback(CasesActivity activity, OnHttpListener listener) {
        super(listener);
        this.activity = activity;
    }

    @Override
    public void onSucceed(NewCaseJson result) {
        super.onSucceed(result);
        if (result != null && result.getList() != null && result.getList().size() > 0) {
            activity.mRefreshLayout.finishRefresh();
            activity.caseAdapter.clearData();
            activity.caseAdapter.setData(result.getList());
            // Resetting to 1 makes the next load-more ask for page 2, whatever page was loaded
            // before the refresh.
            activity.caseAdapter.setPageNumber(1);
            activity.caseAdapter.setLastPage(activity.caseAdapter.getItemCount() >= result.getTotal());
        } else {
            activity.mRefreshLayout.finishRefresh(false);
        }
    }

    @Override
    public void onFail(Exception e) {
        super.onFail(e);
        activity.mRefreshLayout.finishRefresh(false);
    }
}

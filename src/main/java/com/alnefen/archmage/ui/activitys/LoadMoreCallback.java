/*
 * Handles a load-more response for CasesActivity. A non-empty page is appended, the adapter's page
 * number goes up by one, and the last-page flag is worked out again. An empty result or a failure
 * ends load-more as failed and leaves the list as it was.
 */
package com.alnefen.archmage.ui.activitys;

import com.alnefen.archmage.http.json.NewCaseJson;
import com.hjq.http.listener.HttpCallback;
import com.hjq.http.listener.OnHttpListener;

class LoadMoreCallback extends HttpCallback<NewCaseJson> {

    final CasesActivity activity;

    public LoadMoreCallback(CasesActivity activity, OnHttpListener listener) {
        super(listener);
        this.activity = activity;
    }

    @Override
    public void onSucceed(NewCaseJson result) {
        super.onSucceed(result);
        if (result != null && result.getList() != null && result.getList().size() > 0) {
            activity.mRefreshLayout.finishLoadMore();
            activity.caseAdapter.addData(result.getList());
            activity.caseAdapter.setPageNumber(activity.caseAdapter.getPageNumber() + 1);
            // The last page is reached once the item count reaches the server total. For example,
            // 15 + 15 = 30 items with a total of 30 sets the flag, and the layout then shows no
            // more data.
            activity.caseAdapter.setLastPage(activity.caseAdapter.getItemCount() >= result.getTotal());
            activity.mRefreshLayout.setNoMoreData(activity.caseAdapter.isLastPage());
        } else {
            activity.mRefreshLayout.finishLoadMore(false);
        }
    }

    @Override
    public void onFail(Exception e) {
        super.onFail(e);
        activity.mRefreshLayout.finishLoadMore(false);
    }

}

/*
 * Handles the first-page response requested from initData. A non-empty list replaces the adapter's
 * items and sets the last-page flag. Null or empty results and failures change neither the adapter
 * nor the refresh layout.
 */
package com.alnefen.archmage.ui.activitys;

import com.alnefen.archmage.http.json.NewCaseJson;
import com.hjq.http.listener.HttpCallback;
import com.hjq.http.listener.OnHttpListener;

class NewCaseQueryCallback extends HttpCallback<NewCaseJson> {

    final CasesActivity activity;

    public NewCaseQueryCallback(CasesActivity activity, OnHttpListener listener) {
        super(listener);
        this.activity = activity;
    }

    @Override
    public void onSucceed(NewCaseJson result) {
        super.onSucceed(result);
        if (result != null && result.getList() != null) {
            if (result.getList().size() > 0) {
                activity.caseAdapter.clearData();
                activity.caseAdapter.setData(result.getList());
                    // For example, 15 items with a total of 40 is not the last page. The page
                    // number is not touched here.
                    activity.caseAdapter.setLastPage(
                            activity.caseAdapter.getItemCount() >= result.getTotal());
            }
        }
    }

    @Override
    public void onFail(Exception e) {
        super.onFail(e);
    }
}

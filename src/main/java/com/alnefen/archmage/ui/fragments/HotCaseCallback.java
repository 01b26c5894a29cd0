/*
 * Fills the owning CriminalLawFragment's hotCaseAdapter with the returned case list, writing the
 * fragment's package-private adapter field directly.
 */
package com.alnefen.archmage.ui.fragments;

import com.alnefen.archmage.http.json.FindNewCaseJson;
import com.hjq.http.listener.HttpCallback;
import com.hjq.http.listener.OnHttpListener;

class HotCaseCallback extends HttpCallback<FindNewCaseJson> {
    final CriminalLawFragment fragment;

    public HotCaseCallback(CriminalLawFragment criminalLawFragment, OnHttpListener httpListener) {
        super(httpListener);
        fragment = criminalLawFragment;
    }

    @Override
    public void onSucceed(FindNewCaseJson result) {
        super.onSucceed(result);

        if (result != null && result.getList() != null) {
            // An empty or missing list leaves the current rows in place. Otherwise clearData runs
            // first, so rows never pile up across refreshes.
            if (result.getList().size() > 0) {
                fragment.hotCaseAdapter.clearData();
                fragment.hotCaseAdapter.setData(result.getList());
            }
        }
    }
}

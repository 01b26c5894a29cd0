/*
 * Fills the owning CriminalLawFragment's hotNewsAdapter with the returned news list, writing the
 * fragment's package-private adapter field directly.
 */
package com.alnefen.archmage.ui.fragments;

import com.alnefen.archmage.http.json.FindNewCaseJson;
import com.hjq.http.listener.HttpCallback;
import com.hjq.http.listener.OnHttpListener;

class HotNewsCallback extends HttpCallback<FindNewCaseJson> {
    final CriminalLawFragment fragment;

    public HotNewsCallback(CriminalLawFragment criminalLawFragment, OnHttpListener httpListener) {
        super(httpListener);
        fragment = criminalLawFragment;
    }

    @Override
    public void onSucceed(FindNewCaseJson result) {
        super.onSucceed(result);

        if (result != null && result.getList() != null) {
            // An empty or missing list keeps the rows already shown. Otherwise the old rows are
            // cleared before the new ones are set, so repeated refreshes never duplicate items.
            if (result.getList().size() > 0) {
                fragment.hotNewsAdapter.clearData();
                fragment.hotNewsAdapter.setData(result.getList());
            }
        }

    }
}

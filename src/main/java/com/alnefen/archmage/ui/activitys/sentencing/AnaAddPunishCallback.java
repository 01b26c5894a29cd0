/*
 * Handles the server reply after an additional penalty is tapped. On success it replaces the
 * activity's shared selection set with the ids in the reply and then redraws the outer list. That
 * redraw rebuilds each group's inner list, so every entry is restyled from the new set.
 */
package com.alnefen.archmage.ui.activitys.sentencing;

import com.alnefen.archmage.http.json.GetAnaAddPunishJson;
import com.hjq.http.listener.HttpCallback;
import com.hjq.http.listener.OnHttpListener;

import java.util.HashSet;
import java.util.List;

  class AnaAddPunishCallback extends HttpCallback<GetAnaAddPunishJson> {
    final SentencingAppendActivity activity;

    AnaAddPunishCallback(SentencingAppendActivity activity, OnHttpListener listener) {
        super(listener);
        this.activity = activity;
    }

    @Override
    public void onSucceed(GetAnaAddPunishJson result) {
        super.onSucceed(result);
        if(result !=null){
            List<GetAnaAddPunishJson.DataBean> data = result.getData();
            // A null data list leaves the set and the list untouched. An empty list clears the
            // set, so every entry redraws as unselected.
            if(data!=null){
                if(SentencingAppendActivity.selectedList==null){
                    SentencingAppendActivity.selectedList = new HashSet<>();
                }
                if(SentencingAppendActivity.selectedList.size()>0){
                    SentencingAppendActivity.selectedList.clear();
                }
                if(data.size()>0){
                    for(GetAnaAddPunishJson.DataBean b : data){
                        SentencingAppendActivity.selectedList.add(b.getId());
                    }
                }
                activity.appendAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onFail(Exception e) {
        super.onFail(e);
    }

}

/*
 * Forwards a tap on an inner penalty entry to the activity, which posts the selection request. A
 * null bean is dropped, so no request is sent for it.
 */
package com.alnefen.archmage.ui.activitys.sentencing;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.alnefen.archmage.aop.SingleClick;
import com.alnefen.archmage.http.json.GetAddPunishJson;

 class  AppendItemClickListener implements SentencingAppendActivity.AppendAdapter.OnAppendItemClickListener {

    final SentencingAppendActivity activity;

    AppendItemClickListener(SentencingAppendActivity activity) {
        this.activity = activity;
    }

    @Override
    @SingleClick
    public void onAppendItemClick(RecyclerView recyclerView, View itemView, int position, GetAddPunishJson.DataBean.InfoaddpunishBean bean) {
        if(bean!=null){
            activity.okGetAnaAddPunishApi(bean);
        }
    }
}

package com.alnefen.archmage.ui.activitys;

import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.alnefen.archmage.R;
import com.alnefen.archmage.adapters.LocationAdapter;
import com.alnefen.archmage.app.AppActivity;
import com.alnefen.archmage.bean.AddressBean;
import com.alnefen.archmage.manager.LocationManager;
import com.alnefen.base.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Region picker over the local list R.array.location_regions ("全国" first, meaning no region
 * filter). The current region carries the check mark; a pick is saved with LocationManager, which
 * the home tabs and the lawyer list read when they resume, and the screen closes.
 */
public class LocationActivity extends AppActivity implements BaseAdapter.OnItemClickListener {

    private LocationAdapter locationAdapter;

    @Override
    protected int initLayoutId() {
        return R.layout.activity_location;
    }

    @Override
    protected void initView() {
        RecyclerView recyclerView = findViewById(R.id.location_rcy);
        locationAdapter = new LocationAdapter(this);
        locationAdapter.setOnItemClickListener(this);
        recyclerView.setAdapter(locationAdapter);
    }

    @Override
    protected void initData() {
        List<AddressBean> regions = new ArrayList<>();
        for (String label : getResources().getStringArray(R.array.location_regions)) {
            regions.add(new AddressBean(label));
        }
        locationAdapter.setData(regions);
        if (!TextUtils.isEmpty(LocationManager.getLoction())) {
            locationAdapter.setChecked(new AddressBean(LocationManager.getLoction()));
        }
    }

    @Override
    public void onItemClick(RecyclerView recyclerView, View itemView, int position) {
        AddressBean item = locationAdapter.getItem(position);
        if (item != null) {
            LocationManager.saveLocation(item.getLabel());
            finish();
        }
    }
}

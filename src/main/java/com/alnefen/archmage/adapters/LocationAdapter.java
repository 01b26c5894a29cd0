/*
 * Shows a list of AddressBean rows, each with its label, a check mark and a divider line; the row
 * whose label matches the item passed to setChecked shows the mark, and the last row hides its
 * divider.
 */
package com.alnefen.archmage.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.alnefen.archmage.R;
import com.alnefen.archmage.app.AppAdapter;
import com.alnefen.archmage.bean.AddressBean;
import com.alnefen.base.BaseAdapter;

/**
 * 地区信息适配器
 */
public class LocationAdapter extends AppAdapter<AddressBean> {

    /**
     * Compared by label, not by reference, so a bean from another list with the same label still
     * marks the row; null leaves every row unchecked.
     */
    private AddressBean mCheckedItem;

    public LocationAdapter(@NonNull Context context) {
        super(context);
    }


    @NonNull
    @Override
    public BaseAdapter<ViewHolder>.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new LocationViewHolder(R.layout.layout_location_item);
    }

    /**
     * Both branches store the argument as is; the full notifyDataSetChanged rebinds every row, so
     * the old check mark is cleared and the new one is drawn.
     */
    public void setChecked(AddressBean item) {
        if (item == null) {
            mCheckedItem = null;
        } else {
            mCheckedItem = item;
        }
        notifyDataSetChanged();

    }

    class LocationViewHolder extends ViewHolder {

        private AppCompatTextView mLocationItemAddress;
        private AppCompatImageView mLocationItemCheckbox;
        private AppCompatImageView mLocationItemLine;

        public LocationViewHolder(int id) {
            super(id);
            mLocationItemAddress = findViewById(R.id.location_item_address);
            mLocationItemCheckbox = findViewById(R.id.location_item_checkbox);
            mLocationItemLine = findViewById(R.id.location_item_line);
        }

        @Override
        public void onBindView(int position) {
            AddressBean item = getItem(position);
            if (item != null) {
                mLocationItemAddress.setText(item.getLabel());
                if (mCheckedItem != null && mCheckedItem.getLabel().equals(item.getLabel())) {
                    mLocationItemCheckbox.setVisibility(View.VISIBLE);
                } else {
                    // INVISIBLE rather than GONE keeps the mark's space in the layout for
                    // unchecked rows.
                    mLocationItemCheckbox.setVisibility(View.INVISIBLE);
                }
                // With 3 items, only position 2 equals getItemCount() - 1 and hides its divider.
                if (position == getItemCount() - 1) {
                    mLocationItemLine.setVisibility(View.INVISIBLE);
                } else {
                    mLocationItemLine.setVisibility(View.VISIBLE);
                }
            }
        }
    }
}

package com.example.motorcontroller;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.List;

/**
 * Shows each paired device's name in the deviceitem text of the given item layout.
 */
public class MyCustomAdapter extends ArrayAdapter<String> {

	public MyCustomAdapter(Context context, int itemLayout, List<String> deviceNames) {
		super(context, itemLayout, R.id.deviceitem, deviceNames);
	}

	/** The picker asks for item 0 even of an empty list: past the end there is no item. */
	@Override
	public String getItem(int position) {
		return position < getCount() ? super.getItem(position) : null;
	}
}

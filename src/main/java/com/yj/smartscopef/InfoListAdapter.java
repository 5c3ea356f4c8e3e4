/*
 * Feeds a list view with Infomation rows, showing each one's name, distance and weight in the
 * item_adjust_list layout. Rows alternate between black and the color_212121 resource. A single
 * selected position, toggled by setSelected, turns its row red, and -1 means nothing is selected.
 */
package com.yj.smartscopef;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

public class InfoListAdapter extends BaseAdapter {
	private Context mContext = null;
	/**
	 * Index of the highlighted row, or -1 when none; getView compares each position against it.
	 */
	private int m_nSelectedPos = -1;
	private ArrayList<Infomation> mInfoData = new ArrayList<Infomation>();


	public InfoListAdapter(Context context, ArrayList<Infomation> infoData) {
		this.mContext = context;
		this.mInfoData = infoData;
	}
	
	/**
	 * Passing the current selection clears it, so two calls with 3 turn row 3 red and then back;
	 * the list redraws either way.
	 */
	public void setSelected(int pos) {
		if (m_nSelectedPos == pos) {
			m_nSelectedPos = -1;
		} else {
			m_nSelectedPos = pos;
		}
		notifyDataSetChanged();
	}
	
	public int getSelected() {
		return m_nSelectedPos;
	}
	 
	@Override
	public int getCount() {
		return mInfoData.size();
	}

	@Override
	public Object getItem(int position) {
		return mInfoData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = convertView;
		// Inflates only when the list offers no recycled view; a reused view gets all three texts
		// and its background overwritten below.
		if (v == null) {
			LayoutInflater inflater = (LayoutInflater) mContext
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			v = inflater.inflate(R.layout.item_adjust_list, null);
		}

		Infomation infoData = (Infomation) getItem(position);

		TextView textView = (TextView) v.findViewById(R.id.tv_name);
		textView.setText(infoData.getName());

		textView = (TextView) v.findViewById(R.id.tv_distance);
		textView.setText(infoData.getDistance());

		textView = (TextView) v.findViewById(R.id.tv_weight);
		textView.setText(infoData.getWeight());

		View background = v.findViewById(R.id.background);
		// Even positions are black and odd ones color_212121, so rows 0, 2 and 4 are black.
		if (position % 2 == 0) {
			background.setBackgroundColor(Color.BLACK);
		} else {
			background.setBackgroundColor(mContext.getResources().getColor(R.color.color_212121));
		}
		
		// Applied after the stripe so the selected row is red whatever its parity.
		if (position == m_nSelectedPos) {
			background.setBackgroundColor(Color.RED);
		}

		return v;
	}

}

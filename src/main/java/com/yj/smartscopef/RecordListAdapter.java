/*
 * Shows a list of strings, one per row, as the title text of the item_record_list layout. Even
 * rows are black and odd rows use color_212121. A toggled selected position paints its title red,
 * and -1 means none.
 */
package com.yj.smartscopef;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

public class RecordListAdapter extends ArrayAdapter<String> {

    private Context mContext = null;
    private int m_nSelectedPos = -1;
    
    public RecordListAdapter(Context context, ArrayList<String> recordData) {
    	// Resource id 0 is passed because getView inflates its own layout rather than using
    	// ArrayAdapter's default view.
    	super(context, 0, recordData);
    	mContext = context;
    }
    
    @Override
    public long getItemId(int position) {
    	return position;
    }

    public void setSelected(int pos) {
		// Repeating the current position deselects it; any other value, even one out of range,
		// becomes the selection.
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
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView;

        if (v == null) {
        	LayoutInflater inflater = (LayoutInflater) mContext
	                                   .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        	v = inflater.inflate(R.layout.item_record_list, null);
        }

        TextView title = (TextView) v.findViewById(R.id.title);
        title.setText(getItem(position));

        if(position % 2 == 0) {
            title.setBackgroundColor(Color.BLACK);
        } else {
        	title.setBackgroundColor(mContext.getResources().getColor(R.color.color_212121));        	
        }
		
		// Checked last so red overrides the stripe color.
		if (position == m_nSelectedPos) {
			title.setBackgroundColor(Color.RED);
		}

        return v;
    }

}

/*
 * Draws each audio row as a table item with a preview label and the item's title, hides the icon,
 * highlights the row whose id equals the selected id, and tags each view with its id so the
 * activity can restyle visible rows.
 */
package com.belravel.nba.mobile.media.audio;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.belravel.common.android.ui.ArrayListAdapter;
import com.belravel.mff.national.R;

public class AudioDownloadAdapter  extends ArrayListAdapter<AudioRow>{
	
	
	/**
	 * Empty until setSelectedId is called, so no row starts highlighted.
	 */
	String current_id = "";

	public AudioDownloadAdapter(Context c)
	{
		super(c);
	}

	@Override
	protected View getView(View convertView, AudioRow item, int position)
    {
		if(convertView == null)
			convertView = inflate.inflate(R.layout.table_item_row, null);
		
		TextView description =  format.formatTextView(convertView, R.id.table_item_description, context.getString(R.string.ringtone_preview));
		format.formatTextView(convertView, R.id.table_item_title, item.item.title);	
		description.setVisibility(View.VISIBLE);
		if(item.item.id.equals(this.current_id))
			convertView.setBackgroundResource(R.drawable.table_item_tap);
		else
			convertView.setBackgroundResource(R.drawable.table_item);
		
		ImageView image = convertView.findViewById(com.belravel.vrplayer.R.id.table_item_icon);
		image.setVisibility(View.GONE);
		// The tag is read back by the activity when it restyles the visible rows.
		convertView.setTag(item.item.id);
		return convertView;
    }

	@Override
	public boolean isEnabled(AudioRow item)
	{
		return true;
	}
	
	
	public void setSelectedId(String id)
	{
		current_id = id;
	}

}

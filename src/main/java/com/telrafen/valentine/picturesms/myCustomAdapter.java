/*
 * Shows each string of a message list as a tappable row. Tapping a row opens MessageDispaly with
 * the category, the full list and the tapped row's index.
 */
package com.telrafen.valentine.picturesms;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

public class myCustomAdapter extends ArrayAdapter<String> {

	Activity mContext;
	int mResource;
	ArrayList<String> smsList;
	/**
	 * Category label, forwarded unchanged as the "MsgType" extra.
	 */
	String smsCat;

	public myCustomAdapter(Activity context, int resource,
			ArrayList<String> aObjects, String cat) {
		super(context, resource, aObjects);
		mContext = context;
		this.mResource = resource;
		this.smsList = aObjects;
		this.smsCat = cat;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		View myView;

		LayoutInflater inflater = (LayoutInflater) mContext
				.getSystemService(mContext.LAYOUT_INFLATER_SERVICE);

		myView = inflater.inflate(R.layout.custom_list, null);

		// The row layout must contain a TextView with id text1, or the cast and setText fail.
		TextView textView = (TextView) myView.findViewById(R.id.text1);

		textView.setText(smsList.get(position));

		// Opens the message display for the tapped message
		myView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				Intent msgintent = new Intent(mContext, MessageDispaly.class);
				msgintent.putExtra("MsgType", smsCat);
				msgintent.putStringArrayListExtra("Messages", smsList);
				// The whole list goes along with the index, so the display can find the tapped
				// message; position 2 picks the third item.
				msgintent.putExtra("MsgId", position);
				mContext.startActivity(msgintent);
			}
		});

		return myView;
	}

}

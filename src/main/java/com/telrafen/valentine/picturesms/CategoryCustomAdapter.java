/*
 * List adapter that shows each category name in a row and, on tap, opens ListActivity for that
 * category. A position indexes both smsList and cat_id, so the two lists must match in length and
 * order.
 */
package com.telrafen.valentine.picturesms;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

public class CategoryCustomAdapter extends ArrayAdapter<String> {
	Activity mContext;
	int mResource;
	ArrayList<String> smsList;
	ArrayList<Integer> cat_id;
	String category;
	public CategoryCustomAdapter(Activity context, int resource,ArrayList<String> smsList, ArrayList<Integer> cat_id, String category) {
		super(context, resource,smsList);
		this.mContext=context;
		this.mResource=resource;
		this.smsList=smsList;
		this.cat_id=cat_id;
		this.category=category;
	}
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		
		LayoutInflater inflater=((LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE));
		
		// A new row is inflated on every call; convertView is not reused.
		View myView=inflater.inflate(R.layout.custom_text_view, null);
		TextView textView=(TextView)myView.findViewById(R.id.text1);
		textView.setText(smsList.get(position));
		myView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(mContext,ListActivity.class);
				// ListActivity receives the tapped name as "MsgType", the database selector as
				// "category" and the numeric id, converted to a string, as "MsgId".
				intent.putExtra("MsgType", smsList.get(position).toString());
				intent.putExtra("category", category);
				intent.putExtra("MsgId", cat_id.get(position).toString());
				mContext.startActivity(intent);			
				
			}
		});
		
		return myView;
	}
	
	
	
	

}

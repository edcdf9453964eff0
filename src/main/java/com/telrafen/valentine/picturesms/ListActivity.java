/*
 * Reads one category's messages out of a bundled SQLite database and hands them, with the MsgType
 * text as title, to myCustomAdapter for the list. The helper is opened, queried and closed within
 * onCreate, before the adapter is built, so the list works only from the returned ArrayList.
 */
package com.telrafen.valentine.picturesms;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Lists the messages of one category, read from the database that the "category" extra picks as in
 * CategorySMS; MsgId is the category id as a String.
 */
public class ListActivity extends ActionBarActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_list);

		getSupportActionBar().hide();

		Intent i = getIntent();
		String msgType = i.getStringExtra("MsgType");
		String msgId = i.getStringExtra("MsgId");
		((TextView) findViewById(R.id.tvTitle)).setText(msgType);

		DataBaseHelp.DataBaseHelper mDbHelper;
		ArrayList<String> messages;
		// Any value other than "ShayariEng", including a missing extra, since equals on the
		// literal gives false for null, falls to the Valentine database with its tblMessage table
		// and CategoryId filter.
		if ("ShayariEng".equals(i.getStringExtra("category"))) {
			mDbHelper = new DataBaseHelp.DataBaseHelper(this, "ShayariDataBase.sqlite");
			mDbHelper.open_database();
			messages = mDbHelper.getMessage("tblShayari", "Shayari", "ShayarId", msgId);
		} else {
			mDbHelper = new DataBaseHelp.DataBaseHelper(this, "ValentineDB.sqlite");
			mDbHelper.open_database();
			messages = mDbHelper.getMessage("tblMessage", "Message", "CategoryId", msgId);
		}
		mDbHelper.close_database();

		((ListView) findViewById(R.id.lvMessages)).setAdapter(new myCustomAdapter(this, R.layout.custom_list, messages, msgType));
	}
}

/*
 * Start screen: on creation it copies the two bundled databases into place, and then its three
 * buttons lead on. Shayari and Valentine open CategorySMS with a "category" key, which later
 * screens use to choose the database, and a "dt" title. The greetings button fetches the web feed
 * on a background AsyncTask and passes the parsed rows to DisplayGreetingActivity in a Bundle, or
 * shows a toast when none came back.
 */
package com.telrafen.valentine.picturesms;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import org.apache.http.HttpResponse;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import DataBaseHelp.DataBaseHelper;

/**
 * The start: copies both bundled databases out of the assets, then opens the categories of either
 * one, or the picture greetings loaded from the web feed.
 */
public class MainActivity extends Activity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		// Each helper copies right after it is built, since the database name is shared by all.
		try {
			new DataBaseHelper(this, "ValentineDB.sqlite").create_database();
			new DataBaseHelper(this, "ShayariDataBase.sqlite").create_database();
		} catch (IOException e) {
			e.printStackTrace();
		}

		findViewById(R.id.btnShayari).setOnClickListener(this);
		findViewById(R.id.btnValentine).setOnClickListener(this);
		findViewById(R.id.btnGreetings).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btnGreetings) {
			new DownloadGreetings().execute("http://webservice.example/html/webservice/webservice.php?application=ValentineGreetings&categoryid=all&key=YOUR_API_KEY");
			return;
		}
		// Only the three buttons registered in onCreate send clicks here, so any id that is not
		// btnShayari counts as Valentine.
		boolean shayari = v.getId() == R.id.btnShayari;
		Intent intent = new Intent(this, CategorySMS.class);
		intent.putExtra("category", shayari ? "ShayariEng" : "Valentine");
		intent.putExtra("dt", shayari ? "Shayari" : "Valentine SMS");
		startActivity(intent);
	}

	/**
	 * Downloads and parses off the main thread; onPostExecute then runs on the main thread, where
	 * starting the next screen is allowed.
	 */
	private class DownloadGreetings extends AsyncTask<String, Void, ArrayList<HashMap<String, String>>> {

		@Override
		protected ArrayList<HashMap<String, String>> doInBackground(String... params) {
			ArrayList<HashMap<String, String>> arraylist = new ArrayList<HashMap<String, String>>();
			try {
				HttpResponse response = new DefaultHttpClient().execute(new HttpPost(params[0]));
				// The body must be a JSON object whose "data" array holds objects; getString
				// throws JSONException if any of the four keys is absent from a row.
				JSONArray jArray = new JSONObject(EntityUtils.toString(response.getEntity())).getJSONArray("data");
				for (int i = 0; i < jArray.length(); i++) {
					JSONObject jsonobject = jArray.getJSONObject(i);
					HashMap<String, String> map = new HashMap<String, String>();
					for (String key : new String[] {"id", "category_name", "category_image", "category_image_thumb"}) {
						map.put(key, jsonobject.getString(key));
					}
					arraylist.add(map);
				}
			} catch (IOException | JSONException e) {
				e.printStackTrace();
			}
			return arraylist;
		}

		@Override
		protected void onPostExecute(ArrayList<HashMap<String, String>> arraylist) {
			if (arraylist.isEmpty()) {
				Toast.makeText(MainActivity.this, "Greetings could not be loaded", Toast.LENGTH_LONG).show();
				return;
			}
			Bundle bundle = new Bundle();
			// ArrayList and HashMap are both Serializable, which lets the rows travel whole in the
			// Bundle under "ARRAYLIST".
			bundle.putSerializable("ARRAYLIST", arraylist);
			Intent intent = new Intent(MainActivity.this, DisplayGreetingActivity.class);
			intent.putExtra("BUNDLE", bundle);
			// MsgId goes out here as an int, whereas ListActivity reads its MsgId as a String.
			intent.putExtra("MsgId", 0);
			startActivity(intent);
		}
	}
}

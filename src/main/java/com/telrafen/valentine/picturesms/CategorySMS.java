/*
 * Screen listing message categories read from one of two bundled SQLite files, chosen by the
 * "category" Intent extra. onCreate starts a background download of a banner feed, loads the
 * category rows and binds them to a CategoryCustomAdapter. It also creates the AppAdd that onStart
 * uses to show a full-screen ad, so that creation must happen in onCreate before onStart runs.
 * When the download finishes, the first feed entry sets the banner image and its tap target.
 */
package com.telrafen.valentine.picturesms;

import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.loopj.android.image.SmartImageView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import revmob.AppAdd;

public class CategorySMS extends ActionBarActivity {
	ListView SMScategory;
	private DataBaseHelp.DataBaseHelper mDbHelper;
	private CategoryBean categorySMS;
	private String category;
	SmartImageView myImage;
	AppAdd appAdd;
	ArrayList<HashMap<String, String>> arraylist;

	JSONArray jArray;
	JSONObject jsonobject;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sms_category);
		
		getSupportActionBar().hide();
		
		// Runs on a background thread; the banner is filled later in onPostExecute, independently
		// of the list set up below.
		new DownloadJSON().execute("http://webservice.example/html/webservice/webservice.php?application=HindiShayariAdBanner&categoryid=all&key=YOUR_API_KEY");
		
		
		
		Intent i = getIntent();
		// Both the "category" and "dt" extras must be present: a missing one returns null, and
		// toString then throws.
		category=i.getCharSequenceExtra("category").toString();
		TextView tvTitle=(TextView)findViewById(R.id.tvTitle);
		String dt=i.getCharSequenceExtra("dt").toString();
		tvTitle.setText(dt);
		// "ShayariEng" reads tblShayarCategory from ShayariDataBase.sqlite; every other value
		// reads tblCategory from ValentineDB.sqlite. Each branch opens, queries and closes in that
		// order, since getCatagory needs the open handle.
		switch (category) {
		case "ShayariEng":
			mDbHelper = new DataBaseHelp.DataBaseHelper(this, "ShayariDataBase.sqlite");
			mDbHelper.open_database();
			categorySMS = mDbHelper.getCatagory("tblShayarCategory", "ShayarId", "ShayarName");
			mDbHelper.close_database();
			break;

		default:
			mDbHelper = new DataBaseHelp.DataBaseHelper(this, "ValentineDB.sqlite");
			mDbHelper.open_database();
			categorySMS = mDbHelper.getCatagory("tblCategory", "CategoryId", "CategoryName");
			mDbHelper.close_database();
			break;
		}
		
		
		
		// Names become the visible rows and ids travel with the click Intent; both come from the
		// same cursor pass, so they line up by index.
		CategoryCustomAdapter adapter=new CategoryCustomAdapter(this, R.layout.custom_text_view, categorySMS.getShayarName(),categorySMS.getShayarId(),category);
		 
		SMScategory=(ListView)findViewById(R.id.StatusCategory);
		SMScategory.setAdapter(adapter);
		
		appAdd = new AppAdd(this);
		findViewById(R.id.imgBack).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		appAdd.showFullScreen();
	}
	
	private class DownloadJSON extends AsyncTask<String, Void, Boolean> {

		@Override
		protected void onPreExecute() {
			 
			super.onPreExecute();
		}

		@Override
		protected Boolean doInBackground(String... params) {
			// A fresh list is made on each run, so onPostExecute sees only this download's
			// entries.
			arraylist = new ArrayList<HashMap<String, String>>();

			try {

				HttpClient client = new DefaultHttpClient();
				HttpPost post = new HttpPost(params[0]);

				HttpResponse response = client.execute(post);
				int statusCode = response.getStatusLine().getStatusCode();

				// Any status other than 200 falls through to return false without reading the
				// body.
				if (statusCode == 200) {
					HttpEntity entity = response.getEntity();

					String data = EntityUtils.toString(entity);

					JSONObject jsonResponse = new JSONObject(data);
					JSONArray jArray = jsonResponse.getJSONArray("data");

					// Each element of "data" must have all four string fields; a missing one
					// throws a JSONException, caught below, and the task reports false even when
					// earlier elements were parsed.
					for (int i = 0; i < jArray.length(); i++) {
						HashMap<String, String> map = new HashMap<String, String>();
						jsonobject = jArray.getJSONObject(i);
						// Retrive JSON Objects
						map.put("id", jsonobject.getString("id"));
						map.put("category_name", jsonobject.getString("category_name"));
						map.put("category_image", jsonobject.getString("category_image"));
						map.put("category_image_thumb", jsonobject.getString("category_image_thumb"));
						// Set the JSON Objects into the array
						arraylist.add(map);
					}
					return true;
				}
			} catch (ClientProtocolException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return false;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			// An empty "data" array leaves the banner unchanged.
			if(result && !arraylist.isEmpty()){
			    myImage=(SmartImageView) findViewById(R.id.banner);
			    // Spaces in the image URL are replaced so it loads as a valid URL; for example "a
			    // b.png" becomes "a%20b.png".
			    myImage.setImageUrl(arraylist.get(0).get("category_image").replace(" ", "%20"));
			 
			    myImage.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View arg0) {
						// The first entry's category_name is used as the package id in the Play
						// Store link.
						startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id="+arraylist.get(0).get("category_name")+"&hl=en")));
					}
				});
			}
			
		}
	}

}

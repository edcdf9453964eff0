/*
 * Pages through a list of greeting images passed in by Intent, one at a time inside a two-page
 * ViewFlipper. Buttons and swipes reported by SimpleGestureFilter move the index MsgId and call
 * flip. flip builds a new SmartImageView for the current entry in the layout not last filled,
 * advances the flipper and shows a full-screen ad at every fourth index. The share handlers save
 * the most recently built image to the public Downloads folder and send its file URI through a
 * chooser. A background download of the same banner feed as CategorySMS fills the banner.
 */
package com.telrafen.valentine.picturesms;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.ActionBarActivity;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.loopj.android.image.SmartImageView;

import java.io.File;
import java.io.FileOutputStream;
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

public class DisplayGreetingActivity extends ActionBarActivity implements SimpleGestureFilter.SimpleGestureListener {
	private TextView tvTotal, tvsmscat;
	ImageView imgView;
	private ImageView btnFor,btnPre,btnSend;
	ArrayList<String> listItems = new ArrayList<String>();
	String categoryId, txtShyariCategory;
	ArrayAdapter<String> adapter;
	String msgType;
	private LinearLayout firstLayout, secondLayout;
	private TextView txtMessage;
	private ViewFlipper mainFlipper;
	/**
	 * Tells flip which of the two layouts to fill next; it flips on every call, so consecutive
	 * images go into alternate layouts.
	 */
	private boolean isFirstVisible = true;
	ArrayList<HashMap<String, String>> Messages;
	private SimpleGestureFilter detector;
	/**
	 * Static, so all instances of this activity share it; onCreate resets it from the "MsgId"
	 * extra, defaulting to 0.
	 */
	private static int MsgId = 0;
	int totalShayari;
	SmartImageView myImage;
	
	SmartImageView myImg;
	
	AppAdd appAdd;
	ArrayList<HashMap<String, String>> arraylist;
	JSONObject jsonobject;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_display_greeting);
		
		getSupportActionBar().hide();
		
		new DownloadJSON().execute("http://webservice.example/html/webservice/webservice.php?application=HindiShayariAdBanner&categoryid=all&key=YOUR_API_KEY");
		
		appAdd=new AppAdd(this);
		Intent intt = getIntent();
		// Messages must be the serializable list stored under "ARRAYLIST" in the "BUNDLE" extra;
		// each entry needs a "category_image" key, which getImageView reads.
		Messages = (ArrayList<HashMap<String, String>>) intt.getBundleExtra("BUNDLE").getSerializable("ARRAYLIST");

		detector = new SimpleGestureFilter(this, this);

		mainFlipper = (ViewFlipper) findViewById(R.id.flipper);
		// The starting entry comes from the caller; for example MsgId 3 shows the fourth image,
		// and the counter reads "4/" followed by the list size.
		MsgId = intt.getIntExtra("MsgId", 0);

		tvTotal = (TextView) findViewById(R.id.tvTotal);
		totalShayari = Messages.size();

		tvsmscat = (TextView) findViewById(R.id.tvSMSCat);
		txtShyariCategory = tvsmscat.getText().toString();

		mainFlipper = (ViewFlipper) findViewById(R.id.flipper);

		firstLayout = (LinearLayout) findViewById(R.id.layout1);
		secondLayout = (LinearLayout) findViewById(R.id.layout2);
		// flip uses appAdd, so appAdd must be created before this call.
		flip();
		
		btnPre=(ImageView) findViewById(R.id.btnPrev);
		btnFor=(ImageView) findViewById(R.id.btnForward);
		btnSend=(ImageView) findViewById(R.id.btnSend);
		btnPre.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				showPrev();				
			}
		});
		
		btnFor.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				showNext();
			}
		});
		
		btnSend.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try{
					// myImg is the image most recently built by getImageView, that is, the page
					// flipped to last.
					Uri bmpUri = getLocalBitmapUri(myImg);
					if(bmpUri != null){
						Intent shareIntent = new Intent();
						shareIntent.setAction(Intent.ACTION_SEND);
						shareIntent.putExtra(Intent.EXTRA_STREAM, bmpUri);
						shareIntent.putExtra(Intent.EXTRA_TEXT, "\n \n Sent By : https://link.example/share");
						shareIntent.setType("*/*");
						// Limits the share to the com.whatsapp package; any exception thrown while
						// saving or starting the share is reported by the toast below.
						shareIntent.setPackage("com.whatsapp");
						startActivity(Intent.createChooser(shareIntent, "Share Valentine Greetings"));
					}
					
				}
				catch(Exception e){
					Toast.makeText(getApplicationContext(), "WhatsApp not Installed", Toast.LENGTH_LONG).show();
				}
			}
		});
		
		findViewById(R.id.imgBack).setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Finishes on the first touch event of any action, without waiting for a complete
				// tap.
				finish();
				return false;
			}
		});
		
		findViewById(R.id.imgShare).setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View arg0, MotionEvent arg1) {
				// Runs on touch events rather than clicks, with no check of the event action.
				Uri bmpUri = getLocalBitmapUri(myImg);
				
				if(bmpUri != null){
					Intent shareIntent = new Intent();
					shareIntent.setAction(Intent.ACTION_SEND);
					shareIntent.putExtra(Intent.EXTRA_STREAM, bmpUri);
					shareIntent.putExtra(Intent.EXTRA_TEXT, "\n \n Sent By : https://link.example/share");
					shareIntent.setType("*/*");
					startActivity(Intent.createChooser(shareIntent, "Share Valentine Greetings"));
				}
				return false;
			}
		});
	}

	

	/**
	 * Moves back one entry; at index 0 the decrement to -1 is undone and nothing flips.
	 */
	private void showPrev() {
		MsgId--;
		if (MsgId < 0) {
			MsgId = 0;
			return;
		} else {

			mainFlipper.setInAnimation(this, R.anim.slide_in_from_right);
			mainFlipper.setOutAnimation(this, R.anim.slide_out_to_left);
			flip();
		}
	}

	/**
	 * Moves forward one entry; for example with 5 messages and MsgId 4, the increment to 5 exceeds
	 * 4, so MsgId returns to 4 and nothing flips.
	 */
	private void showNext() {
		MsgId++;
		if (MsgId > Messages.size() - 1) {
			MsgId = Messages.size() - 1;
			return;
		} else {

			mainFlipper.setInAnimation(this, R.anim.slide_in_from_left);
			mainFlipper.setOutAnimation(this, R.anim.slide_out_to_right);
			flip();
		}
	}

	private void flip() {

		if (isFirstVisible) {
			isFirstVisible = false;

			// The counter is 1-based: MsgId 2 with 10 entries reads "3/10".
			tvTotal.setText((MsgId + 1) + "/" + totalShayari);
			secondLayout.removeAllViews();
			secondLayout.addView(getImageView());
		} else {
			isFirstVisible = true;

			tvTotal.setText((MsgId + 1) + "/" + totalShayari);
			firstLayout.removeAllViews();
			firstLayout.addView(getImageView());
		}
		
		// Shows the full-screen ad at indices 0, 4, 8 and so on, including the first page built in
		// onCreate.
		if(MsgId%4==0){
			appAdd.showFullScreen();
		}
		// Advances the flipper to its next page after the layout has been filled.
		mainFlipper.showNext();
	}

	/**
	 * Builds a centered, bold, black text view at size 20, which setTextSize(float) reads as
	 * scaled pixels, and also keeps it in txtMessage.
	 */
	private TextView getTextView(String txt) {
		txtMessage = new TextView(this);
		txtMessage.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		txtMessage.setText(txt);

		txtMessage.setGravity(Gravity.CENTER_HORIZONTAL);
		txtMessage.requestFocus();
		txtMessage.setTextSize(20);
		txtMessage.setTypeface(null, Typeface.BOLD);
		txtMessage.setTextColor(Color.parseColor("#000000"));
		return txtMessage;
	}

	private SmartImageView getImageView() {
		SmartImageView myImage = new SmartImageView(this);
		myImage.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
		myImage.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		myImage.setPadding(40, 40, 40, 40);
		// The params set above are read back to add center gravity, then applied again.
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) myImage.getLayoutParams();
		params.gravity = Gravity.CENTER;
		myImage.setLayoutParams(params);
		// The loader drawable stays visible until the remote image finishes loading.
		myImage.setImageResource(R.drawable.loader);
		myImage.setImageUrl(Messages.get(MsgId).get("category_image"));

		// Recorded so the share handlers save the image of the page just built.
		myImg = myImage;
		return myImage;
	}

	@Override
	public void onStart() {
		super.onStart();
		appAdd.showFullScreen();
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent me) {
		// Call onTouchEvent of SimpleGestureFilter class
		this.detector.onTouchEvent(me);
		// Every event reaches the gesture detector before normal dispatch, so swipes are seen even
		// over child views while taps still reach the buttons.
		return super.dispatchTouchEvent(me);
	}

	/**
	 * SWIPE_LEFT goes back and SWIPE_RIGHT goes forward; the other values are ignored.
	 */
	@Override
	public void onSwipe(int direction) {
		switch (direction) {

		case SimpleGestureFilter.SWIPE_LEFT:
			showPrev();
			break;
		case SimpleGestureFilter.SWIPE_RIGHT:
			showNext();
			break;
		default:
			break;

		}
	}
	
	// png file save to storage and return its uri
    public Uri getLocalBitmapUri(SmartImageView imageView) {
    // Extract Bitmap from ImageView drawable
    Uri bmpUri = null;
    // Returns null when the view holds no BitmapDrawable or when writing the file fails; callers
    // then share nothing.
    if (imageView.getDrawable() instanceof BitmapDrawable) {
    Bitmap bmp = ((BitmapDrawable) imageView.getDrawable()).getBitmap();
    // Store image to the public downloads directory
    
    try {
    // The current time in milliseconds goes into the file name, so each share writes its own file.
    File file =  new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "share_image_" + System.currentTimeMillis() + ".png");
    file.getParentFile().mkdirs();
    FileOutputStream out = new FileOutputStream(file);
    // PNG is lossless, so the quality value 90 has no effect.
    bmp.compress(Bitmap.CompressFormat.PNG, 90, out);
    out.close();
    bmpUri = Uri.fromFile(file);
    } catch (IOException e) {
    e.printStackTrace();
    }
    }
    return bmpUri;
}
    
    private class DownloadJSON extends AsyncTask<String, Void, Boolean> {

		@Override
		protected void onPreExecute() {
			 
			super.onPreExecute();
		}

		@Override
		protected Boolean doInBackground(String... params) {
			// A fresh list is made on each run, so the banner uses only this download's entries.
			arraylist = new ArrayList<HashMap<String, String>>();

			try {

				HttpClient client = new DefaultHttpClient();
				HttpPost post = new HttpPost(params[0]);

				HttpResponse response = client.execute(post);
				int statusCode = response.getStatusLine().getStatusCode();

				// Non-200 responses and every caught exception make the task return false, so
				// onPostExecute leaves the banner unchanged.
				if (statusCode == 200) {
					HttpEntity entity = response.getEntity();

					String data = EntityUtils.toString(entity);

					JSONObject jsonResponse = new JSONObject(data);
					JSONArray jArray = jsonResponse.getJSONArray("data");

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
			// Same feed handling as CategorySMS: an empty "data" array leaves the banner unchanged.
			if (result && !arraylist.isEmpty()) {
				myImage = (SmartImageView) findViewById(R.id.banner);
				// Spaces in the image URL become %20 before loading.
				myImage.setImageUrl(arraylist.get(0).get("category_image").replace(" ", "%20"));

				myImage.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						// The first entry's category_name is used as the package id in the Play
						// Store link.
						startActivity(new Intent(
								Intent.ACTION_VIEW,
								Uri.parse("https://play.google.com/store/apps/details?id="
										+ arraylist.get(0).get("category_name") + "&hl=en")));
					}
				});
			}

		}
	}
}

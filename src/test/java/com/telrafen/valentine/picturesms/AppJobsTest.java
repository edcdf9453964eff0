/*
 * Robolectric tests that drive the app from MainActivity through each screen by clicks and
 * touches, opening whatever Intent each tapped screen started. The helpers chain: tap and tapRow
 * click and hand back the started Intent, open checks that Intent's target and builds the activity
 * from it, and rows and text read what the screen holds. waitFor pumps the main looper so that
 * AsyncTask results land before the assertions that depend on the feed.
 */
package com.telrafen.valentine.picturesms;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.lang.reflect.Constructor;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Each job from the start screen, as a user taps through it. The picture greetings and the banner
 * need the feed stand-in running (java stubs/server/FeedServer.java).
 */
@RunWith(RobolectricTestRunner.class)
public class AppJobsTest {

	/**
	 * Fails if the Intent targets another activity, then runs the full create, start and resume
	 * lifecycle with that Intent, so the screen reads its extras as it would in the app.
	 */
	private static <T extends Activity> T open(Class<T> type, Intent intent) {
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/**
	 * getNextStartedActivity removes the Intent from the shadow's queue, so a later tap cannot see
	 * a stale one; the result is null when the click started nothing.
	 */
	private static Intent tap(Activity activity, int id) {
		activity.findViewById(id).performClick();
		return shadowOf(activity).getNextStartedActivity();
	}

	/**
	 * Builds a fresh row view with no convertView and clicks that view itself, so this works only
	 * if the adapter sets a click listener on each row rather than relying on the ListView's item
	 * click.
	 */
	private static Intent tapRow(Activity activity, int listId, int position) {
		ListView list = (ListView) activity.findViewById(listId);
		list.getAdapter().getView(position, null, list).performClick();
		return shadowOf(activity).getNextStartedActivity();
	}

	/**
	 * Uses adapter.getItem for each position, so the comparisons are against the adapter's data
	 * rather than the drawn text.
	 */
	private static List<Object> rows(Activity activity, int listId) {
		ListAdapter adapter = ((ListView) activity.findViewById(listId)).getAdapter();
		List<Object> rows = new ArrayList<Object>();
		for (int i = 0; i < adapter.getCount(); i++) {
			rows.add(adapter.getItem(i));
		}
		return rows;
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private static void touch(View view, int action, float x, float y) {
		// The event has down and event times of 0 and no meta state; the coordinates are relative
		// to the view that receives it.
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
	}

	/** Lets background downloads run on their threads, then delivers their results. */
	private static void waitFor(BooleanSupplier done) throws InterruptedException {
		// Polls up to 200 times with 50 ms sleeps, about ten seconds, and idles the main looper
		// each round so onPostExecute callbacks run; the final assert fails with "timed out" if
		// the condition never held.
		for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue("timed out", done.getAsBoolean());
	}

	private static int bitmapWidth(ImageView view) {
		// Width 0 means no bitmap yet, so waiting for a known width shows that an image download
		// has finished.
		return view.getDrawable() instanceof BitmapDrawable ? ((BitmapDrawable) view.getDrawable()).getBitmap().getWidth() : 0;
	}

	/** Taps the start's greetings button and opens the screen once the feed has answered. */
	private static DisplayGreetingActivity openGreetings(MainActivity main) throws InterruptedException {
		main.findViewById(R.id.btnGreetings).performClick();
		// peek leaves the Intent queued so that open below can take it with
		// getNextStartedActivity.
		waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
		return open(DisplayGreetingActivity.class, shadowOf(main).getNextStartedActivity());
	}

	/** Runs the screen's own banner download against a feed that answers 200 with no rows. */
	@SuppressWarnings("unchecked")
	private static void loadEmptyBanner(Activity activity) throws Exception {
		// DownloadJSON is a private inner class, so its constructor takes the enclosing activity,
		// which is why the activity's class is passed to getDeclaredConstructor and the activity
		// to newInstance.
		Constructor<?> make = Class.forName(activity.getClass().getName() + "$DownloadJSON").getDeclaredConstructor(activity.getClass());
		make.setAccessible(true);
		AsyncTask<String, Void, Boolean> task = (AsyncTask<String, Void, Boolean>) make.newInstance(activity);
		task.execute("http://webservice.example/html/webservice/webservice.php?application=NoBanner&categoryid=all&key=YOUR_API_KEY");
		// Passes once the task is FINISHED without an exception coming up from its main-thread
		// callback during idle, so an empty data array must not break the screen.
		waitFor(() -> task.getStatus() == AsyncTask.Status.FINISHED);
	}

	@Test
	public void startCopiesBothDatabasesAndOffersEachEntry() throws Exception {
		MainActivity main = Robolectric.setupActivity(MainActivity.class);
		// Each database must sit under filesDir/databases, byte for byte equal to the asset of the
		// same name.
		File databases = new File(main.getFilesDir(), "databases");
		for (String name : new String[] {"ValentineDB.sqlite", "ShayariDataBase.sqlite"}) {
			byte[] asset = main.getAssets().open(name).readAllBytes();
			assertArrayEquals(asset, Files.readAllBytes(new File(databases, name).toPath()));
		}
		assertEquals("Shayari", text(main, R.id.btnShayari));
		assertEquals("Valentine SMS", text(main, R.id.btnValentine));
		assertEquals("Picture Greetings", text(main, R.id.btnGreetings));
	}

	@Test
	public void copyKeepsADatabaseThatIsAlreadyThere() throws Exception {
		File kept = new File(Robolectric.setupActivity(MainActivity.class).getFilesDir(), "databases/ValentineDB.sqlite");
		// Overwriting the copy with three bytes and then starting again checks that a file already
		// present is not copied over.
		Files.write(kept.toPath(), new byte[] {1, 2, 3});
		Robolectric.setupActivity(MainActivity.class);
		assertArrayEquals(new byte[] {1, 2, 3}, Files.readAllBytes(kept.toPath()));
	}

	@Test
	public void categoryListShowsTheChosenDatabaseAndOpensACategory() {
		MainActivity main = Robolectric.setupActivity(MainActivity.class);
		CategorySMS shayari = open(CategorySMS.class, tap(main, R.id.btnShayari));
		assertEquals("Shayari", text(shayari, R.id.tvTitle));
		assertEquals(List.of("Love", "Friendship", "Missing You"), rows(shayari, R.id.StatusCategory));

		// Row 1, "Friendship", passes MsgId "2", so the id handed on is not the row position.
		Intent category = tapRow(shayari, R.id.StatusCategory, 1);
		assertEquals("Friendship", category.getStringExtra("MsgType"));
		assertEquals("ShayariEng", category.getStringExtra("category"));
		assertEquals("2", category.getStringExtra("MsgId"));

		// The back image finishes the category screen.
		shayari.findViewById(R.id.imgBack).performClick();
		assertTrue(shayari.isFinishing());

		CategorySMS valentine = open(CategorySMS.class, tap(main, R.id.btnValentine));
		assertEquals("Valentine SMS", text(valentine, R.id.tvTitle));
		assertEquals(List.of("Rose Day", "Propose Day", "Valentine's Day"), rows(valentine, R.id.StatusCategory));
	}

	@Test
	public void messageListHoldsOnlyTheTappedCategoryAndOpensAMessage() {
		MainActivity main = Robolectric.setupActivity(MainActivity.class);
		CategorySMS shayari = open(CategorySMS.class, tap(main, R.id.btnShayari));
		ListActivity friendship = open(ListActivity.class, tapRow(shayari, R.id.StatusCategory, 1));
		assertEquals("Friendship", text(friendship, R.id.tvTitle));
		assertEquals(List.of("A friend is the song you still hum when the music stops.",
				"Roads may part, but our laughter knows the way back."), rows(friendship, R.id.lvMessages));

		CategorySMS valentine = open(CategorySMS.class, tap(main, R.id.btnValentine));
		ListActivity propose = open(ListActivity.class, tapRow(valentine, R.id.StatusCategory, 1));
		// Propose Day has three messages; tapping row 2 passes the whole list and the int index 2,
		// the same extras that MessageDispaly reads.
		assertEquals(3, rows(propose, R.id.lvMessages).size());

		Intent message = tapRow(propose, R.id.lvMessages, 2);
		assertEquals("Propose Day", message.getStringExtra("MsgType"));
		assertEquals(rows(propose, R.id.lvMessages), message.getStringArrayListExtra("Messages"));
		assertEquals(2, message.getIntExtra("MsgId", -1));
	}

	@Test
	public void messageScreenStepsWithinTheListAndSendsTheShownText() {
		MainActivity main = Robolectric.setupActivity(MainActivity.class);
		CategorySMS valentine = open(CategorySMS.class, tap(main, R.id.btnValentine));
		ListActivity propose = open(ListActivity.class, tapRow(valentine, R.id.StatusCategory, 1));
		MessageDispaly screen = open(MessageDispaly.class, tapRow(propose, R.id.lvMessages, 1));
		assertEquals("Propose Day", text(screen, R.id.tvTitle));
		// Row 1 opens as "2/3" because the counter is one-based.
		assertEquals("2/3", text(screen, R.id.tvTotal));
		assertEquals("I practised this a hundred times: will you be mine?", text(screen, R.id.tvMessage));

		screen.findViewById(R.id.btnForward).performClick();
		screen.findViewById(R.id.btnForward).performClick();
		assertEquals("3/3", text(screen, R.id.tvTotal));
		// Two Forwards from index 1 stop at 3/3, and three Prevs from there stop at 1/3, which
		// exercises the clamp at both ends.
		for (int i = 0; i < 3; i++) {
			screen.findViewById(R.id.btnPrev).performClick();
		}
		assertEquals("1/3", text(screen, R.id.tvTotal));

		// The started Intent is the chooser; the ACTION_SEND Intent sits inside it under
		// EXTRA_INTENT.
		Intent send = tap(screen, R.id.btnSend).getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("text/plain", send.getType());
		assertEquals(text(screen, R.id.tvMessage), send.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void swipeFilterReportsOnlyLongHorizontalMoves() {
		List<Integer> swipes = new ArrayList<Integer>();
		SimpleGestureFilter filter = new SimpleGestureFilter(Robolectric.setupActivity(MainActivity.class), swipes::add);
		// Each move starts at (400, 400): -300,0 is a left swipe; 300,20 is a right one; -30,0 is
		// too short; and -200,400 is more vertical than horizontal, so only two swipes are
		// expected.
		float[][] moves = {{-300, 0}, {300, 20}, {-30, 0}, {-200, 400}};
		for (float[] move : moves) {
			filter.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 400, 400, 0));
			filter.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 400 + move[0], 400 + move[1], 0));
		}
		assertEquals(List.of(SimpleGestureFilter.SWIPE_LEFT, SimpleGestureFilter.SWIPE_RIGHT), swipes);
	}

	@Test
	public void greetingsPageSwipeAndShareThePicturesOfTheFeed() throws Exception {
		DisplayGreetingActivity greetings = openGreetings(Robolectric.setupActivity(MainActivity.class));
		assertEquals("1/3", text(greetings, R.id.tvTotal));
		// Both the greeting picture and the banner must show decoded bitmaps of their expected
		// widths before stepping starts.
		waitFor(() -> bitmapWidth(greetings.myImg) == 300 && bitmapWidth((ImageView) greetings.findViewById(R.id.banner)) == 320);

		// Prev on the first picture stays at 1/3, and three Forwards stop at 3/3.
		greetings.findViewById(R.id.btnPrev).performClick();
		assertEquals("1/3", text(greetings, R.id.tvTotal));
		for (int i = 0; i < 3; i++) {
			greetings.findViewById(R.id.btnForward).performClick();
		}
		assertEquals("3/3", text(greetings, R.id.tvTotal));
		View screen = greetings.getWindow().getDecorView();
		// A 500-pixel move to the left on the window goes from 3/3 back to 2/3, and the opposite
		// move steps forward again.
		touch(screen, MotionEvent.ACTION_DOWN, 600, 500);
		touch(screen, MotionEvent.ACTION_UP, 100, 500);
		assertEquals("2/3", text(greetings, R.id.tvTotal));
		touch(screen, MotionEvent.ACTION_DOWN, 100, 500);
		touch(screen, MotionEvent.ACTION_UP, 600, 500);
		assertEquals("3/3", text(greetings, R.id.tvTotal));

		// Waits until the current picture's bitmap is in place, since sharing reads it.
		waitFor(() -> bitmapWidth(greetings.myImg) == 300);
		// Share reacts to a touch-down rather than a click, so an ACTION_DOWN is dispatched; the
		// shared file must match the shown bitmap at (5, 5), and it sets no package, so any app
		// may take it.
		touch(greetings.findViewById(R.id.imgShare), MotionEvent.ACTION_DOWN, 1, 1);
		Intent share = shadowOf(greetings).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, share.getAction());
		Bitmap shared = BitmapFactory.decodeFile(((Uri) share.getParcelableExtra(Intent.EXTRA_STREAM)).getPath());
		assertEquals(((BitmapDrawable) greetings.myImg.getDrawable()).getBitmap().getPixel(5, 5), shared.getPixel(5, 5));
		assertNull(share.getPackage());

		// Send aims the image stream at one fixed app package through the chooser.
		Intent whatsApp = tap(greetings, R.id.btnSend).getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("com.whatsapp", whatsApp.getPackage());
		assertTrue(whatsApp.hasExtra(Intent.EXTRA_STREAM));

		touch(greetings.findViewById(R.id.imgBack), MotionEvent.ACTION_DOWN, 1, 1);
		assertTrue(greetings.isFinishing());
	}

	@Test
	public void bannerShowsTheFirstFeedRowAndOpensItsStorePage() throws Exception {
		MainActivity main = Robolectric.setupActivity(MainActivity.class);
		CategorySMS categories = open(CategorySMS.class, tap(main, R.id.btnShayari));
		ImageView banner = (ImageView) categories.findViewById(R.id.banner);
		// The banner on the category screen must load its bitmap before it is tapped, and the tap
		// opens the first feed row's page with ACTION_VIEW.
		waitFor(() -> bitmapWidth(banner) == 320);
		Intent store = tap(categories, R.id.banner);
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		assertEquals("https://play.google.com/store/apps/details?id=com.example.lovecards&hl=en", store.getDataString());

		// Both screens that own a DownloadJSON are run against the empty feed.
		loadEmptyBanner(categories);
		loadEmptyBanner(openGreetings(main));
	}
}

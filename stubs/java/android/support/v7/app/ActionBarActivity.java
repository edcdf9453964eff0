// Stand-in for the support library's ActionBarActivity (not served by any registry here): an
// Activity whose support action bar wraps the platform one.
package android.support.v7.app;

import android.app.Activity;

public class ActionBarActivity extends Activity {

	public ActionBar getSupportActionBar() {
		return new ActionBar(getActionBar());
	}
}

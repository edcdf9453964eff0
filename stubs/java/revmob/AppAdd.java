// Stand-in for the full-screen ad service: it shows no ad.
package revmob;

import android.app.Activity;

public class AppAdd {

	public AppAdd(Activity activity) {
	}

	public void showFullScreen() {
	}
}

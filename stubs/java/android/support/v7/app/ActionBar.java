// Stand-in for the support library's ActionBar: hides the platform action bar it wraps.
package android.support.v7.app;

public class ActionBar {
	private final android.app.ActionBar platformBar;

	ActionBar(android.app.ActionBar platformBar) {
		this.platformBar = platformBar;
	}

	public void hide() {
		platformBar.hide();
	}
}

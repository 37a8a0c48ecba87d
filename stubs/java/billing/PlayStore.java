// Stand-in for the app store's billing service, which can't be had here: every purchase answers
// unpaid. The app asks it through get(); nothing in the app replaces it.
package billing;

import android.app.Activity;

public class PlayStore {
	static PlayStore instance = new PlayStore();

	public static PlayStore get() {
		return instance;
	}

	/** Asks the store to buy sku; true only when it is paid. */
	public boolean purchase(Activity activity, String sku) {
		return false;
	}
}

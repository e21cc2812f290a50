package com.zaltenor.activity;

import android.app.Activity;
import android.webkit.JavascriptInterface;

/**
 * Bridge that the store screens register as "AndroidFunction". The store page reports a preview
 * or purchase through PostDelayMessage(action) and any other completed order through
 * PostMessage(text); both are handed to the screen that registered this bridge.
 */
public class JavaScriptInterfaceStore {
	Activity oStoreActivity;

	JavaScriptInterfaceStore(Activity activity) {
		oStoreActivity = activity;
	}

	@JavascriptInterface
	public void PostDelayMessage(String stAction) {
		if (oStoreActivity instanceof StoreActivity_mypgmee)
			((StoreActivity_mypgmee) oStoreActivity).PostDelayMessage(stAction);
		else
			((StoreActivity) oStoreActivity).PostDelayMessage(stAction);
	}

	@JavascriptInterface
	public void PostMessage(final String Msg) {
		// Unlike PostDelayMessage, the screens' PostMessage starts its task directly, so it is
		// moved to the UI thread here.
		oStoreActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (oStoreActivity instanceof StoreActivity_mypgmee)
					((StoreActivity_mypgmee) oStoreActivity).PostMessage(Msg);
				else
					((StoreActivity) oStoreActivity).PostMessage(Msg);
			}
		});
	}
}

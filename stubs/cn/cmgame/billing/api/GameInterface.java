package cn.cmgame.billing.api;

import android.content.Context;

/**
 * Stand-in for China Mobile's billing SDK (a billing service that can't be had here).
 * Nothing is ever paid: every call answers the failure code -1 through the callback.
 */
public class GameInterface {

	public interface IPayCallback {
		void onResult(int resultCode, String billingIndex, Object obj);
	}

	public static void doBilling(Context context, boolean isRepeated, boolean useSms, String propsId,
			String billingIndex, String cpParam, IPayCallback callback) {
		callback.onResult(-1, billingIndex, null);
	}
}

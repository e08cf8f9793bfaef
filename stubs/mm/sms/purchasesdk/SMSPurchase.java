// Stand-in for the MM SMS billing SDK (a billing service, not rebuilt here): init finishes later on
// the main looper, and succeeds only when an app id and key were set.
package mm.sms.purchasesdk;

import android.content.Context;
import android.os.Handler;

public class SMSPurchase {
	public interface InitListener {
		void onInitFinish(boolean success);
	}

	private static final SMSPurchase instance = new SMSPurchase();
	private String appId;
	private String appKey;

	public static SMSPurchase getInstance() {
		return instance;
	}

	public void setAppInfo(String appId, String appKey) {
		this.appId = appId;
		this.appKey = appKey;
	}

	public void smsInit(Context context, final InitListener listener) {
		final boolean success = appId != null && !appId.isEmpty() && appKey != null && !appKey.isEmpty();
		new Handler(context.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				listener.onInitFinish(success);
			}
		});
	}
}

// Stand-in for the China Telecom billing SDK (a billing service, not rebuilt here). Every pay is
// unpaid, and fails, unless a test's own call to answerNextPay says otherwise for the next one.
package cn.egame.terminal.paysdk;

import android.app.Activity;
import android.util.Log;

import java.util.Map;

public class EgamePay {
	public interface PayListener {
		void paySuccess(Map<String, String> params);

		void payFailed(Map<String, String> params, int errorCode);

		void payCancel(Map<String, String> params);
	}

	public static final int FAILED = 0;
	public static final int PAID = 1;
	public static final int CANCELLED = 2;
	private static int nextAnswer = FAILED;

	public static void answerNextPay(int answer) {
		nextAnswer = answer;
	}

	public static void init(Activity activity) {
		Log.i("EgamePay", "init " + activity.getPackageName());
	}

	public static void pay(Activity activity, Map<String, String> params, PayListener listener) {
		int answer = params.get("toolsAlias") == null ? FAILED : nextAnswer;
		nextAnswer = FAILED;
		Log.i("EgamePay", "pay " + params + " answer " + answer);
		if (answer == PAID) {
			listener.paySuccess(params);
		} else if (answer == CANCELLED) {
			listener.payCancel(params);
		} else {
			listener.payFailed(params, -1);
		}
	}
}

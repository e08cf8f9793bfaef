// Stand-in for the terms SDK's age dialog (not rebuilt here): two answers, each reported to the
// session's listener before the activity finishes.
package com.velteno.libterms;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

public class TermsDialogActivity extends Activity {
	static TermsListener listener;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LinearLayout layout = new LinearLayout(this);
		layout.addView(answer("I am old enough", true));
		layout.addView(answer("I am not old enough", false));
		setContentView(layout);
	}

	private Button answer(String text, final boolean oldEnough) {
		Button button = new Button(this);
		button.setText(text);
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (oldEnough) {
					listener.ageVerificationCriteriaMet();
				} else {
					listener.ageVerificationCriteriaNotMet();
				}
				finish();
			}
		});
		return button;
	}
}

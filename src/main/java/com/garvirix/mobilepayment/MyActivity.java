/*
 * Sample screen that sets up the payment layer once when it is created, buys the first configured
 * pay code on a button click and shows the outcome in a toast.
 */
package com.garvirix.mobilepayment;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import cn.play.egamesmsoffline.R;

public class MyActivity extends Activity {
	
	public void onBuyButtonClick(View view) {
		PaymentCallback paymentCallback = new PaymentCallback(){
			@Override
			public void onPaymentCallback(Integer codeIndex, Integer resultCode,
					String data) {
				// Only success, cancel and failure produce a toast; setup results such as
				// PAYMENT_INIT_ERROR show nothing here.
				switch(resultCode){
				case ResultCode.PAYMENT_SUCCESS:
					Toast.makeText(MyActivity.this, "Buy Success!", Toast.LENGTH_SHORT).show();
					break;
				case ResultCode.PAYMENT_CANCEL:
					Toast.makeText(MyActivity.this, "Buy Canceled!", Toast.LENGTH_SHORT).show();
					break;
				case ResultCode.PAYMENT_FAILURE:
					Toast.makeText(MyActivity.this, "Buy Failed!", Toast.LENGTH_SHORT).show();
					break;
				}
			}
			
		};
		// Index 0 selects the first PayCode read from payment_config.xml for the SDK that init
		// chose.
		PaymentService.pay(MyActivity.this, 0, paymentCallback);
	}
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main);
        // This must run before pay, which reports PAYMENT_INIT_ERROR until init has set up an SDK.
        PaymentService.init(MyActivity.this);
    }
}

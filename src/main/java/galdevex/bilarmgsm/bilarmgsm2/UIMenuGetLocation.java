/*
 * Screen with two buttons, each sending one fixed location request command to the module by SMS:
 * "500" and "555".
 */
package galdevex.bilarmgsm.bilarmgsm2;

import android.os.Bundle;
import android.view.View;

public class UIMenuGetLocation extends BILARMGSM2BaseActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.menugetlocation);
	}

	public void ButtonGPSLocationPress(View view) {
		SendSMS("500");
	}

	public void ButtonGSMLocationPress(View view) {
		SendSMS("555");
	}

}

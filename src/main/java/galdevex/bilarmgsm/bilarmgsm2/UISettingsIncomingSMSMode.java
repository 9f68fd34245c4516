/*
 * Lets the user choose how incoming module messages are handled, stored as SMSReceiverMode: 0 with
 * radioStore, 1 with radioDisplay (the default) and 2 with radioBoth. The radio state is loaded
 * once in onCreate and each handler commits its value immediately.
 */
package galdevex.bilarmgsm.bilarmgsm2;

import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;

public class UISettingsIncomingSMSMode extends BILARMGSM2BaseActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.settingsincomingsmsmode);
		
		RadioButton radioButton1 = (RadioButton) findViewById(R.id.radioDisplay);
		RadioButton radioButton2 = (RadioButton) findViewById(R.id.radioStore);
		RadioButton radioButton3 = (RadioButton) findViewById(R.id.radioBoth);		
		
		// A stored value outside 0 to 2 leaves all three radios unchecked.
		switch (Settings.getInt("SMSReceiverMode", 1)) {			
			case 0:
				radioButton2.setChecked(true);
				break;
			case 1:
				radioButton1.setChecked(true);
				break;
			case 2:
				radioButton3.setChecked(true);
				break;
		}
	}

	public void IncomingSMSDisplay(View view) {		
		SettingsEditor.putInt("SMSReceiverMode", 1).commit();
	}

	public void IncomingSMSStore(View view) {		
		SettingsEditor.putInt("SMSReceiverMode", 0).commit();
	}

	public void IncomingSMSBoth(View view) {		
		SettingsEditor.putInt("SMSReceiverMode", 2).commit();
	}
	
}

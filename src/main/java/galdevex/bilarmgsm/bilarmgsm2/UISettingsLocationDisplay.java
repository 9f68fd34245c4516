/*
 * Chooses, separately for GPS and GSM location replies, between the map option and the SMS option,
 * stored as the booleans ShowMapGPS and ShowMapGSM, both defaulting to true. Each radio handler
 * commits its choice at once.
 */
package galdevex.bilarmgsm.bilarmgsm2;

import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;

public class UISettingsLocationDisplay extends BILARMGSM2BaseActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.settingslocationdisplay);
		
		RadioButton radioButton1 = (RadioButton) findViewById(R.id.radioGPSMap);
		RadioButton radioButton2 = (RadioButton) findViewById(R.id.radioGPSSMS);
		RadioButton radioButton3 = (RadioButton) findViewById(R.id.radioGSMMap);		
		RadioButton radioButton4 = (RadioButton) findViewById(R.id.radioGSMSMS);		
		
		// With SMSReceiverMode 0 the choices are locked and shown on the SMS options, but the
		// stored booleans are left unchanged, so they show again once the mode changes.
		if (Settings.getInt("SMSReceiverMode", 1) == 0) {
			radioButton1.setEnabled(false);
			radioButton2.setEnabled(false);
			radioButton3.setEnabled(false);		
			radioButton4.setEnabled(false);
			radioButton2.setChecked(true);
			radioButton4.setChecked(true);
		}
		else {
		
			if (Settings.getBoolean("ShowMapGPS", true)) {
				radioButton1.setChecked(true);
			} 
			else {
				radioButton2.setChecked(true);	
			}
			
			if (Settings.getBoolean("ShowMapGSM", true)) {
				radioButton3.setChecked(true);
			} 
			else {
				radioButton4.setChecked(true);	
			}
		}
	}

	public void GPSMap(View view) {
		SettingsEditor.putBoolean("ShowMapGPS", true).commit();
	}

	public void GPSSMS(View view) {
		SettingsEditor.putBoolean("ShowMapGPS", false).commit();
	}
	
	public void GSMMap(View view) {
		SettingsEditor.putBoolean("ShowMapGSM", true).commit();
	}

	public void GSMSMS(View view) {
		SettingsEditor.putBoolean("ShowMapGSM", false).commit();
	}
	
}

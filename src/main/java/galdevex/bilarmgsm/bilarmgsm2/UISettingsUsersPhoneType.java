package galdevex.bilarmgsm.bilarmgsm2;

import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;

public class UISettingsUsersPhoneType extends BILARMGSM2BaseActivity
{
	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.settingsusersphonetype);
		
		RadioButton rMaster = (RadioButton) findViewById(R.id.radioMaster);
		RadioButton rOther = (RadioButton) findViewById(R.id.radioOther);
		
		// load up the saved value
		if (Settings.getBoolean("MasterPhone",true)) {
			rMaster.setChecked(true);
		} else {
			rOther.setChecked(true);
		}
	}
	// This method is called once the Master radio button is clicked
    public void ChangePhoneTypeMaster(View view) {
    	// Each click writes the choice at once and the screen stays open, with no separate save
    	// step.
    	SettingsEditor.putBoolean ("MasterPhone" , true).commit();
     }
     // This method is called once the Other radio button is clicked
     public void ChangePhoneTypeOther(View view) {
    	 SettingsEditor.putBoolean ("MasterPhone" , false).commit();
     }
}

/*
 * Builds a screen of command buttons for four module outputs from the stored ChanSet1 to ChanSet4
 * values, plus a refresh button that asks the module for those values by SMS. Refresh sets
 * ChannelsConfigUpdateStatus to 1, shows a blocking progress dialog and clears the stored values.
 * UISMSReceiveDialog then parses the reply, sets the status to 2 or 3 and finishes, which brings
 * this activity back through onResume. onResume reports the result, restores the saved SMS
 * receiver mode, resets the status to 0 and rebuilds the buttons.
 */
package galdevex.bilarmgsm.bilarmgsm2;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

public class UIMenuChannels extends BILARMGSM2BaseActivity {
	/**
	 * Container for all generated buttons; ShowButtons does nothing when this lookup returned
	 * null.
	 */
	private LinearLayout layout;
	/**
	 * Progress dialog of the refresh started on this instance, kept so onResume can cancel it;
	 * null until such a refresh.
	 */
	private AlertDialog CCU_Dialog;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.menuchannels);

		layout = (LinearLayout) findViewById(R.id.LinearLayoutChannels);
		ShowButtons();
	}
	
	private void ShowButtons() {		
		if (layout != null) {
			// Clearing first keeps a rebuild in onResume from stacking a second set of buttons
			// under the old ones.
			layout.removeAllViews();
			// Outputs are numbered 1 to 4 to match keys ChanSet1 to ChanSet4; the refresh button
			// always goes last.
			for (int i=1; i<5; i++) AddChanButton(i);		
			AddUpdateButton();
		} 
	}
	
	private void AddChanButton(int chanNum) {		
		// Final copy so the anonymous click listeners below can capture the channel number.
		final int ChanNum = chanNum;
		
		// A missing key reads as -1, which, like any value without a case here (0, 2, 5 to 7, 10,
		// 11), adds no button for this output.
		int CurConf = Settings.getInt("ChanSet" + Integer.toString(ChanNum), -1);
		
		switch(CurConf) {
			case 1 : 
				Button btnLockEngine = new Button(this);
				btnLockEngine.setText(R.string.menu_channels_LockEngine);
				btnLockEngine.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {SendSMS("666");}
				});
				layout.addView(btnLockEngine);
				Button btnUnlockEngine = new Button(this);
				btnUnlockEngine.setText(R.string.menu_channels_UnlockEngine);
				btnUnlockEngine.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {SendSMS("999");}
				});
				layout.addView(btnUnlockEngine);
				break;
			case 3 :
				Button btnImpulse = new Button(this);
				btnImpulse.setText(getString(R.string.menu_channels_Impulse) + " " + Integer.toString(ChanNum));
				btnImpulse.setOnClickListener(new View.OnClickListener() {
					// The impulse command is the channel number written twice, e.g. output 3 sends
					// "33".
					public void onClick(View v) {SendSMS(Integer.toString(ChanNum) + Integer.toString(ChanNum));}
				});
				layout.addView(btnImpulse);
				break;
			case 4 :
				Button btnFixedOn = new Button(this);
				btnFixedOn.setText(getString(R.string.menu_channels_FixedOn) + " " + Integer.toString(ChanNum));
				btnFixedOn.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {SendSMS(Integer.toString(ChanNum) + Integer.toString(ChanNum));}
				});
				layout.addView(btnFixedOn);
				// The off button sends the channel number followed by 0, e.g. output 2 sends "20"
				// while the on button above sends "22".
				Button btnFixedOff = new Button(this);
				btnFixedOff.setText(getString(R.string.menu_channels_Off) + " " + Integer.toString(ChanNum));
				btnFixedOff.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {SendSMS(Integer.toString(ChanNum) + "0");}
				});
				layout.addView(btnFixedOff);
				break;
			case 8 :
				Button btnEnginePreheater = new Button(this);
				btnEnginePreheater.setText(R.string.menu_channels_EnginePreheater);
				btnEnginePreheater.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {SendSMS("55");}
				});
				layout.addView(btnEnginePreheater);
				break;
			case 9 : 
				Button btnRemoteEngineStart = new Button(this);
				btnRemoteEngineStart.setText(R.string.menu_channels_RemoteEngineStart);
				btnRemoteEngineStart.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {SendSMS("88");}
				});
				layout.addView(btnRemoteEngineStart);
				break;
			// Timer mode uses the same on/off command pair as case 4 and differs only in the on
			// button's label.
			case 12 :
				Button btnTimerOn = new Button(this);
				btnTimerOn.setText(getString(R.string.menu_channels_TimerOn) + " " + Integer.toString(ChanNum));
				btnTimerOn.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {SendSMS(Integer.toString(ChanNum) + Integer.toString(ChanNum));}
				});
				layout.addView(btnTimerOn);
				Button btnTimerOff = new Button(this);
				btnTimerOff.setText(getString(R.string.menu_channels_Off) + " " + Integer.toString(ChanNum));
				btnTimerOff.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {SendSMS(Integer.toString(ChanNum) + "0");}
				});
				layout.addView(btnTimerOff);
				break;
			default : break;
		}
	}
	
	private void AddUpdateButton() {
		Button btnUpdate = new Button(this);
		btnUpdate.setText(R.string.menu_channels_Refresh);
		// Outer activity kept as a Context because inside the anonymous listeners "this" refers to
		// the listener.
		final Context channels = this;
		btnUpdate.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {					  				
				// A confirmation comes first; only its positive button starts the update, the
				// negative one just closes the dialog.
				AlertDialog.Builder alert = new AlertDialog.Builder(channels);
				alert.setTitle(getString(R.string.menu_channels_confirm_update_title));
				alert.setMessage(getString(R.string.menu_channels_confirm_update_message));  
				
				alert.setPositiveButton(getString(R.string.menu_channels_confirm_update_yes_button), new DialogInterface.OnClickListener() {  
					public void onClick(DialogInterface dialog, int whichButton) {	
						CCU_Dialog = Create_CCU_Dialog(channels);
						CCU_Dialog.show();						
						// Status 1 tells UISMSReceiveDialog to read the next incoming message as
						// the configuration reply.
						ChannelsConfigUpdateStatus = 1;
						// Force display mode so the module's reply is parsed; restored in onResume
						SettingsEditor.putInt("SMSReceiverModeSaved", Settings.getInt("SMSReceiverMode", 1)).commit();
						// Must follow the save above; in the reverse order the saved value would
						// always be 1 and the user's own mode would be lost.
						SettingsEditor.putInt("SMSReceiverMode", 1).commit();
						// Cleared so that, until a reply is parsed, no output buttons are built
						// and every description reads as not available.
						SettingsEditor.putInt("ChanSet1", -1).commit();
						SettingsEditor.putInt("ChanSet2", -1).commit();
						SettingsEditor.putInt("ChanSet3", -1).commit();
						SettingsEditor.putInt("ChanSet4", -1).commit();
						// One SMS requests all four settings; the parser expects the reply to
						// carry "1005: ", "1006: ", "1007: " and "1008: " entries.
						SendSMS("1005 1006 1007 1008");	  
					}  
				});  

				alert.setNegativeButton(getString(R.string.menu_channels_confirm_update_no_button), new DialogInterface.OnClickListener() {  
					public void onClick(DialogInterface dialog, int whichButton) {}  
				});  

				alert.show();
			}
		});
		layout.addView(btnUpdate);		
	}
	
	/**
	 * Not cancelable by back or outside touch; its single button only dismisses it and leaves
	 * ChannelsConfigUpdateStatus at 1, so a later reply is still parsed. The plain ProgressBar
	 * view shows a spinner.
	 */
	public static AlertDialog Create_CCU_Dialog(Context context) {
		return new AlertDialog.Builder(context)
		.setTitle(context.getString(R.string.menu_channels_update_dialog_title))
		.setCancelable(false)
		.setMessage(context.getString(R.string.menu_channels_update_dialog_message))
		.setNegativeButton(context.getString(R.string.menu_channels_update_dialog_button), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {}                   
		})
		.setView(new ProgressBar(context))
		.create();		
	}
	
	/**
	 * Maps a stored ChanSet key to its text; values 0 to 12 each have their own string, anything
	 * else, including the -1 default, gives menu_channels_confNA.
	 */
	private String GetChanSetDescription(String ChanSetNum) {
		String description;
		int ChanSet = Settings.getInt(ChanSetNum, -1);
				
		switch(ChanSet) {
			case 0 : description = getString(R.string.menu_channels_conf0); break;
			case 1 : description = getString(R.string.menu_channels_conf1); break;
			case 2 : description = getString(R.string.menu_channels_conf2); break;
			case 3 : description = getString(R.string.menu_channels_conf3); break;
			case 4 : description = getString(R.string.menu_channels_conf4); break;
			case 5 : description = getString(R.string.menu_channels_conf5); break;
			case 6 : description = getString(R.string.menu_channels_conf6); break;
			case 7 : description = getString(R.string.menu_channels_conf7); break;
			case 8 : description = getString(R.string.menu_channels_conf8); break;
			case 9 : description = getString(R.string.menu_channels_conf9); break;
			case 10 : description = getString(R.string.menu_channels_conf10); break;
			case 11 : description = getString(R.string.menu_channels_conf11); break;
			case 12 : description = getString(R.string.menu_channels_conf12); break;
			default : description = getString(R.string.menu_channels_confNA); break; 
		}
		
		return description;
	}
	
	@Override
	public void onResume() {
		super.onResume();
		
		// Runs only after UISMSReceiveDialog has moved the status to 2 (parsed) or 3 (failed);
		// status 0 or a pending 1 leaves the screen as it is.
		if (ChannelsConfigUpdateStatus > 1) {
			// Null when this instance did not start the refresh, hence the check.
			if (CCU_Dialog != null) CCU_Dialog.cancel(); 
			
			AlertDialog.Builder alert = new AlertDialog.Builder(this);  
			alert.setCancelable(false);  
			alert.setTitle(getString(R.string.menu_channels_update_finished_title));
			// A status above 3 would show the title with no message.
			if (ChannelsConfigUpdateStatus == 2)			
				alert.setMessage(getString(R.string.menu_channels_update_finished_success) + "\n" +
					  getString(R.string.menu_channels_output) + " 1: " + GetChanSetDescription("ChanSet1") + "\n" +
					  getString(R.string.menu_channels_output) + " 2: " + GetChanSetDescription("ChanSet2") + "\n" + 
					  getString(R.string.menu_channels_output) + " 3: " + GetChanSetDescription("ChanSet3") + "\n" +
					  getString(R.string.menu_channels_output) + " 4: " + GetChanSetDescription("ChanSet4"));
			else if (ChannelsConfigUpdateStatus == 3) 
				alert.setMessage(getString(R.string.menu_channels_update_finished_error));
				
			alert.setNeutralButton(getString(R.string.menu_channels_update_finished_button), new DialogInterface.OnClickListener() {  
				public void onClick(DialogInterface dialog, int whichButton) {}  
			});  

			alert.show();
			
			// Puts back the mode saved before the refresh, or 1 if nothing was saved.
			SettingsEditor.putInt("SMSReceiverMode", Settings.getInt("SMSReceiverModeSaved", 1)).commit();
			// Resetting to 0 makes the report show once rather than on every later resume.
			ChannelsConfigUpdateStatus = 0;
			
			// Rebuilt from the values just parsed, or with no output buttons if the update failed.
			ShowButtons();
		}
	}
	
}

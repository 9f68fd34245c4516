/*
 * Shows a text message from the module as a modal dialog with clickable web links, finishing when
 * OK is pressed. Before display, shared flags pick a parser: while ChannelsConfigUpdateStatus is 1
 * the text is read as the output configuration reply, and while AlertTypeStatus is set it is
 * rewritten into a numbered list of alert settings. SMSRecDlgIsDisplaying stays true from creation
 * to destruction so UIPassword steps aside, and onDestroy then requests the skipped password.
 */
package galdevex.bilarmgsm.bilarmgsm2;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.widget.TextView;

public class UISMSReceiveDialog extends BILARMGSM2BaseActivity {

	String sms_content;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		sms_content = getIntent().getStringExtra("bilarm_received_sms");
		// The configuration check comes first, so while a channel update is pending
		// AlertTypeStatus stays set for a later message.
		if (ChannelsConfigUpdateStatus == 1) ParseChanConfSMS(); 
		else if (AlertTypeStatus) ParseAlertTypeSMS();
		
		SMSRecDlgIsDisplaying = true;
		SpannableString s = new SpannableString(sms_content);
		Linkify.addLinks(s, Linkify.WEB_URLS);
		AlertDialog alert = new AlertDialog.Builder(this)
		.setCancelable(false)
		.setTitle(getString(R.string.Message_from_module_header))
		.setMessage(s)
		.setNeutralButton(getString(R.string.Message_from_module_OK_button), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) { finish(); }
		})
		.create();
		// Links become clickable only once the movement method is set on the message view, which
		// exists after show().
		alert.show();
		((TextView)alert.findViewById(android.R.id.message)).setMovementMethod(LinkMovementMethod.getInstance());   
	}
	
	private void ParseChanConfSMS() {
		int offset, setting;
		try {
			// Only a message containing "1005: " counts as the reply; one matching the skip text
			// just closes, and any other leaves the status at 1 to wait for the next message.
			if (sms_content.contains("1005: ")) {
				// Each value is one or two digits; fall back to one digit if two don't parse
				offset = sms_content.indexOf("1005: ")+6;
				try {
					// E.g. in "1005: 12 1006: 3" output 1 reads "12", while for output 2 "3 "
					// fails to parse and the fallback reads "3"; a value at the very end of the
					// text also falls back, as the two-character substring runs past it.
					setting = Integer.parseInt(sms_content.substring(offset, offset+2));
				}
				catch (Exception e) {setting = Integer.parseInt(sms_content.substring(offset, offset+1));}
				SettingsEditor.putInt("ChanSet1", setting).commit();
				
				offset = sms_content.indexOf("1006: ")+6;
				try {
					setting = Integer.parseInt(sms_content.substring(offset, offset+2));
				}
				catch (Exception e) {setting = Integer.parseInt(sms_content.substring(offset, offset+1));}
				SettingsEditor.putInt("ChanSet2", setting).commit();
				
				offset = sms_content.indexOf("1007: ")+6;
				try {
					setting = Integer.parseInt(sms_content.substring(offset, offset+2));
				}
				catch (Exception e) {setting = Integer.parseInt(sms_content.substring(offset, offset+1));}
				SettingsEditor.putInt("ChanSet3", setting).commit();
				
				offset = sms_content.indexOf("1008: ")+6;
				try {
					setting = Integer.parseInt(sms_content.substring(offset, offset+2));
				}
				catch (Exception e) {setting = Integer.parseInt(sms_content.substring(offset, offset+1));}
				SettingsEditor.putInt("ChanSet4", setting).commit();
				
				// Status 2 plus finish() returns control to UIMenuChannels.onResume, which reports
				// the values.
				ChannelsConfigUpdateStatus = 2;
				finish();
			}
			else if (sms_content.contains(getString(R.string.Message_from_module_SkipThisMessage))) finish();
		}
		catch (Exception e) {
			// Any failure, including a fallback parse that also fails, marks the update as failed
			// and clears all four values, so no partly read set is kept.
			ChannelsConfigUpdateStatus = 3;
			SettingsEditor.putInt("ChanSet1", -1).commit();
			SettingsEditor.putInt("ChanSet2", -1).commit();
			SettingsEditor.putInt("ChanSet3", -1).commit();
			SettingsEditor.putInt("ChanSet4", -1).commit();
		}
	}
	
	private void ParseAlertTypeSMS() {
		// Cleared before parsing so only one message is interpreted this way.
		AlertTypeStatus = false;
		if (sms_content.contains("1101: ")) {
			String description = getString(R.string.AlertType_current_settings) + "\n";
			try {
				String[] Events = getResources().getStringArray(R.array.AlertType_Events);
				String[] Alerts = getResources().getStringArray(R.array.AlertType_Alerts);
				int offset;
				for (int i = 1; i < 20; i++) {
					// Keys run from "1101: " to "1119: ", e.g. i = 7 looks for "1107: "; the one
					// digit after it indexes Alerts and Events[i-1] names the event.
					offset = sms_content.indexOf("11" + String.format("%02d", i) + ": ")+6;
					description += Integer.toString(i) + ") " + Events[i-1] + " - " + Alerts[Integer.parseInt(sms_content.substring(offset, offset+1))] + ".\n";
				}
				// Replaced only after all 19 entries succeed; any exception leaves the original
				// text to be shown.
				sms_content = description;
			} catch (Exception e) {}
		} 
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		SMSReceiver.CancelSMSNotification();
		SMSRecDlgIsDisplaying = false;
		if (PasswordCanceled) {
			PasswordCanceled = false;
			// Calls the base version because this class overrides RequestPassword as empty.
			super.RequestPassword();
		}
	}
	
	protected void RequestPassword() {}
	
}

/*
 * Handles incoming SMS broadcasts and acts only on messages whose sender address contains the
 * stored short module number. The "SMSReceiverMode" setting drives it: 0 ignores everything, and 1
 * also aborts the broadcast and posts a notification. The message bodies are joined and opened in
 * a map screen or a dialog. The static NotificationManager links onReceive, which posts the
 * notification, to CancelSMSNotification, which removes it.
 */
package galdevex.bilarmgsm.bilarmgsm2;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.SmsMessage;

public class SMSReceiver extends BroadcastReceiver {

	private static final int NotificationID = 0;
	private static NotificationManager nm;
	public static final String SMS_RECEIVED  = "android.provider.Telephony.SMS_RECEIVED";
	@Override
	public void onReceive(Context context, Intent intent) {
		// Mode 0 turns the receiver off before the intent is inspected.
		if (context.getSharedPreferences("settings", Context.MODE_PRIVATE).getInt("SMSReceiverMode", 1) == 0)
		{
			return;
		}
		if (intent.getAction().equals(SMS_RECEIVED))
		{
			Bundle bundle = intent.getExtras();
			if (bundle == null)
			{
				return;
			}
			String SMSString = "";
			Object[] messages = (Object[]) bundle.get("pdus");
			SmsMessage[] smsMessages = new SmsMessage[messages.length];
			for (int i = 0; i < smsMessages.length; i++) {
				smsMessages[i] = SmsMessage.createFromPdu((byte[])messages[i]);
				if (i==0) {
					// This is a substring match on the first PDU's sender only, so any number
					// containing the stored short form qualifies.
					if (!smsMessages[0].getOriginatingAddress().contains(context.getSharedPreferences("settings", Context.MODE_PRIVATE).getString("ModuleNumberShort", "empty number")))
					{
						return;
					}
					if (context.getSharedPreferences("settings", Context.MODE_PRIVATE).getInt("SMSReceiverMode", 1) == 1)
					{
						// Aborting stops lower-priority receivers from getting the ordered
						// broadcast.
						abortBroadcast();
						try
						{
							nm = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
							Notification nmd = new Notification();
							nmd.icon = R.drawable.ic_launcher;
							nmd.defaults = Notification.DEFAULT_ALL;
							nmd.flags |= Notification.FLAG_SHOW_LIGHTS;
							nm.notify(NotificationID, nmd);
						}
						catch(Exception ex)
						{
						}
					}
				}
				// Multipart texts arrive as several PDUs, so the bodies are concatenated in order.
				SMSString += smsMessages[i].getMessageBody().toString();
			}
			if(SMSString.length()>0)
			{
			   // show the message to the user
				Intent i = new Intent(Intent.ACTION_MAIN);

			   // GPS texts go to the map only when ShowMapGPS is on; otherwise they fall through
			   // to the GSM check or the dialog.
			   if (context.getSharedPreferences("settings", Context.MODE_PRIVATE).getBoolean("ShowMapGPS",true) && (SMSString.contains("Actual GPS") || SMSString.contains("Memory GPS")))
			   {
				   i.setClass(context, UIMap.class);
			   }
			   else if (context.getSharedPreferences("settings", Context.MODE_PRIVATE).getBoolean("ShowMapGSM",true) && SMSString.contains("GSM Location"))
			   {
				   i.setClass(context, UIMap.class);
			   }
			   else
			   {
				   i.setClass(context, UISMSReceiveDialog.class);
			   }
			   i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			   i.putExtra("bilarm_received_sms", SMSString);
			   context.startActivity(i);
			}
		}
	}
	
    /**
     * Clears the notification posted by onReceive and drops the shared manager reference.
     */
    static public void CancelSMSNotification()
    {
    	if (nm!=null)
    	{
    		nm.cancel(NotificationID);
    	}
    	nm = null;
    }

}

/*
 * Sends a text to the module number stored under "ModuleNumberFull" and shows the outcome as
 * toasts. Each call builds sent and delivered PendingIntents with fresh request codes. It then
 * registers a one-shot receiver for the SENT action that maps the radio result code to a message,
 * and hands the text to SmsManager. This method registers no receiver for the DELIVERED intent.
 */
package galdevex.bilarmgsm.bilarmgsm2;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.telephony.SmsManager;
import android.widget.Toast;

public class SMSSender {

	public static final String SENT = "SMS_SENT";
    public static final String DELIVERED = "SMS_DELIVERED";
    /**
     * Every send uses two request codes, so the first call gets 0 and 1 and the second gets 2 and
     * 3. This keeps FLAG_CANCEL_CURRENT from replacing a previous send's intents.
     */
    static int uniqueIdPerSMS = 0;

    private SMSSender() {
	}
	    
    static public void Send(Context ctx, String message)
 	{
    	// Without a stored full number it only warns the user and sends nothing.
    	if (!BILARMGSM2BaseActivity.Settings.contains("ModuleNumberFull"))
    	{
    		Toast.makeText(
    				ctx,
    				ctx.getString(R.string.No_phone_number),
    				Toast.LENGTH_LONG).show();
    		return;
    	}
    	// The anonymous receiver below needs a final reference to show toasts and to unregister
    	// itself.
    	final Context context = ctx;
    	
        PendingIntent sentPI = PendingIntent.getBroadcast(context, uniqueIdPerSMS++,
                new Intent(SENT), PendingIntent.FLAG_CANCEL_CURRENT);
    
        PendingIntent deliveredPI = PendingIntent.getBroadcast(context, uniqueIdPerSMS++,
                new Intent(DELIVERED), PendingIntent.FLAG_CANCEL_CURRENT);
        
        //---when the SMS has been sent---
    	context.registerReceiver(new BroadcastReceiver(){
    	            @Override
    	            public void onReceive(Context arg0, Intent arg1) {
    	                switch (getResultCode())
    	                {
    	                    case Activity.RESULT_OK:
    	                        Toast.makeText(context, context.getString(R.string.SMS_sent), 
    	                                Toast.LENGTH_SHORT).show();
    	                        break;
    	                    case SmsManager.RESULT_ERROR_GENERIC_FAILURE:
    	                        Toast.makeText(context, context.getString(R.string.Generic_failure), 
    	                                Toast.LENGTH_LONG).show();
    	                        break;
    	                    case SmsManager.RESULT_ERROR_NO_SERVICE:
    	                        Toast.makeText(context, context.getString(R.string.No_service), 
    	                                Toast.LENGTH_LONG).show();
    	                        break;
    	                    case SmsManager.RESULT_ERROR_NULL_PDU:
    	                        Toast.makeText(context, context.getString(R.string.Null_PDU), 
    	                                Toast.LENGTH_LONG).show();
    	                        break;
    	                    case SmsManager.RESULT_ERROR_RADIO_OFF:
    	                        Toast.makeText(context, context.getString(R.string.Radio_off), 
    	                                Toast.LENGTH_LONG).show();
    	                        break;
    	                }
    	                // Unregistering after the first result means each registration handles a
    	                // single sent report.
    	                context.unregisterReceiver(this);
    	            }
    	        }, new IntentFilter(SENT));
    	
    	        SmsManager sms = SmsManager.getDefault();
    	        // A null service-centre address makes SmsManager use the phone's default.
    	        sms.sendTextMessage(BILARMGSM2BaseActivity.Settings.getString("ModuleNumberFull", null), null, message, sentPI, deliveredPI);
                Toast.makeText(
                        context,
                        context.getString(R.string.Sending),
                        Toast.LENGTH_SHORT).show();
    	    }
    
}

/*
 * Lets the Robolectric tests drive the app as a user would. start launches the manifest's launcher
 * activity, and open clicks a view and then launches whatever activity that click queued on the
 * clicked screen's shadow. receiveSms passes the raw bytes built by pdu to the app's receivers as
 * a real broadcast. Outgoing messages are read back from the default SmsManager's shadow through
 * lastSms. resetStatics runs before each test and clears that shadow record and the base
 * activity's static fields, which starting new activities does not reset, so state from one test
 * cannot reach the next.
 */
package galdevex.bilarmgsm.bilarmgsm2;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.telephony.SmsManager;
import android.widget.EditText;

import java.io.ByteArrayOutputStream;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSmsManager;

/** Starts the app as the launcher does and walks its screens by their buttons. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest
{
    /**
     * Serves both as the destination the app is given and as the sender of incoming messages; pdu
     * turns its 11 digits into an odd-length address.
     */
    static final String MODULE = "+15550199000";

    @Before
    public void resetStatics()
    {
        BILARMGSM2BaseActivity.activities = 0;
        BILARMGSM2BaseActivity.SMSRecDlgIsDisplaying = false;
        BILARMGSM2BaseActivity.PasswordCanceled = false;
        BILARMGSM2BaseActivity.ChannelsConfigUpdateStatus = 0;
        BILARMGSM2BaseActivity.AlertTypeStatus = false;
        // After this, lastSms returns null until the app sends something, which tests use to prove
        // that nothing was sent.
        shadowOf(SmsManager.getDefault()).clearLastSentTextMessageParams();
    }

    /** The activity that the manifest's MAIN/LAUNCHER intent names, started. */
    static Activity start() throws Exception
    {
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // The intent is null when the manifest declares no launcher activity; failing here gives a
        // clear message instead of a later NullPointerException.
        assertNotNull(launch);
        return launch(launch);
    }

    static Activity launch(Intent intent) throws Exception
    {
        return controller(intent).get();
    }

    static ActivityController<? extends Activity> controller(Intent intent) throws Exception
    {
        // Only explicit intents work here: an implicit one, such as the ACTION_CALL the status
        // button starts, has no component, so getComponent() returns null.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // setup() takes the activity through create, start and resume; callers that keep the
        // controller can later pause, stop, restart or destroy it.
        return Robolectric.buildActivity(type, intent).setup();
    }

    /** Clicks the view and starts the screen that the click asked for. */
    static Activity open(Activity from, int id) throws Exception
    {
        click(from, id);
        // getNextStartedActivity removes the intent from this activity's queue, so each started
        // screen is launched once; starts made through another context, such as the application,
        // are not seen here.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull("no screen started", next);
        return launch(next);
    }

    static void click(Activity activity, int id)
    {
        activity.findViewById(id).performClick();
    }

    static void type(Activity activity, int id, String text)
    {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** Saves the module number on its settings screen, from the menu. */
    static void saveModuleNumber(Activity menu, String number) throws Exception
    {
        // The settings tab opens the settings screen, whose button then opens the module-number
        // screen; neither is finished, so the number is typed and saved on the innermost one.
        Activity screen = open(open(menu, R.id.tab_settings), R.id.ButtonModulePhoneNumber);
        type(screen, R.id.PhoneNumberEditText, number);
        click(screen, R.id.PhoneNumberButton);
    }

    /** Delivers text from the sender as Android does: an ordered SMS_RECEIVED broadcast of GSM SMS-DELIVER PDUs. */
    static void receiveSms(String sender, String text)
    {
        // The broadcast is ordered, so receivers run by priority and one may abort it; idling the
        // main looper lets every receiver finish before this method returns.
        Intent intent = new Intent(SMSReceiver.SMS_RECEIVED);
        intent.putExtra("pdus", new Object[] {pdu(sender, text)});
        intent.putExtra("format", "3gpp");
        RuntimeEnvironment.getApplication().sendOrderedBroadcast(intent, null);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** No SMSC, an international sender in semi-octets, the 7-bit default alphabet packed (plain ASCII letters, digits and signs). */
    static byte[] pdu(String sender, String text)
    {
        // Traced for "+15550199000": 00 (no SMSC), 04 (first octet of an SMS-DELIVER), 0B (11
        // digits), 91 (international), then "15550199000F" swapped pair by pair into 51 55 10 99
        // 00 F0. The sender may hold only digits after the '+', or parseInt throws.
        String digits = sender.replace("+", "");
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(0x00);
        out.write(0x04);
        out.write(digits.length());
        out.write(0x91);
        String padded = digits.length() % 2 == 0 ? digits : digits + "F";
        for (int i = 0; i < padded.length(); i += 2)
        {
            out.write(Integer.parseInt("" + padded.charAt(i + 1) + padded.charAt(i), 16));
        }
        out.write(0x00);
        out.write(0x00);
        // Seven fixed bytes fill the service-centre time-stamp field; a different count would
        // shift where the user-data length is read.
        out.write(new byte[] {0x62, 0x21, 0x71, 0x01, 0x51, 0x00, 0x00}, 0, 7);
        // The user-data length counts septets, one per character.
        out.write(text.length());
        // Puts each character's low 7 bits right after the previous ones and writes out whole
        // bytes. For "AB": 0x41 fills bits 0–6, 0x42 shifted by 7 gives acc 0x2141, 0x41 is
        // written, and the last step writes the remaining 0x21. Only characters whose GSM
        // default-alphabet code equals their ASCII code arrive unchanged.
        int bits = 0, acc = 0;
        for (char c : text.toCharArray())
        {
            acc |= (c & 0x7f) << bits;
            bits += 7;
            while (bits >= 8)
            {
                out.write(acc & 0xff);
                acc >>= 8;
                bits -= 8;
            }
        }
        if (bits > 0) out.write(acc & 0xff);
        return out.toByteArray();
    }

    static Activity menuWithModuleNumber() throws Exception
    {
        Activity menu = start();
        saveModuleNumber(menu, MODULE);
        return menu;
    }

    /** The app's "settings" preferences file. */
    static SharedPreferences settings()
    {
        return RuntimeEnvironment.getApplication().getSharedPreferences("settings", Context.MODE_PRIVATE);
    }

    static ShadowSmsManager.TextSmsParams lastSms()
    {
        return shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
    }
}

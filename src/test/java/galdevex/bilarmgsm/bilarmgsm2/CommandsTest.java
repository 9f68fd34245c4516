/*
 * Checks the exact SMS that each command button sends to the module, and what the app does instead
 * when a command cannot be sent. Most tests first save the module number through the screens, then
 * click buttons and read the last message through sent(), which also asserts it went to MODULE.
 * Sent and delivered results are fed back through the PendingIntents the app gave SmsManager, and
 * the toasts they raise are compared with string resources. Screens opened from the same parent
 * stay alive, so a test can return to a settings screen after changing something on another.
 */
package galdevex.bilarmgsm.bilarmgsm2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.telephony.SmsManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Spinner;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class CommandsTest extends AppTest
{
    /**
     * Reads the shadow's last record twice; if nothing was sent since resetStatics, lastSms() is
     * null and this throws, so call it only after a click that should send.
     */
    private static String sent()
    {
        assertEquals(MODULE, lastSms().getDestinationAddress());
        return lastSms().getText();
    }

    @Test
    public void menuSendsLockUnlockAndLocationRequestsAndCallsForStatus() throws Exception
    {
        Activity menu = menuWithModuleNumber();
        click(menu, R.id.imageButtonLock);
        assertEquals("1", sent());
        click(menu, R.id.imageButtonUnlock);
        assertEquals("0", sent());

        // The status button starts a phone call to the module instead of sending an SMS; the
        // intent is implicit, so it is checked here rather than launched with open.
        click(menu, R.id.imageButtonStatus);
        Intent call = shadowOf(menu).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:" + MODULE, call.getDataString());

        Activity location = open(menu, R.id.imageButtonGetLocation);
        click(location, R.id.ButtonGPSLocation);
        assertEquals("500", sent());
        click(location, R.id.ButtonGSMLocation);
        assertEquals("555", sent());
    }

    @Test
    public void withoutModuleNumberNothingIsSentAndStatusToasts() throws Exception
    {
        Activity menu = start();
        click(menu, R.id.imageButtonLock);
        // Null proves that no send happened after resetStatics cleared the record.
        assertNull(lastSms());
        assertEquals(menu.getString(R.string.No_phone_number), ShadowToast.getTextOfLatestToast());
        click(menu, R.id.imageButtonStatus);
        assertNull(shadowOf(menu).getNextStartedActivity());
        assertEquals(menu.getString(R.string.No_phone_number), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void sentAndDeliveredResultsToastTheirTexts() throws Exception
    {
        Activity menu = menuWithModuleNumber();
        // codes[i] pairs with texts[i], so both arrays must keep the same order and length.
        int[] codes = {Activity.RESULT_OK, SmsManager.RESULT_ERROR_GENERIC_FAILURE, SmsManager.RESULT_ERROR_NO_SERVICE,
            SmsManager.RESULT_ERROR_NULL_PDU, SmsManager.RESULT_ERROR_RADIO_OFF};
        int[] texts = {R.string.SMS_sent, R.string.Generic_failure, R.string.No_service, R.string.Null_PDU, R.string.Radio_off};
        for (int i = 0; i < codes.length; i++)
        {
            // A fresh click in each round gives a new record, whose sent PendingIntent is then
            // fired with the code under test; idling runs the app's receiver so that its toast
            // exists before the check.
            click(menu, R.id.imageButtonLock);
            lastSms().getSentIntent().send(codes[i]);
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(menu.getString(texts[i]), ShadowToast.getTextOfLatestToast());
        }
        // The last message's delivery PendingIntent is fired twice, with OK and then with
        // CANCELED, to reach both delivery texts.
        lastSms().getDeliveryIntent().send(Activity.RESULT_OK);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(menu.getString(R.string.SMS_delivered), ShadowToast.getTextOfLatestToast());
        lastSms().getDeliveryIntent().send(Activity.RESULT_CANCELED);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(menu.getString(R.string.SMS_not_delivered), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void otherPhoneAppendsThePinToEachCommand() throws Exception
    {
        Activity menu = menuWithModuleNumber();
        Activity settings = open(menu, R.id.tab_settings);
        // Choosing "other" makes the app append a space and the stored PIN to each command; no PIN
        // has been saved yet, so the suffix is the default 123.
        click(open(settings, R.id.ButtonUsersPhoneNumber), R.id.radioOther);
        click(menu, R.id.imageButtonLock);
        assertEquals("1 123", sent());

        // The PIN saved on this screen replaces the suffix for the next command.
        Activity pin = open(settings, R.id.ButtonModulePINCode);
        type(pin, R.id.PinCodeEditText, "4321");
        click(pin, R.id.PinCodeButton);
        click(menu, R.id.imageButtonUnlock);
        assertEquals("0 4321", sent());

        // Switching back to master drops the suffix.
        click(open(settings, R.id.ButtonUsersPhoneNumber), R.id.radioMaster);
        click(menu, R.id.imageButtonLock);
        assertEquals("1", sent());
    }

    @Test
    public void outputButtonsSendTheirChannelsCommands() throws Exception
    {
        Activity menu = menuWithModuleNumber();
        // The stored setups of outputs 1 to 4 decide which buttons the outputs screen builds;
        // commit() writes them before open creates that screen.
        settings().edit()
            .putInt("ChanSet1", 1).putInt("ChanSet2", 3).putInt("ChanSet3", 4).putInt("ChanSet4", 12).commit();
        Activity channels = open(menu, R.id.imageButtonChannels);
        LinearLayout buttons = (LinearLayout) channels.findViewById(R.id.LinearLayoutChannels);
        String[] commands = {"666", "999", "22", "33", "30", "44", "40"};
        // Seven command buttons come first and the update button is last, so there are
        // commands.length + 1 = 8 children.
        assertEquals(commands.length + 1, buttons.getChildCount());
        for (int i = 0; i < commands.length; i++)
        {
            buttons.getChildAt(i).performClick();
            assertEquals(commands[i], sent());
        }
        // The fourth button, which sends "33", carries the FixedOn label and output number 3.
        assertEquals(channels.getString(R.string.menu_channels_FixedOn) + " 3", ((Button) buttons.getChildAt(3)).getText().toString());

        buttons.getChildAt(commands.length).performClick();
        // The update button first asks for confirmation; the positive button sends one query
        // naming the four output codes and then leaves a progress dialog showing while the reply
        // is awaited.
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("1005 1006 1007 1008", sent());
        AlertDialog progress = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(progress.isShowing());
        assertEquals(channels.getString(R.string.menu_channels_update_dialog_title), shadowOf(progress).getTitle().toString());
    }

    @Test
    public void gsmSettingsSendPinPhonesAlertTypeAndBalanceCommands() throws Exception
    {
        Activity menu = menuWithModuleNumber();
        Activity gsm = open(menu, R.id.tab_gsmsettings);

        // The PIN change sends "1200," and the new PIN, then a space and the app's stored PIN
        // (default 123); the screen finishes once the message is sent.
        Activity pin = open(gsm, R.id.ButtonChangePINCode);
        type(pin, R.id.PinCodeEditText, "5678");
        click(pin, R.id.PhoneNumberButton);
        assertEquals("1200,5678 123", sent());
        assertTrue(pin.isFinishing());
        pin = open(gsm, R.id.ButtonChangePINCode);
        type(pin, R.id.PinCodeEditText, "9999");
        // With this box checked, the new PIN also becomes the app's PIN, so the next command's
        // suffix is 9999.
        click(pin, R.id.ChangeAppPINCheckBox);
        click(pin, R.id.PhoneNumberButton);
        assertEquals("1200,9999 123", sent());
        pin = open(gsm, R.id.ButtonChangePINCode);
        type(pin, R.id.PinCodeEditText, "1111");
        click(pin, R.id.PhoneNumberButton);
        assertEquals("the app PIN was replaced", "1200,1111 9999", sent());

        Activity phones = open(gsm, R.id.ButtonUsersPhoneNumbersOperations);
        click(phones, R.id.ButtonPhonesQuery);
        assertEquals("1150", sent());
        // Each phone-slot button opens one shared screen, which labels itself with that slot's
        // text.
        Activity slot = open(phones, R.id.ButtonPhone2Change);
        assertEquals(slot.getString(R.string.gsmsettings_usersphonenumbersoperations_Phone2Change),
            ((android.widget.TextView) slot.findViewById(R.id.UsersPhoneNumbersChangeTextView)).getText().toString());
        type(slot, R.id.PhoneNumberEditText, "+15550100");
        click(slot, R.id.PhoneNumberButton);
        assertEquals("1152,+15550100", sent());
        // An empty number sends the slot code alone, "1152" with no comma.
        click(open(phones, R.id.ButtonPhone2Change), R.id.PhoneNumberButton);
        assertEquals("1152", sent());

        Activity alert = open(gsm, R.id.ButtonGSMModuleAlertType);
        click(alert, R.id.ButtonGet);
        assertEquals("1100", sent());
        Activity change = open(alert, R.id.ButtonSet);
        ((Spinner) change.findViewById(R.id.spinnerEvent)).setSelection(2);
        click(change, R.id.radioFlashSMS);
        click(change, R.id.ButtonSet);
        assertEquals("1103,2", sent());

        Activity balance = open(gsm, R.id.ButtonGSMModuleBalance);
        click(balance, R.id.ButtonQuery);
        assertEquals("100", sent());
        Activity ussd = open(balance, R.id.ButtonNumber);
        type(ussd, R.id.USSDNumberEditText, "*100#");
        click(ussd, R.id.USSDNumberButton);
        // The USSD number is sent inside double quotes after "1001,".
        assertEquals("1001,\"*100#\"", sent());
    }

    @Test
    public void pinOfWrongLengthAndUnsetAlertTypeAreRefused() throws Exception
    {
        Activity gsm = open(menuWithModuleNumber(), R.id.tab_gsmsettings);
        // Lengths 2 and 7 are refused and lengths 3 and 6 are accepted, so the allowed range is 3
        // to 6 inclusive; the refused cases run first, so lastSms() is still null for them.
        for (String wrong : new String[] {"12", "1234567"})
        {
            Activity pin = open(gsm, R.id.ButtonChangePINCode);
            type(pin, R.id.PinCodeEditText, wrong);
            click(pin, R.id.PhoneNumberButton);
            assertNull(lastSms());
            assertFalse(pin.isFinishing());
            assertEquals(pin.getString(R.string.gsmsettings_changepincode_wrong_length), ShadowToast.getTextOfLatestToast());
        }
        for (String right : new String[] {"123", "123456"})
        {
            Activity pin = open(gsm, R.id.ButtonChangePINCode);
            type(pin, R.id.PinCodeEditText, right);
            click(pin, R.id.PhoneNumberButton);
            assertEquals("1200," + right + " 123", sent());
        }

        Activity change = open(open(gsm, R.id.ButtonGSMModuleAlertType), R.id.ButtonSet);
        // The accepted PINs above left a record, so it is cleared to prove that Set with no alert
        // type chosen sends nothing.
        shadowOf(SmsManager.getDefault()).clearLastSentTextMessageParams();
        click(change, R.id.ButtonSet);
        assertNull(lastSms());
        assertFalse(change.isFinishing());
        assertEquals(change.getString(R.string.gsmsettings_gsmmodulealerttype_alert_notset), ShadowToast.getTextOfLatestToast());
    }
}

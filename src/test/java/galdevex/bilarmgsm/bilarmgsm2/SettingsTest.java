/*
 * Walks the settings screens from the menu's settings tab and checks that each choice is stored
 * and shown again when its screen is reopened. It also checks the input rules of the module-number
 * and PIN screens, the password gate at start and the about texts. Stored values are read either
 * from reopened screens or straight from the "settings" preferences through settings(). Screens
 * are reopened from the same settings activity, which stays alive because opened screens are not
 * finished.
 */
package galdevex.bilarmgsm.bilarmgsm2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.KeyEvent;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class SettingsTest extends AppTest
{
    /**
     * Works for toggle buttons, check boxes and radios alike, since all are CompoundButtons; it
     * throws if the id names another kind of view.
     */
    private static boolean checked(Activity screen, int id)
    {
        return ((CompoundButton) screen.findViewById(id)).isChecked();
    }

    @Test
    public void settingsScreensStoreTheirChoicesAndShowThemAgain() throws Exception
    {
        Activity settings = open(start(), R.id.tab_settings);

        Activity security = open(settings, R.id.ButtonSecurity);
        // Password use starts off; typing a password, turning the toggle on and saving keeps it on
        // when the screen is reopened.
        assertFalse(checked(security, R.id.UsePasswordToggleButton));
        type(security, R.id.PasswordEditText, "secret");
        click(security, R.id.UsePasswordToggleButton);
        click(security, R.id.PasswordButton);
        assertTrue(checked(open(settings, R.id.ButtonSecurity), R.id.UsePasswordToggleButton));

        Activity type = open(settings, R.id.ButtonUsersPhoneNumber);
        // Master is the default user type.
        assertTrue(checked(type, R.id.radioMaster));
        click(type, R.id.radioOther);
        assertTrue(checked(open(settings, R.id.ButtonUsersPhoneNumber), R.id.radioOther));

        Activity number = open(settings, R.id.ButtonModulePhoneNumber);
        assertEquals(number.getString(R.string.ModuleNumberHint), ((EditText) number.findViewById(R.id.PhoneNumberEditText)).getHint());
        type(number, R.id.PhoneNumberEditText, MODULE);
        click(number, R.id.PhoneNumberButton);
        // The full number is shown again exactly as it was typed.
        assertEquals(MODULE, ((EditText) open(settings, R.id.ButtonModulePhoneNumber).findViewById(R.id.PhoneNumberEditText)).getText().toString());

        Activity mode = open(settings, R.id.ButtonIncomingSMSMode);
        // Display is the default incoming mode.
        assertTrue(checked(mode, R.id.radioDisplay));
        click(mode, R.id.radioBoth);
        assertTrue(checked(open(settings, R.id.ButtonIncomingSMSMode), R.id.radioBoth));

        Activity display = open(settings, R.id.ButtonLocationDisplay);
        // Both GPS and GSM locations default to the map.
        assertTrue(checked(display, R.id.radioGPSMap) && checked(display, R.id.radioGSMMap));
        click(display, R.id.radioGPSSMS);
        display = open(settings, R.id.ButtonLocationDisplay);
        assertTrue(checked(display, R.id.radioGPSSMS) && checked(display, R.id.radioGSMMap));

        // Store mode forces both choices to SMS and disables all four radios, since that mode
        // shows no screen for incoming messages.
        click(open(settings, R.id.ButtonIncomingSMSMode), R.id.radioStore);
        display = open(settings, R.id.ButtonLocationDisplay);
        assertTrue(checked(display, R.id.radioGPSSMS) && checked(display, R.id.radioGSMSMS));
        for (int id : new int[] {R.id.radioGPSMap, R.id.radioGPSSMS, R.id.radioGSMMap, R.id.radioGSMSMS})
        {
            assertFalse(display.findViewById(id).isEnabled());
        }
    }

    @Test
    public void moduleNumberKeepsItsLastTenDigitsAndRefusesEmptyInput() throws Exception
    {
        Activity settings = open(start(), R.id.tab_settings);
        Activity number = open(settings, R.id.ButtonModulePhoneNumber);
        // Saving an empty field is refused: the screen stays open, no full number is stored and a
        // toast asks for a number.
        click(number, R.id.PhoneNumberButton);
        assertFalse(number.isFinishing());
        assertFalse(settings().contains("ModuleNumberFull"));
        assertEquals(number.getString(R.string.No_phone_number_entered), ShadowToast.getTextOfLatestToast());

        // The short form keeps the last ten digits: "+4712345678901" has 13 digits and gives
        // "2345678901", while ten or fewer digits are kept whole; the full form is stored as
        // typed.
        String[][] cases = {{"+4712345678901", "2345678901"}, {"1234567890", "1234567890"}, {"555", "555"}};
        for (String[] c : cases)
        {
            number = open(settings, R.id.ButtonModulePhoneNumber);
            type(number, R.id.PhoneNumberEditText, c[0]);
            click(number, R.id.PhoneNumberButton);
            assertTrue(number.isFinishing());
            assertEquals(c[0], settings().getString("ModuleNumberFull", null));
            assertEquals(c[1], settings().getString("ModuleNumberShort", null));
        }
    }

    @Test
    public void modulePinMustHaveThreeToSixCharacters() throws Exception
    {
        Activity settings = open(start(), R.id.tab_settings);
        // The refused lengths 2 and 7 come first, so no PIN is stored yet and getString returns
        // the default 123; the screen finishes only for lengths 3 to 6.
        for (String pin : new String[] {"12", "1234567", "123", "123456"})
        {
            Activity screen = open(settings, R.id.ButtonModulePINCode);
            type(screen, R.id.PinCodeEditText, pin);
            click(screen, R.id.PinCodeButton);
            boolean fits = pin.length() >= 3 && pin.length() <= 6;
            assertEquals(pin, fits, screen.isFinishing());
            assertEquals(fits ? pin : "123", settings().getString("PINCode", "123"));
        }
    }

    @Test
    public void passwordScreenGuardsTheStart() throws Exception
    {
        Activity menu = start();
        // No password is set yet, so the first start queues no password screen.
        assertNull(shadowOf(menu).getNextStartedActivity());
        Activity security = open(open(menu, R.id.tab_settings), R.id.ButtonSecurity);
        type(security, R.id.PasswordEditText, "secret");
        click(security, R.id.UsePasswordToggleButton);
        click(security, R.id.PasswordButton);

        BILARMGSM2BaseActivity.activities = 0; // the app has left the foreground
        menu = start();
        // The password screen is queued by the menu itself.
        Activity password = launch(shadowOf(menu).getNextStartedActivity());
        assertEquals(UIPassword.class, password.getClass());
        // Back is consumed without closing the screen, so the screen cannot be dismissed without
        // the password.
        assertTrue(password.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertFalse(password.isFinishing());
        // The comparison is case-sensitive: "Secret" is refused with a toast and the screen stays
        // open.
        type(password, R.id.PasswordEditText, "Secret");
        click(password, R.id.PasswordButton);
        assertFalse(password.isFinishing());
        assertEquals(password.getString(R.string.Incorrect_password), ShadowToast.getTextOfLatestToast());
        type(password, R.id.PasswordEditText, "secret");
        click(password, R.id.PasswordButton);
        assertTrue(password.isFinishing());
    }

    @Test
    public void aboutScreenShowsItsTexts() throws Exception
    {
        Activity about = open(start(), R.id.tab_about);
        assertEquals(about.getString(R.string.about_dialog_message), ((TextView) about.findViewById(R.id.AboutTextView)).getText().toString());
        assertEquals(about.getString(R.string.about_dialog_message_link), ((TextView) about.findViewById(R.id.AboutTextViewLink)).getText().toString());
    }
}

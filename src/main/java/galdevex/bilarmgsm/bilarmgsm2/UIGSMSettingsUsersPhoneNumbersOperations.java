/*
 * Manages the module's three user phone slots. One button queries them by SMS. The other three
 * open the shared editor screen, each passing its own title and command prefix.
 */
package galdevex.bilarmgsm.bilarmgsm2;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

public class UIGSMSettingsUsersPhoneNumbersOperations extends BILARMGSM2BaseActivity
{
    /**
     * Extra keys read back by UIGSMSettingsUsersPhoneNumbersChange; both sides rely on these same
     * constants.
     */
    public final static String EXTRA_TITLE = "TITLE";
    public final static String EXTRA_COMMAND = "COMMAND";

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gsmsettingsusersphonenumbersoperations);
    }

    public void ButtonPhonesQueryPress(View view)
    {
        // Query command 1150 is sent directly, without opening the editor.
        SendSMS("1150");
    }

    /**
     * Slot N maps to command 115N, so buttons 1, 2 and 3 pass 1151, 1152 and 1153; the editor
     * appends the number, or sends the prefix alone to erase.
     */
    public void ButtonPhone1ChangePress(View view)
    {
        // перейти в активность изменения телефона
        Intent i = new Intent(UIGSMSettingsUsersPhoneNumbersOperations.this, UIGSMSettingsUsersPhoneNumbersChange.class);
        i.putExtra(EXTRA_TITLE, getString(R.string.gsmsettings_usersphonenumbersoperations_Phone1Change));
        i.putExtra(EXTRA_COMMAND, "1151");
        startActivity(i);
    }

    public void ButtonPhone2ChangePress(View view)
    {
        // перейти в активность изменения телефона
        Intent i = new Intent(UIGSMSettingsUsersPhoneNumbersOperations.this, UIGSMSettingsUsersPhoneNumbersChange.class);
        i.putExtra(EXTRA_TITLE, getString(R.string.gsmsettings_usersphonenumbersoperations_Phone2Change));
        i.putExtra(EXTRA_COMMAND, "1152");
        startActivity(i);
    }

    public void ButtonPhone3ChangePress(View view)
    {
        // перейти в активность изменения телефона
        Intent i = new Intent(UIGSMSettingsUsersPhoneNumbersOperations.this, UIGSMSettingsUsersPhoneNumbersChange.class);
        i.putExtra(EXTRA_TITLE, getString(R.string.gsmsettings_usersphonenumbersoperations_Phone3Change));
        i.putExtra(EXTRA_COMMAND, "1153");
        startActivity(i);
    }
}

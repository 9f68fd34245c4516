/*
 * Checks that launching the app opens UIMenu showing today's date with the menu tab highlighted,
 * and that the tab bar moves between the menu, GSM settings, settings and about sections. Each
 * screen is checked by its activity class and by which drawable each tab button shows, so inner
 * screens must keep their section's tab highlighted.
 */
package galdevex.bilarmgsm.bilarmgsm2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.ImageButton;
import android.widget.TextView;

import org.junit.Test;

import java.util.Calendar;

public class StartTest extends AppTest
{
    @Test
    public void launcherOpensMenuWithTodaysDateAndItsTabSelected() throws Exception
    {
        Activity menu = start();
        assertEquals(UIMenu.class, menu.getClass());
        String date = ((TextView) menu.findViewById(R.id.DateString)).getText().toString();
        String day = Integer.toString(Calendar.getInstance().get(Calendar.DAY_OF_MONTH));
        // Expects text such as "Monday, 5 March": weekday, comma, day of month without leading
        // zero, month name; the date is the failure message.
        assertTrue(date, date.matches("[A-Z][a-z]+day, " + day + " [A-Z][a-z]+"));
        assertTab(menu, R.id.tab_menu, R.drawable.tab_menu_selected);
        System.out.println("Started " + menu.getClass().getSimpleName() + ": " + date);
    }

    @Test
    public void tabBarOpensEachSectionWithItsTabSelected() throws Exception
    {
        Activity menu = start();
        click(menu, R.id.tab_menu);
        // Clicking the tab of the section already shown must start no activity.
        assertNull("the current section's tab starts nothing", shadowOf(menu).getNextStartedActivity());

        Activity gsm = open(menu, R.id.tab_gsmsettings);
        assertEquals(UIGSMSettings.class, gsm.getClass());
        assertTab(gsm, R.id.tab_gsmsettings, R.drawable.tab_gsmsettings_selected);
        // The PIN-change screen, reached from GSM settings, still highlights the GSM tab.
        assertTab(open(gsm, R.id.ButtonChangePINCode), R.id.tab_gsmsettings, R.drawable.tab_gsmsettings_selected);

        Activity settings = open(gsm, R.id.tab_settings);
        assertEquals(UISettings.class, settings.getClass());
        assertTab(settings, R.id.tab_settings, R.drawable.tab_settings_selected);
        // Unselected tabs show their selector drawable instead of the selected one.
        assertTab(settings, R.id.tab_menu, R.drawable.tab_menu_selector);

        Activity about = open(settings, R.id.tab_about);
        assertEquals(UIAbout.class, about.getClass());
        assertTab(about, R.id.tab_about, R.drawable.tab_about_selected);

        Activity back = open(about, R.id.tab_menu);
        assertEquals(UIMenu.class, back.getClass());
        assertTab(back, R.id.tab_menu, R.drawable.tab_menu_selected);
        assertTab(open(back, R.id.imageButtonChannels), R.id.tab_menu, R.drawable.tab_menu_selected);
    }

    private static void assertTab(Activity screen, int tab, int drawable)
    {
        ImageButton button = (ImageButton) screen.findViewById(tab);
        // Compares the resource id the button's drawable was created from.
        assertEquals(drawable, shadowOf(button.getDrawable()).getCreatedFromResId());
    }
}

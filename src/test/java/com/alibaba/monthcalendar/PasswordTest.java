/*
 * Covers the PIN screen in two modes: login, which home opens when a password is stored, and set,
 * which the preferences checkbox opens. Keys are pressed by finding views tagged with each
 * character. Stored values are read from the app info table, which holds AppUtils.md5 of the PIN,
 * so a cleared password reads as md5 of the empty string. Results are passed back to the opener
 * with receiveResult to check how home and the checkbox react.
 */
package com.alibaba.monthcalendar;

import static com.alibaba.monthcalendar.Screens.message;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.preference.CheckBoxPreference;
import android.widget.TextView;

import com.alibaba.mc.cycle.CalendarDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class PasswordTest {
    /**
     * Opens a new handle on each call, so the value is read after the activity has written it.
     */
    private static String storedPassword() {
        CalendarDatabase db = new CalendarDatabase(RuntimeEnvironment.getApplication());
        String password = db.getAppInfo("password");
        db.close();
        return password;
    }

    private static void type(PasswordActivity activity, String keys) {
        for (char key : keys.toCharArray()) {
            // Each key button carries a tag equal to its character, so any digit string can be
            // typed.
            activity.getWindow().getDecorView().findViewWithTag(String.valueOf(key)).performClick();
        }
    }

    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
    }

    private static String field(PasswordActivity activity) {
        return ((TextView) activity.findViewById(R.id.txtPassword)).getText().toString();
    }

    /** The login screen that home opens. */
    private static PasswordActivity login(HomeActivity home) {
        // Home must have started the login screen for a result with type "login". That same intent
        // then builds the screen.
        Intent intent = shadowOf(home).getNextStartedActivityForResult().intent;
        assertEquals("login", intent.getStringExtra("type"));
        return Robolectric.buildActivity(PasswordActivity.class, intent).setup().get();
    }

    /** Home with a stored PIN of 1234. */
    private static HomeActivity homeWithPin() {
        CalendarDatabase db = new CalendarDatabase(RuntimeEnvironment.getApplication());
        // The hash of 1234 is stored before home is built, so home finds a password and asks for
        // it.
        db.putAppInfo("password", AppUtils.md5("1234"));
        db.close();
        return Robolectric.buildActivity(HomeActivity.class).setup().get();
    }

    @Test
    public void loginTakesOnlyTheStoredPin() {
        HomeActivity home = homeWithPin();
        PasswordActivity login = login(home);
        type(login, "129");
        // Delete drops the last digit, so "129" becomes "12". Clear all then empties the field,
        // and save reports that no password was entered.
        click(login, R.id.btn_delete);
        assertEquals("12", field(login));
        click(login, R.id.btn_clearAll);
        click(login, R.id.btn_save);
        assertEquals("Please enter a password.", message());
        type(login, "1235");
        click(login, R.id.btn_save);
        assertEquals("The password is not correct.", message());
        // A wrong PIN only shows a message and leaves the screen open.
        assertFalse(login.isFinishing());

        click(login, R.id.btn_clearAll);
        type(login, "1234");
        click(login, R.id.btn_save);
        assertTrue(login.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        // Passing RESULT_OK back leaves home running, while the cancel result in the next test
        // makes home finish.
        shadowOf(home).receiveResult(new Intent(home, PasswordActivity.class), shadowOf(login).getResultCode(), null);
        assertFalse(home.isFinishing());
    }

    @Test
    public void cancelClosesTheApp() {
        HomeActivity home = homeWithPin();
        PasswordActivity login = login(home);
        click(login, R.id.btn_cancel);
        assertTrue(login.isFinishing());
        shadowOf(home).receiveResult(new Intent(home, PasswordActivity.class), shadowOf(login).getResultCode(), null);
        assertTrue(home.isFinishing());
    }

    @Test
    public void theRecoveryCodeClearsThePasswordAndForgotShowsTheDeviceId() {
        PasswordActivity login = login(homeWithPin());
        click(login, R.id.forgot_password);
        assertEquals("Forgot password?", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        assertEquals(String.format(login.getString(R.string.forgot_password_message), AppUtils.getDeviceId(login)), message());

        // The device id formatted by formatLargeNumber works as a recovery code. It closes the
        // screen and resets the stored password to the empty hash.
        type(login, AppUtils.formatLargeNumber(AppUtils.getDeviceId(login)));
        click(login, R.id.btn_save);
        assertTrue(login.isFinishing());
        assertEquals(AppUtils.md5(""), storedPassword());
    }

    @Test
    public void thePreferencesSetAndClearThePassword() {
        PreferencesActivity preferences = Robolectric.buildActivity(PreferencesActivity.class).setup().get();
        CheckBoxPreference box = (CheckBoxPreference) preferences.findPreference("password");
        Screens.clickPreference(preferences, "password");
        Intent intent = shadowOf(preferences).getNextStartedActivityForResult().intent;
        // Ticking the checkbox starts the PIN screen in its "active_password" mode.
        assertEquals("active_password", intent.getStringExtra("type"));
        PasswordActivity set = Robolectric.buildActivity(PasswordActivity.class, intent).setup().get();

        click(set, R.id.btn_save);
        assertEquals("Please enter a password.", message());
        type(set, "4321");
        click(set, R.id.btn_save);
        // The first entry is kept, and the field is emptied for the confirmation prompt. A
        // different second entry is then refused.
        assertEquals("Enter the password again", ((TextView) set.findViewById(R.id.lblPassword)).getText().toString());
        assertEquals("", field(set));
        type(set, "4322");
        click(set, R.id.btn_save);
        assertEquals("The two passwords do not match.", message());
        click(set, R.id.btn_clearAll);
        type(set, "4321");
        click(set, R.id.btn_save);
        assertTrue(set.isFinishing());
        assertEquals(AppUtils.md5("4321"), storedPassword());
        shadowOf(preferences).receiveResult(intent, shadowOf(set).getResultCode(), null);
        // Returning the result of a completed set ticks the box.
        assertTrue(box.isChecked());

        // Clicking the ticked box unticks it and stores the empty hash.
        Screens.clickPreference(preferences, "password");
        assertFalse(box.isChecked());
        assertEquals(AppUtils.md5(""), storedPassword());
    }
}

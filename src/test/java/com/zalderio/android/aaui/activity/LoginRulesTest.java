/*
 * Checks two LoginActivity and TelLoginActivity rules: how the phone number read from
 * TelephonyManager is masked on the one-tap login screen, and how the login button's background
 * follows the agreement box, the number field and the code field.
 */
package com.zalderio.android.aaui.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.telephony.TelephonyManager;
import android.widget.TextView;

import com.zalderio.android.R;
import com.zalderio.android.testing.AppTestRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

@RunWith(AppTestRunner.class)
public class LoginRulesTest {

    /** The shown number: 9 digits or more keep all but the last 8 and the last 4; 3 to 8 keep the first and last. */
    @Test
    public void maskingOfTheNumber() {
        Application app = RuntimeEnvironment.getApplication();
        // Granted once for all cases so each new activity can read the line number.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        // "13812345678" (11 digits) keeps "138" and "5678" around four stars; "12345678" (8) keeps
        // just its first and last characters, and "123" gives "1****3".
        String[][] cases = {
                {"13812345678", "138****5678"},
                {"+8613812345678", "+86138****5678"},
                {"123456789", "1****6789"},
                {"12345678", "1****8"},
                {"123", "1****3"},
        };
        for (String[] c : cases) {
            // The number is set before each new activity is built, as the masked text is read
            // during setup.
            shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setLine1Number(c[0]);
            LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
            // The input number is the assertion message, so a failure names the failing case.
            assertEquals(c[0], c[1], ((TextView) login.findViewById(R.id.tv_tel)).getText().toString());
            assertEquals("一键登录", login.btn_tel_login.getText().toString());
        }
    }

    /** The login button looks active only with the agreement ticked, a number and a code. */
    @Test
    public void loginButtonFollowsTheThreeInputs() {
        TelLoginActivity tel = Robolectric.buildActivity(TelLoginActivity.class).setup().get();
        // button_circle_shape_login1 shows whenever any of the three inputs is missing and
        // button_circle_shape_login once all are present; one character in each field is enough.
        assertEquals(R.drawable.button_circle_shape_login1, look(tel));
        tel.et_tel_number.setText("13800000000");
        tel.et_ver_code.setText("123456");
        assertEquals(R.drawable.button_circle_shape_login1, look(tel));
        tel.checkBox.setChecked(true);
        assertEquals(R.drawable.button_circle_shape_login, look(tel));
        tel.et_ver_code.setText("");
        assertEquals(R.drawable.button_circle_shape_login1, look(tel));
        tel.et_ver_code.setText("1");
        tel.et_tel_number.setText("");
        assertEquals(R.drawable.button_circle_shape_login1, look(tel));
        tel.et_tel_number.setText("1");
        assertEquals(R.drawable.button_circle_shape_login, look(tel));
        tel.checkBox.setChecked(false);
        assertEquals(R.drawable.button_circle_shape_login1, look(tel));
    }

    /**
     * Reads the resource id the background drawable was created from, so the check compares which
     * drawable is set rather than how it looks.
     */
    private static int look(TelLoginActivity tel) {
        return shadowOf(tel.btn_login.getBackground()).getCreatedFromResId();
    }
}

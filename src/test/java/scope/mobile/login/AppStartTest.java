/*
 * Launches the activity that the manifest names as launcher and checks that it is the login
 * screen, that its four controls show their string resources, and that launching stored the
 * open-app flag.
 */
package scope.mobile.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import org.junit.Test;

import scope.mobile.common.ConstantValue;
import scope.mobile.common.SaveData;
import scope.mobile.loginapp.R;

/**
 * The app's start: opens the launcher activity against the member API stand-in
 */
public class AppStartTest extends AppTestCase {

	@Test
	public void launcherOpensLoginScreen() throws Exception {
		Activity login = launch();
		assertTrue(login instanceof UserLoginActivity);
		// Each pair is a view id followed by the string resource its text must equal, checked by
		// the loop below.
		int[][] words = { { R.id.loginBtn, R.string.btn_login }, { R.id.forgetBtn, R.string.btn_forget_pass },
				{ R.id.registerBtn, R.string.btn_register }, { R.id.saveLoginCheckBox, R.string.remember_password } };
		for (int[] word : words) {
			assertEquals(login.getString(word[1]), ((TextView) login.findViewById(word[0])).getText().toString());
		}
		// A new SaveData opens the same package-named preferences the activity wrote to.
		assertTrue(new SaveData(login).getBoolean(ConstantValue.KEY_OPEN_APP_BOOL));
		System.out.println("Login screen open, member API at " + System.getProperty("BASE_URL"));
	}
}

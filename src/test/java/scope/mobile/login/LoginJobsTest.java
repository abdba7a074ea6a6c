/*
 * Drives the login screen through the shared helpers against the member API that AppTestCase
 * starts. Each test registers a member or invents an unused email, types into the form and clicks
 * a button. When the click only validates, the toast is checked at once. When the click posts to
 * the API, waitFor runs the main looper until the answer's toast or finish arrives. Local refusals
 * are shown to send no request by counting progress dialogs, since every request shows one.
 */
package scope.mobile.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import scope.mobile.common.ConstantValue;
import scope.mobile.common.SaveData;
import scope.mobile.loginapp.R;

/**
 * The login screen's jobs: log in, remember me, forgot password
 */
public class LoginJobsTest extends AppTestCase {

	@Test
	public void logInOpensMemberHomePage() throws Exception {
		String email = member();
		Activity login = logIn(email, false);
		// The request's progress dialog is still the latest dialog, but the success path has
		// dismissed it.
		assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertEquals("Login Successfully", toast());
		String url = homeUrl(login);
		assertEquals(memberUrl(email, 0), url);
		// The home URL is built from the constant BASE_URL, not from the BASE_URL system property
		// that the HTTP client posts to, so it is https even though the local API is plain http.
		assertTrue(url.startsWith("https://"));
	}

	@Test
	public void logInRefusesWrongOrEmptyFields() throws Exception {
		Activity login = launch();
		login.findViewById(R.id.loginBtn).performClick();
		// The empty checks run in the click itself and toast synchronously, so no waitFor is
		// needed.
		assertEquals("Email should not be empty", toast());
		type(login, R.id.emailET, member());
		login.findViewById(R.id.loginBtn).performClick();
		assertEquals("Password should not be empty", toast());
		// No progress dialog was ever shown, so the count is still zero after the looper has run.
		assertNoRequest(0);

		type(login, R.id.passwordET, "wrong");
		login.findViewById(R.id.loginBtn).performClick();
		// A wrong password does reach the API, so the refusal toast appears only once the looper
		// delivers the HTTP callback.
		waitFor(() -> login.getString(R.string.msg_incorrect_password).equals(toast()));
		assertFalse(login.isFinishing());
	}

	@Test
	public void rememberMeKeepsOrClearsTheLogin() throws Exception {
		String email = member();
		Activity login = logIn(email, true);
		SaveData saved = new SaveData(login);
		// With remember-me ticked, the login stores the flag, hides the register button and sends
		// remember=1 in the home URL.
		assertTrue(saved.getBoolean(ConstantValue.KEY_REMEMBER_BOOL));
		assertEquals(View.INVISIBLE, login.findViewById(R.id.registerBtn).getVisibility());
		assertEquals(memberUrl(email, 1), homeUrl(login));

		// Relaunching fills the form from the saved email and password and ticks the box again.
		Activity again = launch();
		assertEquals(email, ((EditText) again.findViewById(R.id.emailET)).getText().toString());
		assertEquals(PASSWORD, ((EditText) again.findViewById(R.id.passwordET)).getText().toString());
		CheckBox box = (CheckBox) again.findViewById(R.id.saveLoginCheckBox);
		assertTrue(box.isChecked());
		View register = again.findViewById(R.id.registerBtn);
		assertEquals(View.INVISIBLE, register.getVisibility());
		// Unticking shows the register button at once, before any login.
		box.performClick();
		assertEquals(View.VISIBLE, register.getVisibility());

		// Logging in with the box unticked clears the flag and leaves both stored strings empty;
		// an unset key would also read as "".
		again.findViewById(R.id.loginBtn).performClick();
		waitFor(again::isFinishing);
		assertFalse(saved.getBoolean(ConstantValue.KEY_REMEMBER_BOOL));
		assertEquals("", saved.getString(ConstantValue.KEY_USER_NAME));
		assertEquals("", saved.getString(ConstantValue.KEY_USER_PASS));
		assertEquals(View.VISIBLE, register.getVisibility());
	}

	@Test
	public void forgotPasswordAsksTheMemberApi() throws Exception {
		Activity login = launch();
		AlertDialog dialog = forgot(login, member());
		// forgot.php knows this member, so the success toast arrives and the dialog closes.
		waitFor(() -> "Email sent on your Email ID".equals(toast()));
		assertFalse(dialog.isShowing());

		// An unknown email gets the API's failure answer, which is shown as msg_incorrect_email.
		forgot(login, newEmail());
		waitFor(() -> login.getString(R.string.msg_incorrect_email).equals(toast()));

		int shown = dialogsShown();
		forgot(login, "not an email");
		waitFor(() -> "Email is not valid".equals(toast()));
		// Only the forgot dialog itself was shown after the count was taken, so shown + 1 means no
		// progress dialog followed and the invalid email was refused locally.
		assertNoRequest(shown + 1);

		dialog = openForgot(login);
		// The negative button closes the dialog.
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		waitFor(() -> !ShadowAlertDialog.getLatestAlertDialog().isShowing());
	}

	/**
	 * Returns the alert dialog that the forget button opened, which Robolectric tracks as the
	 * latest one.
	 */
	private static AlertDialog openForgot(Activity login) {
		login.findViewById(R.id.forgetBtn).performClick();
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	/**
	 * The email field is looked up in the dialog's own layout, which uses the same emailET id as
	 * the login screen.
	 */
	private static AlertDialog forgot(Activity login, String email) {
		AlertDialog dialog = openForgot(login);
		((EditText) dialog.findViewById(R.id.emailET)).setText(email);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		return dialog;
	}
}

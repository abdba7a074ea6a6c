/*
 * Reaches the register screen through the login screen's register button and exercises signing up.
 * A new email succeeds, opens the home page and is prefilled on the next login screen. A taken
 * email is refused by the API, and bad fields are refused locally without any request.
 * openRegister fills every text field first, so each test changes only the field it checks.
 */
package scope.mobile.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;

import java.lang.reflect.Field;

import org.junit.Test;

import scope.mobile.loginapp.R;

/**
 * The register screen's jobs, reached from the login screen
 */
public class RegisterJobsTest extends AppTestCase {

	@Test
	public void registerOpensHomePageAndRemembersTheEmail() throws Exception {
		String email = newEmail();
		Activity register = openRegister(email);
		((Spinner) register.findViewById(R.id.carrierSP)).setSelection(1);
		register.findViewById(R.id.femaleRB).performClick();
		// The gender choice is kept in the private field genderValue, read by reflection: clicking
		// the female button stores "F".
		Field gender = UserRegisterActivity.class.getDeclaredField("genderValue");
		gender.setAccessible(true);
		assertEquals("F", gender.get(register));
		register.findViewById(R.id.signupBtn).performClick();
		waitFor(register::isFinishing);
		assertEquals("Registered Successfully", toast());
		// A new registration opens the home page with remember=0.
		assertEquals(memberUrl(email, 0), homeUrl(register));

		// After registering, the login screen shows the email with the box ticked but with an
		// empty password, and typing that password still logs in.
		Activity login = launch();
		assertEquals(email, ((EditText) login.findViewById(R.id.emailET)).getText().toString());
		assertTrue(((CheckBox) login.findViewById(R.id.saveLoginCheckBox)).isChecked());
		assertEquals("", ((EditText) login.findViewById(R.id.passwordET)).getText().toString());
		type(login, R.id.passwordET, PASSWORD);
		login.findViewById(R.id.loginBtn).performClick();
		waitFor(login::isFinishing);
		assertEquals("Login Successfully", toast());
	}

	@Test
	public void registerRefusesTakenOrInvalidFields() throws Exception {
		// member() has already stored this email, so the API refuses the sign-up and the screen
		// stays open.
		Activity register = openRegister(member());
		register.findViewById(R.id.signupBtn).performClick();
		waitFor(() -> register.getString(R.string.msg_user_exist).equals(toast()));
		assertFalse(register.isFinishing());

		int shown = dialogsShown();
		type(register, R.id.emailET, "not an email");
		register.findViewById(R.id.signupBtn).performClick();
		// These toasts need no waitFor because validation runs in the click; with both fields bad
		// the screen-name message appears, so the name is checked before the email.
		assertEquals("Email is not valid", toast());
		type(register, R.id.firstNameET, "");
		register.findViewById(R.id.signupBtn).performClick();
		assertEquals("Screen Name should not be empty", toast());
		// No progress dialog appeared after the count was taken, so neither click posted a
		// request.
		assertNoRequest(shown);
	}

	@Test
	public void cancelGoesBackToLogin() throws Exception {
		Activity register = openRegister(newEmail());
		register.findViewById(R.id.cancelBtn).performClick();
		// Cancel finishes the register screen and starts the login screen.
		assertTrue(register.isFinishing());
		assertTrue(next(register) instanceof UserLoginActivity);
	}

	/** Opens the register screen from the login screen and fills its form with PASSWORD. */
	private static Activity openRegister(String email) throws Exception {
		Activity login = launch();
		login.findViewById(R.id.registerBtn).performClick();
		// The login screen finishes itself when it hands over to the register screen.
		assertTrue(login.isFinishing());
		Activity register = next(login);
		type(register, R.id.firstNameET, "Ann");
		type(register, R.id.emailET, email);
		type(register, R.id.passwordET, PASSWORD);
		type(register, R.id.phoneET, "5550100");
		return register;
	}
}

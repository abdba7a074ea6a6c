package scope.mobile.login;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.EditText;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.function.BooleanSupplier;

import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import scope.mobile.common.ConstantValue;
import scope.mobile.loginapp.R;

/**
 * Runs the app under Robolectric against the member API stand-in of stubs/, started once a JVM
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {
	/**
	 * Holds a space and '&' to prove that form fields are URL-encoded. memberUrl spells out its
	 * encoded form.
	 */
	protected static final String PASSWORD = "pass word&1";

	@BeforeClass
	public static void startMemberApi() throws Exception {
		// A BASE_URL given to the JVM points the tests at that server and skips starting
		// MemberApi.
		if (System.getProperty("BASE_URL") == null) {
			// Port 0 lets the server take a free port. The java launcher runs the single source
			// file directly.
			Process api = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "stubs/MemberApi.java", "0")
					.redirectErrorStream(true).start();
			// Stops the server when the test JVM exits.
			Runtime.getRuntime().addShutdownHook(new Thread(api::destroy));
			// Blocks until the first output line, which is printed after the server starts, so the
			// server is up before any test.
			String line = new BufferedReader(new InputStreamReader(api.getInputStream())).readLine();
			System.setProperty("BASE_URL", line.substring(line.indexOf("http")));
		}
	}

	/** Starts the activity that the manifest's launcher intent names. */
	protected static Activity launch() throws Exception {
		String pkg = RuntimeEnvironment.getApplication().getPackageName();
		return start(RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage(pkg));
	}

	/** Starts the activity that the given one started last. */
	protected static Activity next(Activity from) throws Exception {
		return start(shadowOf(from).getNextStartedActivity());
	}

	private static Activity start(Intent intent) throws Exception {
		Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		// setup runs the lifecycle through resume, so the views are ready to use.
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** Stores a new member with PASSWORD in the member API, as its registration does. */
	protected static String member() throws Exception {
		String email = newEmail();
		HttpURLConnection post = (HttpURLConnection) new URL(System.getProperty("BASE_URL") + "registration.php").openConnection();
		post.setDoOutput(true);
		// Posted straight to the server, not through the app, with both fields URL-encoded.
		post.getOutputStream().write(("email=" + URLEncoder.encode(email, "UTF-8") + "&password=" + URLEncoder.encode(PASSWORD, "UTF-8")).getBytes());
		assertTrue(post.getResponseCode() == 200);
		return email;
	}

	protected static String newEmail() {
		// nanoTime keeps emails distinct across tests, since the server keeps its members for the
		// whole run.
		return "member" + System.nanoTime() + "@example.com";
	}

	/** Logs in with PASSWORD from the launcher activity and waits for it to finish. */
	protected static Activity logIn(String email, boolean remember) throws Exception {
		Activity login = launch();
		type(login, R.id.emailET, email);
		type(login, R.id.passwordET, PASSWORD);
		((CheckBox) login.findViewById(R.id.saveLoginCheckBox)).setChecked(remember);
		login.findViewById(R.id.loginBtn).performClick();
		waitFor(login::isFinishing);
		return login;
	}

	/** The member URL of the home page that the given activity started. */
	protected static String homeUrl(Activity from) {
		Intent home = shadowOf(from).getNextStartedActivity();
		assertTrue(home.getComponent().getClassName().equals(HomePage.class.getName()));
		return home.getStringExtra(HomePage.MEMBER_VIEW);
	}

	protected static String memberUrl(String email, int remember) {
		// Expects the constant BASE_URL, not the property, so the member page points at the real
		// site even when tests use another server.
		return ConstantValue.BASE_URL + "login.php?user_email=" + email.replace("@", "%40")
				+ "&user_password=pass%20word%261&remember=" + remember;
	}

	protected static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	protected static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	/** Runs the main looper, as the app's HTTP callbacks arrive there, until the condition holds. */
	protected static void waitFor(BooleanSupplier condition) throws InterruptedException {
		// Gives up after 10 seconds, and the assertion below then fails the test.
		long end = System.currentTimeMillis() + 10000;
		while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
			// The sleep lets the HTTP thread post its callback before the looper is idled.
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(condition.getAsBoolean());
	}

	protected static int dialogsShown() {
		return ShadowDialog.getShownDialogs().size();
	}

	/** Asserts that no request starts: its progress dialog would be shown. */
	protected static void assertNoRequest(int dialogsBefore) throws InterruptedException {
		// A request would show its dialog through the main looper. This allows 300 ms for that
		// before counting.
		Thread.sleep(300);
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(dialogsShown() == dialogsBefore);
	}
}

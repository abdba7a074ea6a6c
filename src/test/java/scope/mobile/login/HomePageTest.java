/*
 * Registers a new member, logs in without remember-me and follows the HomePage that the login
 * starts, then checks the URL and settings of its web view, which links its WebViewClient lets
 * through, and how it handles activity results.
 */
package scope.mobile.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.webkit.WebView;

import org.junit.Test;

import scope.mobile.loginapp.R;

/**
 * The member home page, opened by a login
 */
public class HomePageTest extends AppTestCase {

	@Test
	public void homePageShowsMemberAreaUntilLoginIsAsked() throws Exception {
		String email = member();
		HomePage home = (HomePage) next(logIn(email, false));
		WebView page = (WebView) home.findViewById(R.id.memberAreaWV);
		// The remember parameter is 0 because logIn left the checkbox unticked.
		assertEquals(memberUrl(email, 0), shadowOf(page).getLastLoadedUrl());
		assertTrue(page.getSettings().getJavaScriptEnabled());

		// Calling the client's shouldOverrideUrlLoading directly simulates a link being followed:
		// a news URL leaves the page open, while a login.php URL finishes it and starts the login
		// screen.
		shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "https://www.memberhub.example/news.php");
		assertFalse(home.isFinishing());
		shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "https://www.memberhub.example/login.php");
		assertTrue(home.isFinishing());
		assertTrue(next(home) instanceof UserLoginActivity);
	}

	@Test
	public void resultForRequestOneFinishesHomePage() throws Exception {
		HomePage home = (HomePage) next(logIn(member(), false));
		// Request code 2 is ignored while code 1 finishes the page, both with RESULT_OK.
		home.onActivityResult(2, Activity.RESULT_OK, null);
		assertFalse(home.isFinishing());
		home.onActivityResult(1, Activity.RESULT_OK, null);
		assertTrue(home.isFinishing());
	}
}

/*
 * Shows the member area in a WebView, loading the URL passed in the launching intent under
 * MEMBER_VIEW. Navigation to the site's login page closes this screen and opens the login activity
 * instead.
 */
package scope.mobile.login;

import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import scope.mobile.common.BaseActivity;
import scope.mobile.common.UsefullData;
import scope.mobile.loginapp.R;

public class HomePage extends BaseActivity{
	
	/**
	 * Extra key under which callers put the full URL to open; both login and register put a login
	 * URL carrying the credentials.
	 */
	public static String MEMBER_VIEW = "keyStroe";
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.home_page_layout);
		
		Bundle mBundle = getIntent().getExtras();
		String moveUrl = mBundle.getString(MEMBER_VIEW);
		UsefullData.Log("--------" + moveUrl);
		
		WebView memberAreaWV = findViewById(R.id.memberAreaWV);
		memberAreaWV.loadUrl(moveUrl);
		memberAreaWV.getSettings().setJavaScriptEnabled(true);
		
		UsefullData.Log("--------" + moveUrl);
		
		memberAreaWV.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				
				// back to the login screen when the site asks for login
				if(url.contains("https://www.memberhub.example/login.php")){
					// Returning true below means the WebView never loads the login page itself;
					// this screen finishes and a new login activity starts.
					finish();
					Intent intent = new Intent(HomePage.this, UserLoginActivity.class);
					startActivity(intent);
				} else {
					// Other links load in this same WebView instead of leaving the app.
					view.loadUrl(url);
				}
				return true;
			}
		});
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(requestCode == 1){
			finish();
		}
	}
}

/*
 * Login screen: checks that email and password are filled in, saves or clears remembered
 * credentials according to the checkbox, and posts them to the user-exist endpoint. A reply whose
 * success field is "1" opens HomePage with a login URL carrying the credentials. A forgot-password
 * dialog posts an email to the forgot endpoint and reports the reply with a message. The remember
 * checkbox also hides the register button while checked, and saved preferences are read back in
 * onCreate to prefill the form.
 */
package scope.mobile.login;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.json.JSONException;
import org.json.JSONObject;

import scope.mobile.common.BaseActivity;
import scope.mobile.common.HttpRestClient;
import scope.mobile.common.UsefullData;
import scope.mobile.common.Validation;
import scope.mobile.loginapp.R;

public class UserLoginActivity extends BaseActivity {
	private Button submitBtn, forgotPassBtn, registerBtn;
	private CheckBox saveLoginCheckBox;
	private EditText userEmailED, userPassED;
	private String username, password;
	/**
	 * These private fields hide the inherited ones of the same names, so methods here use the
	 * instances created in onCreate below.
	 */
	private Validation objValidation;
	private UsefullData objUsefullData;
	private boolean saveLogin;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_login);
		
		// true is Open App
		objSaveData.save(KEY_OPEN_APP_BOOL, true);
		objValidation = new Validation(UserLoginActivity.this);
		objUsefullData = new UsefullData(UserLoginActivity.this);

		userEmailED = findViewById(R.id.emailET);
		userPassED = findViewById(R.id.passwordET);
		submitBtn = findViewById(R.id.loginBtn);
		forgotPassBtn = findViewById(R.id.forgetBtn);
		registerBtn = findViewById(R.id.registerBtn);
		saveLoginCheckBox = findViewById(R.id.saveLoginCheckBox);

		submitBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Login proceeds only when neither field is blank; otherwise Validation shows a
				// toast and nothing is sent.
				if (checkValidation()) {
					onLoginClick();
				}
			}
		});
		
		forgotPassBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				forgetPasswordAlert();
			}
		});
		
		registerBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(UserLoginActivity.this, UserRegisterActivity.class);
				startActivity(intent);
				// Finishing means back from the register screen does not return here; its cancel
				// button starts a new login screen instead.
				finish();
			}
		});

		// Prefill from a previous checked login. setChecked runs before the listener is attached,
		// so the register button is hidden explicitly here.
		saveLogin = objSaveData.getBoolean(KEY_REMEMBER_BOOL);
		if (saveLogin) {
			userEmailED.setText(objSaveData.getString(KEY_USER_NAME));
			userPassED.setText(objSaveData.getString(KEY_USER_PASS));

			registerBtn.setVisibility(View.INVISIBLE);
			saveLoginCheckBox.setChecked(true);
		}
		
		// Only toggles the register button; nothing is saved until login is pressed.
		saveLoginCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
						if (isChecked) {
							registerBtn.setVisibility(View.INVISIBLE);
						} else {
							registerBtn.setVisibility(View.VISIBLE);
						}
					}
				});
	}

	/**
	 * Saves or clears remembered credentials before the request, so the choice is stored even if
	 * the request fails or the server rejects the login; unchecked stores empty strings for name
	 * and password.
	 */
	private void onLoginClick() {
		username = userEmailED.getText().toString();
		password = userPassED.getText().toString();

		if (saveLoginCheckBox.isChecked()) {
			objSaveData.save(KEY_REMEMBER_BOOL, true);
			objSaveData.save(KEY_USER_NAME, username);
			objSaveData.save(KEY_USER_PASS, password);
			registerBtn.setVisibility(View.INVISIBLE);

		} else {
			objSaveData.save(KEY_REMEMBER_BOOL, false);
			objSaveData.save(KEY_USER_NAME, "");
			objSaveData.save(KEY_USER_PASS, "");

			registerBtn.setVisibility(View.VISIBLE);
		}
		callUserExistAPI(username, password);

	}
	
	private void moveToHomePage() {
		
		// Flag sent to the server: 1 when the box is checked, else 0.
		int remember = (saveLoginCheckBox.isChecked()) ? 1 : 0;
		
		Intent intent = new Intent(UserLoginActivity.this, HomePage.class);
		String url = BASE_URL + "login.php?user_email="+ Uri.encode(username)  +"&user_password="+Uri.encode(password)+"&remember="+ remember;
		intent.putExtra(HomePage.MEMBER_VIEW, url);
		startActivity(intent);
		// Finishing removes login from the back stack; HomePage returns here only through the
		// login page redirect.
		finish();
	}
	
	//////////////////////////////////////////////////
	//                   Methods                    //
	//////////////////////////////////////////////////
	
	/**
	 * Validate Form
	 */
	private boolean checkValidation() {
		// Short-circuit OR: a blank email shows only its toast and the password is not checked;
		// the result is true only when both fields hold non-whitespace text.
		return !(objValidation.checkEmpty(userEmailED, getText(R.string.email).toString())
				|| objValidation.checkEmpty(userPassED, getText(R.string.password).toString()));
	}
	
	/**
	 * Forget Password Alert
	 */
	private void forgetPasswordAlert() {
		AlertDialog.Builder _alert = new AlertDialog.Builder(UserLoginActivity.this);
		_alert.setTitle("");
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflated with no parent because the dialog takes it as its content view.
		final LinearLayout ll = (LinearLayout) inflater.inflate(R.layout.layout_forgot_pass, null);
		final EditText emailET = ll.findViewById(R.id.emailET);
		_alert.setView(ll);
		_alert.setPositiveButton(getString(R.string.btn_yes), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// The dialog closes on either button, so an invalid email shows a toast, sends
				// nothing, and the user must open the dialog again.
				if (objValidation.checkForEmail(emailET, getString(R.string.email))) {
					callForgotPassApi(emailET.getText().toString());
				}
			}
		});
		_alert.setNegativeButton(getString(R.string.btn_no), null);
		_alert.create().show();
	}
		
	//////////////////////////////////////////////////
	//          Parsing Api Request's               //
	//////////////////////////////////////////////////
	
	/**
	 * Call User Exist Api for Value
	 */
	private void callUserExistAPI(String email, String password) {
		
		RequestParams params = new RequestParams();
		params.put("user_email", "" + email);
		params.put("user_password", "" + password);

		// The progress dialog shown in onStart is dismissed in onFinish, which the library calls
		// after either success or failure.
		HttpRestClient.post(CHECK_URL, params, new AsyncHttpResponseHandler() {
			@Override
			public void onStart() {
				super.onStart();
				objUsefullData.showProgress("Please wait..", "");
			}

			@Override
			public void onFailure(Throwable error) {
				super.onFailure(error);
				objUsefullData.showMsgOnUI("Request failed, please try again");
			}

			@Override
			public void onFinish() {
				super.onFinish();
				objUsefullData.dismissProgress();
			}

			@Override
			public void onSuccess(String response) {
				parseLoginResponse(response);
			}
		});
	}
	
	/**
	 * Parse Login API Response
	 */
	private void parseLoginResponse(String result) {
		try {
			// Expects a JSON object with a string field success; a missing field or a body that is
			// not JSON throws JSONException, which is printed, and no message is shown.
			JSONObject json_level0 = new JSONObject(result);

			if (json_level0.getString("success").equals("1")) {
				
				objUsefullData.showMsgOnUI("Login Successfully");
				// Any value other than "1" falls to the incorrect-password message.
				moveToHomePage();

			} else {
				objUsefullData.showMsgOnUI(getString(R.string.msg_incorrect_password));
			}

		} catch (JSONException e1) {
			e1.printStackTrace();
		}
	}
	
	/**
	 * Call Forgot Password Api For Mail
	 */
	private void callForgotPassApi(String emailId) {
		RequestParams params = new RequestParams();
		params.put("email", "" + emailId);

		// Unlike the login request, progress is dismissed in onFailure and onSuccess, and onFinish
		// adds nothing beyond the superclass.
		HttpRestClient.post(FORGOT_URL, params, new AsyncHttpResponseHandler() {
			@Override
			public void onStart() {
				super.onStart();
				objUsefullData.showProgress("Please wait..", "");
			}

			@Override
			public void onFailure(Throwable error) {
				super.onFailure(error);
				objUsefullData.dismissProgress();
				objUsefullData.showMsgOnUI("Request failed, please try again");
			}

			@Override
			public void onFinish() {
				super.onFinish();
			}

			@Override
			public void onSuccess(String response) {
				objUsefullData.dismissProgress();
				parseUserPass(response);
			}
		});
	}
	
	/**
	 * Parse Email API Response
	 */
	private void parseUserPass(String result) {
		try {
			UsefullData.Log("" + result);
			JSONObject json_level0 = new JSONObject(result);

			// Only "1" shows the sent message; any other success value shows nothing.
			if (json_level0.getString("success").equals("1")) {
				objUsefullData.showMsgOnUI("Email sent on your Email ID");

			}
		} catch (JSONException e) {

			// Reached when the success field is missing or the body is not JSON; the body is
			// parsed again and the incorrect-email message shows only when a staus field equals
			// "0".
			try {
				JSONObject json_level0 = new JSONObject(result);

				if (json_level0.getString("staus").equals("0")) {
					objUsefullData.showMsgOnUI(getString(R.string.msg_incorrect_email));
				}

			} catch (JSONException e1) {
				e1.printStackTrace();
			}
		}
	}
	
}

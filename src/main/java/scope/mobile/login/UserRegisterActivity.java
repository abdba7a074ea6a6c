/*
 * Registration screen: collects screen name, email, password, phone, a carrier from a spinner and
 * a gender from radio buttons, checks them, and posts them to the registration endpoint. A reply
 * whose success field is "1" opens HomePage with a login URL built from the entered email and
 * password, stores the email as remembered, and finishes. Other replies show the user-exists
 * message, and cancel starts a new login screen.
 */
package scope.mobile.login;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.Spinner;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.json.JSONException;
import org.json.JSONObject;

import scope.mobile.common.BaseActivity;
import scope.mobile.common.HttpRestClient;
import scope.mobile.common.UsefullData;
import scope.mobile.loginapp.R;

public class UserRegisterActivity extends BaseActivity {

	private Button signupBtn, cancelBtn;
	private EditText userFirstNameED, userEmailED, userPassED, userPhoneED;
	private Spinner carrierSP;
	private RadioGroup genderRG;
	/**
	 * genderValue starts at "M", so a request sent before any radio change still carries a gender.
	 */
	private String phone, genderValue = "M";
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register);

		userFirstNameED = findViewById(R.id.firstNameET);
		userEmailED = findViewById(R.id.emailET);
		userPassED = findViewById(R.id.passwordET);
		userPhoneED = findViewById(R.id.phoneET);
		carrierSP = findViewById(R.id.carrierSP);
		signupBtn = findViewById(R.id.signupBtn);
		cancelBtn = findViewById(R.id.cancelBtn);
		genderRG = findViewById(R.id.genderRG);
		
		genderRG.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// find which radio button is selected
				switch (checkedId) {
				// Only these two ids change genderValue; any other id keeps the previous value.
				case R.id.maleRB:
					genderValue = "M";
					break;
				case R.id.femaleRB:
					genderValue = "F";
					break;
				}
			}
		});
		
		cancelBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(UserRegisterActivity.this, UserLoginActivity.class);
				startActivity(intent);
				finish();
			}
		});

		signupBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (checkValidation()) {
					callRegisterApi();
				}
			}
		});
	}
	/**
	 * Runs on every return to the foreground, so the open-app flag is set again each time this
	 * screen becomes visible.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		
		// true is Open App
		objSaveData.save(KEY_OPEN_APP_BOOL, true);
	}

	/**
	 * Validate Form Item
	 */
	private boolean checkValidation() {
		// Checks run in order and stop at the first failure, so one toast appears: screen name,
		// blank email, email pattern, password, phone. checkForEmail is negated because it returns
		// true for a valid address, whereas checkEmpty returns true for a blank field.
		return !(objValidation.checkEmpty(userFirstNameED, getText(R.string.hint_user_screen_name).toString())
				|| objValidation.checkEmpty(userEmailED, getText(R.string.hint_email).toString())
				|| !objValidation.checkForEmail(userEmailED, getText(R.string.hint_email).toString())
				|| objValidation.checkEmpty(userPassED, getText(R.string.hint_password).toString())
				|| objValidation.checkEmpty(userPhoneED, getText(R.string.hint_phone).toString()));
	}
	

	/////////////////////////////////////////////////////
	//              Parsing Api Requets               //
	/////////////////////////////////////////////////////
	
	/**
	 * Call Register Api 
	 */
	private void callRegisterApi() {
		
		String screenname, email, password, phone, carrier;
		
		screenname = userFirstNameED.getText().toString();
		email = userEmailED.getText().toString();
		password = userPassED.getText().toString();
		phone = userPhoneED.getText().toString();
		// The carrier sent is the text of the selected spinner entry.
		carrier = carrierSP.getSelectedItem().toString();
		
		RequestParams params = new RequestParams();
		params.put("screen_name", "" + screenname);
		params.put("email", "" + email);
		params.put("password", "" + password);
		params.put("phone", "" + phone);
		params.put("carrier", "" + carrier);
		params.put("gender", "" + genderValue);

		// The progress dialog shown in onStart is dismissed in onFinish after either success or
		// failure.
		HttpRestClient.post(REGESTRATION_URL, params, new AsyncHttpResponseHandler() {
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
				parseRegisterResponse(response);
				
			}
		});
	}
	
	/**
	 * Parse Register API Response
	 */
	private void parseRegisterResponse(String result) {
		try {
				// The inner catch handles a body lacking success, or not JSON, by parsing it
				// again; the outer catch only handles a JSONException thrown by that second parse.
				try {
					
					UsefullData.Log("" + result);
					JSONObject json_level0 = new JSONObject(result);
	
					if (json_level0.getString("success").equals("1")) {
						objUsefullData.showMsgOnUI("Registered Successfully");
						
						String username = userEmailED.getText().toString();
						String password = userPassED.getText().toString();
						
						// this is the activity, because this method belongs to the activity and
						// not to the response handler.
						Intent intent = new Intent(this, HomePage.class);
						// remember is fixed at 0 here, whereas the login screen takes it from its
						// checkbox.
						String url = BASE_URL + "login.php?user_email="+Uri.encode(username)+"&user_password="+Uri.encode(password)+"&remember=0";
						intent.putExtra(HomePage.MEMBER_VIEW, url);
						startActivity(intent);
						
						// The email is saved and the password left empty, so the next login screen
						// prefills only the email, with the box checked and register hidden.
						objSaveData.save(KEY_REMEMBER_BOOL, true);
						objSaveData.save(KEY_USER_NAME, username);
						objSaveData.save(KEY_USER_PASS, "");
						
						finish();
	
					} else {
						objUsefullData.showMsgOnUI(getString(R.string.msg_user_exist));
					}
				} catch (JSONException e) {
					JSONObject json_level0 = new JSONObject(result);
					// Same staus check as the forgot-password reply; any other value shows
					// nothing.
					if (json_level0.getString("staus").equals("0")) {
						objUsefullData.showMsgOnUI(getString(R.string.msg_user_exist));
					}
				}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}

package scope.mobile.common;

import android.content.Context;
import android.util.Patterns;
import android.widget.EditText;
import android.widget.Toast;

import scope.mobile.loginapp.R;

public class Validation {
	private Context _context;
	public Validation(Context context) {
		this._context = context;
	}

	// Check Edittext is Empty or Not
	public boolean checkEmpty(EditText editText, String editName) {
		String message;
		boolean status = false;
		// check given string is empty.
		if (editText.getText().toString().trim().length() == 0) {
			message = editName + " "
					+ _context.getString(R.string.should_not_be_empty);
			toastMsg(message);
			status = true;
		} else {
			status = false;
		}
		return status;
	}

	// Validate Email Address
	public boolean checkForEmail(EditText editText, String editName) {
		// This value is not trimmed, so surrounding spaces fail the match. Returns true when the
		// email is valid, the opposite sense of checkEmpty.
		String value = editText.getText().toString();
		boolean status = false;
		String message;
		// if given string matches the email pattern.
		if (Patterns.EMAIL_ADDRESS.matcher(value).matches()) {
			status = true;

		} else {
			message = editName + " " + _context.getString(R.string.is_not_valid);
			toastMsg(message);
			status = false;
		}
		return status;
	}

	// Show toast Message By passing string
	private void toastMsg(String msg) {
		Toast.makeText(_context, msg, Toast.LENGTH_LONG).show();
	}
}

package scope.mobile.common;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.widget.Toast;

/**
 * Log, progress dialog and messages shared by the screens
 */
public class UsefullData implements ConstantValue {
	private Context _context;
	private ProgressDialog _progressDialog;

	public UsefullData(Context context) {
		this._context = context;
	}

	// Write Log when SHOW_LOG is on
	public static void Log(String msg) {
		if (SHOW_LOG) {
			android.util.Log.d(LOG_TAG, msg);
		}
	}

	public void showProgress(String title, String msg) {
		// Only the latest dialog is kept, and dismissProgress closes that one.
		_progressDialog = ProgressDialog.show(_context, title, msg);
	}

	public void dismissProgress() {
		if (_progressDialog != null) {
			_progressDialog.dismiss();
			// Cleared so that a second dismissProgress does nothing.
			_progressDialog = null;
		}
	}

	// Show toast Message on the UI thread
	public void showMsgOnUI(final String msg) {
		((Activity) _context).runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Posted through the Activity because the toast is made on the UI thread. A
				// context that is not an Activity fails the cast.
				Toast.makeText(_context, msg, Toast.LENGTH_LONG).show();
			}
		});
	}
}

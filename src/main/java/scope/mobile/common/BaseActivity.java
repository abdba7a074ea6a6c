/*
 * Base activity that HomePage and the login and register screens extend: it sets a default layout,
 * which subclasses replace after super.onCreate, and builds save, validation and utility helpers
 * bound to the activity.
 */
package scope.mobile.common;

import android.app.Activity;
import android.os.Bundle;

import scope.mobile.loginapp.R;

public class BaseActivity extends Activity implements ConstantValue{
	
	public SaveData objSaveData;
	public Validation objValidation;
	public UsefullData objUsefullData;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		
		objSaveData = new SaveData(BaseActivity.this);
		objValidation = new Validation(BaseActivity.this);
		objUsefullData = new UsefullData(BaseActivity.this);
	}

}

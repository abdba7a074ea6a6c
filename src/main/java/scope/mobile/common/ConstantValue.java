/*
 * Constants that activities get by implementing this interface: log switches, the server base
 * address with endpoint paths appended to it, preference keys for saved login state, and a splash
 * delay in milliseconds.
 */
package scope.mobile.common;

/**
 * Contains All Constant Values used in project
 */
public interface ConstantValue {
	public static final boolean SHOW_LOG = true;
	public static final String LOG_TAG = "asd";
	
	/* Base Url. */
	public static final String BASE_URL = "https://www.memberhub.example/api/";

	/* APIs */
	public static final String CHECK_URL = "checkueserexist.php";
	public static final String REGESTRATION_URL = "registration.php";
	public static final String FORGOT_URL = "forgot.php";

	/* Shared Preferences Keys */
	public static final String KEY_USER_NAME = "user_name";
	public static final String KEY_USER_PASS = "user_pass";
	public static final String KEY_REMEMBER_BOOL = "is_remember";
	/**
	 * Set to true in the login screen's onCreate and in the register screen's onResume.
	 */
	public static final String KEY_OPEN_APP_BOOL = "is_open_app";

	/* Others. */
	public static final int SPLASH_TIME = 2000;
}

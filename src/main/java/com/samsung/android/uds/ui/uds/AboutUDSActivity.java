/*
 * Shows the app's about screen: the installed version, a link to the system app-details page, and
 * the result of an update check run off the main thread. onCreate starts an UpdateCheckTask. Its
 * background step calls checkForUpdates, which builds a query URL from device, SIM and package
 * data and passes it to requestUpdateCode to fetch and parse an XML reply into an integer code.
 * showResult maps that code onto the instruction text and shows an Update button that opens the
 * store, a Retry button that starts a fresh task, or neither.
 */
package com.samsung.android.uds.ui.uds;

import android.app.ActionBar;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.SemSystemProperties;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.samsung.android.uds.R;
import com.samsung.android.uds.base.SmApplication;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class AboutUDSActivity extends Activity {

	Context appContext;
	private ActionBar mActionBar;
	private TextView noticeTitle;
	private TextView noticeInstruction;
	private ImageView udsIcon;
	private TextView appInfo;
	Button redirectButton;
	Button retryButton;
	private int updateResult;
	/**
	 * Flag file on external storage. If it exists, isTestMode sends pd=1 in the update query.
	 */
	private static final String testFlagFile = Environment
			.getExternalStorageDirectory().getPath() + File.separator
			+ "go_to_andromeda.test";
	UpdateCheckTask checkUpdateTask;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		appContext = this.getApplicationContext();
		mActionBar = getActionBar();
		setContentView(R.layout.activity_about_uds);

		// The task is created after setContentView because it looks up its progressBar field when
		// it is constructed. Starting it before initViews still works: execute runs onPreExecute
		// at once, but that only touches the progress bar. onPostExecute is posted to the main
		// thread, so it runs after onCreate has returned and the text views and buttons exist.
		checkUpdateTask = new UpdateCheckTask();
		checkUpdateTask.execute();
		initViews();
	}

	private void initViews() {
		noticeTitle = findViewById(R.id.notice_title);
		noticeInstruction = findViewById(R.id.notice_instruction);
		udsIcon = findViewById(R.id.uds_icon);
		appInfo = findViewById(R.id.app_info);

		// UPPER CASE <APP INFO>
		String appInfoLabel = this.getText(R.string.about_app_info).toString();
		appInfo.setText(appInfoLabel.toUpperCase());

		// Tapping the label opens this package's page in system Settings, the same target as the
		// menu_app_info item.
		appInfo.setOnClickListener(new AppInfoClickListener(this));

		if (mActionBar != null) {
			mActionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_TITLE);
			// Set Title
			mActionBar.setDisplayShowTitleEnabled(true);
			mActionBar.setDisplayHomeAsUpEnabled(true);
		}

		setTitle(String.format(getResources()
				.getString(R.string.about_uds), getResources()
				.getString(R.string.uds_enable_dialog_title)));

		// Shows the versionName, or the literal text NULL when the package lookup fails (see
		// getVersionName).
		noticeTitle.setText(String.format(getString(R.string.about_version),
				getVersionName()));

		String mobileDataTandC = getString(R.string.bm_tandc);
		String udsTandC = getString(R.string.about_licence);

		redirectButton = findViewById(R.id.redirect_button);
		retryButton = findViewById(R.id.retry_button);
		retryButton.setOnClickListener(new RetryClickListener(this));
		redirectButton.setOnClickListener(new RedirectClickListener(this));

		appInfo.requestFocus();
		// In app-info menu mode the title and app-info label are hidden, and onCreateOptionsMenu
		// supplies the app-info action instead.
		if (SmApplication.isAppInfoMenuMode()) {
			hideHeaderInfo();
		}
	}

	private String getCnVasUrl() {
		return "http://cn-store.example/getCNVasURL.as";
	}

	// CheckforUpdates related classes
	class UpdateCheckTask extends AsyncTask<Void, Void, Integer> {
		/**
		 * Looked up when the task is constructed, so the content view must already be set. Each
		 * new task built by RetryClickListener looks it up again.
		 */
		ProgressBar progressBar = findViewById(R.id.progreess_bar);

		@Override
		protected void onPreExecute() {
			progressBar.setVisibility(View.VISIBLE);
		}

		@Override
		protected Integer doInBackground(Void... voids) {
			return checkInBackground(voids);
		}

		@Override
		protected void onPostExecute(Integer result) {
			showResult(result);
		}

		/**
		 * Runs on the main thread. Codes 0 and 1 mean there is nothing to do, and 2 offers Update.
		 * Every other value falls into the Retry branch, including 3 from a failed request and
		 * 1000 or -1000 from requestUpdateCode. Example: a reply with resultCode 1000 maps to 1000
		 * and shows the network-error text with Retry.
		 */
		protected void showResult(Integer result) {
			progressBar.setVisibility(View.GONE);
			updateResult = result;

			if (result == 1 || result == 0) {
				noticeInstruction.setText(getString(R.string.about_already_installed));
				// Already installed, no update: no button needed
				redirectButton.setVisibility(View.GONE);
				retryButton.setVisibility(View.GONE);
			} else if (result == 2) {
				// New App Downloadable.
				noticeInstruction.setText(getString(R.string.about_new_version_exist));
				redirectButton.setText(getString(R.string.about_update));
				redirectButton.setVisibility(View.VISIBLE);
				retryButton.setVisibility(View.GONE);
			} else {
				// Any other result: problem communicating with server
				// or device network error, so offer Retry.
				noticeInstruction.setText(getString(R.string.about_network_err_phone));
				retryButton.setText(getString(R.string.about_retry));
				retryButton.setVisibility(View.VISIBLE);
				redirectButton.setVisibility(View.GONE);
			}

		}

		/**
		 * Background thread which connects to StubAPI to check if updates are
		 * available.
		 */
		
		protected Integer checkInBackground(Void... values) {
			// Always checks this app's own package. Passing true selects the timed URLConnection
			// path in requestUpdateCode.
			String pkgName = "com.samsung.android.uds";
			return checkForUpdates(pkgName, true);
		}
	}

	/**
	 * Perform Check for Updates
	 * 
	 * @param app_id
	 *            package name of the app for which updates are checked
	 * @param isDisableCellularData
	 *            whether to open the connection with explicit timeouts
	 * @return the result of {@link #requestUpdateCode}, or 3 when there is
	 *         no network connection or the request could not be made
	 */
	private int checkForUpdates(String app_id, boolean isDisableCellularData) {

		// Starts at 3 so that an offline device returns 3 without making any request.
		int result = 3;
		// A JVM system property can override the default endpoint; the query string is appended to
		// it further down.
		String urlString = System.getProperty("uds.stub.update.url",
				"http://store-updates.example/stub/stubUpdateCheck.as"); // Default
																					// Server
		String deviceId = Build.MODEL;
		// Example: a model reported as SAMSUNG-SM-X becomes SM-X. replaceFirst removes only the
		// first occurrence.
		if (deviceId.contains("SAMSUNG-")) {
			deviceId = deviceId.replaceFirst("SAMSUNG-", ""); // replace invalid
																// string
		}

		if (!isNetworkConnected(appContext)) {
			Log.i("CheckForUpdates", "Connection failed");
		} else {
			String mcc = SemSystemProperties.get("");
			String mnc = SemSystemProperties.get("");
			String simNumeric = ((TelephonyManager) appContext
					.getSystemService(Context.TELEPHONY_SERVICE)).getSimOperator();
			if ("460".equals(mcc)) {
				// MCC 460: use the cached CN VAS server URL
				SharedPreferences preferences = appContext
						.getSharedPreferences("StubAPI", Context.MODE_PRIVATE);
				String stubLatestURL = preferences
						.getString("cnVasURL", null);
				long lastGetURLTime = preferences.getLong("cnVasTime", 0);

				// 86400000 ms is 24 hours. The cached URL is reused until it is missing or more
				// than a day old, then refreshed and its fetch time stored.
				long offset = 86400000L;
				long curTime = System.currentTimeMillis();
				if (stubLatestURL == null
						|| curTime - lastGetURLTime > offset) {
					stubLatestURL = getCnVasUrl();

					// Cache stubAPI URL
					SharedPreferences.Editor editor = preferences.edit();
					editor.putString("cnVasURL", stubLatestURL);
					// update last call from server timestamp
					editor.putLong("cnVasTime",
							System.currentTimeMillis());
					// commit writes synchronously, which is acceptable here because this method
					// runs on the task's background thread.
					editor.commit();
				}
				urlString = "http:" + stubLatestURL + "/stub/stubUpdateCheck.as";

			}
			// use sim mccmnc for samsungapps
			if (simNumeric != null && simNumeric.length() > 3) {
				// The SIM operator string replaces mcc and mnc only when it is longer than three
				// characters. For example, 45005 gives mcc 450 and mnc 05.
				mcc = simNumeric.substring(0, 3);
				mnc = simNumeric.substring(3);
			}
			int appVersion;
			try {
				// getPackageInfo throws NameNotFoundException if the package is missing. That
				// exception, a malformed URL, or any other Throwable in this block is logged and
				// turns into result 3.
				appVersion = appContext.getPackageManager().getPackageInfo(app_id, 0).versionCode;
				String csc = SemSystemProperties.get("ro.csc.sales_code");
				String sdkVer = String.valueOf(android.os.Build.VERSION.SDK_INT); // SDK
																					// version

				urlString = String
						.format("%s?appId=%s&callerId=%s&versionCode=%s&deviceId=%s&mcc=%s&mnc=%s&csc=%s&sdkVer=%s&pd=%s",
								urlString, app_id, app_id,
								String.valueOf(appVersion), deviceId, mcc, mnc, csc,
								sdkVer, isTestMode());
				Log.d("CheckForUpdates", urlString);
				// pd carries isTestMode's 0 or 1. If the formatted string is not a valid URL,
				// construction fails here and the catch yields 3.
				URL url = new URL(urlString);

				result = requestUpdateCode(app_id, url, isDisableCellularData);
			} catch (Throwable th) {
				Log.e("CheckForUpdates", th.toString());
				result = 3;
			}
		}
		return result;
	}

	/**
	 * Fetches the XML reply from url and maps its resultCode element onto the screen's result
	 * codes. The parser walks every event, and for the five known tags it captures only a TEXT
	 * event that comes directly after the start tag. A repeated tag overwrites the earlier value.
	 * Only resultCode affects the return value; the other fields are just logged.
	 */
	private int requestUpdateCode(String appid, URL url,
			boolean isDisableCellularData) {

		String appId = "";
		String resultCode = "";
		String resultMsg = "";
		String versionCode = "";
		String versionName = "";
		int result = 2;
		XmlPullParserFactory parserCreator;
		InputStream urlInputStream = null;
		try {
			parserCreator = XmlPullParserFactory.newInstance();

			XmlPullParser parser = parserCreator.newPullParser();
			// With true, a URLConnection gets a 20 s connect timeout and a 15 s read timeout. With
			// false, openStream uses the connection defaults.
			if (isDisableCellularData) {
				URLConnection conn = url.openConnection();

				// 20 sec & 15 sec timeout
				conn.setConnectTimeout(20 * 1000);
				conn.setReadTimeout(15 * 1000);
				urlInputStream = conn.getInputStream();
			} else
				urlInputStream = url.openStream();

			// A null encoding lets the parser detect the encoding from the stream itself.
			parser.setInput(urlInputStream, null);

			int eventType = parser.getEventType();

			while (eventType != XmlPullParser.END_DOCUMENT) {
				String tag;
				switch (eventType) {
				case XmlPullParser.START_TAG:
					tag = parser.getName();
					if ("appId".equals(tag)) {
						// Advancing here consumes the text event, and the next() at the end of the
						// loop then moves past it.
						eventType = parser.next();
						if (eventType == XmlPullParser.TEXT) {
							appId = parser.getText();
							Log.i("CheckForUpdates", "appId: " + appId);
						}
					} else if ("resultCode".equals(tag)) {
						eventType = parser.next();
						if (eventType == XmlPullParser.TEXT) {
							resultCode = parser.getText();
							Log.i("CheckForUpdates", "resultCode: "
									+ resultCode);
						}
					} else if ("resultMsg".equals(tag)) {
						eventType = parser.next();
						if (eventType == XmlPullParser.TEXT) {
							resultMsg = parser.getText();
							Log.i("CheckForUpdates", "resultMsg: "
									+ resultMsg);
						}
					} else if ("versionCode".equals(tag)) {
						eventType = parser.next();
						if (eventType == XmlPullParser.TEXT) {
							versionCode = parser.getText();
							Log.i("CheckForUpdates", "versionCode: "
									+ versionCode);
						}
					} else if ("versionName".equals(tag)) {
						eventType = parser.next();
						if (eventType == XmlPullParser.TEXT) {
							versionName = parser.getText();
							Log.i("CheckForUpdates", "versionName: "
									+ versionName);
						}
					}
					break;
				case XmlPullParser.END_TAG:
					break;
				default:
					break;
				}

				eventType = parser.next();
			}

			// If no resultCode element or text was seen, resultCode is still empty. parseInt then
			// throws, and the catch below turns that into 3.
			int respond = Integer.parseInt(resultCode);
			result = 2;
			// Codes 0, 1, 2 and 1000 pass through unchanged. Any other integer becomes -1000,
			// which showResult treats as an error.
			if (2 == respond) // Update Available
			{
				result = 2;
			} else if (0 == respond)
			{
				result = 0;
			} else if (1 == respond) // Already Installed
			{
				result = 1;
			} else if (1000 == respond)
			{
				result = 1000;
			} else {
				result = -1000;
			}
		} catch (Throwable e) {
			Log.e("CheckForUpdates", e.toString());
			result = 3;
		} finally {
			// Closing in finally releases the stream after both success and parse failure. A
			// failed close is only logged and does not change result.
			if (urlInputStream != null)
				try {
					urlInputStream.close();
				} catch (IOException e) {
					Log.e("CheckForUpdates", e.toString());
				}
		}

		return result;
	}

	private String isTestMode() {
		File file = new File(testFlagFile);
		return (file.exists() ? "1" : "0");
	}

	/**
	 * Starts the store's main activity, passing this package name as GUID along with the
	 * directcall and CallerType extras. Nothing starts when no activity resolves. The catch covers
	 * a launch that still fails after resolution.
	 */
	public static void openSamsungApps(Context context) {
		Intent intent = new Intent();
		intent.setClassName("com.sec.android.app.samsungapps",
				"com.sec.android.app.samsungapps.Main");
		intent.putExtra("directcall", true);
		intent.putExtra("CallerType", 1);
		intent.putExtra("GUID", "com.samsung.android.uds");

		// NEW_TASK is required because context may not be an activity. CLEAR_TOP clears activities
		// above an existing store instance in its task. INCLUDE_STOPPED_PACKAGES lets the intent
		// reach a force-stopped store.
		int flags = Intent.FLAG_ACTIVITY_NEW_TASK
				| Intent.FLAG_ACTIVITY_CLEAR_TOP
				| Intent.FLAG_INCLUDE_STOPPED_PACKAGES;

		intent.addFlags(flags);

		try {
			if (intent.resolveActivity(context.getPackageManager()) != null)
				context.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			Log.e("CheckForUpdates", e.toString());
		}

	}

	/**
	 * Indicates whether any network is in the connected state.
	 */
	public static boolean isNetworkConnected(Context context) {
		// Returns true at the first network whose state is CONNECTED. With no manager, a null
		// array, or no connected entry, it stays false.
		boolean isConnected = false;

		ConnectivityManager connectivityManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);

		if (connectivityManager != null) {
			NetworkInfo[] infoAvailNetworks = connectivityManager.getAllNetworkInfo();

			if (infoAvailNetworks != null) {
				for (int i = 0; i < infoAvailNetworks.length; i++) {
					if (infoAvailNetworks[i].getState() == NetworkInfo.State.CONNECTED) {
						isConnected = true;
						break;
					}
				}
			}
		}
		return isConnected;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// After opening app details, the item is still passed to super, and super's return value
		// is returned.
		switch (item.getItemId()) {
		case R.id.menu_app_info:
			Intent appInfoIntent = new Intent(
					Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
			appInfoIntent.setData(Uri.parse("package:" + getPackageName()));
			startActivity(appInfoIntent);
			break;
		default:
			break;
		}
		return super.onOptionsItemSelected(item);
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// The menu item exists only in app-info menu mode. onPrepareOptionsMenu uses the same
		// check before looking the item up.
		if (SmApplication.isAppInfoMenuMode()) {
			getMenuInflater().inflate(R.menu.menu_app_info, menu);
		}
		return true;
	}
	
	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		if (SmApplication.isAppInfoMenuMode()) {
			menu.findItem(R.id.menu_app_info).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
		}
		return true;
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Falls back to the literal text NULL when this package cannot be found.
	 */
	private String getVersionName() {
		String versionName = "NULL";
		try {
			PackageInfo packageInfo = getPackageManager().getPackageInfo(
					getPackageName(), 0);
			versionName = packageInfo.versionName;
		} catch (PackageManager.NameNotFoundException e) {
		}
		return versionName;
	}
	
	/**
	 * Requires mActionBar to be non-null, because it is used directly here.
	 */
	private void hideHeaderInfo() {
		mActionBar.setDisplayShowTitleEnabled(false);
		appInfo.setVisibility(View.GONE);
	}

	/** Opens this app's details in the system settings, as the app info menu item does. */
	static class AppInfoClickListener implements View.OnClickListener {
		private final AboutUDSActivity activity;

		AppInfoClickListener(AboutUDSActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View view) {
			Intent appInfoIntent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
			appInfoIntent.setData(Uri.parse("package:" + activity.getPackageName()));
			activity.startActivity(appInfoIntent);
		}
	}

	/** Runs the update check again; its progress bar shows until the new result replaces the old. */
	static class RetryClickListener implements View.OnClickListener {
		private final AboutUDSActivity activity;

		RetryClickListener(AboutUDSActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View view) {
			// A finished AsyncTask cannot be executed again, so each tap builds a new
			// UpdateCheckTask. Hiding the button first stops it being tapped while the check runs.
			activity.retryButton.setVisibility(View.GONE);
			activity.checkUpdateTask = activity.new UpdateCheckTask();
			activity.checkUpdateTask.execute();
		}
	}

	/** Opens the store, where the newer version can be installed. */
	static class RedirectClickListener implements View.OnClickListener {
		private final AboutUDSActivity activity;

		RedirectClickListener(AboutUDSActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View view) {
			openSamsungApps(activity);
		}
	}
}

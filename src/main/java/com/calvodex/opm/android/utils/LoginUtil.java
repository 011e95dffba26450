/*
 * Holds the signed-in user's server details in one process-wide enum instance and performs login
 * against that server. getLoginDetails sends the credentials through APIUtil and walks the JSON
 * reply down two nested objects. On success it stores the API key, build number, time zone,
 * notification flag and APM settings through OPMDelegate's preferences, then returns a status
 * string. clearLoginValues undoes a session: it wipes app-lock data and preference files,
 * refreshes the collection widget, cancels notifications and resets OPMDelegate's public fields by
 * reflection. handleException shows a dialog on the activity returned by
 * LoginActivity.Companion.getInstance().
 */
package com.calvodex.opm.android.utils;

import android.app.Activity;
import android.app.NotificationManager;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.calvodex.opm.R;
import com.calvodex.opm.android.activities.CollectionWidget;
import com.calvodex.opm.android.activities.LoginActivity;
import com.zoho.applock.AppLockUtil;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public enum LoginUtil {

	/**
	 * The sole instance. Other classes read its public fields directly; the push service builds
	 * its registration URL from domainString, serverName and port.
	 */
	INSTANCE;

	public String userName = "";
	public String serverName = "";
	public String apikey;
	/**
	 * APM key taken from the login reply; apart from this field it is only persisted to
	 * preferences.
	 */
	private String apmApikey;
	public String buildNo;
	public int port;

	OPMUtil opmUtil = OPMUtil.INSTANCE;
	APIUtil apiUtil = APIUtil.INSTANCE;
	OPMDelegate opmDelegate = OPMDelegate.dINSTANCE;
	HashMap<String, String> params;
	/**
	 * Passed as the protocol argument when the push service builds the device-token URL.
	 */
	public String domainString = "http";
	/**
	 * Sent with the AD user login request.
	 */
	public String defaultDomain = "Local Authentication";
	/**
	 * Changed only when a login reply carries notificationEnabled; otherwise it keeps the value
	 * from an earlier login.
	 */
	public boolean notificationEnabled = false;

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public void setDomainString(String domainString) {
		this.domainString = domainString;

	}

	public String getApikey() {
		return apikey;
	}

	public void setApikey(String apikey) {
		this.apikey = apikey;
	}

	public void setServerName(String serverName) {
		this.serverName = serverName;
	}

	public void setPort(int port) {
		this.port = port;
	}

	public String getServerName() {
		return this.serverName;
	}

	public int getPort() {
		return this.port;
	}


	/**
	 * Returns "Success", the server's message text, "other" for an unlisted product, "Failure" for
	 * no reply or any unexpected exception, a certificate error name, or "timed" for other request
	 * failures. The request shape is chosen in order: AD user first, then RADIUS, then plain
	 * login.
	 */
	public String getLoginDetails(String loginName, String password, boolean isAdUser, boolean isRadius) throws JSONException {
		String outputData = null;
		String status;
		try {
			params = new HashMap();
			params.put("password", password);
			params.put("userName", loginName);
			if (isAdUser) {
				outputData = apiUtil.getResponse(null, "adUserLogin", INSTANCE.defaultDomain, "POST", true);
			} else {
				if (isRadius) {
					outputData = apiUtil.getResponse(opmUtil.getRadiusLoginInputData(loginName, password), "POST", true);
				} else {
					outputData = apiUtil.getResponse(opmUtil.getLoginInputData(loginName, password), "POST");
				}
			}
			// A null reply skips all parsing and leaves the stored preferences unchanged.
			if (outputData == null) {
				return "Failure";
			}
			// The reply must nest key_login_IphoneAuth and then key_log_details; a missing level
			// throws JSONException, which the generic catch turns into "Failure".
			JSONObject jsonObject =
					new JSONObject(outputData).getJSONObject(opmDelegate.getString(R.string.key_login_IphoneAuth))
							.getJSONObject(opmDelegate.getString(R.string.key_log_details));

			status = jsonObject.getString(opmDelegate.getString(R.string.key_status));

			// Only the exact text true enables notifications. The result is mirrored to
			// notification_enabled, which the push service checks before sending its token.
			if(jsonObject.has("notificationEnabled")) {
				notificationEnabled = jsonObject.optString("notificationEnabled").equals("true");
				if(notificationEnabled) {
					opmDelegate.writeSharedPreferences("notification_enabled","true");
				}
				else {
					opmDelegate.writeSharedPreferences("notification_enabled","false");
				}
			}

			// Replies without a product key are accepted as they are; replies with one proceed
			// only for the editions listed below.
			if (!jsonObject.has(opmDelegate.getString(R.string.key_product))) {
				if (status.equals("Success")) {
					// Saved to preferences so the key is available outside this instance.
					apikey = jsonObject.getString(opmDelegate.getString(R.string.key_login_api));
					opmDelegate.writeSharedPreferences("login_api", apikey);
					buildNo = jsonObject.getString(opmDelegate.getString(R.string.key_login_build_no));
					opmDelegate.writeSharedPreferences("build_no", buildNo);

					if(jsonObject.has("timeZone")) {
						setTimezone(jsonObject.optString("timeZone"));
					}

					if (jsonObject.has("apm_apiKey")) {
						apmApikey = jsonObject.optString("apm_apiKey");
						// optString turns a JSON null into text, so isNull is checked separately
						// before the key is saved and apm_is_opm is set.
						if (!jsonObject.isNull("apm_apiKey") && !apmApikey.isEmpty()) {
							opmDelegate.writeSharedPreferences("apm_is_opm", "true");
							opmDelegate.writeSharedPreferences("apm_apikey", apmApikey);
						}
					}
					if (jsonObject.has("apm_Port")) {
						// optInt gives 0 when the value cannot be read as a number.
						int port = jsonObject.optInt("apm_Port");
						opmDelegate.writeSharedPreferences("apm_port", port);
					}
					return status;
				} else if (status.equals("ErrorMessage")) {
					return jsonObject.getString(opmDelegate.getString(R.string.key_login_message));
				} else {
					return jsonObject.getString(opmDelegate.getString(R.string.key_login_message));
				}
			} else {
				// Matching ignores case, so "ENTERPRISE" or "opmplus" pass.
				String product = jsonObject.getString(opmDelegate.getString(R.string.key_product));
				if (product.equalsIgnoreCase("Essential")
						|| product.equalsIgnoreCase("Enterprise")
						|| product.equalsIgnoreCase("lee")
						|| product.equalsIgnoreCase("OPMPLUS")
						|| product.equalsIgnoreCase("Standard")
						|| product.equalsIgnoreCase("professional")) {
					if (status.equals("Success")) {
						apikey = jsonObject.getString(opmDelegate.getString(R.string.key_login_api));
						opmDelegate.writeSharedPreferences("login_api", apikey);
						buildNo = jsonObject.getString(opmDelegate.getString(R.string.key_login_build_no));
						if(jsonObject.has("timeZone")) {
							setTimezone(jsonObject.optString("timeZone"));
						}

						if (jsonObject.has("apm_apiKey")) {
							apmApikey = jsonObject.optString("apm_apiKey");
							if (!jsonObject.isNull("apm_apiKey") && !apmApikey.isEmpty()) {
								opmDelegate.writeSharedPreferences("apm_is_opm", "true");
								opmDelegate.writeSharedPreferences("apm_apikey", apmApikey);
							}
						}
						if (jsonObject.has("apm_Port")) {
							int port = jsonObject.optInt("apm_Port");
							opmDelegate.writeSharedPreferences("apm_port", Integer.toString(port));
						}
						// A missing productContext is stored as Probe, so the key always holds a
						// value after a successful login on this path.
						if (jsonObject.has("productContext")) {
							opmDelegate.writeSharedPreferences("productContext", jsonObject.optString("productContext"));
						} else {
							opmDelegate.writeSharedPreferences("productContext", "Probe");
						}
						opmDelegate.writeSharedPreferences("build_no", buildNo);
						return status;
					} else if (status.equals("ErrorMessage")) {
						return jsonObject.getString(opmDelegate.getString(R.string.key_login_message));
					} else {
						return jsonObject.getString(opmDelegate.getString(R.string.key_login_message));
					}
				} else {
					// A product key outside the list stops the login without storing anything.
					return "other";
				}
			}
		} catch (ResponseFailureException response) {
			// Only certificate failures are mapped to a name; any other ResponseFailureException,
			// including one with a null message, falls through to "timed".
			if(response.getMessage() != null) {
				if (response.getMessage().contains("Certificate Exception")) {
					return "Certificate Exception";
				} else if (response.getMessage().contains("CertPathValidatorException")) {
					return "CertPathValidatorException";
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			return "Failure";
		}
		return "timed";
	}

	private void setTimezone(String timeZone) {
		opmDelegate.writeSharedPreferences("timezone", timeZone);
	}

	/**
	 * Returns the raw domain-list reply, or "Failure" when the reply is null; request failures
	 * propagate to the caller.
	 */
	public String getDomainList() throws ResponseFailureException {
		String outputData = apiUtil.getResponse(opmUtil.getDomainInputData());
		if (outputData != null) {
			return outputData;
		} else {
			return "Failure";
		}
	}

	/**
	 * Uses the default error title from resources.
	 */
	public void handleException(String exception) {
		handleException(OPMDelegate.dINSTANCE.getString(R.string.error_title), exception);
	}

	public void handleException(final String title, final String exceptionMessage) {
		// With no activity available the dialog is skipped silently.
		final Activity activity = getCurrentActivity();
		if (activity == null) {
			return;
		}
		// The dialog is posted to the UI thread, so callers may report errors from background
		// threads.
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				UIUtil.INSTANCES.showDialog(activity, title, exceptionMessage);
			}
		});
	}

	private Activity getCurrentActivity() {
		return LoginActivity.Companion.getInstance();
	}

	public String getBuildNo() {
		return buildNo;
	}

	public void setBuildNo(String buildNo) {
		this.buildNo = buildNo;
	}


	/**
	 * Ends the session: app lock, two preference files, selected default preferences, the stored
	 * password and API key, the widget, notifications and OPMDelegate's fields are cleared in that
	 * order.
	 */
	public void clearLoginValues(Context context) {
		AppLockUtil.clearAllAppLockSettings();
		AppLockUtil.clearAppLockData();
		opmDelegate.setiLogin(false);

		// Both named preference files are cleared completely, not key by key.
		SharedPreferences sharedPreferences = context.getSharedPreferences("oputils_preferences", Context.MODE_PRIVATE);
		SharedPreferences shared_prefrence_serverlist = context.getSharedPreferences("server_list_Shared_Prefs", Context.MODE_PRIVATE);
		if (sharedPreferences != null) {
			SharedPreferences.Editor editor = sharedPreferences.edit();
			if (editor != null) {
				editor.clear();
				editor.apply();
			}
		}
		if (shared_prefrence_serverlist != null) {
			SharedPreferences.Editor editor1 = shared_prefrence_serverlist.edit();
			if (editor1 != null) {
				editor1.clear();
				editor1.apply();
			}
		}

		// loginvalue is written as false rather than removed; the push service reads it to drop
		// incoming messages and skip token registration.
		SharedPreferences.Editor preferenceEditor = PreferenceManager.getDefaultSharedPreferences(context).edit();
		preferenceEditor.putBoolean("loginvalue", false);
		preferenceEditor.remove("one");
		preferenceEditor.remove("two");
		preferenceEditor.remove("three");
		preferenceEditor.remove("four");
		preferenceEditor.remove("first_entry");
		preferenceEditor.remove("critical");
		preferenceEditor.remove("trouble");
		preferenceEditor.remove("attention");
		preferenceEditor.remove("clear");
		preferenceEditor.remove("down");
		preferenceEditor.remove("saved_devices");

		// The password is blanked through OPMDelegate, separately from the default-preferences
		// editor.
		opmDelegate.writeSharedPreferences("login_password", "");

		preferenceEditor.apply();
		OPMUtil.INSTANCE.deleteApiKey(context);

		// The widget is asked to redraw with its current ids. Exceptions are swallowed so that
		// logout continues even if the widget lookup fails.
		if (context != null) {
			try {
				Intent mIntent = new Intent(context, CollectionWidget.class);
				mIntent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
				int[] ids = AppWidgetManager.getInstance(context).getAppWidgetIds(new ComponentName(context, CollectionWidget.class));
				mIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, ids);
				context.sendBroadcast(mIntent);
			} catch (Exception e) {
			}
		}
		// Cancels every notification this app has posted.
		if (OPMDelegate.dINSTANCE != null) {
			NotificationManager notificationManager = (NotificationManager) OPMDelegate.dINSTANCE.getSystemService(Context.NOTIFICATION_SERVICE);
			if (notificationManager != null) {
				notificationManager.cancelAll();
			}
		}

		// OPMDelegate's fields are reset before the alarm filter data.
		clearOPMVariables();
		opmUtil.resetAlarmFilterData();
	}

	/**
	 * Resets every public field of the OPMDelegate instance. Four named booleans become true;
	 * boolean[] fields get a new one-element array holding false; String fields become null; List
	 * fields get a list holding one false; JSONObject fields get an empty object; other boolean
	 * fields become false. Fields of other types are left alone. A failure on one field, such as a
	 * final field, is ignored, and the loop continues.
	 */
	private void clearOPMVariables() {
		Field[] fields = OPMDelegate.class.getFields();

		for (Field fReference : fields) {
			try {
				// Field.toString includes modifiers and type, so these names match only when the
				// field's declaration prints exactly as written.
				if (fReference.toString().equals("public boolean com.calvodex.opm.android.utils.OPMDelegate.alaramonce")) {
					fReference.set(OPMDelegate.dINSTANCE, true);
				} else if (fReference.toString().equals("public boolean com.calvodex.opm.android.utils.OPMDelegate.eventonce")) {
					fReference.set(OPMDelegate.dINSTANCE, true);
				} else if (fReference.toString().equals("public boolean com.calvodex.opm.android.utils.OPMDelegate.monitorinterface")) {
					fReference.set(OPMDelegate.dINSTANCE, true);
				} else if (fReference.toString().equals("public boolean com.calvodex.opm.android.utils.OPMDelegate.monitordevice")) {
					fReference.set(OPMDelegate.dINSTANCE, true);
				} else if (fReference.getType().getCanonicalName().equals("boolean[]")) {
					boolean[] isOnce = new boolean[1];
					isOnce[0] = false;
					fReference.set(OPMDelegate.dINSTANCE, isOnce);
				} else if (fReference.getType().getCanonicalName().equals("java.lang.String")) {
					fReference.set(OPMDelegate.dINSTANCE, null);
				} else if (fReference.getType().getCanonicalName().equals("java.util.List")) {
					List<Boolean> dataList = new ArrayList<>();
					dataList.add(false);
					fReference.set(OPMDelegate.dINSTANCE, dataList);
				} else if (fReference.getType().getCanonicalName().equals("org.json.JSONObject")) {
					fReference.set(OPMDelegate.dINSTANCE, new JSONObject());
				} else if (fReference.getType().getCanonicalName().equals("boolean") ||
						fReference.getType().getCanonicalName().equals("java.lang.Boolean")) {
					fReference.set(OPMDelegate.dINSTANCE, false);
				}
			} catch (Exception e) {
			}
		}
	}

}

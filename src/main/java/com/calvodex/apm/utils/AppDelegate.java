/*
 * Application subclass that keeps the app's settings in memory and mirrors them into the private
 * SharedPreferences file PREFERENCE_FILE. onCreate publishes the instance in the static
 * appdelegateinstance and then loadPreference copies each stored key into a field, using a default
 * for any missing key. The lower-case persisting setters (settimeout, setinfra, setPosition,
 * setregid and the like) first update memory through the plain camel-case setter and then commit
 * the same value under a fixed key; the camel-case getters and setters touch memory only. Server
 * and notification lists are held as JSONArrays and rewritten whole, as JSON text, on each change,
 * while readEncryptedValue and writeSharedPreferences route through PreferencesUtil.
 */
package com.calvodex.apm.utils;

import android.app.Application;
import android.content.SharedPreferences;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AppDelegate extends Application {

	/**
	 * Static handle assigned in onCreate; CursorUtil's constructor reads it, so it is null until
	 * the Application object has been created.
	 */
	public static AppDelegate appdelegateinstance;
	public static final String PREFERENCE_FILE = "pref";
	String servername = null;
	String port = null;
	String key = null;
	/**
	 * Parsed server and notification lists; loadPreference fills each one from its stored JSON
	 * text or a one-entry default, and writeser, setlist and the notify-list methods write them
	 * back as text.
	 */
	public JSONArray server_jsonarray = null, notify_jsonarray = null;
	/**
	 * selected is an index into server_jsonarray, and setlist moves it to the newest entry;
	 * listpos is assigned only in loadPreference.
	 */
	int selected = 0,listpos=-1;
	Boolean install = null, hc = null, hw = null, hcl = null,
			aup = null, adown = null, logout = null;
	String serverlist = null, notifylist = null, user = null, build = null,regId=null,reg_id=null,role=null,username=null;
	String deviceId = null;
	String sender_id = null;
	String list=null;
	int navigation_position = 0;
	String title = null;
	int infrastructure = 0, outages = 0,visitclear=0;
	private int timeout;
	int visitcritical;
	int visitwarning,group=0;
	/**
	 * Nullable Boolean toggles; loadPreference sets each to false when nothing is stored. Passing
	 * null to a persisting setter throws NullPointerException when putBoolean unboxes it.
	 */
	private Boolean health_critical=null,health_warning=null,health_clear=null,avail_up=null,avail_down=null,notify_after_logout=null;
	/**
	 * Enum singleton that writeSharedPreferences and readEncryptedValue delegate to.
	 */
	public PreferencesUtil pUtil = PreferencesUtil.INSTANCE;

	@Override
	public void onCreate() {
		super.onCreate();
		// Assigned before loadPreference runs, so the static field already points here while the
		// fields are still being filled.
		appdelegateinstance = this;
		loadPreference();
	}

	public void settimeout(int val) {
		setTimeout(val);
		// Each persisting setter follows this pattern: commit() writes to disk synchronously
		// before returning, so a read right afterwards sees the value; the boolean result of
		// commit is ignored.
		SharedPreferences.Editor e = this.getSharedPreferences(PREFERENCE_FILE,
				MODE_PRIVATE).edit();
		e.putInt("timeout", val);
		e.commit();
	}

	public void setvisitcritical(int c) {
		this.visitcritical = c;
		SharedPreferences.Editor e = this.getSharedPreferences(PREFERENCE_FILE,
				MODE_PRIVATE).edit();
		e.putInt("visitcritical", c);
		e.commit();
	}

	public void setvisitwarning(int c) {
		this.visitwarning = c;
		SharedPreferences.Editor e = this.getSharedPreferences(PREFERENCE_FILE,
				MODE_PRIVATE).edit();
		e.putInt("visitwarning", c);
		e.commit();
	}

	/**
	 * Saves the navigation index and its title in one commit so that loadPreference restores them
	 * together; when no title has been saved, the title comes back as "Groups".
	 */
	public void setnavpos(int p, String title) {
		setNavpos(p);
		setTitle(title);
		SharedPreferences.Editor e = this.getSharedPreferences(PREFERENCE_FILE,
				MODE_PRIVATE).edit();
		e.putInt("navpos", p);
		e.putString("title", title);
		e.commit();
	}

	public void setgrp(int i) {
		setGrp(i);
		SharedPreferences.Editor e = this.getSharedPreferences(PREFERENCE_FILE,
				MODE_PRIVATE).edit();
		e.putInt("grp", i);
		e.commit();
	}

	public void setinfra(int i) {
		setInfra(i);
		SharedPreferences sharedPreferences = getSharedPreferences(
				PREFERENCE_FILE, MODE_PRIVATE);
		SharedPreferences.Editor e = sharedPreferences.edit();
		e.putInt("infra", i);
		e.commit();
	}

	public void sethealth_clear(Boolean healthclear) {
		setHealth_clear(healthclear);
		SharedPreferences sharedPreferences = getSharedPreferences(
				PREFERENCE_FILE, MODE_PRIVATE);
		SharedPreferences.Editor e = sharedPreferences.edit();
		e.putBoolean("health_clear", healthclear);
		e.commit();
	}

	public void setdevice_Id(String deviceId) {
		setDeviceId(deviceId);
		SharedPreferences.Editor e = this.getSharedPreferences(PREFERENCE_FILE,
				MODE_PRIVATE).edit();
		e.putString("deviceId", deviceId);
		e.commit();
	}

	public void sethealth_critical(Boolean healthcritical) {
		setHealth_critical(healthcritical);
		SharedPreferences.Editor e = this.getSharedPreferences(PREFERENCE_FILE,
				MODE_PRIVATE).edit();
		e.putBoolean("health_critical", healthcritical);
		e.commit();
	}

	public void sethealth_warning(Boolean healthwarning) {
		setHealth_warning(healthwarning);
		SharedPreferences.Editor e = this.getSharedPreferences(PREFERENCE_FILE,
				MODE_PRIVATE).edit();
		e.putBoolean("health_warning", healthwarning);
		e.commit();
	}

	public void setavail_up(Boolean availup) {
		setAvail_up(availup);
		SharedPreferences.Editor e = this.getSharedPreferences(PREFERENCE_FILE,
				MODE_PRIVATE).edit();
		e.putBoolean("avail_up", availup);
		e.commit();
	}

	public void setavail_down(Boolean availdown) {
		setAvail_down(availdown);
		SharedPreferences.Editor e = this.getSharedPreferences(PREFERENCE_FILE,
				MODE_PRIVATE).edit();
		e.putBoolean("avail_down", availdown);
		e.commit();
	}

	public void setnotify_aftr_logout(Boolean notify) {
		setNotify_after_logout(notify);
		SharedPreferences.Editor e = this.getSharedPreferences(PREFERENCE_FILE,
				MODE_PRIVATE).edit();
		e.putBoolean("notify_aftr_logout", notify);
		e.commit();
	}

	public void setoutages(int i) {
		setOutages(i);
		SharedPreferences sharedPreferences = getSharedPreferences(
				PREFERENCE_FILE, MODE_PRIVATE);
		SharedPreferences.Editor e = sharedPreferences.edit();
		e.putInt("outages", i);
		e.commit();
	}

	public void setvisitclear(int c) {
		setVisitclear(c);
		SharedPreferences.Editor e = this.getSharedPreferences(PREFERENCE_FILE,
				MODE_PRIVATE).edit();
		e.putInt("visitclear", c);
		e.commit();
	}

	/**
	 * Saves the chosen server's name, port and list index in one commit; the name goes under the
	 * key pos, the same key that setpos writes.
	 */
	public void setPosition(String name, String port, int position) {
		setPort(port);
		setServername(name);
		setSelected(position);
		SharedPreferences.Editor e = getSharedPreferences(PREFERENCE_FILE, MODE_PRIVATE)
				.edit();
		e.putString("pos", name);
		e.putInt("selected", position);
		e.putString("port", port);
		e.commit();
	}

	/**
	 * Changes only the selected index, leaving the stored server name and port as they were.
	 */
	public void setpagerpos(int position) {
		SharedPreferences sharedPreferences = getSharedPreferences(
				PREFERENCE_FILE, MODE_PRIVATE);
		setSelected(position);
		SharedPreferences.Editor e = sharedPreferences.edit();
		e.putInt("selected", position);
		e.commit();
	}

	/**
	 * Restores every persisted field; on first run the defaults apply: host demo.monitor.example
	 * with port "443", timeout 30, title "Groups", indexes 0 and every toggle false.
	 */
	private void loadPreference() {

		JSONArray jsonarrayinstance = new JSONArray();
		JSONArray serverlistarr = null;
		SharedPreferences sharedPreferences = this.getSharedPreferences(
				PREFERENCE_FILE, MODE_PRIVATE);

		setServername(sharedPreferences.getString("pos", "demo.monitor.example"));
		setPort(sharedPreferences.getString("port", "443"));
		setUser(sharedPreferences.getString("user", ""));
		setReg_id(sharedPreferences.getString("reg_id", ""));
		setVisitcritical(sharedPreferences.getInt("visitcritical", 0));
		setVisitwarning(sharedPreferences.getInt("visitwarning", 0));
		setTimeout(sharedPreferences.getInt("timeout", 30));
		setVisitclear(sharedPreferences.getInt("visitclear", 0));
		setNavpos(sharedPreferences.getInt("navpos", 0));
		// Reads true until writeinstall stores false, so a fresh install reports true.
		install = sharedPreferences.getBoolean("install", true);

		setUsernamefield(sharedPreferences.getString("username", ""));

		setBuild(sharedPreferences.getString("build", ""));

		group = sharedPreferences.getInt("grp", 0);

		setHealth_critical(sharedPreferences.getBoolean("health_critical",
				false));

		setHealth_warning(sharedPreferences.getBoolean("health_warning", false));

		setHealth_clear(sharedPreferences.getBoolean("health_clear", false));

		setAvail_up(sharedPreferences.getBoolean("avail_up", false));

		setAvail_down(sharedPreferences.getBoolean("avail_down", false));

		setNotify_after_logout(sharedPreferences.getBoolean("notify_aftr_logout",
				false));

		setDeviceId(sharedPreferences.getString("deviceId", ""));

		infrastructure = sharedPreferences.getInt("infra", 0);
		outages = sharedPreferences.getInt("outages", 0);
		setTitle(sharedPreferences.getString("title", "Groups"));
		setSelected(sharedPreferences.getInt("selected", 0));
		notifylist = sharedPreferences.getString("notifylist", "");
		serverlist = sharedPreferences.getString("serverlist", "");
		setsenderId(sharedPreferences.getString(getsenderId(), "GCM_SENDER_ID_PLACEHOLDER"));

		// Fallback notify list: a one-element array holding an empty object.
		JSONObject obj = new JSONObject();
		JSONArray arr = new JSONArray();
		arr.put(obj);
		// Only a null array is filled, so a list already held in memory is kept as it is.
		if (notifylist == null && notify_jsonarray == null) {
			notify_jsonarray = arr;
		} else if (notify_jsonarray == null) {
			notifylist = sharedPreferences.getString("notifylist", arr.toString());
			try {
				// If the stored text fails to parse, the exception is printed and notify_jsonarray
				// stays null.
				notify_jsonarray = new JSONArray(notifylist);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		// Default server list: one object whose "server" value joins host and port with a colon.
		JSONArray jsonarrayserver = new JSONArray();
		JSONObject jsonobjectobject = new JSONObject();
		try {
			jsonobjectobject.put("server", "demo.monitor.example:443");
			jsonarrayserver.put(jsonobjectobject);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		if (serverlist == null && server_jsonarray == null) {
			server_jsonarray = jsonarrayserver;
		} else if (server_jsonarray == null) {
			serverlist = sharedPreferences.getString("serverlist", jsonarrayserver.toString());
			try {
				// As with the notify list, a parse failure leaves server_jsonarray null.
				serverlistarr = new JSONArray(serverlist);
				server_jsonarray = serverlistarr;
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		setRole(sharedPreferences.getString("role", ""));
		listpos=sharedPreferences.getInt("listpos", 0);
		setSelected(sharedPreferences.getInt("selected", 0));
		list=sharedPreferences.getString("list", "");
	}

	public void setpos(String ip, String port) {
		setPort(port);
		setServername(ip);
		SharedPreferences.Editor e = this.getSharedPreferences(PREFERENCE_FILE,
				MODE_PRIVATE).edit();
		e.putString("pos", ip);
		e.putString("port", port);
		e.commit();
	}

	/**
	 * Stores the whole server list as it now stands; edits made directly on server_jsonarray are
	 * saved only when this or setlist runs.
	 */
	public void writeser() {
		SharedPreferences.Editor e = this.getSharedPreferences(PREFERENCE_FILE,
				MODE_PRIVATE).edit();
		e.putString("serverlist", server_jsonarray.toString());
		e.commit();
	}

	public void writeinstall(Boolean install) {
		SharedPreferences.Editor e = this.getSharedPreferences(PREFERENCE_FILE,
				MODE_PRIVATE).edit();
		e.putBoolean("install", install);
		appdelegateinstance.install = install;
		e.commit();
	}


	/**
	 * Parameters come in the order critical, warning, clear, down, up, logout; each flag goes to
	 * its own key, and all six are written in a single commit.
	 */
	public void updatenotify(Boolean hc_, Boolean hw_, Boolean hcl_,
			Boolean adown_, Boolean aup_,Boolean logout_) {
		setHealth_clear(hcl_);setHealth_critical(hc_);
		setHealth_warning(hw_);setAvail_down(adown_);setAvail_up(aup_);setNotify_after_logout(logout_);
		SharedPreferences.Editor e = this.getSharedPreferences(PREFERENCE_FILE,
				MODE_PRIVATE).edit();
		e.putBoolean("avail_up", aup_); e.putBoolean("avail_down", adown_);
		e.putBoolean("health_clear", hcl_); e.putBoolean("health_critical", hc_);
		e.putBoolean("health_warning", hw_);
		e.putBoolean("notify_aftr_logout", logout_);
		e.commit();

	}

	/**
	 * Appends one subscription object to notify_jsonarray and stores the whole array. arr must
	 * hold at least six entries in the order critical, warning, clear, up, down, logout, or
	 * indexing throws ArrayIndexOutOfBoundsException. Repeated calls append duplicates, since
	 * nothing checks for an existing entry.
	 */
	public void set_notify_list(String serv, String user, String[] arr,
			String deviceId, String port) {
		SharedPreferences.Editor e = this.getSharedPreferences(PREFERENCE_FILE,
				MODE_PRIVATE).edit();
		String s = null, server_name = serv;
		try {
			JSONObject obj = new JSONObject();
			obj.put("server", server_name);
			obj.put("user", user);
			obj.put("port", port);
			obj.put("healthcrit", arr[0]);
			obj.put("healthwarn", arr[1]);
			obj.put("healthclear", arr[2]);
			obj.put("availup", arr[3]);
			obj.put("availdown", arr[4]);
			obj.put("notifylogout", arr[5]);
			obj.put("deviceId", deviceId);
			notify_jsonarray.put(obj);

			s = notify_jsonarray.toString();
			e.putString("notifylist", s);
			e.putString("deviceId", deviceId);
		} catch (JSONException ex) {
			ex.printStackTrace();
		}

		// If a JSONException was caught, s is still null here, so notifylist becomes null while
		// the stored list keeps its previous text.
		notifylist = s;
		setDeviceId(deviceId);
		e.commit();
	}

	/**
	 * Saves notify_jsonarray as it now stands, so the caller must already have removed entries
	 * from it; the device id is cleared in memory, while the stored deviceId key is not written
	 * here.
	 */
	public void set_notify_list_Removal() {
		SharedPreferences.Editor e = this.getSharedPreferences(PREFERENCE_FILE,
				MODE_PRIVATE).edit();
		String s = notify_jsonarray.toString();
		e.putString("notifylist", s);
		setDeviceId("");
		notifylist = s;
		e.commit();
	}

	/**
	 * Appends a server entry and selects it. With only the default entry present, the array grows
	 * to length 2 and selected becomes 1. If the put throws, pos stays 0 and nothing is stored.
	 */
	public void setlist(String serv) {
		SharedPreferences.Editor e = this.getSharedPreferences(PREFERENCE_FILE,
				MODE_PRIVATE).edit();
		String s = null;
		int pos=0;
		try {
			JSONObject obj = new JSONObject();
			obj.put("server", serv);
			server_jsonarray.put(obj);
			s = server_jsonarray.toString();
			e.putString("serverlist", s);
			pos=server_jsonarray.length()-1;
			e.putInt("selected", pos);
		} catch (JSONException ex) {
			ex.printStackTrace();
		}

		serverlist = s;
		setSelected(pos);
		e.commit();
	}

	/**
	 * Saves role, user and build together; loadPreference reads each of them back under the same
	 * key.
	 */
	public void setKey(String username, String role, String build) {
		setRole(role);
		setUser(username);
		setBuild(build);
		SharedPreferences.Editor editor = getSharedPreferences(
				PREFERENCE_FILE, MODE_PRIVATE).edit();
		editor.putString("role", role);
		editor.putString("user", username);
		editor.putString("build", build);
		editor.commit();
	}

	/**
	 * Stored under the key username, separate from the user value that setKey saves.
	 */
	public void setUsername(String username) {

		setUsernamefield(username);
		SharedPreferences.Editor editor = getSharedPreferences(
				PREFERENCE_FILE, MODE_PRIVATE).edit();
		editor.putString("username", username);
		editor.commit();

	}
	/**
	 * Function to write an encrypted value
	 */
	public void writeSharedPreferences(String key,Object value){
		// value must be a String; any other type fails the cast with ClassCastException.
		SharedPreferences prefsToEnc = getPreferencesToEncrypt();
		pUtil.writeEncryptedValue(prefsToEnc, key, (String) value);
	}
	
	/**
	 * Encrypted values live in the same preference file as the plain ones.
	 */
	private SharedPreferences getPreferencesToEncrypt(){
		SharedPreferences prefs = getSharedPreferences(
				PREFERENCE_FILE, MODE_PRIVATE);		
		return prefs;
	}
	
	/**
	 * Reads key from the shared file through PreferencesUtil and passes defaultval along for that
	 * call.
	 */
	public String readEncryptedValue(String key,String defaultval){
		SharedPreferences prefs = getPreferencesToEncrypt();
		return pUtil.readPreferences(prefs, key, defaultval,
				0);
	}

	public String getServername() {
		return servername;
	}

	public void setServername(String servername) {
		this.servername = servername;
	}

	public String getPort() {
		return port;
	}

	public void setPort(String port) {
		this.port = port;
	}

	public int getTimeout() {
		return timeout;
	}

	public void setTimeout(int timeout) {
		this.timeout = timeout;
	}

	/**
	 * Reads the encrypted "key" entry through readEncryptedValue, not the key field that
	 * setKey(String) assigns.
	 */
	public String getKey() {
		return readEncryptedValue("key", "");
	}

	public void setKey(String key) {
		this.key = key;
	}

	public int getSelected() {
		return selected;
	}

	public void setSelected(int selected) {
		this.selected = selected;
	}

	public int getVisitcritical() {
		return visitcritical;
	}

	public void setVisitcritical(int visitcritical) {
		this.visitcritical = visitcritical;
	}

	public int getVisitwarning() {
		return visitwarning;
	}

	public void setVisitwarning(int visitwarning) {
		this.visitwarning = visitwarning;
	}

	public int getVisitclear() {
		return visitclear;
	}

	public void setVisitclear(int visitclear) {
		this.visitclear = visitclear;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	/**
	 * Stores the id under reg_id, which loadPreference restores through setReg_id at the next
	 * start.
	 */
	public void setregid(String id) {
		SharedPreferences.Editor e = this.getSharedPreferences(PREFERENCE_FILE,
				MODE_PRIVATE).edit();
		e.putString("reg_id", id);
		reg_id = id;
		e.commit();
	}

	public String getsenderId() {
		return sender_id;
	}

	public void setsenderId(String sender_id) {
		this.sender_id = sender_id;
	}

	public String getReg_id() {
		return reg_id;
	}

	public void setReg_id(String reg_id) {
		this.reg_id = reg_id;
	}

	public int getGrp() {
		return group;
	}

	public void setGrp(int group) {
		this.group = group;
	}

	public int getInfra() {
		return infrastructure;
	}

	public void setInfra(int infrastructure) {
		this.infrastructure = infrastructure;
	}

	public int getOutages() {
		return outages;
	}

	public void setOutages(int outages) {
		this.outages = outages;
	}

	public String getUser_2() {
		return user;
	}

	public void setUser(String user) {
		this.user = user;
	}

	public String getDeviceId_2() {
		return deviceId;
	}

	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}

	public Boolean getHc() {
		return hc;
	}

	public void setHc(Boolean hc) {
		this.hc = hc;
	}

	public Boolean getHw() {
		return hw;
	}

	public void setHw(Boolean hw) {
		this.hw = hw;
	}

	public Boolean getHcl() {
		return hcl;
	}

	public void setHcl(Boolean hcl) {
		this.hcl = hcl;
	}

	public Boolean getAdown() {
		return adown;
	}

	public void setAdown(Boolean adown) {
		this.adown = adown;
	}

	public Boolean getAup() {
		return aup;
	}

	public void setAup(Boolean aup) {
		this.aup = aup;
	}

	public Boolean getLogout() {
		return logout;
	}

	public void setLogout(Boolean logout) {
		this.logout = logout;
	}

	public String getBuild() {
		return build;
	}

	public void setBuild(String build) {
		this.build = build;
	}

	public String getRole() {
		return role;
	}

	public void setRole(String role) {
		this.role = role;
	}

	public String getUsernamefield() {
		return username;
	}

	public void setUsernamefield(String usernamefield) {
		this.username = usernamefield;
	}

	public int getNavpos() {
		return navigation_position;
	}

	public void setNavpos(int navigation_position) {
		this.navigation_position = navigation_position;
	}

	public Boolean getHealth_critical() {
		return health_critical;
	}

	public void setHealth_critical(Boolean health_critical) {
		this.health_critical = health_critical;
	}

	public Boolean getHealth_warning() {
		return health_warning;
	}

	public void setHealth_warning(Boolean health_warning) {
		this.health_warning = health_warning;
	}

	public Boolean getHealth_clear() {
		return health_clear;
	}

	public void setHealth_clear(Boolean health_clear) {
		this.health_clear = health_clear;
	}

	public Boolean getAvail_up() {
		return avail_up;
	}

	public void setAvail_up(Boolean avail_up) {
		this.avail_up = avail_up;
	}

	public Boolean getAvail_down() {
		return avail_down;
	}

	public void setAvail_down(Boolean avail_down) {
		this.avail_down = avail_down;
	}

	public Boolean getNotify_after_logout() {
		return notify_after_logout;
	}

	public void setNotify_after_logout(Boolean notify_after_logout) {
		this.notify_after_logout = notify_after_logout;
	}

}

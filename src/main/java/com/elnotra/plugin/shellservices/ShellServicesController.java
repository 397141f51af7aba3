/*
 * Builds and keeps current a device-services model for the web UI. The model is a ShellServices
 * data object holding device identity and network addresses, a ShellServicesState with power and
 * network flags, and command descriptors the UI can invoke through the ShellServices plugin. The
 * constructor and refresh fill the model from the platform API when it is ready and supported, and
 * otherwise with offline defaults. Listener methods for power, battery, Ethernet, Wi-Fi, internet
 * and tokens then patch single fields and hand the changed object to the callback's
 * scheduleRefresh. Both init paths reuse existing model objects, so values set earlier survive
 * unless overwritten.
 */
package com.elnotra.plugin.shellservices;

import android.os.Build;
import android.util.Log;

import javax.servlet.http.HttpSession;

import com.elnotra.i18n.BundleCache;
import com.elnotra.i18n.Localizer;
import com.elnotra.platform.EnableListener;
import com.elnotra.platform.PlatformApi;
import com.elnotra.platform.ServiceNotReadyException;
import com.elnotra.platform.StringValueListener;
import com.elnotra.platform.model.DeviceInfo;
import com.elnotra.platform.model.EthernetStatus;
import com.elnotra.platform.model.PowerInfo;
import com.elnotra.platform.model.WifiSignal;
import com.elnotra.platform.model.WifiStatus;
import com.elnotra.ui.rest.nga.data.Command;
import com.elnotra.ui.rest.nga.data.CommandEmailAddress;
import com.elnotra.ui.rest.nga.data.CommandEmailMessage;
import com.elnotra.ui.rest.nga.data.CommandEmailSubject;
import com.elnotra.ui.rest.nga.data.CommandRange;
import com.elnotra.ui.rest.nga.data.CommandSelectOptions;
import com.elnotra.ui.rest.nga.data.CommandTextInput;
import com.elnotra.ui.rest.nga.data.CommandUrl;
import com.elnotra.ui.rest.nga.data.Label;
import com.elnotra.ui.rest.nga.data.LaunchInBrowser;
import com.elnotra.ui.rest.nga.data.LaunchInBrowserParams;
import com.elnotra.ui.rest.nga.data.LaunchInMail;
import com.elnotra.ui.rest.nga.data.LaunchInMailParams;
import com.elnotra.ui.rest.nga.data.LaunchInWebview;
import com.elnotra.ui.rest.nga.data.LaunchInWebviewParams;
import com.elnotra.ui.rest.nga.data.Option;
import com.elnotra.ui.rest.nga.data.PlaySound;
import com.elnotra.ui.rest.nga.data.PlaySoundParams;
import com.elnotra.ui.rest.nga.data.SetBrightness;
import com.elnotra.ui.rest.nga.data.SetBrightnessParams;
import com.elnotra.ui.rest.nga.data.SetLED;
import com.elnotra.ui.rest.nga.data.SetNightMode;
import com.elnotra.ui.rest.nga.data.SetVolume;
import com.elnotra.ui.rest.nga.data.SetVolumeParams;
import com.elnotra.ui.rest.nga.data.ShellServicesCommands;
import com.elnotra.ui.rest.nga.data.ShellServicesState;

public class ShellServicesController implements EnableListener, StringValueListener {

	private ShellServices callback;

	/**
	 * Static, so every controller shares it. The constructor sets it true only on the platform
	 * path and onEnabledChanged rewrites it, but refresh leaves it alone.
	 */
	public static boolean platformReady = false;

	public static final String ACTION_LAUNCH_IN_BROWSER = "launchInBrowser";
	public static final String ACTION_LAUNCH_IN_MAIL = "launchInMail";
	public static final String ACTION_LAUNCH_STORE = "launchStoreForThisApp";
	public static final String ACTION_RATE_APP = "rateThisApp";
	public static final String ACTION_LAUNCH_IN_WEBVIEW = "launchInWebview";

	private static final String METHOD_API_BRIDGE = "API_BRIDGE";

	private static final String PLUGIN_NAME = "ShellServices";

	/**
	 * Character bounds applied to every text-input parameter built below.
	 */
	private static final int MIN_CHARS = 4;
	private static final int MAX_CHARS = 8000;
	private static final String EMPTY_TEXT = "";

	private static final String TYPE_TEXT_INPUT = "textInput";
	private static final String EMPTY_VALUE = "";

	private static final String TYPE_SELECT = "select";

	private static final String LOG_TAG = ShellServicesController.class.getName();

	/**
	 * callback and platform are assigned before either init path runs, because initOffline reads
	 * platform.isActive() and initFromPlatform calls onSecondaryChanged, which uses callback.
	 */
	public ShellServicesController(final PlatformApi platform, final ShellServices callback) {
		this.callback = callback;
		this.platform = platform;

		if (this.platform.isReady() && platform.isSupported()) {
			platformReady = true;
			initFromPlatform();
		} else {
			initOffline();
		}
	}

	/**
	 * Fully qualified because the plugin package has its own ShellServices type, the one used for
	 * callback.
	 */
	public com.elnotra.ui.rest.nga.data.ShellServices shellServices;
	public ShellServicesState servicesState;

	PlatformApi platform;
	private ShellServicesCommands commands;

	/**
	 * Static, so the last token from onPrimaryChanged is shared across instances.
	 */
	private static String authToken = "";

	private static String pendingUrl = "";

	/**
	 * Builds a range descriptor with one label. The brightness and volume commands both use 1 to
	 * 100 in steps of 1 with the display pattern {0}%.
	 */
	private CommandRange createRangeCommand(float min, float max, float step, String label, String value) {
		CommandRange range = new CommandRange();
		range.setType("range");
		range.setMin(min);
		range.setMax(max);
		range.setStep(step);
		Label l = new Label();
		l.setLabel(label);
		l.setValue(value);
		range.getLabels().add(l);
		return range;
	}

	private SetBrightness createBrightnessCommand(Localizer lizer) {
		// The busy text is localized through the passed Localizer; the volume and sound commands
		// carry no busy text.
		SetBrightness bright = new SetBrightness();
		bright.setAction("setShellHardwareControl");
		bright.setMethod(METHOD_API_BRIDGE);
		bright.setUsePlugIn(PLUGIN_NAME);
		bright.setBusyStatusTxt(lizer.getText("STR.ADJUSTING"));
		SetBrightnessParams params = new SetBrightnessParams();
		CommandRange range = createRangeCommand(1F, 100F, 1F, "default", "{0}%");
		params.setBrightness(range);
		bright.setParams(params);
		return bright;
	}

	/**
	 * Charging means power source 1 and battery below 100. Source 1 at 87 gives true, source 1 at
	 * 100 gives false, and any other source gives false.
	 */
	private void updateChargingState(int powerSource, float batteryLevel) {
		servicesState.setBatteryIsCharging((powerSource == 1)
				&& (batteryLevel < 100F));
	}

	private SetLED createLedCommand(Localizer lizer) {
		SetLED led = new SetLED();
		// ledStateValue always returns on, so the action is setShellHardwareControl?led=on; night
		// mode likewise always gets nightMode=false.
		led.setAction("setShellHardwareControl?led=" + ledStateValue());
		led.setMethod(METHOD_API_BRIDGE);
		led.setUsePlugIn(PLUGIN_NAME);
		led.setBusyStatusTxt(lizer.getText("STR.TURNING_OFF"));
		return led;
	}

	private SetNightMode createNightModeCommand(Localizer lizer) {
		SetNightMode nightMode = new SetNightMode();
		nightMode.setAction("setShellHardwareControl?nightMode=" + nightModeValue());
		nightMode.setMethod(METHOD_API_BRIDGE);
		nightMode.setUsePlugIn(PLUGIN_NAME);
		nightMode.setBusyStatusTxt(lizer.getText("STR.WIDGET.NIGHT_MODE.TAP_ANYWHERE"));
		return nightMode;
	}

	private LaunchInWebview createWebviewCommand() {
		LaunchInWebview webView = new LaunchInWebview();
		webView.setAction(ACTION_LAUNCH_IN_WEBVIEW);
		webView.setMethod(METHOD_API_BRIDGE);
		webView.setUsePlugIn(PLUGIN_NAME);
		LaunchInWebviewParams params = new LaunchInWebviewParams();

		CommandUrl url = new CommandUrl();
		url.setType(TYPE_TEXT_INPUT);
		url.setRegExp(EMPTY_VALUE);
		url.setMinChars(MIN_CHARS);
		url.setMaxChars(MAX_CHARS);
		url.setDefaultValue(EMPTY_TEXT);
		params.setUrl(url);

		CommandTextInput cookie = new CommandTextInput();
		cookie.setType(TYPE_TEXT_INPUT);
		cookie.setMinChars(MIN_CHARS);
		cookie.setMaxChars(MAX_CHARS);
		cookie.setDefaultValue(EMPTY_TEXT);
		params.setCookie(cookie);

		CommandTextInput closeOnMatch = new CommandTextInput();
		closeOnMatch.setType(TYPE_TEXT_INPUT);
		// The default pattern matches any URL that lacks the fixed access path written in it, or
		// that contains signin.
		closeOnMatch.setRegExp("(^((?!icontrol\\.com\\/myhome\\/access).)*$)|(signin)");
		closeOnMatch.setMinChars(MIN_CHARS);
		closeOnMatch.setMaxChars(MAX_CHARS);
		closeOnMatch.setDefaultValue(EMPTY_TEXT);
		params.setCloseOnMatch(closeOnMatch);

		// Orientation choices are listed in the order auto, portrait, landscape.
		CommandSelectOptions orientation = new CommandSelectOptions();
		orientation.setType("select");
		Option orient = new Option();
		orient.setValue("auto");
		Option orient1 = new Option();
		orient1.setValue("portrait");
		Option orient2 = new Option();
		orient2.setValue("landscape");
		orientation.getOptions().add(orient);
		orientation.getOptions().add(orient1);
		orientation.getOptions().add(orient2);
		params.setOrientation(orientation);

		webView.setParams(params);
		return webView;
	}

	private LaunchInBrowser createBrowserCommand() {
		LaunchInBrowser browser = new LaunchInBrowser();
		browser.setAction(ACTION_LAUNCH_IN_BROWSER);
		browser.setMethod(METHOD_API_BRIDGE);
		browser.setUsePlugIn(PLUGIN_NAME);

		LaunchInBrowserParams params = new LaunchInBrowserParams();
		CommandUrl url = new CommandUrl();
		url.setType(TYPE_TEXT_INPUT);
		url.setRegExp(EMPTY_VALUE);
		url.setMinChars(MIN_CHARS);
		url.setMaxChars(MAX_CHARS);
		url.setDefaultValue(EMPTY_TEXT);
		params.setUrl(url);
		browser.setParams(params);
		return browser;
	}

	private LaunchInMail createMailCommand() {
		LaunchInMail mail = new LaunchInMail();
		mail.setAction(ACTION_LAUNCH_IN_MAIL);
		mail.setMethod(METHOD_API_BRIDGE);
		mail.setUsePlugIn(PLUGIN_NAME);
		LaunchInMailParams params = new LaunchInMailParams();
		CommandEmailAddress address = new CommandEmailAddress();
		address.setType(TYPE_TEXT_INPUT);
		address.setRegExp(EMPTY_VALUE);
		address.setMinChars(MIN_CHARS);
		address.setMaxChars(MAX_CHARS);
		address.setDefaultValue(EMPTY_TEXT);
		params.setEmailAddress(address);
		CommandEmailSubject subject = new CommandEmailSubject();
		subject.setType(TYPE_TEXT_INPUT);
		subject.setRegExp(EMPTY_VALUE);
		subject.setMinChars(MIN_CHARS);
		subject.setMaxChars(MAX_CHARS);
		subject.setDefaultValue(EMPTY_TEXT);
		params.setEmailSubject(subject);
		CommandEmailMessage message = new CommandEmailMessage();
		message.setType(TYPE_TEXT_INPUT);
		message.setRegExp(EMPTY_VALUE);
		message.setMinChars(MIN_CHARS);
		message.setMaxChars(MAX_CHARS);
		message.setDefaultValue(EMPTY_TEXT);
		params.setEmailMessage(message);
		mail.setParams(params);
		return mail;
	}

	private Command createRateAppCommand() {
		Command rateApp = new Command();
		rateApp.setAction(ACTION_RATE_APP);
		rateApp.setMethod(METHOD_API_BRIDGE);
		rateApp.setUsePlugIn(PLUGIN_NAME);
		return rateApp;
	}

	private SetVolume createVolumeCommand() {
		SetVolume volume = new SetVolume();
		volume.setAction("setShellHardwareControl");
		volume.setMethod(METHOD_API_BRIDGE);
		volume.setUsePlugIn(PLUGIN_NAME);
		SetVolumeParams params = new SetVolumeParams();
		CommandRange range = createRangeCommand(1F, 100F, 1F, "default", "{0}%");
		params.setVolume(range);
		volume.setParams(params);
		return volume;
	}

	private PlaySound createPlaySoundCommand() {
		PlaySound playSound = new PlaySound();
		playSound.setAction("setShellHardwareControl");
		playSound.setMethod(METHOD_API_BRIDGE);
		playSound.setUsePlugIn(PLUGIN_NAME);
		PlaySoundParams params = new PlaySoundParams();
		CommandSelectOptions options = createSoundOptions();
		params.setSoundId(options);
		playSound.setParams(params);
		return playSound;
	}

	private String ledStateValue() {
		return "on";
	}

	private String nightModeValue() {
		return "false";
	}

	/**
	 * option1 to option3 are created before being added, so the final order is navBtnSound,
	 * homeBtnSound, keyBtnSound, iorbBtnSound.
	 */
	private CommandSelectOptions createSoundOptions() {
		CommandSelectOptions sound = new CommandSelectOptions();
		sound.setType(TYPE_SELECT);
		Option option = new Option();
		option.setValue("navBtnSound");
		sound.getOptions().add(option);
		Option option1 = new Option();
		option1.setValue("homeBtnSound");
		Option option2 = new Option();
		option2.setValue("keyBtnSound");
		Option option3 = new Option();
		option3.setValue("iorbBtnSound");

		sound.getOptions().add(option1);
		sound.getOptions().add(option2);
		sound.getOptions().add(option3);
		return sound;
	}

	/**
	 * Builds the offline model. shellServices and commands are created only when absent, so fields
	 * set by an earlier platform init, such as IP, MAC and hardware commands, stay. The app-level
	 * commands are rebuilt on every call.
	 */
	public void initOffline() {
		Localizer lizer = BundleCache.getBundle((HttpSession) null);

		if (shellServices == null) {
			shellServices = new com.elnotra.ui.rest.nga.data.ShellServices();
			shellServices.setOSVer(Build.VERSION.RELEASE);
			shellServices.setAuthenticationRequired(true);
			shellServices.setFirmwareVer(lizer.getText("STR.UNKNOWN"));
		}

		if (commands == null) {
			commands = new ShellServicesCommands();
		}
		// resetAppData is the only command here given a localized label.
		Command resetAppData = new Command();
		resetAppData.setLabel(lizer.getText("STR.SETTINGS.RESET"));
		resetAppData.setAction("resetAppData");
		resetAppData.setMethod(METHOD_API_BRIDGE);
		resetAppData.setUsePlugIn(PLUGIN_NAME);
		commands.setResetAppData(resetAppData);

		commands.setLaunchInBrowser(createBrowserCommand());
		commands.setLaunchInMail(createMailCommand());
		commands.setLaunchStoreForThisApp(createStoreCommand());
		commands.setRateThisApp(createRateAppCommand());

		commands.setLaunchInWebview(createWebviewCommand());

		shellServices.setCommands(commands);

		if (servicesState == null) {
			servicesState = new ShellServicesState();
		}

		shellServices.setState(servicesState);
		// Internet availability here comes only from platform.isActive(); the other state flags
		// keep whatever values they had.
		servicesState.setInternetIsAvailable(platform.isActive());
	}

	/**
	 * Fields change under the state object's lock, and the refresh is scheduled after the lock is
	 * released. Source 1 counts as AC, and the charging flag is recomputed with the stored battery
	 * percentage.
	 */
	public void onPowerChanged(int source) {
		if (servicesState != null) {
			synchronized (servicesState) {
				servicesState.setIsOnAC(source == 1);
				servicesState.setTs(System.currentTimeMillis());
				updateChargingState(source, servicesState.getBatteryPct());
			}
			if (callback != null) {
				callback.scheduleRefresh(servicesState);
			}
		}
	}

	public void onEthernetStatus(final EthernetStatus status) {
		Log.i(LOG_TAG, "updateEthernetStatus");

		try {
			// If the Wi-Fi lookup throws ServiceNotReadyException, nothing is updated and no
			// refresh is scheduled.
			WifiStatus wifiStatus = platform.getWifiStatus();

			if (servicesState != null) {
				String ipAddress = "0.0.0.0";
				boolean available = false;
				if ((status != null) && (status.interfaceInfo.connected)) {
					ipAddress = status.interfaceInfo.ip;
					available = status.interfaceInfo.connected;
				} else if (wifiStatus != null && wifiStatus.interfaceInfo.connected) {
					ipAddress = wifiStatus.interfaceInfo.ip;
					available = wifiStatus.interfaceInfo.connected;
				}

				synchronized (servicesState) {
					servicesState.setInternetIsAvailable(available);
				}
				synchronized (shellServices) {
					shellServices.setIpAddress(ipAddress);
				}
				if (callback != null) {
					callback.scheduleRefresh(servicesState);
				}
			}
		} catch (ServiceNotReadyException e) {
			Log.i(LOG_TAG, "PlatformServices not ready");
		}
	}

	/**
	 * The signal level is stored as a float without taking the state lock used by the other
	 * handlers.
	 */
	public void onWifiSignal(final WifiSignal signal) {
		if (servicesState != null) {
			servicesState.setWifiPct((float) signal.level);

			if (callback != null) {
				callback.scheduleRefresh(servicesState);
			}
		}
	}

	/**
	 * Uses the same IP priority as onEthernetStatus. Internet availability is set only when a
	 * Wi-Fi status is given, and is true if either interface is connected. With a null status only
	 * the IP changes, and a refresh is still scheduled.
	 */
	public void onWifiStatus(final WifiStatus wifiStatus) {
		try {
			EthernetStatus status = platform.getEthernetStatus();

			String ipAddress = "0.0.0.0";
			if ((status != null) && (status.interfaceInfo.connected)) {
				ipAddress = status.interfaceInfo.ip;
			} else if ((wifiStatus != null) && (wifiStatus.interfaceInfo.connected)) {
				ipAddress = wifiStatus.interfaceInfo.ip;
			}
			shellServices.setIpAddress(ipAddress);

			if (wifiStatus != null) {
				servicesState.setIsOnWifi(wifiStatus.interfaceInfo.connected);
				shellServices.setMacid(wifiStatus.details.macAddress);
				shellServices.setBSSID(wifiStatus.details.bssid);
				shellServices.setSSID(wifiStatus.details.ssid);
				if (status != null) {
					servicesState.setInternetIsAvailable(wifiStatus.interfaceInfo.connected
							|| status.interfaceInfo.connected);
				} else {
					servicesState.setInternetIsAvailable(wifiStatus.interfaceInfo.connected);
				}
			}
			if (callback != null) {
				callback.scheduleRefresh(servicesState);
			}
		} catch (ServiceNotReadyException e) {
			Log.i(LOG_TAG, "PlatformServices not ready");
		}
	}

	@Override
	public void onPrimaryChanged(final String token) {
		authToken = token;
	}

	@Override
	public void onEnabledChanged(final boolean ready) {
		Log.i(LOG_TAG, "onPlatformServicesStatus: ready=" + ready);

		platformReady = ready;
		if (ready) {
			refresh();
			callback.scheduleRefresh(shellServices);
		}
	}

	public Command createStoreCommand() {
		Command storeCommand = new Command();
		storeCommand.setAction(ACTION_LAUNCH_STORE);
		storeCommand.setMethod(METHOD_API_BRIDGE);
		storeCommand.setUsePlugIn(PLUGIN_NAME);
		return storeCommand;
	}

	/**
	 * The AC flag is mapped back to source 1 or 0, so updateChargingState sees the new level with
	 * the current power source.
	 */
	public void onBatteryLevel(int batteryLevel) {
		if (servicesState != null) {
			synchronized (servicesState) {
				servicesState.setBatteryPct((float) batteryLevel);
				servicesState.setTs(System.currentTimeMillis());
				updateChargingState(
						(servicesState.isIsOnAC() ? 1 : 0),
						batteryLevel);
			}
			if (callback != null) {
				callback.scheduleRefresh(servicesState);
			}
		}
	}

	@Override
	public void onSecondaryChanged(String token) {
		// Only whether a non-empty token arrived is logged. A null token is not forwarded, but an
		// empty one is.
		Log.i(LOG_TAG, "onAuthToken token set=" + (token != null && token.length() > 0));
		if (token != null) {
			callback.setTokenSecret(token);
		}
	}

	public void onInternetStatus(final boolean status) {
		if (servicesState != null) {
			synchronized (servicesState) {
				servicesState.setInternetIsAvailable(status);
			}
			if (callback != null) {
				callback.scheduleRefresh(servicesState);
			}
		}
	}

	/**
	 * Rebuilds the model from the platform when its service is ready, else the offline model.
	 */
	public void refresh() {
		if (platform.isReady() && platform.isSupported()) {
			initFromPlatform();
		} else {
			initOffline();
		}
	}

	/**
	 * Checks only isReady, not isSupported, and returns true exactly when it fell back to the
	 * offline model.
	 */
	public boolean initIfNotReady() {
		boolean didInit = false;
		if (!platform.isReady()) {
			initOffline();
			didInit = true;
		}
		return didInit;
	}

	/**
	 * Builds the platform model. Identity fields are first reset to the localized unknown text, so
	 * no stale value survives a failed lookup, and then every platform query runs in one try
	 * block. Any exception there is logged and skips the rest of that block, including attaching
	 * servicesState, yet the hardware commands after it are still built.
	 */
	public void initFromPlatform() {

		Localizer lizer = BundleCache.getBundle((HttpSession) null);

		if (shellServices == null) {
			shellServices = new com.elnotra.ui.rest.nga.data.ShellServices();
			shellServices.setIpAddress("0.0.0.0");
			shellServices.setMacid("00:00:00:00:00:00");
			shellServices.setBSSID("-1");
			shellServices.setSSID("-1");
		}

		shellServices.setId(lizer.getText("STR.UNKNOWN"));
		shellServices.setModelNumber(lizer.getText("STR.UNKNOWN"));
		shellServices.setFirmwareVer(lizer.getText("STR.UNKNOWN"));
		shellServices.setOSVer(Build.VERSION.RELEASE);
		if (servicesState == null) {
			servicesState = new ShellServicesState();
		}

		try {
			WifiStatus wifiStatus = platform.getWifiStatus();
			EthernetStatus enetStatus = platform.getEthernetStatus();
			WifiSignal signal = platform.getWifiSignal();

			String ipAddress = "0.0.0.0";
			if ((enetStatus != null) && (enetStatus.interfaceInfo.connected)) {
				ipAddress = enetStatus.interfaceInfo.ip;
			} else if ((wifiStatus != null) && (wifiStatus.interfaceInfo.connected)) {
				ipAddress = wifiStatus.interfaceInfo.ip;
			}
			shellServices.setIpAddress(ipAddress);
			if (wifiStatus != null) {
				shellServices.setMacid(wifiStatus.details.macAddress);
				shellServices.setBSSID(wifiStatus.details.bssid);
				shellServices.setSSID(wifiStatus.details.ssid);
			}

			DeviceInfo deviceInfo = platform.getSecondaryStatus();
			// Forwards the sandbox auth token to the callback through onSecondaryChanged, so a
			// null token is skipped.
			onSecondaryChanged(platform.getSandboxConfig().authToken);

			shellServices.setId(lizer.getText("STR.UNKNOWN"));
			shellServices.setFirmwareVer(lizer.getText("STR.UNKNOWN"));
			shellServices.setOSVer(Build.VERSION.RELEASE);
			if (deviceInfo != null) {
				shellServices.setId(deviceInfo.id);
				shellServices.setModelNumber(deviceInfo.modelNumber);
				shellServices.setFirmwareVer(deviceInfo.firmwareVersion);
				shellServices.setOSVer(Build.VERSION.RELEASE);
			}

			PowerInfo power = platform.getPowerInfo();

			// updateChargingState uses power.batteryLevel directly, so it does not depend on
			// setBatteryPct running first.
			if (power != null) {
				servicesState.setIsOnAC(power.source == 1);
				updateChargingState(power.source, power.batteryLevel);
				servicesState.setBatteryPct((float) power.batteryLevel);
			}

			if (wifiStatus != null) {
				servicesState.setIsOnWifi(wifiStatus.interfaceInfo.connected);

				// Internet availability is set only when both statuses are present; otherwise the
				// previous value is kept.
				if (enetStatus != null) {
					servicesState.setInternetIsAvailable(wifiStatus.interfaceInfo.connected
							|| enetStatus.interfaceInfo.connected);
				}
			}

			if (signal != null) {
				servicesState.setWifiPct((float) signal.level);
			}
			// The state timestamp is set only when every platform query above succeeded.
			servicesState.setTs(System.currentTimeMillis());

			shellServices.setState(servicesState);
		} catch (ServiceNotReadyException e) {
			Log.i(LOG_TAG, e.getMessage());
		} catch (Exception e) {
			Log.i(LOG_TAG, String.valueOf(e.getMessage()));
		}

		// commands is reused, so the app-level commands from an earlier initOffline stay alongside
		// these hardware ones.
		if (commands == null) {
			commands = new ShellServicesCommands();
		}

		commands.setSetBrightness(createBrightnessCommand(lizer));
		commands.setSetVolume(createVolumeCommand());

		commands.setSetLED(createLedCommand(lizer));

		commands.setSetNightMode(createNightModeCommand(lizer));

		commands.setPlaySound(createPlaySoundCommand());

		shellServices.setCommands(commands);

		shellServices.setTs(System.currentTimeMillis());
	}

}

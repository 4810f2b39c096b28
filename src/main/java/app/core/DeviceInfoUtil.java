/*
 * Collects device, network and app-package values for the rest of the app and builds one shared
 * HTTP parameter set and connection manager. Results are cached in static fields, in three groups.
 * The telephony values (IMEI, MCC, MNC, LAC, cell id) are all filled together by refreshLocation
 * whenever the requested one is still empty. The package, manifest-metadata and channel-asset
 * values are loaded once by the synchronized refreshData. The HTTP parameters and the connection
 * manager are built on the first call to getHttpParams or getConnManager. Only refreshData and
 * initHttpParams are synchronized; the other caches are read and written without locking.
 */
package app.core;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.telephony.CellLocation;
import android.telephony.TelephonyManager;
import android.telephony.cdma.CdmaCellLocation;
import android.telephony.gsm.GsmCellLocation;
import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.NetworkInterface;
import java.security.KeyStore;
import java.util.HashSet;
import java.util.Set;
import java.util.regex.Pattern;

import org.apache.http.HttpVersion;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.conn.params.ConnPerRouteBean;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;

public class DeviceInfoUtil {
	private static Logger logger = Logs.getLogger(DeviceInfoUtil.class);

	/**
	 * Returns true only for the WIFI and MOBILE results of getNetworkType; DISCONNECT and UNKNOWN
	 * both give false.
	 */
	public static boolean isNetworkConnected(Context context) {
		NetworkInfo2.NetworkType currentApn = getNetworkType(context);
		logger.info("currentApn:{}", currentApn);
		if (currentApn == NetworkInfo2.NetworkType.WIFI || currentApn == NetworkInfo2.NetworkType.MOBILE) {
			return true;
		}
		return false;
	}

	/**
	 * Maps the active network's ConnectivityManager type onto NetworkInfo2.NetworkType. A missing
	 * service or no active network gives DISCONNECT, and any other type gives UNKNOWN.
	 */
	@SuppressLint("DefaultLocale")
	public static NetworkInfo2.NetworkType getNetworkType(Context context) {
		try {
			ConnectivityManager conMan = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			if (conMan == null) {
				logger.info("currentApn: conMan is null");
				return NetworkInfo2.NetworkType.DISCONNECT;
			}
			// getActiveNetworkInfo returns null when no network is active, which is reported as
			// DISCONNECT.
			NetworkInfo info = conMan.getActiveNetworkInfo();
			if (info == null) {
				logger.info("currentApn: info is null");
				return NetworkInfo2.NetworkType.DISCONNECT;
			}
			NetworkInfo2.NetworkType currentApn;
			switch (info.getType()) {
			case ConnectivityManager.TYPE_MOBILE:
				currentApn = NetworkInfo2.NetworkType.MOBILE;
				break;
			case ConnectivityManager.TYPE_WIFI:
				currentApn = NetworkInfo2.NetworkType.WIFI;
				break;
			// Any other transport, such as ethernet or bluetooth, falls here.
			default:
				currentApn = NetworkInfo2.NetworkType.UNKNOWN;
			}
			logger.info("currentApn:{}", currentApn);
			return currentApn;
		} catch (Throwable t) {
			// Any throwable, for example a missing network-state permission, yields UNKNOWN rather
			// than DISCONNECT; isNetworkConnected still returns false for it.
			logger.error(LogTag.nibaogang, t);
			return NetworkInfo2.NetworkType.UNKNOWN;
		}
	}

	/**
	 * Cache used only below API 23; it is set only from a successful Wi-Fi read.
	 */
	private static String macAddress;
	/**
	 * Returned when the address cannot be read, whether through an exception or a missing
	 * interface or address.
	 */
	private static String defaultMacAddress = "00:00:00:00:00:00:00";

	/**
	 * Returns the device's Wi-Fi MAC address as text, "unknown" when Wi-Fi is not the active
	 * network on older releases, or defaultMacAddress on failure.
	 */
	public static String getMacAddress(Context context) {
		// From API 23 on, the interface is read on every call and the cache is bypassed.
		if (Build.VERSION.SDK_INT > 22)
			return readMacAddressFromInterface();

		if (macAddress != null) {
			return macAddress;
		}
		// The "unknown" result below is not cached, so a later call made while on Wi-Fi tries
		// again.
		if (getNetworkType(context) == NetworkInfo2.NetworkType.WIFI) {
			try {

				WifiManager wm = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
				if (wm != null) {
					WifiInfo wifiInfo = wm.getConnectionInfo();
					if (wifiInfo != null) {
						// Whatever the platform returns is stored; a null leaves the cache empty,
						// so the next call reads again.
						macAddress = wifiInfo.getMacAddress();
						return macAddress;
					}
				}

			} catch (Exception e) {
				logger.error(LogTag.nibaogang, "not have permission mac");
				return defaultMacAddress;
			}
		}
		return "unknown";
	}

	/**
	 * Reads the hardware address of the interface named by the wifi.interface system property and
	 * formats it as colon-separated upper-case hex pairs.
	 */
	private static String readMacAddressFromInterface() {
		// Falls back to "wlan0" when the property is unset or cannot be read.
		String wifiInterfaceName = getSystemProperty("wifi.interface", "wlan0");
		logger.info("getMacAddressInAndroidM ,wifi.interface value is :{}", wifiInterfaceName);
		try {
			NetworkInterface wifiInterface = NetworkInterface.getByName(wifiInterfaceName);
			if (null == wifiInterface)
				return defaultMacAddress;
			byte[] addr = wifiInterface.getHardwareAddress();
			if (addr == null || addr.length == 0) {
				return defaultMacAddress;
			}
			StringBuilder buf = new StringBuilder();
			for (byte b : addr) {
				// %02X prints a byte as two unsigned hex digits. For example, the bytes {0x02,
				// (byte) 0xAB} become "02:AB:", and the trailing colon is removed below to give
				// "02:AB".
				buf.append(String.format("%02X:", b));
			}
			if (buf.length() > 0) {
				buf.deleteCharAt(buf.length() - 1);
			}
			String mac = buf.toString().trim();
			logger.info("get mac address :{}", mac);
			return mac;
		} catch (Exception e) {
			logger.error(LogTag.tuganglei, "get mac address error in android 6.0", e);
		}

		return defaultMacAddress;
	}

	/**
	 * Calls android.os.SystemProperties.get(key, default) through reflection. Any failure to find
	 * or call it returns defaultValue unchanged.
	 */
	private static String getSystemProperty(String key, String defaultValue) {
		String value = defaultValue;
		try {
			Class<?> c = Class.forName("android.os.SystemProperties");
			Method get = c.getDeclaredMethod("get", String.class, String.class);
			get.setAccessible(true);
			// The method is static, so it is invoked with a null receiver; passing the default
			// lets the platform return it when the key is absent.
			value = (String) (get.invoke(null, key, value));
			logger.info("[SystemPropertiesUtil] getBoolean(...) key = {},result = {}", value);
		} catch (Exception e) {
			logger.error(LogTag.tuganglei, e);
		}
		return value;
	}

	private static String androidId;

	/**
	 * Caches the ANDROID_ID setting after the first non-null read. An exception leaves the cache
	 * null, so the next call reads again.
	 */
	public static String getAndroidId(Context context) {
		if (androidId == null) {
			try {
				androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
			} catch (Exception e) {
				logger.error(LogTag.nibaogang, e);
			}
		}
		return androidId;
	}

	private static String imei;

	/**
	 * Each of the five telephony getters runs refreshLocation only while its own field is empty.
	 * Because refreshLocation sets all five fields, one call can fill the others too.
	 */
	public static String getImei(Context context) {
		if (TextUtils.isEmpty(imei)) {
			refreshLocation(context);
		}
		return imei;
	}

	private static String mcc;

	public static String getMcc(Context context) {
		if (TextUtils.isEmpty(mcc)) {
			refreshLocation(context);
		}
		return mcc;
	}

	private static String mnc;

	public static String getMnc(Context context) {
		if (TextUtils.isEmpty(mnc)) {
			refreshLocation(context);
		}
		return mnc;
	}

	private static String lac;

	public static String getLac(Context context) {
		if (TextUtils.isEmpty(lac)) {
			refreshLocation(context);
		}
		return lac;
	}

	private static String cellId;

	public static String getCellId(Context context) {
		if (TextUtils.isEmpty(cellId)) {
			refreshLocation(context);
		}
		return cellId;
	}

	/**
	 * Reads the IMEI, operator code and current cell from TelephonyManager into the shared static
	 * fields. Fields that are not reached keep their previous values.
	 */
	private static void refreshLocation(Context context) {
		logger.debug("refreshLocation");
		try {
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			if (tm != null) {
				imei = tm.getDeviceId();
				String mccmnc = tm.getNetworkOperator();
				if (mccmnc != null) {
					// Only a five-character operator code is split, e.g. "12345" gives mcc "123"
					// and mnc "45". Codes of any other length leave mcc and mnc untouched, so
					// getMcc and getMnc keep re-running this method.
					if (mccmnc.length() == 5) {
						mcc = mccmnc.substring(0, 3);
						mnc = mccmnc.substring(3);
					}
				}
				CellLocation cellLocation = null;
				// A NullPointerException here only leaves cellLocation null, which skips both
				// branches below; imei, mcc and mnc are already stored.
				try {
					cellLocation = tm.getCellLocation();
				} catch (NullPointerException ex) {
					logger.error(LogTag.nibaogang, ex);
				}

				if (cellLocation instanceof GsmCellLocation) {
					GsmCellLocation gsmCellLocation = (GsmCellLocation) tm.getCellLocation();
					if (gsmCellLocation != null) {
						// The int values are stored as text exactly as the platform returns them,
						// including negative values.
						cellId = gsmCellLocation.getCid() + "";
						lac = gsmCellLocation.getLac() + "";
					}
				} else if (cellLocation instanceof CdmaCellLocation) {
					// For CDMA the network id is stored as lac and the base-station id as cellId.
					CdmaCellLocation cdmaCellLocation = (CdmaCellLocation) cellLocation;
					lac = cdmaCellLocation.getNetworkId() + "";
					cellId = cdmaCellLocation.getBaseStationId() + "";
				}
			}
		} catch (Throwable t) {
			// Any other failure, such as a SecurityException from getDeviceId when phone-state
			// permission is missing, aborts the rest of the refresh.
			logger.error(LogTag.nibaogang, "read imei error");
		}
		logger.info("imei:{},mcc:{},mnc:{},cellId:{},lac:{}", imei, mcc, mnc, cellId, lac);
	}

	private static long channelId;

	/**
	 * Returns the channel id, taken from the manifest metadata or, when present, the channel asset
	 * file; 0 if neither gives one.
	 */
	public static long getChannelId(Context context) {
		refreshData(context);
		return channelId;
	}

	/**
	 * Set once the package data has been read; it makes later refreshData calls return at once.
	 */
	private static boolean dataRefreshed;
	private static String versionName = "";
	private static int versionCode;
	private static String buildVersion = "";
	private static String majorVersion = "";
	private static String minorVersion = "";

	/**
	 * Keeps "normal" only when the app has no metadata bundle. If a bundle exists without this
	 * key, Bundle.getString stores null.
	 */
	private static String packageResourceType = "normal";
	private static String themePackage;
	private static int wallpaperResourceId;
	private static String vId;
	private static Set<String> activityNames = new HashSet<>();

	private static String processName;

	/**
	 * Loads process, version, manifest-metadata, activity and channel-file values once per
	 * process. It is synchronized, so concurrent first callers wait and then return through the
	 * dataRefreshed check.
	 */
	private synchronized static void refreshData(Context context) {
		logger.debug("[StatusUtil] refreshData context:{}", context);
		if (dataRefreshed) {
			return;
		}
		try {
			try {
				int pid = android.os.Process.myPid();
				ActivityManager mActivityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
				processName = "unknown";
				// Finds this process by its own pid. If the list is null, the inner catch leaves
				// processName as "unknown" and loading continues.
				for (ActivityManager.RunningAppProcessInfo appProcess : mActivityManager.getRunningAppProcesses()) {
					if (appProcess.pid == pid) {
						processName = appProcess.processName;
						break;
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(),
					PackageManager.GET_ACTIVITIES | PackageManager.GET_RECEIVERS | PackageManager.GET_SERVICES
							| PackageManager.GET_META_DATA | PackageManager.GET_PERMISSIONS);
			versionName = packageInfo.versionName;
			versionCode = packageInfo.versionCode;
			logger.debug("packageName:{},versionName:{},versionCode:{}", context.getPackageName(), versionName,
					versionCode);
			if (versionName != null) {
				// Splits on a literal dot. For example, "3.2.15" gives versionName "3.2",
				// majorVersion "3", minorVersion "2" and buildVersion "15"; a name with two or
				// fewer parts is kept whole and the three parts stay empty.
				String[] v = versionName.split(Pattern.quote("."));
				logger.debug("v.length:{}", v.length);
				if (v.length > 2) {
					logger.debug("v[0]:{},v[1]:{},v[2]:{}", v[0], v[1], v[2]);
					versionName = v[0] + "." + v[1];
					majorVersion = v[0];
					minorVersion = v[1];
					buildVersion = v[2];
				}
			}
			// Bundle.getInt returns 0 for a missing key, so wallpaperResourceId and channelId
			// become 0 when their keys are absent.
			Bundle bundle = packageInfo.applicationInfo.metaData;
			if (null != bundle) {
				try {
					packageResourceType = bundle.getString("package_resource_type");
				} catch (Exception e) {
				}
				try {
					wallpaperResourceId = bundle.getInt("wallpaper_resource_id");
				} catch (Exception e) {
				}
				try {
					// This value is overwritten below if the channel asset supplies one.
					channelId = bundle.getInt("channel_id");
				} catch (Exception e) {
				}

				try {
					themePackage = bundle.getString("theme_pkg");
				} catch (Exception e) {
				}
			}

			ActivityInfo[] acs = packageInfo.activities;
			if (null != acs) {
				try {
					for (ActivityInfo ac : acs) {
						logger.info(ac.name);
						activityNames.add(ac.name);
					}
				} catch (Exception e) {
					logger.error(LogTag.nibaogang, e);
				}
			}

			// Set before the asset is read, so a failure from here on is not retried. A failure
			// earlier, such as in getPackageInfo, leaves it false, and the next getter repeats the
			// whole load.
			dataRefreshed = true;
			byte[] data = readAssetFile(context, "fenrovel/local/channels.xml");
			// fall back to the misspelled file name
			if (data == null) {
				data = readAssetFile(context, "fenrovel/local/channles.xml");
			}
			if (data == null) {
				logger.info("channel: file is null");
				return;
			}
			String channel = ByteUtils.toUtf8(data);
			// The <channle> pair takes precedence; <channel> is checked only when that pair is
			// missing. For example, "<channel>1024</channel>" yields 1024L, and text that does not
			// parse yields 0.
			int channleStart = channel.indexOf("<channle>");
			int channleEnd = channel.indexOf("</channle>");
			logger.debug("a:{},b:{}", channleStart, channleEnd);
			// Only the first occurrence of each tag is used. An end tag placed before its start
			// tag makes substring throw, which the outer catch logs, and the paper_id and v_id
			// parsing is skipped.
			if (channleStart != -1 && channleEnd != -1) {
				channelId = StringUtils.parseLongOrDefault(
						channel.substring(channleStart + "<channle>".length(), channleEnd), 0L);
			} else {
				int channelStart = channel.indexOf("<channel>");
				int channelEnd = channel.indexOf("</channel>");
				logger.debug("g:{},h:{}", channelStart, channelEnd);
				if (channelStart != -1 && channelEnd != -1) {
					channelId = StringUtils.parseLongOrDefault(
							channel.substring(channelStart + "<channel>".length(), channelEnd), 0L);
				}
			}

			// Overrides the metadata wallpaper id only when both tags are present.
			int paperIdStart = channel.indexOf("<paper_id>");
			int paperIdEnd = channel.indexOf("</paper_id>");
			if (paperIdStart != -1 && paperIdEnd != -1) {
				wallpaperResourceId = StringUtils.parseIntOrDefault(
						channel.substring(paperIdStart + "<paper_id>".length(), paperIdEnd), 0);
			}

			int vIdStart = channel.indexOf("<v_id>");
			int vIdEnd = channel.indexOf("</v_id>");
			if (vIdStart != -1 && vIdEnd != -1) {
				// Stored as the raw text between the tags, without trimming or parsing.
				vId = channel.substring(vIdStart + "<v_id>".length(), vIdEnd);
			}

			logger.info("channel:{} wallpaper_resource_id:{} v_id:{} {}", channelId, wallpaperResourceId, vId, channel);
		} catch (Throwable t) {
			logger.error(LogTag.nibaogang, t);
		}
	}

	/**
	 * Like the other package getters, triggers the one-time refreshData before returning the
	 * cached value.
	 */
	public static String getPackageResourceType(Context context) {
		refreshData(context);
		return packageResourceType;
	}

	public static int getWallpaperResourceId(Context context) {
		refreshData(context);
		return wallpaperResourceId;
	}

	public static String getVId(Context context) {
		refreshData(context);
		return vId;
	}

	/**
	 * Returns the asset's full bytes, decrypted when they carry the expected prefix, or null when
	 * the asset does not exist. Other I/O errors propagate to the caller.
	 */
	private static byte[] readAssetFile(Context context, String path) throws IOException {
		InputStream in = null;
		try {
			in = openAssetStream(context, path);
			logger.info("read assets path:{}, is={}", path, in);
			if (in == null) {
				return null;
			}
			// 10 KB is the read chunk size, not a cap; larger files are read in full.
			byte[] data = readBytes(in, 10 * 1024);// 10K
			// the file may be stored encrypted; on a failed decryption the raw bytes are returned
			if (CipherUtil.hasPrefix(data, "08310109")) {
				try {
					data = CipherUtil.decrypt(data, "CHANNEL_FILE_KEY_PLACEHOLDER", "08310109");
				} catch (Exception ex) {
				}
			}
			return data;
		} finally {
			if (in != null) {
				in.close();
			}
		}
	}

	/**
	 * Returns null for a missing asset by swallowing FileNotFoundException; any other IOException
	 * from open propagates.
	 */
	private static InputStream openAssetStream(Context context, String path) throws IOException {
		InputStream fin = null;
		logger.info("PhoneFileUtil] readAssetsStream path = {}", path);
		try {
			fin = context.getAssets().open(path);
		} catch (FileNotFoundException e) {
			logger.info("PhoneFileUtil] readAssetsStream e = {}");
		}

		return fin;
	}

	/**
	 * Reads the stream to its end in chunks of the given size and closes it, even when a read
	 * throws. A null stream returns null.
	 */
	public static byte[] readBytes(InputStream in, int size) throws IOException {
		if (in == null) {
			return null;
		}
		logger.warn("readBytesInputStream {}", in);
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();

			// size must be positive: a zero-length buffer makes read return 0 and the loop would
			// never reach -1.
			byte[] buf = new byte[size];
			while (true) {
				int len = in.read(buf);
				if (len == -1) {
					break;
				}
				out.write(buf, 0, len);
			}
			return out.toByteArray();

		} finally {
			in.close();
		}
	}

	// class, method and value names stored as ASCII bytes; not referenced in this class
	private static final byte[] encodedName1 = {65, 76, 76, 79, 87, 95, 65, 76, 76, 95, 72, 79, 83, 84, 78, 65, 77, 69, 95, 86, 69, 82, 73, 70, 73, 69, 82};
	private static final byte[] encodedName2 = {111, 114, 103, 46, 97, 112, 97, 99, 104, 101, 46, 104, 116, 116, 112, 46, 99, 111, 110, 110, 46, 115, 115, 108, 46, 83, 83, 76, 83, 111, 99, 107, 101, 116, 70, 97, 99, 116, 111, 114, 121};
	private static final byte[] encodedName3 = {111, 114, 103, 46, 97, 112, 97, 99, 104, 101, 46, 104, 116, 116, 112, 46, 99, 108, 105, 101, 110, 116, 46, 109, 101, 116, 104, 111, 100, 115, 46, 72, 116, 116, 112, 85, 114, 105, 82, 101, 113, 117, 101, 115, 116};
	private static final byte[] encodedName4 = {101, 120, 101, 99, 117, 116, 101};
	private static final byte[] encodedName5 = {106, 97, 118, 97, 46, 115, 101, 99, 117, 114, 105, 116, 121, 46, 75, 101, 121, 83, 116, 111, 114, 101};
	private static final byte[] encodedName6 = {103, 101, 116, 73, 110, 115, 116, 97, 110, 99, 101};
	private static final byte[] encodedName7 = {103, 101, 116, 68, 101, 102, 97, 117, 108, 116, 84, 121, 112, 101};
	private static final byte[] encodedName8 = {108, 111, 97, 100};
	private static final byte[] encodedName9 = {99, 111, 109, 46, 118, 108, 105, 102, 101, 46, 99, 111, 109, 109, 111, 110, 46, 108, 105, 98, 46, 99, 111, 114, 101, 46, 115, 116, 97, 116, 117, 115, 46, 83, 83, 76, 83, 111, 99, 107, 101, 116, 70, 97, 99, 116, 111, 114, 121, 69, 120};
	private static final byte[] encodedName10 = {115, 101, 116, 72, 111, 115, 116, 110, 97, 109, 101, 86, 101, 114, 105, 102, 105, 101, 114};
	private static final byte[] encodedName11 = {111, 114, 103, 46, 97, 112, 97, 99, 104, 101, 46, 104, 116, 116, 112, 46, 112, 97, 114, 97, 109, 115, 46, 66, 97, 115, 105, 99, 72, 116, 116, 112, 80, 97, 114, 97, 109, 115};
	private static final byte[] encodedName12 = {111, 114, 103, 46, 97, 112, 97, 99, 104, 101, 46, 104, 116, 116, 112, 46, 112, 97, 114, 97, 109, 115, 46, 72, 116, 116, 112, 80, 97, 114, 97, 109, 115};
	private static final byte[] encodedName13 = {111, 114, 103, 46, 97, 112, 97, 99, 104, 101, 46, 104, 116, 116, 112, 46, 99, 111, 110, 110, 46, 112, 97, 114, 97, 109, 115, 46, 67, 111, 110, 110, 77, 97, 110, 97, 103, 101, 114, 80, 97, 114, 97, 109, 115};
	private static final byte[] encodedName14 = {115, 101, 116, 84, 105, 109, 101, 111, 117, 116};
	private static final byte[] encodedName15 = {115, 101, 116, 77, 97, 120, 67, 111, 110, 110, 101, 99, 116, 105, 111, 110, 115, 80, 101, 114, 82, 111, 117, 116, 101};
	private static final byte[] encodedName16 = {111, 114, 103, 46, 97, 112, 97, 99, 104, 101, 46, 104, 116, 116, 112, 46, 99, 111, 110, 110, 46, 112, 97, 114, 97, 109, 115, 46, 67, 111, 110, 110, 80, 101, 114, 82, 111, 117, 116, 101, 66, 101, 97, 110};
	private static final byte[] encodedName17 = {115, 101, 116, 77, 97, 120, 84, 111, 116, 97, 108, 67, 111, 110, 110, 101, 99, 116, 105, 111, 110, 115};
	private static final byte[] encodedName18 = {111, 114, 103, 46, 97, 112, 97, 99, 104, 101, 46, 104, 116, 116, 112, 46, 99, 108, 105, 101, 110, 116, 46, 112, 97, 114, 97, 109, 115, 46, 72, 116, 116, 112, 67, 108, 105, 101, 110, 116, 80, 97, 114, 97, 109, 115};
	private static final byte[] encodedName19 = {115, 101, 116, 82, 101, 100, 105, 114, 101, 99, 116, 105, 110, 103};
	private static final byte[] encodedName20 = {111, 114, 103, 46, 97, 112, 97, 99, 104, 101, 46, 104, 116, 116, 112, 46, 112, 97, 114, 97, 109, 115, 46, 72, 116, 116, 112, 80, 114, 111, 116, 111, 99, 111, 108, 80, 97, 114, 97, 109, 115};
	private static final byte[] encodedName21 = {115, 101, 116, 86, 101, 114, 115, 105, 111, 110};
	private static final byte[] encodedName22 = {115, 101, 116, 67, 111, 110, 116, 101, 110, 116, 67, 104, 97, 114, 115, 101, 116};
	private static final byte[] encodedName23 = {85, 84, 70, 45, 56};
	private static final byte[] encodedName24 = {111, 114, 103, 46, 97, 112, 97, 99, 104, 101, 46, 104, 116, 116, 112, 46, 112, 97, 114, 97, 109, 115, 46, 72, 116, 116, 112, 67, 111, 110, 110, 101, 99, 116, 105, 111, 110, 80, 97, 114, 97, 109, 115};
	private static final byte[] encodedName25 = {115, 101, 116, 83, 116, 97, 108, 101, 67, 104, 101, 99, 107, 105, 110, 103, 69, 110, 97, 98, 108, 101, 100};
	private static final byte[] encodedName26 = {115, 101, 116, 83, 111, 84, 105, 109, 101, 111, 117, 116};
	private static final byte[] encodedName27 = {115, 101, 116, 67, 111, 110, 110, 101, 99, 116, 105, 111, 110, 84, 105, 109, 101, 111, 117, 116};
	private static final byte[] encodedName28 = {115, 101, 116, 85, 115, 101, 114, 65, 103, 101, 110, 116};
	private static final byte[] encodedName29 = {65, 110, 100, 114, 111, 105, 100, 32, 99, 108, 105, 101, 110, 116};
	private static final byte[] encodedName30 = {115, 101, 116, 84, 99, 112, 78, 111, 68, 101, 108, 97, 121};
	private static final byte[] encodedName31 = {115, 101, 116, 83, 111, 99, 107, 101, 116, 66, 117, 102, 102, 101, 114, 83, 105, 122, 101};
	private static final byte[] encodedName32 = {111, 114, 103, 46, 97, 112, 97, 99, 104, 101, 46, 104, 116, 116, 112, 46, 99, 111, 110, 110, 46, 115, 99, 104, 101, 109, 101, 46, 83, 99, 104, 101, 109, 101, 82, 101, 103, 105, 115, 116, 114, 121};
	private static final byte[] encodedName33 = {111, 114, 103, 46, 97, 112, 97, 99, 104, 101, 46, 104, 116, 116, 112, 46, 99, 111, 110, 110, 46, 115, 99, 104, 101, 109, 101, 46, 80, 108, 97, 105, 110, 83, 111, 99, 107, 101, 116, 70, 97, 99, 116, 111, 114, 121};
	private static final byte[] encodedName34 = {103, 101, 116, 83, 111, 99, 107, 101, 116, 70, 97, 99, 116, 111, 114, 121};
	private static final byte[] encodedName35 = {111, 114, 103, 46, 97, 112, 97, 99, 104, 101, 46, 104, 116, 116, 112, 46, 99, 111, 110, 110, 46, 115, 99, 104, 101, 109, 101, 46, 83, 99, 104, 101, 109, 101};
	private static final byte[] encodedName36 = {104, 116, 116, 112};
	private static final byte[] encodedName37 = {104, 116, 116, 112, 115};
	private static final byte[] encodedName38 = {114, 101, 103, 105, 115, 116, 101, 114};
	private static final byte[] encodedName39 = {111, 114, 103, 46, 97, 112, 97, 99, 104, 101, 46, 104, 116, 116, 112, 46, 105, 109, 112, 108, 46, 99, 111, 110, 110, 46, 116, 115, 99, 99, 109, 46, 84, 104, 114, 101, 97, 100, 83, 97, 102, 101, 67, 108, 105, 101, 110, 116, 67, 111, 110, 110, 77, 97, 110, 97, 103, 101, 114};
	private static final byte[] encodedName40 = {111, 114, 103, 46, 97, 112, 97, 99, 104, 101, 46, 104, 116, 116, 112, 46, 99, 111, 110, 110, 46, 115, 115, 108, 46, 88, 53, 48, 57, 72, 111, 115, 116, 110, 97, 109, 101, 86, 101, 114, 105, 102, 105, 101, 114};
	private static final byte[] encodedName41 = {111, 114, 103, 46, 97, 112, 97, 99, 104, 101, 46, 104, 116, 116, 112, 46, 80, 114, 111, 116, 111, 99, 111, 108, 86, 101, 114, 115, 105, 111, 110};
	private static final byte[] encodedName42 = {111, 114, 103, 46, 97, 112, 97, 99, 104, 101, 46, 104, 116, 116, 112, 46, 99, 111, 110, 110, 46, 115, 99, 104, 101, 109, 101, 46, 83, 111, 99, 107, 101, 116, 70, 97, 99, 116, 111, 114, 121};
	private static final byte[] encodedName43 = {111, 114, 103, 46, 97, 112, 97, 99, 104, 101, 46, 104, 116, 116, 112, 46, 99, 111, 110, 110, 46, 112, 97, 114, 97, 109, 115, 46, 67, 111, 110, 110, 80, 101, 114, 82, 111, 117, 116, 101};

	/**
	 * Held as Object and cast back by the two accessors below; both stay null until initHttpParams
	 * succeeds.
	 */
	private static Object httpParamsHolder;
	private static Object connManager;

	private static HttpParams httpParams() {
		return (HttpParams) httpParamsHolder;
	}

	private static ClientConnectionManager connManager() {
		return (ClientConnectionManager) connManager;
	}

	/**
	 * Builds the shared HTTP parameters and the thread-safe connection manager. When either is
	 * missing, both are replaced by new instances.
	 */
	private synchronized static void initHttpParams() {
		if (httpParams() == null || connManager() == null) {
			try {
				KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
				keyStore.load(null, null);
				httpParamsHolder = new BasicHttpParams();
				HttpParams params = httpParams();
				// Waits up to 10 s for a pooled connection, with at most 100 connections per route
				// and 300 in total.
				ConnManagerParams.setTimeout(params, 10000L);
				ConnManagerParams.setMaxConnectionsPerRoute(params, new ConnPerRouteBean(100));
				ConnManagerParams.setMaxTotalConnections(params, 300);

				HttpClientParams.setRedirecting(params, true);
				HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
				HttpProtocolParams.setContentCharset(params, "UTF-8");
				HttpConnectionParams.setStaleCheckingEnabled(params, false);
				// The socket read timeout is 20 s and the connect timeout 30 s; the socket buffer
				// is 10 KB.
				HttpConnectionParams.setSoTimeout(params, 20 * 1000);
				HttpConnectionParams.setConnectionTimeout(params, 30 * 1000);
				HttpProtocolParams.setUserAgent(params, "Android client");
				HttpConnectionParams.setTcpNoDelay(params, true);
				HttpConnectionParams.setSocketBufferSize(params, 10 * 1024);

				SchemeRegistry schemeRegistry = new SchemeRegistry();
				// Only the http scheme, on port 80, is registered with this manager.
				schemeRegistry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));

				logger.debug("ThreadSafeClientConnManager init");
				connManager = new ThreadSafeClientConnManager(params, schemeRegistry);
			} catch (Exception e) {
				// Any exception leaves connManager null, and possibly httpParamsHolder too, so the
				// next getter call retries the build.
				logger.error(LogTag.nibaogang, e);
			}
		}
	}

	/**
	 * Builds on first use and returns the shared parameters, or null if the build failed before
	 * they were created.
	 */
	public static HttpParams getHttpParams() {
		initHttpParams();
		return httpParams();
	}

	/**
	 * Builds on first use and returns the shared connection manager, or null if the build failed.
	 */
	public static ClientConnectionManager getConnManager() {
		initHttpParams();
		return connManager();
	}

}

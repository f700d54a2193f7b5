/*
 * Gathers device, SIM, network and app identity values as strings, most of them with spaces
 * replaced by "%20" so they can go into a URL query. getInstance creates a single instance lazily,
 * and that first call also runs ChannelInitializer.init and stores the context in AppContext.
 * Build properties come from running getprop through ShellUtil.exec2 and taking the first output
 * line. Telephony, Wi-Fi and connectivity values come from system services. The channel is read
 * from a raw resource named "kernel", or from an APK entry under META-INF/kkchannel when that
 * resource is absent.
 */
package com.talletra.net;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;

import com.talletra.sdk.core.ChannelInitializer;
import com.talletra.util.AppContext;
import com.talletra.util.Md5Util;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class DeviceInfo {
	private final static String TAG = DeviceInfo.class.getSimpleName();

	/**
	 * Set by the first getInstance call and kept for the life of the process.
	 */
	private static DeviceInfo instance = null;

	public String channel = null;

	/**
	 * Only the first call's context is kept; later calls with another context change nothing, and
	 * the two init calls run only on creation.
	 */
	public static DeviceInfo getInstance(Context ctx) {
		if (instance == null) {
			instance = new DeviceInfo(ctx);
			ChannelInitializer.init(ctx);
			AppContext.setContext(ctx);

		}

		
		return instance;
	}

	private DeviceInfo(Context context) {
		this.context = context;
	}

	/**
	 * The context from the first getInstance call; every getter reads it.
	 */
	private Context context;

	private String cachedValue = null;

	/**
	 * exec2 returns "" on failure, so split gives [""] and the method returns "".
	 */
	public String getSdkVersion() {
		String result = "";
		result = ShellUtil.exec2("getprop ro.build.version.sdk")
				.split("\n")[0].trim();
		return result == null ? "" : result.replace(" ",
				"%20");
	}

	/**
	 * With withProject true, a name like "META-INF/kkchannel_proj_123" gives "123"; with false it
	 * gives "proj". A two-part name like "META-INF/kkchannel_123" gives "123" only when
	 * withProject is false.
	 */
	public String getChannel(boolean withProject   ) {

		String result = "";
		ZipFile zf = null;

		String appDir = context.getApplicationInfo().sourceDir;

		// Kept when the APK can't be opened or has no matching entry; it then splits into one part
		// and is returned as is.
		result = "99999";

		try {
			zf = new ZipFile(appDir);
			Enumeration<?> entries = zf.entries();

			while (entries.hasMoreElements()) {
				ZipEntry ze = (ZipEntry) entries.nextElement();

				String fileName = ze.getName();
				Logger.logInfo("la", "apk中文件名" + fileName);
				if (fileName.startsWith("META-INF/kkchannel")) {
					result = fileName;
					Logger.logInfo("la", "meta-inf文件名"
							+ fileName);
					// Only the first matching entry is used.
					break;
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			// Closing in finally releases the zip file even when reading the entries throws.
			if (zf != null)
				try {
					zf.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
		}

		String[] splits = result.split("_");

		String projectStr = null;
		String channelStr =null;
		if(splits!=null){
			if(splits.length == 3){  //背景_项目名_渠道号
				projectStr = splits[1];
				channelStr = splits[2];
				if(withProject){
					return channelStr;
				}else{
					return projectStr;
				}
			
				
			}else if(splits.length == 2){ //背景_渠道号
				channelStr = splits[1];
				if(!withProject){
					return channelStr;
				}
				 
			}
		}
		

		// Reached for the fallback, for names with one or more than three parts, and for a
		// two-part name when withProject is true.
		return result.replace(" ", "%20");
	}

	/**
	 * Any exception from the package lookup gives "".
	 */
	public String getVersionCode() {
		try {
			String result = context.getPackageManager().getPackageInfo(
					context.getPackageName(), 0).versionCode
					+ "";
			return result == null ? "" : result.replace(" ",
					"%20");
		} catch (Exception e) {
		}
		return "";
	}

	/**
	 * Uses the first signing certificate, digested by Md5Util, and returns "" when the package
	 * lookup fails.
	 */
	public String getSignature() {
		String result = "";
		try {
			PackageInfo packageInfo = context.getPackageManager()
					.getPackageInfo(context.getPackageName(),
							PackageManager.GET_SIGNATURES);
			Signature[] signs = packageInfo.signatures;
			Signature sign = signs[0];

			Logger.logInfo("la", sign.toString());
			String md5Sign = Md5Util.md5Base64(sign.toByteArray());

			Logger.logInfo("la", md5Sign);
			result = md5Sign.replace(" ", "%20");
		} catch (PackageManager.NameNotFoundException e ) {
			e.printStackTrace();
		}

		return result;
	}

	/**
	 * Uses the first line of the raw resource "kernel" when it exists, otherwise
	 * getChannel(false).
	 */
	public String getChannelFromRaw() {

		String result = null;

		int resId = ResourceUtil.getResourceId(context,
				"kernel", "raw");

		if (resId == 0) {

			result = getChannel(false);
			Logger.logInfo("root",  "从META-INF获取渠道号"+result);
		} else {

			InputStream is = context.getResources().openRawResource(resId);
			BufferedReader br = new BufferedReader(new InputStreamReader(is));
			// Preset so result is non-null before replace even if readLine throws; an empty
			// resource also ends as "99999".
			result = "99999";

			try {
				result = br.readLine();
				if (result == null) {
					result = "99999";
				} else {
					Logger.logInfo("la", "channel" + result);
				}

			} catch (Exception e) {
				Logger.logInfo("la", e.getMessage());
			} finally {
				IoUtil.close(is);
				IoUtil.close(br);
			}
			
		}

		return result.replace(" ", "%20");
	}

	public String getPackageName() {
		String result = context.getPackageName();

		return result == null ? "" : result.replace(" ",
				"%20");
	}

	/**
	 * 占位
	 */
	public String getPlaceholder() {
		return "";
	}

	/**
	 * Returns the fixed all-zero string when the telephony service is missing, getDeviceId returns
	 * null, or the lookup throws.
	 */
	public String getImei() {
		String deviceId = null;
		// 获取手机 IMEI 码 --
		// 需要在 AndroidManifest.xml 中 加入许可：
		// android.permission.READ_PHONE_STATE'
		try {
			TelephonyManager telephonyMgr = (TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);
			if (telephonyMgr == null) {
				return "000000000000000";
			}

			deviceId = telephonyMgr.getDeviceId();
		} catch (Exception e) {
			e.printStackTrace();
		}

		deviceId = deviceId == null ? "000000000000000" : deviceId;

		return deviceId.replace(" ", "%20");
	}

	public String getOperatorName() {

		TelephonyManager telManager = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);

		String result = telManager.getNetworkOperatorName();

		return result == null ? "" : result.replace(" ",
				"%20");
	}

	/**
	 * Same getprop pattern as getSdkVersion; getBrand and getModel below differ only in the
	 * property read.
	 */
	public String getDevice() {
		String result = "";
		result = ShellUtil.exec2("getprop ro.product.device")
				.split("\n")[0].trim();
		return result == null ? "" : result.replace(
				" ", "%20");
	}

	public String getBrand() {
		String result = "";
		result = ShellUtil.exec2("getprop ro.product.brand")
				.split("\n")[0].trim();
		return result == null ? "" : result.replace(
				" ", "%20");
	}

	public String getModel() {
		String result = "";
		result = ShellUtil.exec2("getprop ro.product.model")
				.split("\n")[0].trim();
		return result == null ? "" : result.replace(
				" ", "%20");
	}

	/**
	 * Empty when context is null, there is no subscriber ID, or the lookup throws.
	 */
	public String getImsi() {

		String imsi = "";
		if (context == null)
			return imsi;

		TelephonyManager telephonyManager = null;
		try {
			telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		} catch (Throwable t) {
			Logger.logDebug("la", t.getMessage());
		}

		if (telephonyManager != null) {
			try {
				imsi = telephonyManager.getSubscriberId();

				if (imsi==null) {
					imsi = "";
				}
			} catch (Throwable t) {
				Logger.logDebug("la", t.getMessage());
			}
		}

		// imsi is non-null on every path here, because it starts as "" and a null subscriber ID is
		// reset to "".
		return imsi.replace(" ", "%20");
	}

	/**
	 * Returns "" when the Wi-Fi service, its connection info or the MAC value is missing.
	 */
	public String getMacAddress() {
		String result = "";
		/**
		 * 获取MAC地址(有可能为null)
		 */
		WifiManager wifi = null;

		try {
			wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
		} catch (Throwable t) {
			Logger.logDebug("la", t.getMessage());
		}

		if (wifi == null) {
			return "";
		}

		WifiInfo info = wifi.getConnectionInfo();

		if (info == null) {
			return "";
		}

		result = info.getMacAddress();

		return result == null ? "" : result.replace(" ",
				"%20");
	}

	/**
	 * Returns "wifi" when Wi-Fi is connected. Otherwise, if mobile data is connected, it maps the
	 * telephony network type to a short lowercase name, with "other" for unlisted types such as
	 * LTE. The result is null when neither is connected and is not %20-escaped.
	 */
	public String getNetworkType2() {
		String netType = null;

		// 获取连接管理器,用于管理网络
		ConnectivityManager connMgr = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);

		// 获取WIFI网络的连接情况
		NetworkInfo.State wifiState = connMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI)
				.getState();
		if (NetworkInfo.State.CONNECTED == wifiState) {
			netType = "wifi";
		}

		// Mobile is checked only when Wi-Fi isn't connected, so Wi-Fi wins when both are up.
		if (netType == null) {

			NetworkInfo mobileInfo = connMgr.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
			NetworkInfo.State mobileState = mobileInfo == null ? null : mobileInfo.getState();

			if (NetworkInfo.State.CONNECTED == mobileState) {
				TelephonyManager mTelephonyManager = (TelephonyManager) context
						.getSystemService(Context.TELEPHONY_SERVICE);
				int networkType = mTelephonyManager.getNetworkType();
				switch (networkType) {
				case TelephonyManager.NETWORK_TYPE_UNKNOWN:
					netType = "unknow";
					break;
				// 1 2 -->2g
				case TelephonyManager.NETWORK_TYPE_GPRS:
					netType = "gprs";
					break;
				case TelephonyManager.NETWORK_TYPE_EDGE:
					netType = "edge";
					break;
				// 3 -->3g
				case TelephonyManager.NETWORK_TYPE_UMTS:
					netType = "umts";
					break;
				case TelephonyManager.NETWORK_TYPE_CDMA:
					netType = "cdma";
					break;
				case TelephonyManager.NETWORK_TYPE_EVDO_0:
					netType = "evdo_0";
					break;
				case TelephonyManager.NETWORK_TYPE_EVDO_A:
					netType = "evdo_A";
					break;
				case TelephonyManager.NETWORK_TYPE_1xRTT:
					netType = "1xrtt";
					break;

				case TelephonyManager.NETWORK_TYPE_HSDPA:
					netType = "hsdpa";
					break;
				case TelephonyManager.NETWORK_TYPE_HSUPA:
					netType = "hsupa";
					break;
				case TelephonyManager.NETWORK_TYPE_HSPA:
					netType = "hspa";
					break;
				case TelephonyManager.NETWORK_TYPE_IDEN:
					netType = "iden";
					break;
				default:
					netType = "other";
					break;
				}
			}
		}
		return netType;
	}

}

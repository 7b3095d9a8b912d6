/*
 * Gathers device and app identity strings: a per-install GUID kept in the "device" preferences,
 * manifest meta-data values, package version, model and network type. getMd5UniqueID joins the
 * Android ID with that GUID and passes it to HomeProgramList.md5. If the app's preferences are
 * cleared, a new GUID is generated and the hashed ID changes with it. getNetType relies on Helpers
 * for connectivity.
 */
package com.privilin.app.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;

import com.branobex.childhood.CnrfmApplication;
import com.privilin.fm.widget.HomeProgramList;

public class SystemUtils {

	/**
	 * 本机安装标识，首次生成后保存
	 */
	public static String getGuid() {
		SharedPreferences sp = CnrfmApplication.getContext().getSharedPreferences("device", Context.MODE_PRIVATE);
		// The null default marks the first call. The generated UUID is committed synchronously, so
		// later calls return the same value.
		String guid = sp.getString("guid", null);
		if (guid == null) {
			guid = java.util.UUID.randomUUID().toString();
			sp.edit().putString("guid", guid).commit();
		}
		return guid;
	}

	public static String getMetaAppId(Context context) {
		return getMetaData(context, "APP_ID");
	}

	public static String getMetaProjectId(Context context) {
		return getMetaData(context, "PROJECT_ID");
	}

	private static String getMetaData(Context context, String key) {
		try {
			ApplicationInfo ai = context.getPackageManager().getApplicationInfo(
					context.getPackageName(), PackageManager.GET_META_DATA);
			// The stored value may be of any type, so String.valueOf turns whatever is there into
			// text.
			if (ai.metaData != null && ai.metaData.get(key) != null) {
				return String.valueOf(ai.metaData.get(key));
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		// An unknown package, a missing bundle or a missing key all yield an empty string, never
		// null.
		return "";
	}

	/**
	 * 设备唯一标识（MD5）
	 */
	public static String getMd5UniqueID(Context context) {
		String androidId = Settings.Secure.getString(context.getContentResolver(),
				Settings.Secure.ANDROID_ID);
		return HomeProgramList.md5(androidId + getGuid());
	}

	public static String getAppVersionName(Context context) {
		PackageInfo info = getPackageInfo(context);
		return info == null ? "" : info.versionName;
	}

	public static int getAppVersionCode(Context context) {
		PackageInfo info = getPackageInfo(context);
		// Falls back to 0 here, and to an empty name above, when the package lookup fails.
		return info == null ? 0 : info.versionCode;
	}

	private static PackageInfo getPackageInfo(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}

	/**
	 * 机型与系统版本
	 */
	public static String getdeviceInfo() {
		return Build.MODEL + "_" + Build.VERSION.RELEASE;
	}

	/**
	 * 网络类型：wifi、mobile 或 none
	 */
	public static String getNetType(Context context) {
		// Wi-Fi is checked first because a Wi-Fi connection would also pass isNetworkAvailable and
		// be reported as mobile.
		if (Helpers.isWifiNetworkConnection(context)) {
			return "wifi";
		}
		return Helpers.isNetworkAvailable(context) ? "mobile" : "none";
	}
}

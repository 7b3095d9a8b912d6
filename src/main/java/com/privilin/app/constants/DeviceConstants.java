/*
 * Holds a device identifier taken from the telephony service and reads the hardware serial line
 * from /proc/cpuinfo. Callers fill mUID through getGenerateUID and then read it with getmUID.
 * getCPUSerial is static and can be used on its own.
 */
package com.privilin.app.constants;

import android.content.Context;
import android.telephony.TelephonyManager;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.LineNumberReader;

public class DeviceConstants {
	private String mUID;
     
	private void generateUID(Context context){
		TelephonyManager tm = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
		
		// mUID becomes null when the context offers no telephony service.
		mUID = tm != null? tm.getDeviceId() : null;
		getCPUSerial();
	}
	
	/**
	 * Public entry point that fills mUID. Until it or setmUID runs, getmUID returns null.
	 */
	public void getGenerateUID(Context context){
		generateUID(context);
	}

	public String getmUID() {
		return mUID;
	}

	public void setmUID(String mUID) {
		this.mUID = mUID;
	}
	
	/**
	 * Scans cpuinfo for the first line containing "Serial" and returns the trimmed text after its
	 * first colon. For example, "Serial\t: abc123" yields "abc123". If no such line exists or
	 * reading fails, the initial default is returned.
	 */
	public static String getCPUSerial() {
		String str = "", strCPU = "", cpuAddress = "0000000000000000";
		try {
			// 读取CPU信息
			Process pp = Runtime.getRuntime().exec("cat /proc/cpuinfo");
			InputStreamReader ir = new InputStreamReader(pp.getInputStream());
			LineNumberReader input = new LineNumberReader(ir);
			// 查找CPU序列号
			for (int i = 1; i < 100; i++) {
				str = input.readLine();
				if (str != null) {
					// 查找到序列号所在行
					if (str.indexOf("Serial") > -1) {
						// 提取序列号
						strCPU = str.substring(str.indexOf(":") + 1,
								str.length());
						// 去空格
						cpuAddress = strCPU.trim();
						break;
					}
				} else {
					// 文件结尾
					break;
				}
			}
			input.close();
			// The reader is closed and the process destroyed only on the success path; an
			// IOException skips both.
			pp.destroy();
		} catch (IOException ex) {
			// 保留默认值
			ex.printStackTrace();
		}
		return cpuAddress;
	}
	
}

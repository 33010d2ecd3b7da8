/*
 * Sits between native code and one SDK backend. The constructor compares sdkcode with
 * YThirdMgrImpl.code and, on a match, builds that backend into a static field and initialises it
 * at once. The static methods (init status, login, logout, exit, role data, pay) and the instance
 * lifecycle methods forward to it, doing nothing or returning 0 or false while it is null. Backend
 * events come back through the ICallNativeMethod methods, each passing its arguments straight on
 * to a native method.
 */
package com.belnoza.thirdmgr;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.view.KeyEvent;

public class YThirdMgr implements ICallNativeMethod {	
	/**
	 * Static so the static entry points reach the backend without an instance; a later
	 * construction with a matching code replaces it.
	 */
	private static IYThirdMgr _mgr = null;
			
	public YThirdMgr(Activity context, String sdkcode, String productCode, String productKey) {
		// sdkcode must be non-null, since equals is called on it; "QK" builds the backend, and any
		// other code leaves _mgr as it was.
		if (sdkcode.equals(YThirdMgrImpl.code)) {
			_mgr = new YThirdMgrImpl(context, this, productCode, productKey);
			// initSDK runs inside the constructor, so the SDK starts initialising before the
			// activity forwards onCreate.
			_mgr.initSDK();
		}
	}
	
	@Override
	public void callNativeOnInitOK(String extra) {
		nativeOnInitOK(extra);
	}

	@Override
	public void callNativeOnInitFailed(String message) {
		nativeOnInitFailed(message);
	}
	
	@Override
	public void callNativeOnSwitchAccount(String uid) {
		nativeOnSwitchAccount(uid);
	}
	
	@Override
	public void callNativeOnPayResult(int retcode, String orderid) {
		nativeOnPayResult(retcode, orderid);
	}

	@Override
	public void callNativeOnLoginOK(String logininfo) {
		nativeOnLoginOK(logininfo);
	}
	
	@Override
	public void callNativeOnLoginFailed() {
		nativeOnLoginFailed();
	}
		
	@Override
	public void callNativeOnLogout() {
		nativeOnLogout();
	}
	
	@Override
	public void callNativeOnRealNameResult(String realnameinfo) {
        // The native counterpart is named OnRealNameResult, so its JNI symbol must match that
        // name.
        OnRealNameResult(realnameinfo);
	}
	
	@Override
	public void callNativeOnAppExit() {
		nativeOnAppExit();
	}
	
	/**
	 * Returns 0 with no backend, otherwise the backend's status; since YThirdMgrImpl also uses 0
	 * for not finished (1 succeeded, 2 failed), a 0 cannot tell a missing backend from a pending
	 * one.
	 */
	public static int getInitStatus() {
		int retval = 0;
		if (_mgr != null) {
			retval = _mgr.getInitStatus();
		}
		return retval;
	}
	
	public static void openLoginWindow() {
		if (_mgr != null) {
			_mgr.openLoginWindow();
		}
		return;
	}
	
	public static void logout() {
		if (_mgr != null) {
			_mgr.logout();
		}
		return;
	}
	
	public static void exit() {
		if (_mgr != null) {
			_mgr.exit();
		}
		return;
	}
	
	/**
	 * Only forwards; the backend turns these arguments into SDK role data and queues it.
	 */
	public static void submitExtraData(int datatype, int agent_id, int server_id, String servername, int player_id, 
			String playername, String job, String sex, String guild, 
			String guildgroup, int player_level, int viplevel, int leftyb, boolean newdata_flag) {
		if (_mgr != null) {
			_mgr.submitExtraData(datatype, agent_id, server_id, servername, player_id, 
					playername, job, sex, guild, guildgroup, player_level, viplevel, leftyb, newdata_flag);
		}
		return;
	}
	
	public static void pay(String orderid, int agent_id, int server_id, String servername, int player_id,
	        String playername, String job, String sex, String guild,
	        String guildgroup, int player_level, int vip, int curamount,
	        String exdata, int buyamount) {
		if (_mgr != null) {
			_mgr.pay(orderid, agent_id, server_id, servername, player_id, playername, 
					job, sex, guild, guildgroup, player_level, vip, curamount, exdata, buyamount);
		}
		return;
	}
	

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (_mgr != null) {
			_mgr.onActivityResult(requestCode, resultCode, data);
		}
	}

	public void onCreate() {		
		if (_mgr != null) {
			_mgr.onCreate();
		}
	}
	
	public void onStart() {
		if (_mgr != null) {
			_mgr.onStart();
		}
	}
	
	public void onPause() {
		if (_mgr != null) {
			_mgr.onPause();
		}
	}
	
	public void onResume() {
		if (_mgr != null) {
			_mgr.onResume();
		}
	}
	
	public void onNewIntent(Intent intent) {
		if (_mgr != null) {
			_mgr.onNewIntent(intent);
		}
	}
	
	public void onStop() {
		if (_mgr != null) {
			_mgr.onStop();
		}
	}
	
	public void onDestroy() {
		if (_mgr != null) {
			_mgr.onDestroy();
		}
	}
	
	public void onRestart() {
		if (_mgr != null) {
			_mgr.onRestart();
		}
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return (_mgr != null) ? _mgr.onKeyDown(keyCode, event) : false;
    }
	
	public void onConfigurationChanged(Configuration newConfig) {
		if (_mgr != null) {
			_mgr.onConfigurationChanged(newConfig);
		}
	}
	
	public boolean onRequestPermissionsResult(int requestCode, String[] permissions,int[] grantResults) {
        // Returns false with no backend, so the request counts as unhandled.
        return (_mgr != null) ? _mgr.onRequestPermissionsResult(requestCode,permissions,grantResults) : false;
	}
	
	/**
	 * Supplied by the loaded native library; a call made before that library is loaded throws
	 * UnsatisfiedLinkError.
	 */
	private static native void nativeOnInitOK(String extra);
	private static native void nativeOnInitFailed(String message);
	private static native void nativeOnSwitchAccount(String uid);
	private static native void nativeOnPayResult(int retval, String orderid);
	private static native void nativeOnLoginOK(String logininfo);
	private static native void nativeOnLoginFailed();
	private static native void nativeOnLogout();
	private static native void OnRealNameResult(String realnameinfo);
	private static native void nativeOnAppExit();

}

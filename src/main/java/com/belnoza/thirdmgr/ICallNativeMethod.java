/*
 * Callback contract through which the SDK backend reports init, login, logout, account switch,
 * payment, real-name and exit events up to YThirdMgr.
 */
package com.belnoza.thirdmgr;

interface ICallNativeMethod {
	void callNativeOnInitOK(String extra);
	void callNativeOnInitFailed(String message);
	void callNativeOnSwitchAccount(String uid);
	void callNativeOnPayResult(int retcode, String orderid);
	void callNativeOnLoginOK(String logininfo);
	void callNativeOnLoginFailed();
	void callNativeOnLogout();
	void callNativeOnRealNameResult(String realnameinfo);
	void callNativeOnAppExit();
}

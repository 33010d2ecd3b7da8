/*
 * Contract for one SDK backend. initSDK sets it up, getInitStatus and getCode describe it, and the
 * login, logout, exit, role-data and pay calls act on the player's account. The remaining methods
 * mirror activity lifecycle callbacks so the backend can pass them to its SDK; YThirdMgr holds one
 * implementation and forwards to it.
 */
package com.belnoza.thirdmgr;

import android.content.Intent;
import android.content.res.Configuration;
import android.view.KeyEvent;

interface IYThirdMgr {
	void initSDK();
	int getInitStatus();
	String getCode();
	void openLoginWindow();
	void logout();
	void exit();
	void submitExtraData(int datatype, int agent_id, int server_id, String servername, int player_id, 
			String playername, String job, String sex, String guild, 
			String guildgroup, int player_level, int viplevel, int leftyb, boolean newdata_flag);
	void pay(String orderid, int agent_id, int server_id, String servername, int player_id,
	        String playername, String job, String sex, String guild,
	        String guildgroup, int player_level, int vip, int curamount,
	        String exdata, int buyamount);
	
	public void onActivityResult(int requestCode, int resultCode, Intent data);
	public void onCreate();
	public void onStart();
	public void onPause();
	public void onResume();
	public void onNewIntent(Intent intent);
	public void onStop();
	public void onDestroy();
	public void onRestart();
	public boolean onKeyDown(int keyCode, KeyEvent event);
	public void onConfigurationChanged(Configuration newConfig);
	/**
	 * Returns whether the backend handled the permission result.
	 */
	public boolean onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);
}

/*
 * Adapts QuickSDK to the IYThirdMgr contract. initSDK registers the init, login, logout,
 * account-switch, pay and exit listeners, initialises the SDK either directly or after a
 * permission request, and builds a Handler. Login, logout, role data, pay and exit calls become
 * Messages run by that Handler on the activity's main thread. Listener results go back through
 * ICallNativeMethod, and the init status and login counter are shared between the init listener
 * and the public calls. Lifecycle calls pass the activity to the matching Sdk method.
 */
package com.belnoza.thirdmgr;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;

import com.quicksdk.Extend;
import com.quicksdk.Payment;
import com.quicksdk.QuickSDK;
import com.quicksdk.Sdk;
import com.quicksdk.User;
import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.OrderInfo;
import com.quicksdk.entity.UserInfo;
import com.quicksdk.notifier.ExitNotifier;
import com.quicksdk.notifier.InitNotifier;
import com.quicksdk.notifier.LoginNotifier;
import com.quicksdk.notifier.LogoutNotifier;
import com.quicksdk.notifier.PayNotifier;
import com.quicksdk.notifier.SwitchAccountNotifier;

public class YThirdMgrImpl implements IYThirdMgr {
	/**
	 * Matched against the sdkcode from the manifest to choose this backend.
	 */
	public static String code = "QK";
	
	private Activity _context;
	/**
	 * Created in initSDK; the queueing methods need it, which the constructor-then-initSDK order
	 * in YThirdMgr provides.
	 */
	private Handler _handler;
	private ICallNativeMethod _nm;
	private String _productCode;
	private String _productKey;
	/**
	 * 0 until init reports back, 1 after success, 2 after failure.
	 */
	private int _init_status;
	/**
	 * Counts openLoginWindow calls; set to 1 once init succeeds, because init then starts a login
	 * by itself.
	 */
	private int _login_calltimes;
	
	/**
	 * Shows a one-button dialog whose button only dismisses it; it needs the activity and must run
	 * on its UI thread.
	 */
	private void msgbox(String message_body) {
		AlertDialog.Builder dlgbox = new AlertDialog.Builder(_context)
				.setTitle("MsgBox").setMessage(message_body)
				.setPositiveButton("Ok",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
							}
						});
		AlertDialog dlg = dlgbox.create();
		dlg.show();
	}
	
	public YThirdMgrImpl(Activity context, ICallNativeMethod nm, String productCode, String productKey) {
		_context = context; 
		_nm = nm;
		_productCode = productCode;
		_productKey = productKey;
		_init_status = 0;
		_login_calltimes = 0;
	}

	/**
	 * Each listener maps an SDK outcome to an ICallNativeMethod call; login cancel, logout failure
	 * and switch failure or cancel have empty bodies and report nothing upward.
	 */
	private void initQkNotifiers() {		
		QuickSDK.getInstance()
		.setInitNotifier(new InitNotifier(){
            @Override
            public void onSuccess() {
            	// Set before login so the first openLoginWindow after init does not start a second
            	// login; _init_status becomes 1 only after login has started.
            	_login_calltimes = 1;
                User.getInstance().login(_context);
            	YThirdMgrImpl.this._init_status = 1;
            }

            @Override
            public void onFailed(String message, String trace) {
            	// No login is attempted and nothing is reported upward; callers see the failure
            	// only as getInitStatus returning 2.
            	YThirdMgrImpl.this._init_status = 2;
            }})
		.setLoginNotifier(new LoginNotifier(){
            @Override
            public void onSuccess(UserInfo userInfo){
                // A null user reports neither success nor failure.
                if(userInfo != null){
                	// Taken from the extras config key channel_id; when that is missing or empty
                	// the numeric channel type is used instead, so type 7 gives "channelid=7".
                	String channelid = Extend.getInstance().getExtrasConfig("channel_id");
                	if ((channelid == null) || channelid.isEmpty()) {
                		int channelType = Extend.getInstance().getChannelType();
                		channelid =	Integer.toString(channelType);
                	}
                    // Three newline-separated key=value lines (channelid, userid, token) delivered
                    // to the receiver as one string.
                    String logininfo = "channelid=" + channelid + "\n"
                    				 + "userid=" + userInfo.getUID() + "\n" 
                    				 + "token=" + userInfo.getToken();
                    _nm.callNativeOnLoginOK(logininfo);                    
                }
            }
            @Override
            public void onFailed(String message, String trace){
            	_nm.callNativeOnLoginFailed();
            }
            @Override
            public void onCancel(){
            }})
		.setLogoutNotifier(new LogoutNotifier() {
            @Override
            public void onSuccess() {
            	_nm.callNativeOnLogout();
            }
            @Override
            public void onFailed(String message, String trace){
            }})
		.setSwitchAccountNotifier(new SwitchAccountNotifier(){
            @Override
            public void onSuccess(UserInfo userInfo){
                // Only the new UID is passed on; a null user is ignored.
                if(userInfo != null){
                    _nm.callNativeOnSwitchAccount(userInfo.getUID());
                }
            }
            @Override
            public void onFailed(String message, String trace){
            }
            @Override
            public void onCancel() {
            }})
		.setPayNotifier(new PayNotifier() {
	        @Override
	        public void onSuccess(String sdkOrderID, String cpOrderID, String extrasParams) {
	        	// Pay result codes: 0 success with the SDK's order id, 2 cancel with the game's
	        	// order id, 1 failure.
	        	_nm.callNativeOnPayResult(0, sdkOrderID);
	        }
	        @Override
	        public void onCancel(String cpOrderID) {
	        	_nm.callNativeOnPayResult(2, cpOrderID);
	        }
	        @Override
	        public void onFailed(String cpOrderID, String message, String trace) {
	        	_nm.callNativeOnPayResult(1, message);
	        }})
	    .setExitNotifier(new ExitNotifier() {
			@Override
			public void onSuccess() {
				_nm.callNativeOnAppExit();
			}
			@Override
			public void onFailed(String message, String trace) {
				// A failed exit keeps the game running and only shows a dialog.
				YThirdMgrImpl.this.msgbox("Exit Failed");
			}
		});
		
	}
	
	
	/**
	 * With phone-state and storage permission both granted the SDK initialises now; otherwise both
	 * are requested with request code 1 and init waits for onRequestPermissionsResult, which
	 * accepts only that code. An exception from the check falls back to the same request.
	 */
	private void requestSDKPermissions() {
		try {
			String permissions0[] = {
	        		Manifest.permission.READ_PHONE_STATE,
			};
			String permissions1[] = {
	        		Manifest.permission.WRITE_EXTERNAL_STORAGE,
			};
			if ((_context.checkSelfPermission(permissions0[0]) == PackageManager.PERMISSION_GRANTED) && (_context.checkSelfPermission(permissions1[0]) == PackageManager.PERMISSION_GRANTED)) {
				Sdk.getInstance().init(_context, _productCode, _productKey);
			} else {
				_context.requestPermissions(new String[] {
		    			Manifest.permission.READ_PHONE_STATE,
		    			Manifest.permission.WRITE_EXTERNAL_STORAGE,
				}, 1);
			}
		} catch (java.lang.Exception e) {
			_context.requestPermissions(new String[] {
	    			Manifest.permission.READ_PHONE_STATE,
	    			Manifest.permission.WRITE_EXTERNAL_STORAGE,
			}, 1);
		}
	}
	
	@Override
	public void initSDK() {
		// Tells the SDK the game runs in landscape before it initialises.
		QuickSDK.getInstance().setIsLandScape(true);
		// Init can start inside requestSDKPermissions, so the listeners must already be in place
		// to receive its result.
		initQkNotifiers();
		requestSDKPermissions();

		// Handler() binds to the calling thread's looper; initSDK runs during the activity's
		// onCreate, so every message below is handled on the main thread whichever thread sent it.
		_handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// Message codes: 1 login, 2 logout, 3 role data (SubmitRoleInfo), 4 pay
				// (SubmitPayInfo), 5 exit; a code without a case is dropped.
				switch (msg.what) {
				case 1:
					User.getInstance().login(_context);
					break;
				case 2:
					User.getInstance().logout(_context);
					break;
				case 3: {
					// The cast relies on submitExtraData being the only sender of code 3.
					SubmitRoleInfo param = (SubmitRoleInfo) msg.obj;
					User.getInstance().setGameRoleInfo(_context, param.roleInfo, param.newchar_flag);
					break;
				}
				case 4: {
					SubmitPayInfo param = (SubmitPayInfo) msg.obj;
					Payment.getInstance().pay(_context, param.orderInfo,
							param.roleInfo);
					break;
				}
				case 5:
					// If the SDK shows its own exit dialog it is asked to exit at once; otherwise
					// the game asks for confirmation first, and Cancel only closes the dialog.
					if (QuickSDK.getInstance().isShowExitDialog()){
	                    Sdk.getInstance().exit(_context);
	                } else {
	                    new AlertDialog.Builder(_context)
	                            .setTitle("退出")
	                            .setMessage("是否退出游戏?")
	                            .setPositiveButton("确定", new DialogInterface.OnClickListener() {

	                                @Override
	                                public void onClick(DialogInterface arg0, int arg1) {
	                                    Sdk.getInstance().exit(_context);
	                                }
	                            }).setNegativeButton("取消", null).show();
	                }
					break;
				}
			}
		};
	}

	@Override
	public int getInitStatus() {
		return _init_status;
	}
	
	@Override
	public String getCode() {
		return code;
	}
	
	@Override
	public void openLoginWindow() {
		// After init succeeds the counter is 1, so the first call only raises it to 2 and the
		// second call (2 > 1) logs in; without a successful init the counter starts at 0, so two
		// calls pass before one logs in.
		if (_login_calltimes > 1) {
			Message msg = new Message();
			msg.what = 1;
			_handler.sendMessage(msg);
		}
		_login_calltimes++;
	}
	
	@Override
	public void logout() {
		// Posted rather than called, so the SDK runs on the main thread; the result arrives
		// through the logout listener.
		Message msg = new Message();
		msg.what = 2;
		_handler.sendMessage(msg);
	}
	
	@Override
	public void exit() {
		// Queued as code 5; the exit itself is reported through the exit listener.
		Message msg = new Message();
		msg.what = 5;
		_handler.sendMessage(msg);
	}
	
	@Override
	public void submitExtraData(int datatype, int agent_id, int server_id, String servername, int player_id, 
			String playername, String job, String sex, String guild, 
			String guildgroup, int player_level, int viplevel, int leftyb, boolean newdata_flag) {
		// Integer fields become decimal strings, so server_id 12 becomes "12"; party id, power and
		// profession id are sent as "0", and the party role and friend fields as empty strings.
		GameRoleInfo roleInfo = new GameRoleInfo();
		roleInfo.setServerID(Integer.toString(server_id));
		roleInfo.setServerName(servername);
		roleInfo.setGameRoleName(playername);
		roleInfo.setGameRoleID(Integer.toString(player_id));
		roleInfo.setGameUserLevel(Integer.toString(player_level));
		roleInfo.setVipLevel(Integer.toString(viplevel));
		roleInfo.setGameBalance(Integer.toString(leftyb));
		roleInfo.setGameUserLevel(Integer.toString(player_level));
		roleInfo.setPartyName(guild); // 联盟或帮组名称
		// Integer division drops the milliseconds, so 1999 ms gives "1"; the create time is the
		// moment of submission.
		long cursec = System.currentTimeMillis() / 1000;
		roleInfo.setRoleCreateTime(Long.toString(cursec)); // 单位为秒
		roleInfo.setPartyId("0"); // 工会，帮派，国家等id
		roleInfo.setGameRoleGender(sex);
		roleInfo.setGameRolePower("0");   // 玩家战力，string
		roleInfo.setPartyRoleId("");   // 玩家在联盟或者帮派里面的roleid
		roleInfo.setPartyRoleName("");  // 玩家在联盟或者帮派里面的role名字
		roleInfo.setProfessionId("0");   // 游戏中，玩家所选的职业id
		roleInfo.setProfession(job);  // 玩家所选的职业名称
		roleInfo.setFriendlist("");  // 好友关系列表
		// Role data and the new-character flag travel together so the handler can pass both to
		// setGameRoleInfo.
		Message msg = new Message();
		msg.what = 3;
		msg.obj = new SubmitRoleInfo(roleInfo, newdata_flag);
		_handler.sendMessage(msg);
	}

	@Override
	public void pay(String orderid, int agent_id, int server_id, String servername, int player_id,
	        String playername, String job, String sex, String guild,
	        String guildgroup, int player_level, int vip, int curamount,
	        String exdata, int buyamount) {
		GameRoleInfo roleInfo = new GameRoleInfo();
		roleInfo.setServerID(Integer.toString(server_id));
		roleInfo.setServerName(servername);
		roleInfo.setGameRoleName(playername);
		roleInfo.setGameRoleID(Integer.toString(player_id));
		roleInfo.setGameRoleGender(sex);
		roleInfo.setProfession(job);
		roleInfo.setGameUserLevel(Integer.toString(player_level));
		roleInfo.setVipLevel(Integer.toString(vip));
		roleInfo.setGameBalance(Integer.toString(curamount));
		roleInfo.setPartyName(guild); // 联盟或帮组名称
		roleInfo.setRoleCreateTime("1234567890"); // 创建角色的时间，10位时间戳
		
		// Every order is one unit of a fixed goods entry; only the order id, amount and extras
		// come from the caller, so buyamount 30 gives count 1 and amount 30.
		OrderInfo orderInfo = new OrderInfo();
		orderInfo.setCpOrderID(orderid);  // 应用方订单号(cp方订单号)
		orderInfo.setGoodsName("YB"); // 商品名称，如：元宝
		orderInfo.setGoodsDesc("YB_1");                   // 商品描述
		orderInfo.setCount(1);    // 商品的数量
		orderInfo.setAmount(buyamount);          // 充值金额
		orderInfo.setGoodsID("1");      // 商品在应用方中的id 
		orderInfo.setExtrasParams(exdata);   // 扩展字段

		Message msg = new Message();
		msg.what = 4;
		msg.obj = new SubmitPayInfo(roleInfo, orderInfo);
		// Payment starts later on the main thread, and its outcome returns through the pay
		// listener as a result code.
		_handler.sendMessage(msg);
	}
	

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Each Sdk lifecycle forward passes the activity, except onNewIntent, which passes only
		// the intent.
		Sdk.getInstance().onActivityResult(_context, requestCode, resultCode, data);
	}

	public void onCreate() {
		Sdk.getInstance().onCreate(_context);
	}

	public void onStart() {
		Sdk.getInstance().onStart(_context);
	}

	public void onPause() {
		Sdk.getInstance().onPause(_context);
	}

	public void onResume() {
		Sdk.getInstance().onResume(_context);
	}

	public void onNewIntent(Intent intent) {
		Sdk.getInstance().onNewIntent(intent);
	}

	public void onStop() {
		Sdk.getInstance().onStop(_context);
	}

	public void onDestroy() {
		Sdk.getInstance().onDestroy(_context);
	}

	public void onRestart() {
		Sdk.getInstance().onRestart(_context);
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Always false, so the activity's own key handling applies.
		return false;
	}

	/**
	 * Does nothing; configuration changes are not passed to the SDK.
	 */
	public void onConfigurationChanged(Configuration newConfig) {
	}

	public boolean onRequestPermissionsResult(int requestCode, String[] permissions,int[] grantResults) {
        // Only the SDK's own request (code 1) is handled; another, such as the microphone's,
        // returns false. Init runs in both branches, so a denied permission does not block the
        // SDK. Only the first result is read; an interrupted request has none and counts as denied.
        if (requestCode != 1) {
            return false;
        }
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            // Permission Granted
        	Sdk.getInstance().init(_context, _productCode, _productKey);
        } else {
            // Permission Denied
        	Sdk.getInstance().init(_context, _productCode, _productKey);
        }
        // true marks the request as handled; the activity does not use this value.
        return true;	
	}
}

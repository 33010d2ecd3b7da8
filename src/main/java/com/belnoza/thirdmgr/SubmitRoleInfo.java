/*
 * Carries role data and its new-character flag as one Message payload.
 */
package com.belnoza.thirdmgr;

import com.quicksdk.entity.GameRoleInfo;

class SubmitRoleInfo {
	public GameRoleInfo roleInfo;
	public boolean newchar_flag;
	public SubmitRoleInfo(GameRoleInfo ri, boolean newdata_flag) {
		roleInfo = ri;
		newchar_flag = newdata_flag;
	}
}

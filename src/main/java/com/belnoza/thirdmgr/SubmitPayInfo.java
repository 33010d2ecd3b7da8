/*
 * Pairs role and order data so one payment request travels as a single Message object.
 */
package com.belnoza.thirdmgr;

import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.OrderInfo;

class SubmitPayInfo {
	public GameRoleInfo roleInfo;
	public OrderInfo orderInfo;
	public SubmitPayInfo(GameRoleInfo ri, OrderInfo oi) {
		roleInfo = ri;
		orderInfo = oi;
	}
}

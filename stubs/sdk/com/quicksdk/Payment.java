// Stand-in for the QuickSDK billing service: it answers unpaid; only a test's own call to
// setPaid makes it pay, with an SDK order id that it makes, and setCancelled makes the user cancel.
package com.quicksdk;

import android.app.Activity;

import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.OrderInfo;

public class Payment {
    private static final Payment instance = new Payment();

    private boolean paid;
    private boolean cancelled;
    private int sdkOrders;
    private OrderInfo orderInfo;
    private GameRoleInfo gameRoleInfo;

    public static Payment getInstance() {
        return instance;
    }

    public void setPaid(boolean paid) {
        this.paid = paid;
    }

    public void setCancelled(boolean cancelled) {
        this.cancelled = cancelled;
    }

    public void pay(Activity activity, OrderInfo orderInfo, GameRoleInfo gameRoleInfo) {
        this.orderInfo = orderInfo;
        this.gameRoleInfo = gameRoleInfo;
        if (cancelled) {
            QuickSDK.getInstance().getPayNotifier().onCancel(orderInfo.getCpOrderID());
            return;
        }
        if (!paid) {
            QuickSDK.getInstance().getPayNotifier().onFailed(orderInfo.getCpOrderID(), "not paid", "");
            return;
        }
        sdkOrders++;
        QuickSDK.getInstance().getPayNotifier().onSuccess("SDK" + sdkOrders, orderInfo.getCpOrderID(),
                orderInfo.getExtrasParams());
    }

    public OrderInfo getOrderInfo() {
        return orderInfo;
    }

    public GameRoleInfo getGameRoleInfo() {
        return gameRoleInfo;
    }
}

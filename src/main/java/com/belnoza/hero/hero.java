package com.belnoza.hero;

import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * Game activity; all behavior comes from Cocos2dxActivity, nothing is overridden.
 */
public class hero extends Cocos2dxActivity {
}

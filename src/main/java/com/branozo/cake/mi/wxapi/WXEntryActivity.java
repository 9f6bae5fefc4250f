/*
 * Activity whose behaviour comes entirely from its inherited base class.
 */
package com.branozo.cake.mi.wxapi;

import com.branozo.onesdk.platform.wechat.WXEntryBaseActivity;

public class WXEntryActivity extends WXEntryBaseActivity {
}

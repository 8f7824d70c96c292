/*
 * Handles the banner's close button. It hides the one banner layout that both banner types share,
 * then stores that type's dismissed flag in AppPreferences, and the controller reads these flags
 * before it shows that banner again.
 */
package com.bravirio.de.gui.viewpager;

import android.view.View;

import com.bravirio.de.common.AppPreferences;

class BannerDismissListener implements View.OnClickListener {
    
    final MainPagerController controller;
    final MainPagerController.BannerType type;
    
    BannerDismissListener(MainPagerController controller, MainPagerController.BannerType type) {
        this.controller = controller;
        this.type = type;
    }
    
    @Override
    public void onClick(View view) {
        // The banner is hidden for every type, even one that matches no case below.
        controller.bannerLayout.setVisibility(View.GONE);
        switch (type) {
            case FREE_CALL_DISCOUNT:
                AppPreferences.setDismissedFreeCall(controller.mainActivity.getApplicationContext(), true);
                break;
            case TOPUP_DISCOUNT:
                AppPreferences.setDismissedTopupDiscount(controller.mainActivity.getApplicationContext(), true);
                break;
            default:
                break;
        }
    }
}

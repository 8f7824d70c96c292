/*
 * Handles a tap on the banner's action text. For the top-up discount banner it moves the main
 * pager to the purchase tab, and for the free-call banner the tap changes nothing.
 */
package com.bravirio.de.gui.viewpager;

import android.view.View;

import com.bravirio.de.common.MainTab;

/**
 * Banner action button listener
 */
class BannerActionListener implements View.OnClickListener {
    
    final MainPagerController controller;
    final MainPagerController.BannerType type;
    
    BannerActionListener(MainPagerController controller, MainPagerController.BannerType type) {
        this.controller = controller;
        this.type = type;
    }
    
    @Override
    public void onClick(View view) {
        switch (type) {
            case FREE_CALL_DISCOUNT:
                break;
            case TOPUP_DISCOUNT:
                // The page index is MainTab.PURCHASE's ordinal, so this relies on the pager's
                // pages being in MainTab order.
                controller.mainActivity.viewPager.setCurrentItem(MainTab.PURCHASE.ordinal());
                break;
            default:
                break;
        }
    }
}

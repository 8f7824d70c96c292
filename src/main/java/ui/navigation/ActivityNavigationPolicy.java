/*
 * Decides navigation for Beacon screens: up and close always act and report true, and
 * canShowActivity allows the send-message screen only when docs are enabled or there are previous
 * conversations, never allows HomeActivity and allows every other screen.
 */
package ui.navigation;

import com.melvinia.beacon.BeaconDataStore;
import com.melvinia.beacon.internal.core.data.SharedPreferencesBeaconStore;
import com.melvinia.beacon.internal.ui.common.BeaconBaseActivity;
import com.melvinia.beacon.internal.ui.domain.home.HomeActivity;
import com.melvinia.beacon.internal.ui.domain.message.BeaconSendMessageActivity;
import com.melvinia.beacon.internal.ui.extensions.ActivityExtensionsKt;

public final class ActivityNavigationPolicy {
    private final BeaconDataStore datastore;

    public ActivityNavigationPolicy(BeaconDataStore beaconDataStore) {
        this.datastore = beaconDataStore;
    }

    public final boolean handleUpNavigation(BeaconBaseActivity beaconBaseActivity) {
        ActivityExtensionsKt.handleUpFromSecondary(beaconBaseActivity);
        return true;
    }

    public final boolean closeActivity(BeaconBaseActivity beaconBaseActivity) {
        beaconBaseActivity.closeScreen();
        return true;
    }

    public final boolean canShowActivity(BeaconBaseActivity beaconBaseActivity) {
        boolean canShow = false;
        if (beaconBaseActivity instanceof BeaconSendMessageActivity) {
            // Throws ClassCastException unless the data store is a SharedPreferencesBeaconStore.
            SharedPreferencesBeaconStore sharedPreferencesBeaconStore = (SharedPreferencesBeaconStore) this.datastore;
            // Docs enabled in the overridden config is checked first; previous conversations are
            // looked up only when docs are off.
            if (sharedPreferencesBeaconStore.getConfigWithOverrides().getDocsEnabled() || sharedPreferencesBeaconStore.hasPreviousConversations()) {
                canShow = true;
            }
            return canShow;
        } else if (!(beaconBaseActivity instanceof HomeActivity)) {
            return true;
        } else {
            return false;
        }
    }
}

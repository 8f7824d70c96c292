// Stand-in for Google Tag Manager's ContainerHolder (play-services-tagmanager), because Google
// Play services are not served by any registry. Here it is only the interface the app names.
package com.google.android.gms.tagmanager;

public interface ContainerHolder {

    Object getContainer();

    interface ContainerAvailableListener {
        void onContainerAvailable(ContainerHolder containerHolder, String containerVersion);
    }
}

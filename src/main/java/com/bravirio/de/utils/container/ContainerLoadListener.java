/*
 * Tag Manager listener whose callback only reads the container from the holder it is given and
 * does nothing with the result.
 */
package com.bravirio.de.utils.container;

import com.google.android.gms.tagmanager.ContainerHolder;

public class ContainerLoadListener implements ContainerHolder.ContainerAvailableListener {

    public static void init() {
    }

    @Override
    public void onContainerAvailable(ContainerHolder containerHolder, String containerString) {
        containerHolder.getContainer();
    }
}

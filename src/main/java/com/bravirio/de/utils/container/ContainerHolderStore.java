/*
 * Keeps a single Tag Manager ContainerHolder in a static field, so any code can store it and later
 * read it back; it reads null until set.
 */
package com.bravirio.de.utils.container;

import com.google.android.gms.tagmanager.ContainerHolder;

public class ContainerHolderStore {
    private static ContainerHolder containerHolder;

    public static ContainerHolder getContainerHolder() {
        return containerHolder;
    }

    public static void setContainerHolder(ContainerHolder mContainerHolder) {
        containerHolder = mContainerHolder;
    }
}

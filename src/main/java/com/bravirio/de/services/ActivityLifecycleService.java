/*
 * Concrete service with an empty body, so every behaviour it has comes from
 * ActivityLifecycleServiceBase.
 */
package com.bravirio.de.services;

import com.bravirio.de.services.lifecycle.ActivityLifecycleServiceBase;

public class ActivityLifecycleService extends ActivityLifecycleServiceBase {

}

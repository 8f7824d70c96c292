package com.melvinia.beacon;

import java.util.Map;

/**
 * Public entry to the Beacon SDK. The data store is set once by BeaconInitProvider when the app
 * starts; the Builder then saves the Beacon id and the logging flag into it.
 */
public final class Beacon {

    private static BeaconDataStore dataStore;

    private Beacon(Builder builder) {
        if (builder.beaconId.isEmpty()) {
            throw new BeaconException("A Beacon ID is required to initialize the library");
        }
        datastore().saveBeaconId(builder.beaconId);
        datastore().saveLogsEnabled(builder.logsEnabled);
    }

    static void setDataStore(BeaconDataStore beaconDataStore) {
        dataStore = beaconDataStore;
    }

    /**
     * The store set by BeaconInitProvider; throws BeaconException before that.
     */
    static BeaconDataStore datastore() {
        if (dataStore == null) {
            throw new BeaconException("Beacon not initialized. BeaconInitProvider must be declared in the manifest");
        }
        return dataStore;
    }

    /**
     * Throws BeaconException unless the data store exists and a Beacon id was saved.
     */
    public static void checkInitialized() {
        if (datastore().getBeaconId().isEmpty()) {
            throw new BeaconException("Beacon must be initialised, use Beacon.Builder()");
        }
    }

    /**
     * Sets the session attributes sent with the next message; at most 20 are kept, a larger map is
     * refused and false returned.
     */
    public static boolean a(Map<String, String> attributes) {
        if (attributes.size() > 20) {
            return false;
        }
        datastore().saveSessionAttributes(attributes);
        return true;
    }

    /**
     * Saves a new push token; a changed token must be registered again.
     */
    public static void setPushToken(String token) {
        if (token == null || token.isEmpty()) {
            throw new BeaconException("Push token can't be null or empty");
        }
        if (!token.equals(datastore().getPushToken())) {
            datastore().savePushTokenRegistered(false);
            datastore().savePushToken(token);
        }
    }

    public static Boolean logsEnabled() {
        return datastore().logsEnabled();
    }

    public static final class Builder {
        private String beaconId = "";
        // Nothing sets this yet, so logs stay off.
        private boolean logsEnabled = false;

        /** Sets the Beacon id. */
        public Builder a(String beaconId) {
            this.beaconId = beaconId;
            return this;
        }

        /** Builds the Beacon, saving its id and logging flag. */
        public Beacon a() {
            return new Beacon(this);
        }
    }
}

package com.melvinia.beacon;

import com.melvinia.beacon.internal.core.model.BeaconConfig;
import com.melvinia.beacon.internal.core.model.BeaconContactForm;
import com.melvinia.beacon.internal.core.model.ChatConfig;
import com.melvinia.beacon.model.BeaconUser;
import com.melvinia.beacon.model.PreFilledForm;
import com.melvinia.beacon.model.SuggestedArticle;

import java.io.IOException;
import java.util.List;
import java.util.Map;

/**
 * Everything the Beacon SDK keeps between runs. SharedPreferencesBeaconStore is the one
 * implementation; the default methods are the other names callers use for the same members.
 */
public interface BeaconDataStore {

    void setIsFirstSession(boolean value);

    void saveBeaconId(String value);

    void saveEmail(String value);

    void saveName(String value);

    String getBeaconId();

    void saveSignature(String value);

    ChatConfig getChatConfigWithOverrides();

    BeaconConfig getBeaconConfig() throws IOException;

    BeaconConfig getBeaconConfigWithOverrides();

    PreFilledForm getSavedContactFormDraft() throws IOException;

    BeaconContactForm getContactFormConfigWithOverrides();

    String getEmail();

    boolean isFirstSession();

    String getInstallId();

    boolean logsEnabled();

    String getName();

    PreFilledForm getPrefilledForm();

    String getPushToken();

    boolean isPushTokenRegistered();

    Map<String, String> getSessionAttributes();

    boolean getShouldIdentifyCustomer();

    boolean shouldShowPrefilledCustomFields();

    String getSignature();

    List<SuggestedArticle> getSuggestedArticles();

    boolean getIsVisitor();

    boolean isLoggedIn();

    void saveSessionAttributes(Map<String, String> map);

    void saveLogsEnabled(boolean value);

    void savePushToken(String value);

    BeaconUser getUser();

    void clearPrefilledForm();

    void saveShouldIdentifyCustomer(boolean shouldIdentifyCustomer);

    String getAppId();

    void savePushTokenRegistered(boolean value);

    void saveAppId(String value);

    void clearSessionAttributes();

    void saveContactFormDraft(PreFilledForm draft);

    void saveConfig(BeaconConfig value);

    void clearContactFormDraft();

    // Other names for the members above.

    default BeaconConfig getConfigWithOverrides() {
        return getBeaconConfigWithOverrides();
    }

    default BeaconConfig configWithOverrides() {
        return getBeaconConfigWithOverrides();
    }

    default BeaconConfig loadConfig() {
        return getBeaconConfigWithOverrides();
    }

    default BeaconConfig getConfig() throws IOException {
        return getBeaconConfig();
    }

    default void setConfig(BeaconConfig value) {
        saveConfig(value);
    }

    default ChatConfig getChatConfig() {
        return getChatConfigWithOverrides();
    }

    default BeaconContactForm getContactForm() {
        return getContactFormConfigWithOverrides();
    }

    default BeaconContactForm getContactForm2() {
        return getContactFormConfigWithOverrides();
    }

    default PreFilledForm getPrefillForm() {
        return getPrefilledForm();
    }

    default void clearPrefillForm() {
        clearPrefilledForm();
    }

    default void clearSavedContactFormDraft() {
        clearContactFormDraft();
    }

    default List<SuggestedArticle> getArticleSuggestionOverrides() {
        return getSuggestedArticles();
    }

    default boolean isShowPrefilledCustomFields() {
        return shouldShowPrefilledCustomFields();
    }

    /** True when an email is stored, as for isLoggedIn. */
    default boolean hasEmail() {
        return isLoggedIn();
    }

    default boolean getHasEmail() {
        return isLoggedIn();
    }

    default boolean isVisitor() {
        return getIsVisitor();
    }

    default void setEmail(String value) {
        saveEmail(value);
    }

    default void setName(String value) {
        saveName(value);
    }

    default void setSignature(String value) {
        saveSignature(value);
    }

    default boolean shouldIdentifyCustomer() {
        return getShouldIdentifyCustomer();
    }

    default void setShouldIdentifyCustomer(boolean value) {
        saveShouldIdentifyCustomer(value);
    }

    default void setPushTokenRegistered(boolean value) {
        savePushTokenRegistered(value);
    }

    /** The install id goes out with a chat only once the push token is registered. */
    default boolean isInstallationRegistered() {
        return isPushTokenRegistered();
    }

    default String getInstallationId() {
        return getInstallId();
    }

    /** The previous-conversations flag; isFirstSession reads the same stored key. */
    default boolean hasConversations() {
        return isFirstSession();
    }

    default boolean hasPreviousConversations() {
        return isFirstSession();
    }

    default boolean getHasPreviousConversations() {
        return isFirstSession();
    }

    default void setHasPreviousConversations(boolean value) {
        setIsFirstSession(value);
    }

    /**
     * Unread conversations mean earlier conversations exist, so true raises the
     * previous-conversations flag; false leaves it as it is.
     */
    default void setHasUnreadConversations(boolean value) {
        if (value) {
            setIsFirstSession(true);
        }
    }
}

/*
 * Stores a beacon's user identity, session attributes, push token state, configuration and form
 * drafts in one private SharedPreferences file, with one fixed key for each value. Booleans and
 * plain strings are written as they are. Structured values (config, overrides, forms, article
 * lists and attribute maps) are stored as JSON through one shared Moshi instance. Readers treat an
 * empty stored string as absent and return a default model, so no save has to come before a read.
 * Most writes use apply(), which returns before the data is on disk; saveConfig uses commit(),
 * which blocks until it is written.
 */
package com.melvinia.beacon.internal.core.data;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

import com.melvinia.beacon.BeaconDataStore;
import com.melvinia.beacon.internal.core.extensions.SharedPreferencesExtensionsKt;
import com.melvinia.beacon.internal.core.extensions.StringExtensionsKt;
import com.melvinia.beacon.internal.core.model.ApiModelsKt;
import com.melvinia.beacon.internal.core.model.BeaconConfig;
import com.melvinia.beacon.internal.core.model.BeaconContactForm;
import com.melvinia.beacon.internal.core.model.ChatConfig;
import com.melvinia.beacon.internal.core.model.FocusModeArticleAdapter;
import com.melvinia.beacon.internal.core.util.URLValidator;
import com.melvinia.beacon.model.BeaconConfigOverrides;
import com.melvinia.beacon.model.BeaconUser;
import com.melvinia.beacon.model.ModelsKt;
import com.melvinia.beacon.model.PreFilledForm;
import com.melvinia.beacon.model.SuggestedArticle;

import com.squareup.moshi.Moshi;
import com.squareup.moshi.Types;
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory;

import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import kotlin.collections.CollectionsKt;
import timber.log.Timber;

public final class SharedPreferencesBeaconStore implements BeaconDataStore {

    /**
     * Used only by saveSessionAttributes, so every session-attribute write is filtered before it
     * is stored.
     */
    private final SessionAttributeMapCleaner sessionAttributeMapCleaner;
    private final String beaconIdKey;
    private final String logsEnabledKey;
    private final String emailKey;
    private final String nameKey;
    private final String companyKey;
    private final String jobTitleKey;
    private final String avatarKey;
    private final String userAttributesKey;
    private final String isVisitorKey;
    private final String showPrefilledCustomFieldsKey;
    private final String signatureKey;
    private final String installIdKey;
    private final String sessionAttributesKey;
    private final String shouldIdentifyCustomerKey;
    private final String appIdKey;
    private final String pushTokenKey;
    private final String pushTokenRegisteredKey;
    private final String prefillFormKey;
    private final String configOverridesKey;
    private final String configKey;
    private final String articleSuggestionOverridesKey;
    private final String savedContactFormDraftKey;
    private final String hasPreviousConversationsKey;
    /**
     * The one preferences file behind every getter and setter in this class.
     */
    private final SharedPreferences sharedPreferences;
    /**
     * Built once in the constructor and shared by every JSON read and write.
     */
    private final Moshi moshi;

    // Bit 2 of defaults selects the default cleaner, bit 4 the default validator.
    public SharedPreferencesBeaconStore(
            Context context,
            SessionAttributeMapCleaner sessionAttributeMapCleaner,
            BeaconSpecialAttributesValidator beaconSpecialAttributesValidator,
            int defaults
    ) {
        // The mask replaces the argument even when it is non-null: defaults = 6 (binary 110)
        // replaces both the cleaner and the validator, 2 replaces only the cleaner, and 0 keeps
        // what the caller passed.
        if ((defaults & 2) != 0) {
            sessionAttributeMapCleaner = new SessionAttributeMapCleaner();
        }
        if ((defaults & 4) != 0) {
            beaconSpecialAttributesValidator = new BeaconSpecialAttributesValidator(new URLValidator());
        }
        this.sessionAttributeMapCleaner = sessionAttributeMapCleaner;
        // These key strings are what is on disk, so renaming one leaves any value saved under the
        // old name unreadable.
        beaconIdKey = "com.melvinia.beacon.BEACON_ID";
        logsEnabledKey = "com.melvinia.beacon.LOGS_ENABLED";
        emailKey = "com.melvinia.beacon.EMAIL";
        nameKey = "com.melvinia.beacon.NAME";
        companyKey = "com.melvinia.beacon.COMPANY";
        jobTitleKey = "com.melvinia.beacon.JOB_TITLE";
        avatarKey = "com.melvinia.beacon.AVATAR";
        userAttributesKey = "com.melvinia.beacon.USER_ATTRIBUTES";
        isVisitorKey = "com.melvinia.beacon.IS_VISITOR";
        showPrefilledCustomFieldsKey = "com.melvinia.beacon.SHOW_PREFILLED_CUSTOM_FIELDS";
        signatureKey = "com.melvinia.beacon.SIGNATURE";
        installIdKey = "com.melvinia.beacon.INSTALL_ID";
        sessionAttributesKey = "com.melvinia.beacon.SESSION_ATTRIBUTES";
        shouldIdentifyCustomerKey = "com.melvinia.beacon.SHOULD_IDENTIFY_CUSTOMER";
        appIdKey = "com.melvinia.beacon.APP_ID";
        pushTokenKey = "com.melvinia.beacon.PUSH_TOKEN";
        pushTokenRegisteredKey = "com.melvinia.beacon.PUSH_TOKEN_REGISTERED";
        prefillFormKey = "com.melvinia.beacon.PREFILL_FORM";
        configOverridesKey = "com.melvinia.beacon.CONFIG_OVERRIDES";
        configKey = "com.melvinia.beacon.CONFIG";
        articleSuggestionOverridesKey =
                "com.melvinia.beacon.ARTICLE_SUGGESTION_WITH_LINK_SUPPORT_OVERRIDES";
        savedContactFormDraftKey = "com.melvinia.beacon.SAVED_CONTACT_FORM_DRAFT";
        hasPreviousConversationsKey = "com.melvinia.beacon.HAS_PREVIOUS_CONVERSATIONS";

        // MODE_PRIVATE limits the file to this app; every instance opens the same file, so all
        // instances see the same data.
        sharedPreferences =
                context.getSharedPreferences("com.melvinia.beacon.prefs", Context.MODE_PRIVATE);

        // The two custom adapters are added before the Kotlin reflection factory, and Moshi uses
        // the first factory that matches a type.
        Moshi.Builder builder = new Moshi.Builder();
        builder.add(new SuggestedArticleAdapter());
        builder.add(new FocusModeArticleAdapter());
        // Last, so the adapters above win; it reads and writes the Kotlin models themselves.
        builder.add(new KotlinJsonAdapterFactory());
        moshi = builder.build();

        // This must run after sharedPreferences is assigned. The UUID is written only when no
        // install id is stored, so the id is created on first construction and reused after that.
        if (getInstallId().isEmpty()) {
            sharedPreferences.edit().putString(installIdKey, UUID.randomUUID().toString()).apply();
        }
    }

    @Override
    public void setIsFirstSession(boolean value) {
        // Writes the key that isFirstSession reads, so isFirstSession returns false until this has
        // been called.
        sharedPreferences.edit().putBoolean(hasPreviousConversationsKey, value).apply();
    }

    @Override
    public void saveBeaconId(String value) {
        sharedPreferences.edit().putString(beaconIdKey, value).apply();
    }

    @Override
    public void saveEmail(String value) {
        // Three outcomes: an empty value removes the stored email; a valid one is stored and turns
        // on customer identification; an invalid one is only logged, and any email stored earlier
        // stays. Removing the email does not reset the identify flag.
        if (value.isEmpty()) {
            sharedPreferences.edit().remove(emailKey).apply();
            Timber.e("Email is empty so removing");
        } else if (StringExtensionsKt.isValidEmail(value)) {
            sharedPreferences.edit().putString(emailKey, value).apply();
            saveShouldIdentifyCustomer(true);
        } else {
            Timber.e("Email: " + value + " *not* saved as was invalid");
        }
    }

    @Override
    public void saveName(String value) {
        // The name is stored without any check, and every call turns on customer identification.
        sharedPreferences.edit().putString(nameKey, value).apply();
        saveShouldIdentifyCustomer(true);
    }

    @Override
    public String getBeaconId() {
        return SharedPreferencesExtensionsKt.getStringOrEmpty(sharedPreferences, beaconIdKey);
    }

    @Override
    public void saveSignature(String value) {
        sharedPreferences.edit().putString(signatureKey, value).apply();
    }

    @Override
    public ChatConfig getChatConfigWithOverrides() {
        // Goes through getBeaconConfigWithOverrides, so the chat settings include any stored
        // overrides.
        return getBeaconConfigWithOverrides().getMessaging().getChat();
    }

    @Override
    public BeaconConfig getBeaconConfig() throws IOException {
        // An empty key or the JSON literal null gives invalidBeacon(); malformed JSON makes Moshi
        // throw the IOException this method declares.
        String json = SharedPreferencesExtensionsKt.getStringOrEmpty(sharedPreferences, configKey);
        BeaconConfig config;
        if (json.isEmpty()) {
            config = ApiModelsKt.invalidBeacon();
        } else {
            config = moshi.adapter(BeaconConfig.class).fromJson(json);
            if (config == null) {
                config = ApiModelsKt.invalidBeacon();
            }
        }
        return config;
    }

    @Override
    public BeaconConfig getBeaconConfigWithOverrides() {
        try {
            // The config and the overrides are read again on every call, so later saves appear on
            // the next read.
            BeaconConfig config = getBeaconConfig();
            String json = SharedPreferencesExtensionsKt.getStringOrEmpty(sharedPreferences, configOverridesKey);
            BeaconConfigOverrides overrides;
            if (json.isEmpty()) {
                overrides = ModelsKt.emptyBeaconConfigOverrides();
            } else {
                // A stored JSON null falls back to the empty overrides, as a missing key does.
                overrides = moshi.adapter(BeaconConfigOverrides.class).fromJson(json);
                if (overrides == null) {
                    overrides = ModelsKt.emptyBeaconConfigOverrides();
                }
            }
            return config.withOverrides(overrides);
        } catch (Throwable thrown) {
            // Any failure, including the IOException from getBeaconConfig, is rethrown unchanged,
            // without a checked declaration on this method.
            throw rethrowUnchecked(thrown);
        }
    }

    @Override
    public PreFilledForm getSavedContactFormDraft() throws IOException {
        String json = SharedPreferencesExtensionsKt.getStringOrEmpty(sharedPreferences, savedContactFormDraftKey);
        PreFilledForm form;
        // Both a missing draft and a JSON null give an empty form.
        if (json.isEmpty()) {
            form = ModelsKt.emptyPreFilledForm();
        } else {
            form = moshi.adapter(PreFilledForm.class).fromJson(json);
            if (form == null) {
                form = ModelsKt.emptyPreFilledForm();
            }
        }
        return form;
    }

    @Override
    public BeaconContactForm getContactFormConfigWithOverrides() {
        return getBeaconConfigWithOverrides().getMessaging().getContactForm();
    }

    @Override
    public String getEmail() {
        return SharedPreferencesExtensionsKt.getStringOrEmpty(sharedPreferences, emailKey);
    }

    @Override
    public boolean isFirstSession() {
        // Returns false when nothing has been stored.
        return sharedPreferences.getBoolean(hasPreviousConversationsKey, false);
    }

    @Override
    public String getInstallId() {
        return SharedPreferencesExtensionsKt.getStringOrEmpty(sharedPreferences, installIdKey);
    }

    @Override
    public boolean logsEnabled() {
        return sharedPreferences.getBoolean(logsEnabledKey, false);
    }

    @Override
    public String getName() {
        return SharedPreferencesExtensionsKt.getStringOrEmpty(sharedPreferences, nameKey);
    }

    @Override
    public PreFilledForm getPrefilledForm() {
        // clearPrefilledForm writes a serialized empty form instead of removing the key, so after
        // a clear this parses JSON rather than taking the empty-string branch.
        try {
            String json = SharedPreferencesExtensionsKt.getStringOrEmpty(sharedPreferences, prefillFormKey);
            PreFilledForm form;
            if (json.isEmpty()) {
                form = ModelsKt.emptyPreFilledForm();
            } else {
                form = moshi.adapter(PreFilledForm.class).fromJson(json);
                if (form == null) {
                    // A stored JSON null throws here, where getSavedContactFormDraft would return
                    // an empty form; the exception reaches the caller through rethrowUnchecked.
                    throw new NullPointerException();
                }
            }
            return form;
        } catch (Throwable thrown) {
            throw rethrowUnchecked(thrown);
        }
    }

    @Override
    public String getPushToken() {
        return SharedPreferencesExtensionsKt.getStringOrEmpty(sharedPreferences, pushTokenKey);
    }

    @Override
    public boolean isPushTokenRegistered() {
        return sharedPreferences.getBoolean(pushTokenRegisteredKey, false);
    }

    @Override
    public Map<String, String> getSessionAttributes() {
        try {
            String json = SharedPreferencesExtensionsKt.getStringOrEmpty(sharedPreferences, sessionAttributesKey);
            Map<String, String> map;
            if (json.isEmpty()) {
                // With no stored attributes, the caller gets a new mutable map.
                map = new LinkedHashMap<>();
            } else {
                // The Map<String, String> type is built by reflection because a generic class
                // literal cannot carry its type arguments.
                ParameterizedType type = Types.newParameterizedType(Map.class, String.class, String.class);
                map = moshi.<Map<String, String>>adapter(type).fromJson(json);
                if (map == null) {
                    throw new NullPointerException();
                }
            }
            return map;
        } catch (Throwable thrown) {
            throw rethrowUnchecked(thrown);
        }
    }

    @Override
    public boolean getShouldIdentifyCustomer() {
        return sharedPreferences.getBoolean(shouldIdentifyCustomerKey, false);
    }

    @Override
    public boolean shouldShowPrefilledCustomFields() {
        // Returns true when nothing has been stored, unlike most of the boolean getters here,
        // which return false.
        return sharedPreferences.getBoolean(showPrefilledCustomFieldsKey, true);
    }

    @Override
    public String getSignature() {
        return SharedPreferencesExtensionsKt.getStringOrEmpty(sharedPreferences, signatureKey);
    }

    @Override
    public List<SuggestedArticle> getSuggestedArticles() {
        try {
            String json = SharedPreferencesExtensionsKt.getStringOrEmpty(sharedPreferences, articleSuggestionOverridesKey);
            List<SuggestedArticle> articles;
            if (json.isEmpty()) {
                // Both a missing key and a JSON null give Kotlin's empty list, which cannot be
                // modified.
                articles = CollectionsKt.emptyList();
            } else {
                ParameterizedType type = Types.newParameterizedType(List.class, SuggestedArticle.class);
                articles = moshi.<List<SuggestedArticle>>adapter(type).fromJson(json);
                if (articles == null) {
                    articles = CollectionsKt.emptyList();
                }
            }
            return articles;
        } catch (Throwable thrown) {
            throw rethrowUnchecked(thrown);
        }
    }

    @Override
    public boolean getIsVisitor() {
        // Returns true when nothing has been stored.
        return sharedPreferences.getBoolean(isVisitorKey, true);
    }

    @Override
    public boolean isLoggedIn() {
        // saveEmail stores only valid emails and removes the key on an empty one, so this is true
        // exactly when a valid email is stored.
        return getEmail().length() > 0;
    }

    @Override
    public void saveSessionAttributes(Map<String, String> map) {
        // The stored map is replaced as a whole, not merged; for example, saving {"": "x", "plan":
        // "pro"} stores only {"plan": "pro"} because the blank key is dropped.
        Map<String, String> cleanedMap = sessionAttributeMapCleaner.clean(map);
        ParameterizedType type = Types.newParameterizedType(Map.class, String.class, String.class);
        String json = moshi.<Map<String, String>>adapter(type).toJson(cleanedMap);
        sharedPreferences.edit().putString(sessionAttributesKey, json).apply();
    }

    @Override
    public void saveLogsEnabled(boolean value) {
        sharedPreferences.edit().putBoolean(logsEnabledKey, value).apply();
    }

    @Override
    public void savePushToken(String value) {
        sharedPreferences.edit().putString(pushTokenKey, value).apply();
    }

    @Override
    public BeaconUser getUser() {
        try {
            String name = getName();
            String email = getEmail();
            // Each field is read fresh on every call and is an empty string if it has never been
            // stored.
            String company = SharedPreferencesExtensionsKt.getStringOrEmpty(sharedPreferences, companyKey);
            String jobTitle = SharedPreferencesExtensionsKt.getStringOrEmpty(sharedPreferences, jobTitleKey);
            String avatar = SharedPreferencesExtensionsKt.getStringOrEmpty(sharedPreferences, avatarKey);
            String json = SharedPreferencesExtensionsKt.getStringOrEmpty(sharedPreferences, userAttributesKey);
            Map<String, String> userAttributes;
            if (json.isEmpty()) {
                userAttributes = new LinkedHashMap<>();
            } else {
                ParameterizedType type = Types.newParameterizedType(Map.class, String.class, String.class);
                userAttributes = moshi.<Map<String, String>>adapter(type).fromJson(json);
                if (userAttributes == null) {
                    // A stored JSON null for the user attributes throws here and is rethrown
                    // unchanged.
                    throw new NullPointerException();
                }
            }
            // Each call builds a new user object, so changes to it are not written back to the
            // store.
            return new BeaconUser(name, email, company, jobTitle, avatar, userAttributes);
        } catch (Throwable thrown) {
            throw rethrowUnchecked(thrown);
        }
    }

    @Override
    public void clearPrefilledForm() {
        PreFilledForm emptyPreFilledForm = ModelsKt.emptyPreFilledForm();
        // The empty form is stored as JSON rather than the key being removed, so the next read
        // still parses it to an empty form.
        String json = moshi.adapter(PreFilledForm.class).toJson(emptyPreFilledForm);
        sharedPreferences.edit().putString(prefillFormKey, json).apply();
    }

    @Override
    public void saveShouldIdentifyCustomer(boolean shouldIdentifyCustomer) {
        sharedPreferences.edit().putBoolean(shouldIdentifyCustomerKey, shouldIdentifyCustomer).apply();
    }

    @Override
    public String getAppId() {
        return SharedPreferencesExtensionsKt.getStringOrEmpty(sharedPreferences, appIdKey);
    }

    @Override
    public void savePushTokenRegistered(boolean value) {
        sharedPreferences.edit().putBoolean(pushTokenRegisteredKey, value).apply();
    }

    @Override
    public void saveAppId(String value) {
        sharedPreferences.edit().putString(appIdKey, value).apply();
    }

    @Override
    public void clearSessionAttributes() {
        // Goes through the cleaner like any other save and stores the empty JSON object {}.
        saveSessionAttributes(new HashMap<>());
    }

    @Override
    public void saveContactFormDraft(PreFilledForm draft) {
        // Overwrites any earlier draft.
        String json = moshi.adapter(PreFilledForm.class).toJson(draft);
        sharedPreferences.edit().putString(savedContactFormDraftKey, json).apply();
    }

    @SuppressLint("ApplySharedPref")
    @Override
    public void saveConfig(BeaconConfig value) {
        String json = moshi.adapter(BeaconConfig.class).toJson(value);
        // commit() blocks until the config is on disk and returns only then; the lint suppression
        // above is for using commit() instead of apply().
        sharedPreferences.edit().putString(configKey, json).commit();
    }

    @Override
    public void clearContactFormDraft() {
        // Stores an empty form, so getSavedContactFormDraft returns an empty form whether the
        // draft was cleared or never saved.
        saveContactFormDraft(ModelsKt.emptyPreFilledForm());
    }

    // Rethrows checked exceptions without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        // At each call site T is inferred as RuntimeException, and the cast is erased at run time,
        // so the original throwable, checked or not, propagates as it is. The method never returns
        // normally; its RuntimeException return type only lets callers write "throw
        // rethrowUnchecked(...)" so the compiler treats that branch as ending.
        throw (T) thrown;
    }
}

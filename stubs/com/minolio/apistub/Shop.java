// Stand-in for the shop's GraphQL API (not the real service): the work behind each operation. Accounts
// live in memory; forms, social providers and site properties are read from the JSON files beside it.
package com.minolio.apistub;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class Shop {
    private static final Pattern FORM_IDENTIFIER = Pattern.compile("form\\(input: \\{identifier: \"(\\w+)\"");

    /** An account, keyed by its lower-cased email. */
    private static final class Account {
        final String email;
        final String password;
        final JSONObject details;

        Account(String email, String password, JSONObject details) {
            this.email = email;
            this.password = password;
            this.details = details;
        }
    }

    private final Map<String, Account> accounts = new HashMap<>();
    private final JSONObject forms = read("forms.json");
    private final JSONArray socialLoginProviders = read("social-login-providers.json").optJSONArray("providers");
    private final JSONObject siteProperties = read("site-properties.json");

    synchronized JSONObject siteProperties(JSONObject variables, String query) throws JSONException {
        JSONArray properties = new JSONArray();
        for (Iterator<String> buckets = siteProperties.keys(); buckets.hasNext(); ) {
            String bucket = buckets.next();
            if (variables.has("propertyBucket") && !bucket.equals(variables.getString("propertyBucket"))) continue;
            JSONObject values = siteProperties.getJSONObject(bucket);
            for (Iterator<String> keys = values.keys(); keys.hasNext(); ) {
                String key = keys.next();
                properties.put(typed("LocalizedString").put("key", key).put("value", values.getString(key)).put("location", bucket));
            }
        }
        return new JSONObject().put("siteProperties", properties.length() == 0 ? JSONObject.NULL
            : typed("SiteProperties").put("properties", properties));
    }

    synchronized JSONObject providersAndForm(JSONObject variables, String query) throws JSONException {
        JSONArray providers = new JSONArray();
        for (int i = 0; i < socialLoginProviders.length(); i++) {
            JSONObject provider = socialLoginProviders.getJSONObject(i);
            providers.put(typed("SocialLoginProvider").put("code", provider.getString("code"))
                .put("name", provider.getString("name")).put("iconUrl", provider.opt("iconUrl")));
        }
        Matcher identifier = FORM_IDENTIFIER.matcher(query);
        return new JSONObject().put("socialLoginProviders", providers)
            .put("registerForm", identifier.find() ? form(identifier.group(1)) : JSONObject.NULL);
    }

    synchronized JSONObject login(JSONObject variables, String query) throws JSONException {
        Account account = accounts.get(variables.getString("username").toLowerCase(Locale.ROOT));
        JSONObject login;
        if (account == null) login = authenticationError("FAILED_LOGIN");
        else if (!account.password.equals(variables.getString("password"))) login = authenticationError("INVALID_PASSWORD");
        else login = signedIn(account);
        // passwordResetToken is selected only with @include(if: $alternateAuthEnabled); no reset is pending here.
        if (variables.optBoolean("alternateAuthEnabled")) login.put("passwordResetToken", JSONObject.NULL);
        return new JSONObject().put("login", login);
    }

    synchronized JSONObject register(JSONObject variables, String query) throws JSONException {
        String email = variables.getString("email");
        String key = email.toLowerCase(Locale.ROOT);
        if (accounts.containsKey(key)) return new JSONObject().put("register", authenticationError("ACCOUNT_EXISTS"));
        JSONObject details = new JSONObject(variables.toString());
        details.remove("password");
        Account account = new Account(email, variables.getString("password"), details);
        accounts.put(key, account);
        return new JSONObject().put("register", signedIn(account));
    }

    /** Null when the reset email goes out, else the ForgottenPasswordError. */
    synchronized JSONObject forgottenPassword(JSONObject variables, String query) throws JSONException {
        boolean known = accounts.containsKey(variables.getString("email").toLowerCase(Locale.ROOT));
        return new JSONObject().put("forgottenPassword", known ? JSONObject.NULL : "USER_NOT_FOUND");
    }

    /** The form with the given identifier, as the Form type of the schema, or null. */
    private Object form(String identifier) throws JSONException {
        JSONObject form = forms.optJSONObject(identifier);
        if (form == null) return JSONObject.NULL;
        JSONArray fields = new JSONArray();
        for (int i = 0; i < form.getJSONArray("fields").length(); i++) {
            JSONObject field = form.getJSONArray("fields").getJSONObject(i);
            JSONArray validators = new JSONArray();
            JSONArray given = field.optJSONArray("validators");
            for (int v = 0; given != null && v < given.length(); v++) {
                validators.put(typed("Validator").put("name", given.getJSONObject(v).getString("name"))
                    .put("argument", given.getJSONObject(v).opt("argument")));
            }
            Object answerOptions = JSONObject.NULL;
            JSONObject options = field.optJSONObject("answerOptions");
            if (options != null) {
                JSONArray list = new JSONArray();
                for (Iterator<String> keys = options.keys(); keys.hasNext(); ) {
                    String option = keys.next();
                    list.put(typed("AnswerOption").put("optionKey", option).put("translation", options.getString(option)));
                }
                answerOptions = list;
            }
            fields.put(typed("FormField").put("name", field.getString("name")).put("type", field.opt("type"))
                .put("required", field.optBoolean("required")).put("confirmable", field.optBoolean("confirmable"))
                .put("validators", validators).put("answerOptions", answerOptions));
        }
        return typed("Form").put("identifier", identifier).put("fields", fields);
    }

    private JSONObject signedIn(Account account) throws JSONException {
        return typed("AuthenticationResponse").put("token", UUID.randomUUID().toString()).put("error", JSONObject.NULL).put("fieldErrors", JSONObject.NULL)
            .put("customer", typed("Customer").put("hashedEmail", hashedEmail(account.email)));
    }

    private static JSONObject authenticationError(String error) throws JSONException {
        return typed("AuthenticationResponse").put("token", JSONObject.NULL).put("error", error)
            .put("fieldErrors", JSONObject.NULL).put("customer", JSONObject.NULL);
    }

    /** SHA-256 of the lower-cased email, in hex. */
    static String hashedEmail(String email) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-256").digest(email.toLowerCase(Locale.ROOT).getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static JSONObject typed(String typename) throws JSONException {
        return new JSONObject().put("__typename", typename);
    }

    private static JSONObject read(String file) {
        try (InputStream in = Shop.class.getResourceAsStream(file)) {
            return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } catch (JSONException e) {
            throw new IllegalStateException(file, e);
        }
    }
}

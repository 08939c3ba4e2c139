// Stand-in for the shop's GraphQL API (not the real service): the work behind each operation. Accounts
// live in memory; forms, social providers, site properties and the providers' users (the credential a
// provider issued names its user; a linked user has an account from the start) are read from the JSON
// files beside it.
package com.minolio.apistub;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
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

    /** A social authentication token: whose it is, what is known of its user, and until when it holds. */
    private static final class SocialToken {
        final String identity;
        final JSONObject details;
        final long expires;

        SocialToken(String identity, JSONObject details, long expires) {
            this.identity = identity;
            this.details = details;
            this.expires = expires;
        }
    }

    private final Map<String, Account> accounts = new HashMap<>();
    private final JSONObject forms = read("forms.json");
    private final JSONArray socialLoginProviders = read("social-login-providers.json").optJSONArray("providers");
    private final JSONObject siteProperties = read("site-properties.json");
    private final JSONObject providerUsers = read("provider-users.json");
    /** Provider identity ("provider:id") to the key of its account. */
    private final Map<String, String> links = new HashMap<>();
    private final Map<String, SocialToken> socialTokens = new HashMap<>();
    private final Set<String> usedSocialTokens = new HashSet<>();

    Shop() {
        try {
            for (Iterator<String> providers = providerUsers.keys(); providers.hasNext(); ) {
                String provider = providers.next();
                JSONObject users = providerUsers.getJSONObject(provider);
                for (Iterator<String> credentials = users.keys(); credentials.hasNext(); ) {
                    JSONObject user = users.getJSONObject(credentials.next());
                    if (!user.optBoolean("linked")) continue;
                    String key = user.getString("email").toLowerCase(Locale.ROOT);
                    accounts.put(key, new Account(user.getString("email"), null, details(user)));
                    links.put(provider + ":" + user.getString("id"), key);
                }
            }
        } catch (JSONException e) {
            throw new IllegalStateException("provider-users.json", e);
        }
    }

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
            .put("registerForm", identifier.find() ? form(identifier.group(1), null) : JSONObject.NULL);
    }

    synchronized JSONObject login(JSONObject variables, String query) throws JSONException {
        Account account = accounts.get(variables.getString("username").toLowerCase(Locale.ROOT));
        JSONObject login;
        if (account == null) login = authenticationError("FAILED_LOGIN");
        else if (!variables.getString("password").equals(account.password)) login = authenticationError("INVALID_PASSWORD");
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

    /**
     * The social-login service (REST): the credential that a provider issued (Facebook's access token,
     * Google's server auth code) becomes a social authentication token for the provider's user.
     */
    synchronized JSONObject socialAuthenticationToken(JSONObject site) throws JSONException {
        String provider = site.getString("providerName");
        JSONObject users = providerUsers.optJSONObject(provider);
        JSONObject user = users == null ? null : users.optJSONObject(site.optString(site.has("accessToken") ? "accessToken" : "authCode"));
        if (user == null) return new JSONObject().put("error", "Unknown " + provider + " credential");
        return new JSONObject().put("token", issue(provider + ":" + user.getString("id"), details(user),
            System.currentTimeMillis() + site.getInt("expiryTime") * 1000L));
    }

    synchronized JSONObject exchangeSocialAuthenticationToken(JSONObject variables, String query) throws JSONException {
        return new JSONObject().put("exchangeSocialAuthenticationToken", socialSignIn(variables.getString("token"), new JSONObject()));
    }

    synchronized JSONObject socialLogin(JSONObject variables, String query) throws JSONException {
        return new JSONObject().put("socialLogin", socialSignIn(variables.getString("token"), variables.getJSONObject("missingInformation")));
    }

    /**
     * Uses the token up. A linked identity signs in; otherwise the details known so far (the
     * provider's and those given since) create and link the account once no required field lacks,
     * else a form asks for what they lack, with a new token.
     */
    private JSONObject socialSignIn(String token, JSONObject missingInformation) throws JSONException {
        SocialToken social = socialTokens.remove(token);
        String error = social == null ? (usedSocialTokens.contains(token) ? "ALREADY_USED_TOKEN" : "INVALID_TOKEN")
            : social.expires < System.currentTimeMillis() ? "EXPIRED_TOKEN" : null;
        usedSocialTokens.add(token);
        if (error != null) return socialResponse(authenticationError(error), JSONObject.NULL, JSONObject.NULL);
        Account linked = accounts.get(links.get(social.identity));
        if (linked != null) return socialResponse(signedIn(linked), JSONObject.NULL, JSONObject.NULL);
        for (Iterator<String> keys = missingInformation.keys(); keys.hasNext(); ) {
            String key = keys.next();
            if (!missingInformation.isNull(key)) social.details.put(key, missingInformation.get(key));
        }
        JSONArray fields = forms.getJSONObject("MISSING_INFORMATION").getJSONArray("fields");
        for (int i = 0; i < fields.length(); i++) {
            if (fields.getJSONObject(i).optBoolean("required") && lacks(social.details, fields.getJSONObject(i))) {
                return socialResponse(authenticationError("INVALID_DATA"), form("MISSING_INFORMATION", social.details),
                    issue(social.identity, social.details, social.expires));
            }
        }
        String email = social.details.getString("email");
        String key = email.toLowerCase(Locale.ROOT);
        if (accounts.containsKey(key)) return socialResponse(authenticationError("ACCOUNT_EXISTS"), JSONObject.NULL, JSONObject.NULL);
        Account account = new Account(email, null, social.details);
        accounts.put(key, account);
        links.put(social.identity, key);
        return socialResponse(signedIn(account), JSONObject.NULL, JSONObject.NULL);
    }

    /** Whether the details lack the field: never given, or given blank though required. */
    private static boolean lacks(JSONObject details, JSONObject field) throws JSONException {
        String name = field.getString("name");
        return !details.has(name) || field.optBoolean("required") && details.optString(name).isEmpty();
    }

    private String issue(String identity, JSONObject details, long expires) {
        String token = UUID.randomUUID().toString();
        socialTokens.put(token, new SocialToken(identity, details, expires));
        return token;
    }

    private static JSONObject details(JSONObject user) throws JSONException {
        JSONObject details = new JSONObject();
        for (String name : new String[] {"email", "fullName"}) {
            if (user.has(name)) details.put(name, user.opt(name));
        }
        return details;
    }

    private static JSONObject socialResponse(JSONObject authenticationResponse, Object form, Object socialLoginToken) throws JSONException {
        return typed("SocialAuthenticationResponse").put("authenticationResponse", authenticationResponse).put("form", form)
            .put("socialLoginToken", socialLoginToken);
    }

    /** The form with the given identifier, as the Form type of the schema, or null; with known details, only the fields they lack. */
    private Object form(String identifier, JSONObject known) throws JSONException {
        JSONObject form = forms.optJSONObject(identifier);
        if (form == null) return JSONObject.NULL;
        JSONArray fields = new JSONArray();
        for (int i = 0; i < form.getJSONArray("fields").length(); i++) {
            JSONObject field = form.getJSONArray("fields").getJSONObject(i);
            if (known != null && !lacks(known, field)) continue;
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

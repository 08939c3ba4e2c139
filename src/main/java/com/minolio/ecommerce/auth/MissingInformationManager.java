package com.minolio.ecommerce.auth;

import com.minolio.ecommerce.gravity.missinginformation.MissingInformationViewType;

/**
 * The pending social sign-in that the React Native views hand on with "goToMissingInfo": the social
 * authentication token, the provider and the missing-information form. Written in Java so that
 * callers may both assign the fields and call the setters.
 */
public final class MissingInformationManager {
    /**
     * These are static and hold empty strings (and a null type) until set. A later sign-in
     * overwrites them, and every caller shares them.
     */
    public static String socialAuthenticationsTokenString = "";
    public static String missingInfoSocialPlatformProvider = "";
    public static MissingInformationViewType missingInformationViewType;

    /**
     * The class is not meant to be instantiated; everything on it is static.
     */
    private MissingInformationManager() {
    }

    public static void setSocialAuthenticationsTokenString(String token) {
        socialAuthenticationsTokenString = token;
    }

    public static void setMissingInfoSocialPlatformProvider(String provider) {
        missingInfoSocialPlatformProvider = provider;
    }

    public static void setMissingInformationViewType(MissingInformationViewType viewType) {
        missingInformationViewType = viewType;
    }
}

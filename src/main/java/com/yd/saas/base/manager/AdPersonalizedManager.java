package com.yd.saas.base.manager;

/** Whether the user allows personalised ads; sent with every config request. */
public final class AdPersonalizedManager {
    private static boolean personalized = true;

    private AdPersonalizedManager() {
    }

    public static void updateAdPersonalizedConfig(boolean value) {
        personalized = value;
    }

    public static boolean isPersonalized() {
        return personalized;
    }
}

/*
 * Holds shared app values: store link prefixes that an app id is appended to, plus two mutable
 * statics that any code can read or change.
 */
package co.pellevo.pokemon.cardmaker.utils;

import co.pellevo.pokemon.cardmaker.models.MoreAppItem;

import java.util.List;

public class Const {
    public static final String ANDROID_MARKET_URL = "market://details?id=";
    public static final String ANDROID_WEB_URL = "https://play.google.com/store/apps/details?id=";
    public static final String AMAZON_MARKET_URL = "amzn://apps/android?p=";
    public static final String AMAZON_WEB_URL = "http://www.amazon.com/gp/mas/dl/android?p=";
    /**
     * The upload success dialog offers an interstitial ad only when this count is even, so at its
     * start value of 0 it does.
     */
    public static int uploadCount = 0;
    public static List<MoreAppItem> MORE_APP_ITEMS = null;
}

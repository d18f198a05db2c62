package unnamed;

public class AdConfig {
    /**
     * Turns the interstitial ads on; the banner and native ad load either way.
     */
    public static boolean adsEnabled = true;
}

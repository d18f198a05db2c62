package unnamed;

public class AppConstants {
    /**
     * Preference key of the int setting MyApp reads into BaseActivity.settingValue.
     */
    public static final String SETTING_KEY = "SETTING_VALUE";
}

package unnamed;

/**
 * Style of the login page title bar: the default style keeps the theme's back button, the other one
 * uses the close and back icons of the login page.
 */
public class UiConfig {
    private static final UiConfig INSTANCE = new UiConfig();
    private boolean defaultStyle = true;

    public static UiConfig getInstance() {
        return INSTANCE;
    }

    public boolean isDefaultStyle() {
        return defaultStyle;
    }

    public void setDefaultStyle(boolean defaultStyle) {
        this.defaultStyle = defaultStyle;
    }
}

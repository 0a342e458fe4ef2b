package unnamed;

/**
 * The price rule of the last estimate: the page that explains how the price was made.
 */
public class PriceRuleHolder {

    public static class PriceRule {
        private final String priceRuleUrl;

        public PriceRule(String priceRuleUrl) {
            this.priceRuleUrl = priceRuleUrl;
        }

        public String getPriceRuleUrl() {
            return priceRuleUrl;
        }
    }

    private static PriceRule current;

    public static PriceRule getCurrent() {
        return current;
    }

    public static void setCurrent(PriceRule rule) {
        current = rule;
    }
}

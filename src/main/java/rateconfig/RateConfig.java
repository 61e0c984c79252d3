/*
 * Holds the rate-dialog settings that RateManager.shouldAsk reads one by one; each field is set
 * and read back unchanged.
 */
package rateconfig;

/**
 * When the rate dialog may be asked: the switch, the chance in percent, the users (3 all, 1 new, 2
 * returning), how many times at most, the dialog's style ("star" or the two-button one) and the
 * languages ("all" or a comma list of language codes). The show time is kept as given.
 */
public class RateConfig {
    /**
     * Chance out of 100: shouldAsk passes when random.nextInt(100) falls below it, so 0 never asks
     * and 100 or more always passes this step.
     */
    private long rate;
    /**
     * Counts as on when it is "1" or, ignoring case, "true"; null or anything else turns asking
     * off.
     */
    private String askEnabled;
    private long user;
    /**
     * Compared with the stored rate_star_times count; asking stops once that count reaches this
     * value, so 0 never asks.
     */
    private long maxTimes;
    private String showTime;
    private String styleShow;
    private String language;

    public long getRate() {
        return rate;
    }

    public void setRate(long rate) {
        this.rate = rate;
    }

    public String getAskEnabled() {
        return askEnabled;
    }

    public void setAskEnabled(String askEnabled) {
        this.askEnabled = askEnabled;
    }

    public long getUser() {
        return user;
    }

    public void setUser(long user) {
        this.user = user;
    }

    public long getMaxTimes() {
        return maxTimes;
    }

    public void setMaxTimes(long maxTimes) {
        this.maxTimes = maxTimes;
    }

    public void setShowTime(String showTime) {
        this.showTime = showTime;
    }

    public String getStyleShow() {
        return styleShow;
    }

    public void setStyleShow(String styleShow) {
        this.styleShow = styleShow;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }
}

/*
 * Holds the effect list address, resolved through HairStyleApplication.serverUrl once, when the
 * class first loads.
 */
package j7;

import com.sg.zenrilix.HairStyleApplication;

/**
 * The effect server: its list endpoint takes a data id ("?id="), and a page size and page.
 */
public class ServerConfig {
    public static final String effectListUrl = HairStyleApplication.serverUrl("https://effects.example/home/effects");
}

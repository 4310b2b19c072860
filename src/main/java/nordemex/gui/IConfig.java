/*
 * Settings that an edition of the program supplies: which named components show, whether the
 * database, the online-only toolbar and online help are used, and the texts for name, version and
 * ini file.
 */
package nordemex.gui;

import java.awt.Component;

/**
 * Nastavení distribuce programu (RavoRife, Biotrohn).
 */
public interface IConfig {

    void activateComponent(Component comp, String name);

    void deactivateComponent(Component comp, String name);

    boolean useDatabase();

    boolean toolbarOnlineOnly();

    String getVersionText();

    String getProgramName();

    String getVersionNumber();

    String getIniFileName();

    boolean enableOnlineHelp();

    String getOnlineHelpServerAddress();
}

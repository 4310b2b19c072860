/*
 * Supplies program settings mostly by forwarding to Info; the version text joins the program name
 * and the translated TXT_VERSION string, and the version number is read from About.VERSION_NUMBER.
 */
package nordemex.gui;

import distinf.Info;

import java.awt.Component;

import nordemex.languages.Languages;

public class ConfigRavoRife implements IConfig {

    @Override
    public void activateComponent(Component comp, String name) {
        // Only visibility follows Info.showMenu for the given name; the enabled state is left as
        // it was.
        comp.setVisible(Info.showMenu(name));
    }

    @Override
    public void deactivateComponent(Component comp, String name) {
        // Does nothing, so components keep whatever state activateComponent gave them.
        return;
    }

    @Override
    public boolean useDatabase() {
        return true;
    }

    @Override
    public boolean toolbarOnlineOnly() {
        return false;
    }

    @Override
    public String getVersionText() {
        return this.getProgramName().concat(" ").concat(Languages.getTranslation("TXT_VERSION"));
    }

    @Override
    public String getProgramName() {
        return Info.getProgramName();
    }

    @Override
    public String getVersionNumber() {
        return About.VERSION_NUMBER;
    }

    @Override
    public String getIniFileName() {
        return Info.getIniFileName();
    }

    @Override
    public boolean enableOnlineHelp() {
        return Info.enableOnlineHelp();
    }

    @Override
    public String getOnlineHelpServerAddress() {
        return Info.getOnlineHelpServerAddress();
    }

}

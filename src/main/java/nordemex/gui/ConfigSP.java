/*
 * Fixed settings for a setup that reports no database use: components are shown only when their
 * name is in an allow list or hidden when it is in a deny list, and the name, ini file and version
 * number are constants.
 */
package nordemex.gui;

import java.awt.Component;
import java.util.ArrayList;
import java.util.List;

public class ConfigSP implements IConfig {

    private final String programName = "Biotrohn";
    private final String iniFileName = "Biotrohn.ini";
    private final List<String> enabledComponents = new ArrayList<>();
    private final List<String> disabledComponents;

    public ConfigSP() {
        enabledComponents.add("mnuHelp");
        enabledComponents.add("mnuSettings");
        enabledComponents.add("mnuHelpAbout");
        enabledComponents.add("mnuLanguages");
        enabledComponents.add("mnuFont");

        disabledComponents = new ArrayList<>();
	    disabledComponents.add("btnImportRifeClipboard");
	    disabledComponents.add("btnAddPatogen");
	    disabledComponents.add("btnCopyToClipboard");
	    disabledComponents.add("btnPasteClipboard");
	    disabledComponents.add("btnCache");
    }

    @Override
    public void activateComponent(Component comp, String name) {
        // Hides and disables first, then restores the component only if its name is in
        // enabledComponents, so any other name, null included, ends up hidden and disabled.
        comp.setEnabled(false);
	    comp.setVisible(false);
        for (String enabledComponent : enabledComponents) {
            if (enabledComponent.equals(name)) {
                comp.setVisible(true);
                comp.setEnabled(true);
            }
        }
    }

    @Override
    public void deactivateComponent(Component comp, String name) {
     	// The reverse rule: shows and enables first, then hides and disables only names in
     	// disabledComponents, leaving every other component visible and usable.
     	comp.setEnabled(true);
		comp.setVisible(true);
        for (String disabledComponent : disabledComponents) {
            if (disabledComponent.equals(name)) {
                comp.setVisible(false);
                comp.setEnabled(false);
            }
        }
    }

    @Override
    public boolean useDatabase() {
        return false;
    }

    @Override
    public boolean toolbarOnlineOnly() {
        return true;
    }

    @Override
    public String getVersionText() {
        // Yields the name followed by a %s format specifier, not the version itself.
        return this.programName.concat(" %s");
    }

    @Override
    public String getProgramName() {
        return this.programName;
    }

    @Override
    public String getVersionNumber() {
        return "1.01";
    }

    @Override
    public String getIniFileName() {
        return this.iniFileName;
    }

    @Override
    public boolean enableOnlineHelp() {
        return false;
    }

    @Override
    public String getOnlineHelpServerAddress() {
        return "";
    }
}

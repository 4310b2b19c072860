package nordemex.gui;

/**
 * Použité zařízení: sériové číslo a zda se má hledat při startu.
 */
public class DeviceProperty {

    private final String name;
    private Boolean checked;

    public DeviceProperty(String name, Boolean checked) {
        this.name = name;
        this.checked = checked;
    }

    public String getName() {
        return name;
    }

    public Boolean getChecked() {
        return checked;
    }

    public void setChecked(Boolean checked) {
        this.checked = checked;
    }
}

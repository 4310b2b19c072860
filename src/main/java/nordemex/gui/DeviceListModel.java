/*
 * Adapts a list of DeviceProperty objects to a two-column JTable: a display name and an editable
 * checked flag. Ticking a box updates both the DeviceProperty and the checked devices recorded in
 * RavoRifeProperties.
 */
package nordemex.gui;

import distinf.Info;

import java.util.List;

import javax.swing.table.AbstractTableModel;

import nordemex.RavoRifeProperties;
import nordemex.languages.Languages;

public class DeviceListModel extends AbstractTableModel {
    /**
     * Kept as the reference passed in; the list is not copied.
     */
    private List<DeviceProperty> deviceList;
    
    public DeviceListModel(List<DeviceProperty> deviceList) {
        this.deviceList = deviceList;
    }

    @Override
    public int getRowCount() {
        return deviceList.size();
    }

    @Override
    public int getColumnCount() {
        return 2;
    }

    @Override
    public Object getValueAt(int rowIndex, int columnIndex) {   
        // Columns other than 0 and 1 read as a single space.
        Object value = " ";       
        switch(columnIndex) {
            case 0: 
                value = getDeviceName(deviceList.get(rowIndex).getName());
                break;
            case 1:
                value = deviceList.get(rowIndex).getChecked();
                break;
            default:
                break;                
        }            
        return value;
    }

    @Override
    public void setValueAt(Object value, int rowIndex, int columnIndex) {
        // Only the checkbox column is written; edits to any other column are ignored.
        if(columnIndex == 1) {
            Boolean ch = (Boolean)value;
            deviceList.get(rowIndex).setChecked(ch);
            // The Boolean is unboxed here, and the device's getName value is added to or removed
            // from the checked devices to match.
            if(ch == true)
                RavoRifeProperties.addCheckedDevice(deviceList.get(rowIndex).getName());
            else
                RavoRifeProperties.removeCheckedDevice(deviceList.get(rowIndex).getName());
        }
    }

    @Override
    public String getColumnName(int column) {
        String name = "";
        switch(column) {
            case 0: name = Languages.getTranslation("deviceListColumnName");
                break;
            case 1: name = Languages.getTranslation("deviceListColumnChecked");
                break;
            default:
                break;                
        }  
        return name;
    }

    @Override
    public Class<?> getColumnClass(int columnIndex) {
        Class<?> cl = String.class;
        switch(columnIndex) {
            // Reporting Boolean for column 1 makes JTable draw and edit that column as a checkbox.
            case 1: cl = Boolean.class;
                break;
            default:
                break;
        }
        return cl;
    }

    @Override
    public boolean isCellEditable(int rowIndex, int columnIndex) {
        boolean isEditable = false;
        if(columnIndex == 1)
            isEditable = true;
        return isEditable;
    }
    
    /**
     * Builds the shown name from a serial: when the Is_zapper setting is "true", the text "null"
     * or empty, the name comes from Info.serialNameMap; any other value gives a fixed label, " - "
     * and the serial, so serial ABC with Is_zapper "false" shows as that label followed by " -
     * ABC".
     */
    private String getDeviceName(String serial) {
        StringBuilder name = new StringBuilder();
        String isZapper = RavoRifeProperties.getSelectionString("Is_zapper", serial);   
        if (isZapper.equals("true") || isZapper.equals("null") || isZapper.equals("")) {
            name.append(Info.serialNameMap.get(serial));
        } else {           
            name.append("Ravo Rife");
            name.append(" - ");
            name.append(serial);            
        }
        return name.toString();
    }
    
    
}

/*
 * Implementers are told when FRAM reads and writes and EPROM writes finish, can update a status
 * bar, and expose the controller state, parent container and JD2XX device.
 */
package nordara.gui;

import java.awt.Container;
import java.util.List;

import jd2xx.JD2XX;

import nordemex.controler.ERifeControlerStates;
import nordemex.packets.PacketReqReadZapperMemory;

/**
 * Callbacks for FRAM and EPROM operations
 */
public interface IPanelFram {
        void framWriteFinished(boolean success, String message);
        /**
         * Along with the success flag and message, the read callback receives the packets that
         * were read.
         */
        void framReadFinished(boolean success, String message,
                List<PacketReqReadZapperMemory> packets);
        void epromWriteFinished(boolean success, String message);
        void updateStatusBar(String text, boolean tooltip, int type);
        ERifeControlerStates getControlerState();
        Container getParent();
        JD2XX getDevice();
}

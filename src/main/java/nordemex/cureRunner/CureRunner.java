/*
 * Runs a list of frequencies on the device as a cure on its own thread and reaches the device only
 * through two shared objects. Commands go into the RifeCommandStack queue. Replies are read from
 * RifeCurePacketStack, which notifies this object's monitor whenever it stores one. For each item
 * the runner shows a display text, sends the run packet and polls the actual frequency until the
 * item's length has passed, updating PanelOnline. It then sends a stop packet and waits for the
 * acknowledgement. stopCure, called from another thread, clears goOn so that the loops end after
 * their next wake-up.
 */
package nordemex.cureRunner;

import java.util.List;

import nordemex.EInputEventTypes;
import nordemex.RavoRifeUtils;
import nordemex.RifeInputEvent;
import nordemex.commandstack.RifeCommandStack;
import nordemex.gui.FrequencyToRun;
import nordemex.gui.PanelOnline;
import nordemex.languages.Languages;
import nordemex.loggers.IRifeLogger;
import nordemex.packets.APacket;
import nordemex.packets.EPacketTypes;
import nordemex.packets.PacketCmdFrequency;
import nordemex.packets.PacketCmdPrint;
import nordemex.packets.PacketCmdRunCure;
import nordemex.packets.PacketCmdStopCure;
import nordemex.packets.PacketReqFrequency;
import nordemex.packets.PacketReqPrint;
import nordemex.packets.PacketReqRunCure;

public class CureRunner implements Runnable {

	private List<FrequencyToRun> frequenciesToRun;
	private RifeCurePacketStack packetStack;
	private RifeCommandStack commandStack;
	private PanelOnline panelOnline;
	private IRifeLogger logger;
	private Languages languages;
	private boolean stopped;
	/**
	 * The same stop packet is reused both for a user stop and for ending each item.
	 */
	private final PacketCmdStopCure packetStopCure = new PacketCmdStopCure(0);
	private boolean runOK;
	private String message;
	private boolean goOn;
	private EShowDisplayInfo displayInfo;
	private int tableOffset;
	
	public CureRunner(List<FrequencyToRun> frequenciesToRun, int tableOffset, RifeCurePacketStack packetStack, RifeCommandStack commandStack, PanelOnline panelOnline, IRifeLogger logger, Languages languages) {
		this.frequenciesToRun = frequenciesToRun;
		this.tableOffset = tableOffset;
		this.packetStack = packetStack;
		this.commandStack = commandStack;
		this.panelOnline = panelOnline;
		this.logger = logger;
		this.languages = languages;
		// By default the display shows the time left rather than the cure name.
		displayInfo = EShowDisplayInfo.DISPLAY_INFO_TIME_TO_END; 
	}
	
	@Override
	public void run() {
		String endCureInfoDisplay;
		String endCureInfoPC;
		
		stopped = false;
		startCure();
		
		// There are three outcomes: finished when no stop was requested, paused after stopCure,
		// and error when a device reply failed. The finished case uses the same text key for the
		// device and the PC.
		if (runOK) {
			if (!stopped) {
				endCureInfoDisplay = Languages.getTranslation("CURE_FINISHED_R");
				endCureInfoPC = Languages.getTranslation("CURE_FINISHED_R");
			} else {
				endCureInfoDisplay = Languages.getTranslation("CURE_PAUSED_R");
				endCureInfoPC = Languages.getTranslation("CURE_PAUSED_P");
			}
		} else {
			endCureInfoDisplay = Languages.getTranslation("CURE_ERROR_R");
			endCureInfoPC = Languages.getTranslation("CURE_ERROR_P");
		}
		// Like every display text, the result goes through RavoRifeUtils.extendTo16 and is queued
		// behind any commands still waiting.
		commandStack.putCommand(new RifeInputEvent(EInputEventTypes.TYPE_COMMAND, new PacketCmdPrint((byte) 0, false, RavoRifeUtils.extendTo16(endCureInfoDisplay)).getContent()));
		panelOnline.cureFinished(runOK, endCureInfoPC, message);
	}

	/**
	 * Runs on the caller's thread. Setting runOK makes run report a pause rather than an error,
	 * and the wait loops see the cleared goOn once they are woken.
	 */
	public void stopCure() {
		commandStack.putCommand(new RifeInputEvent(EInputEventTypes.TYPE_COMMAND, packetStopCure.getContent()));
		stopped = true;
		goOn = false;
		runOK = true;
	}
	
	private void startCure() {
		PacketCmdFrequency packetGetFrequency = new PacketCmdFrequency();
		RifeInputEvent commandGetFrequency = new RifeInputEvent(EInputEventTypes.TYPE_COMMAND, packetGetFrequency.getContent());
		int i, j, startupCount = 0;
		long actualProgress;
		long totalCureLength = 0, remainingCureLength = 0, batchLength = 0, startCureInMillis;
		String displayText = "";
		long startTime = System.currentTimeMillis();
		APacket apacket;
		PacketReqPrint printResult;

		runOK = true;
		
		for(i = 0; i < frequenciesToRun.size(); i++)
			remainingCureLength += frequenciesToRun.get(i).getLengthInSeconds();
		// Sum of all item lengths in milliseconds, so items of 60 s and 120 s give 180000.
		// batchLength keeps this total as the 100 % base for the remaining-time bar.
		remainingCureLength *= 1000;
		batchLength = remainingCureLength;
		
		goOn = true;
		for (i = 0; (i < frequenciesToRun.size()) && goOn; i++) {
			 FrequencyToRun frequencyToRun = frequenciesToRun.get(i);
			
			// A PACKET_80 reply that is waiting before the next item is handled as a stop from the
			// device.
			apacket = packetStack.retrievePacketIfExists();
			if ((apacket != null) && apacket.getPacketType().equals(EPacketTypes.PACKET_80)) {
				panelOnline.performStopCure();
				return;
			}
			
			// Time from this item to the end of the list. With lengths of 60, 120 and 30 s and i =
			// 1, this is 150000 ms.
			totalCureLength = 0;
			for(j = i; j < frequenciesToRun.size(); j++)
				totalCureLength += frequenciesToRun.get(j).getLengthInSeconds();
			totalCureLength *= 1000;
			startCureInMillis = System.currentTimeMillis();
			
			PacketCmdRunCure packet = frequencyToRun.getPacket();
			if (!frequencyToRun.getIsStartup())
				panelOnline.selectRowInTable(frequencyToRun);
			else
				startupCount++;
			
			switch (displayInfo) {
				case DISPLAY_INFO_PATOGEN_NAME:
					displayText = RavoRifeUtils.extendTo16(packet.getCureName());
					break;
				case DISPLAY_INFO_TIME_TO_END:
					displayText = RavoRifeUtils.extendTo16(RavoRifeUtils.getTimeStringFromSecondsZeros(totalCureLength / 1000));
					break;
			}

			commandStack.putCommand(new RifeInputEvent(EInputEventTypes.TYPE_COMMAND, new PacketCmdPrint((byte) 0, false, displayText).getContent()));

			commandStack.putCommand(new RifeInputEvent(EInputEventTypes.TYPE_COMMAND, packet.getContent()));
			
			// Blocks until the packet stack marks a reply valid or goOn is cleared. An interrupt
			// is only logged, and the code then carries on.
			synchronized (this) {
				try {
					while (goOn && !packetStack.isValidPacket())
						wait();
				} catch (InterruptedException ex) {
					logger.logCureRunner(ex.toString());
				}
			}
			if (!goOn) {
				panelOnline.cureCanceled();
				
				return;
			}
			
			apacket = packetStack.retrievePacketIfExists();
			if ((apacket != null) && apacket.getPacketType().equals(EPacketTypes.PACKET_80)) {
				panelOnline.performStopCure();

				return;
			}
			// Only a PACKET_43 run reply with error code 0 starts timing the item. Any other reply
			// skips ahead to the remaining-time update.
			PacketReqRunCure packetAnswer = (apacket instanceof PacketReqRunCure) ? (PacketReqRunCure) apacket : null;
			if (packetAnswer != null) {
				if (packetAnswer.getPacketType().equals(EPacketTypes.PACKET_43)) {
					if ( packetAnswer.getErrorCode() == 0) {
						startTime = System.currentTimeMillis();
						actualProgress = 0;
						// For 0 h 2 min 30 s this gives 150000 ms.
						long cureLengthInMillis = packet.getCureLengthSeconds() * 1000L + (packet.getCureLengthMinutes() * 60000L) + (packet.getCureLengthHours() * 3600000L);
						
						while ((actualProgress < cureLengthInMillis) && goOn) {
							commandStack.putCommand(commandGetFrequency);

							synchronized (this) {
								try {
									while (goOn && !packetStack.isValidPacket())
										wait();
								} catch (InterruptedException ex) {
									logger.logCureRunner(ex.toString());
								}
							}
							if (!goOn) {
								panelOnline.cureCanceled();
								
								return;
							}
							apacket = packetStack.retrievePacketIfExists();
							if (apacket.getPacketType().equals(EPacketTypes.PACKET_80)) {
								panelOnline.performStopCure();
								
								return;
							} else {
								// Retrieving the packet cleared its valid flag, so the flag is set
								// again here and the next retrieve returns the same frequency
								// reply.
								packetStack.setValidPacket(true);
							}
							
							// Progress is wall-clock time since the run reply, not a count of
							// device replies.
							actualProgress = System.currentTimeMillis() - startTime;
							
							PacketReqFrequency actualFrequency = (PacketReqFrequency) packetStack.retrievePacketIfExists();
							if (actualFrequency != null) {
								if (goOn) {
									// On a good reply the status bar shows the item progress in
									// percent, so 75000 of 150000 ms gives 50.
									if (actualFrequency.getErrorCode() == 0) {
										// aktualizace panelOnline
										panelOnline.updateStatusBar(String.format("%s: %s", packet.getCureName(), actualFrequency.getFrequencyText()), true, (int) ((actualProgress * 100) / cureLengthInMillis));
										// With batchLength 180000, remainingCureLength 180000 and
										// 45000 ms elapsed, 135000 ms remain and the bar shows 100
										// - 75 = 25.
										panelOnline.updateRemaining((int) (100 - (((remainingCureLength - actualProgress) * 100) / batchLength)), RavoRifeUtils.getTimeStringFromSecondsZeros((remainingCureLength - actualProgress) / 1000));
										
										switch (displayInfo) {
											case DISPLAY_INFO_PATOGEN_NAME:
												displayText = RavoRifeUtils.extendTo16(packet.getCureName());
												break;
											case DISPLAY_INFO_TIME_TO_END:
												// The time left is counted from this item's start,
												// so the display keeps falling across the item.
												displayText = RavoRifeUtils.extendTo16(RavoRifeUtils.getTimeStringFromSecondsZeros((totalCureLength - (System.currentTimeMillis() - startCureInMillis)) / 1000));
												break;
										}

										commandStack.putCommand(new RifeInputEvent(EInputEventTypes.TYPE_COMMAND, new PacketCmdPrint((byte) 0, false, displayText).getContent()));
									
										synchronized (this) {
											try {
												while (goOn && !packetStack.isValidPacket())
													wait();
											} catch (InterruptedException ex) {
												logger.logCureRunner(ex.toString());
											}
										}
										if (!goOn) {
											panelOnline.cureCanceled();
											
											return;
										}
										
										apacket = packetStack.retrievePacketIfExists();
										if ((apacket != null) && apacket.getPacketType().equals(EPacketTypes.PACKET_80)) {
											panelOnline.performStopCure();
											
											return;
										}
										
										// The reply is taken to be a print acknowledgement. A
										// non-zero error code is only shown in the status bar, and
										// the cure goes on.
										printResult = (PacketReqPrint) apacket;
										if ((printResult != null) && goOn) {
											if (printResult.getErrorCode() != 0) {
												panelOnline.updateStatusBar(String.format("%s", Languages.getErrorMessage(printResult.getErrorCode())), true, (int) ((actualProgress * 100) / cureLengthInMillis));
											}
										}
									} else {
										// A frequency error ends the whole list and marks the run
										// as failed.
										goOn = false;
										runOK = false;
										message = Languages.getErrorMessage(actualFrequency.getErrorCode());
									}
								}
							}
						}
						
						// Once the item's time has run out, the device is told to stop, and
						// replies are read until one of type PACKET_83 arrives.
						commandStack.putCommand(new RifeInputEvent(EInputEventTypes.TYPE_COMMAND, packetStopCure.getContent()));
						boolean stopOK = false;
						while (!stopOK) {
							synchronized (this) {
								try {
									while (goOn && !packetStack.isValidPacket())
										wait();
								} catch (InterruptedException ex) {
									logger.logCureRunner(ex.toString());
								}
							}
							if (!goOn) {
								panelOnline.cureCanceled();
								
								return;
							}
							apacket = packetStack.retrievePacketIfExists();
							if ((apacket != null) && (apacket.getPacketType().equals(EPacketTypes.PACKET_83))) {
								stopOK = true;
							}
							
							if (!goOn)
								stopOK = true;
						}
					} else {
						goOn = false;
						runOK = false;
						// A run error ends the whole list and keeps its message for the panel.
						message = Languages.getErrorMessage(packetAnswer.getErrorCode());
					}
				} else {
					apacket = packetStack.retrievePacketIfExists();
					if ((apacket != null) &&  apacket.getPacketType().equals(EPacketTypes.PACKET_80)) {
						panelOnline.performStopCure();

						return;
					}
				}
			}
			// Skipped after stopCure. In name mode the display is cleared by sending an empty text
			// with the true flag.
			if (!stopped) {
				remainingCureLength -= (frequenciesToRun.get(i).getLengthInSeconds() * 1000L);
				switch (displayInfo) {
				case DISPLAY_INFO_PATOGEN_NAME:
					commandStack.putCommand(new RifeInputEvent(EInputEventTypes.TYPE_COMMAND, new PacketCmdPrint((byte) 0, true, "").getContent()));
					break;
				}
			}
		}
		if (!stopped)
			panelOnline.setActualRow(-1);
	}

	/**
	 * The value is read at every display update, so a change takes effect with the next text sent.
	 */
	public void setDisplayInfo(EShowDisplayInfo displayInfo) {
		this.displayInfo = displayInfo;
	}
}

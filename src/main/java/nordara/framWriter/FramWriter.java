/*
 * Sends zapper memory write commands to the command stack in batches of up to 800, then waits
 * until every command in a batch is answered through the packet stack before it builds the next
 * batch. The constructor registers this writer with the packet stack, so each stored response can
 * wake its wait. run does the whole transfer on the calling thread and then reports success and
 * any error text to the panel. The status bar shows the average of commands sent and responses
 * received. The first response with a nonzero error code stops writing and clears the command
 * stack.
 */
package nordara.framWriter;

import java.util.ArrayList;
import java.util.List;

import nordemex.EInputEventTypes;
import nordemex.RifeInputEvent;
import nordemex.commandstack.RifeCommandStack;
import nordemex.languages.Languages;
import nordemex.loggers.IRifeLogger;
import nordemex.packets.PacketCmdWriteZapperMemory;
import nordemex.packets.PacketReqWriteFRAM;

import nordara.gui.IPanelFram;

public class FramWriter implements Runnable {
	private List<PacketCmdWriteZapperMemory> packetsToWrite;
	private FramWritePacketStack packetStack; 
	private RifeCommandStack commandStack;
	private IPanelFram panelFram;
	private IRifeLogger logger;
	
	private boolean writingOK;
	private String message;

	public FramWriter(List<PacketCmdWriteZapperMemory> packetsToWrite, FramWritePacketStack packetStack, RifeCommandStack commandStack, IPanelFram panelFram, IRifeLogger logger) {
		this.packetsToWrite = packetsToWrite;
		this.packetStack = packetStack;
		this.commandStack = commandStack;
		this.panelFram = panelFram;
		this.logger = logger;
		
		this.writingOK = false;
		this.message = "";
		
		this.init();
	}
	private void init() {
		this.packetStack.setWriterToNotify(this);
	}
	
	@Override
	public void run() {
		this.startWriting();
		
		// writingOK is true only when every batch was fully answered with no error.
		this.panelFram.framWriteFinished(this.writingOK, this.message);
	}
	
	private void startWriting() {
		boolean continueWriting = true;
		// Progress does integer halving first: with 10 writes, 3 sent and 0 answered gives 3 / 2 =
		// 1, then 1 / 10.0 * 100 = 10 percent.
		double numberOfWrites = this.packetsToWrite.size();
		int batchSize = 800;
		int commandsInBatch = 0;
		int sentCommands = 0;
		int receivedResponses = 0; 
		int commandsToSend = this.packetsToWrite.size();
		int numberOfResponses = 0;
		
		PacketReqWriteFRAM responsePacket;
		
		List<RifeInputEvent> prepared = new ArrayList<RifeInputEvent>();
		while (sentCommands < commandsToSend && continueWriting) {
			prepared.clear();
			commandsInBatch = 0;
			
			// With 2000 commands the batches hold 800, 800 and 400.
			while (commandsInBatch < batchSize && sentCommands < commandsToSend) {
				prepared.add(new RifeInputEvent(EInputEventTypes.TYPE_COMMAND, this.packetsToWrite.get(sentCommands).getContent()));
				sentCommands++;
				commandsInBatch++;
				
				int progress = (int)((sentCommands + receivedResponses) / 2 / numberOfWrites * 100.0);
				this.panelFram.updateStatusBar(String.format(Languages.getTranslation("ZAPPER_WRITING"), progress), true, progress);
				this.panelFram.getParent().repaint();
			}
			
			// The whole batch goes to the command stack as one list.
			this.commandStack.putCommandList(prepared);
			
			// Wait until every command of the batch has been answered or an error occurs
			numberOfResponses = 0;
			while (numberOfResponses < commandsInBatch && continueWriting) {
				// Drains every queued response before sleeping again.
				while ((responsePacket = this.packetStack.retrieveFramPacketIfExists()) != null && continueWriting) {
					if (responsePacket.getErrorCode() != 0) {
						continueWriting = false;
						// Commands still queued are dropped so the device receives nothing
						// further.
						this.commandStack.clear();
						
						
						String errorDescription;
						
						switch(responsePacket.getErrorCode()) {
						case 0x0103:
							errorDescription = Languages.getErrorMessage(responsePacket.getErrorCode());
							break;
						case 0x0004:
							// Puts content bytes 1 and 2 and the count of responses already
							// received into the message.
							errorDescription = String.format(Languages.getTranslation("ERR_WRITE_ZAPPER"), responsePacket.getContent()[1], responsePacket.getContent()[2], receivedResponses);
							break;
						case 0xffff:
							errorDescription = Languages.getTranslation("ERR_ZAPPER_DEVICE_NO_W");
							break;
						default:
							errorDescription = String.format(Languages.getTranslation("ERR_ZAPPER_WRITE_REC"), responsePacket.getErrorCode(), receivedResponses);
							break;
						}
						
						this.message = errorDescription;
						
						this.panelFram.updateStatusBar(errorDescription, false, 0);
						// Re-checks the loop condition, now false, so both loops end without
						// counting the failed response.
						continue;
					}
					
					// numberOfResponses counts within this batch; receivedResponses counts over
					// the whole run.
					numberOfResponses++;
					receivedResponses++;
					
					int progress = (int)((sentCommands + receivedResponses) / 2 / numberOfWrites * 100.0);
					this.panelFram.updateStatusBar(String.format(Languages.getTranslation("ZAPPER_WRITING"), progress), true, progress);
					this.panelFram.getParent().repaint();
				}
				
				if (continueWriting) {
					// Woken early by the packet stack when a response arrives
					synchronized(this) {
						try {
							// The 25 ms timeout still lets the loop poll if a notify came before
							// this wait began.
							this.wait(25);
						} catch (InterruptedException ex) {
							this.logger.logFramWriter(ex.toString());
						}
					}
				}
			}
		}
		
		this.writingOK = continueWriting;
	}
}

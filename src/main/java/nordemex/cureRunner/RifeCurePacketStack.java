/*
 * Holds a single reply packet for CureRunner. Each store method overwrites the slot and wakes the
 * runner waiting on its monitor, and the runner takes the packet once through
 * retrievePacketIfExists. The valid flag is raised only through setValidPacket and cleared on
 * retrieval.
 */
package nordemex.cureRunner;

import java.util.concurrent.Semaphore;

import nordemex.packets.APacket;

public class RifeCurePacketStack {
	private boolean validPacket;
	private String message;
	private APacket packet;
	private CureRunner runnerToNotify;
	/**
	 * When false, frequency replies are dropped without waking the runner.
	 */
	private boolean acceptFrequency = true;
	private Semaphore semaphore;

	public RifeCurePacketStack() {
		this.validPacket = false;
		this.message = "";
		this.packet = null;
		semaphore = new Semaphore(1);
	}
	
	public void setAcceptFrequency(boolean acceptFrequency) {
		this.acceptFrequency = acceptFrequency;
	}
	
	public void setReaderToNotify(CureRunner runnerToNotify) {
		this.runnerToNotify = runnerToNotify;
	}
	
	public void storeReqCurePacket(APacket curePacket) {
		this.packet = curePacket;
		
		// runnerToNotify must be set first, because synchronizing on null throws
		// NullPointerException. The stop variant avoids this by checking for null.
		synchronized (runnerToNotify) {
			runnerToNotify.notify();
		}
	}
	
	public void storeReqStopPacket(APacket curePacket) {
		this.packet = curePacket;
		
		if (runnerToNotify != null) {
			synchronized (runnerToNotify) {
				runnerToNotify.notify();
			}
		}
	}
	
	public void storeReqFrequencyPacket(APacket frequencyPacket) {
		if (acceptFrequency) {
			this.packet = frequencyPacket;
		
			synchronized (runnerToNotify) {
				runnerToNotify.notify();
			}
		}
	}
	
	public APacket retrievePacketIfExists() {
		APacket apacket = null;
		
		try {
			// The single permit makes checking and clearing validPacket one step for concurrent
			// retrievers. The method returns null when nothing is valid or when it is interrupted.
			semaphore.acquire();
			if (validPacket) {
				apacket = this.packet;
				validPacket = false;
			}
			semaphore.release();
		}catch (InterruptedException e) {
			System.out.println("Chyba při uzamykání zásobníku paketů: " + e);
		}
		
		return apacket;
	}
	
	public void setValidPacket(boolean valid) {
		this.validPacket = valid;
	}
	
	public boolean isValidPacket() {
		return validPacket;
	}
	
	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}
}

/*
 * Keeps FRAM write responses in a first-in, first-out queue that a single-permit semaphore guards,
 * and wakes the registered writer whenever one is stored. Responses are appended by
 * storeFramPacket, taken from the head by retrieveFramPacketIfExists (null when empty) and dropped
 * by clearAllPackets. setWriterToNotify must run before storeFramPacket, because synchronizing on
 * a null writer throws NullPointerException.
 */
package nordara.framWriter;

import java.util.List;
import java.util.Vector;
import java.util.concurrent.Semaphore;

import nordemex.packets.PacketReqWriteFRAM;

public class FramWritePacketStack {
	/**
	 * Mirrors whether the queue holds anything: set on store, recomputed on retrieve and cleared
	 * on clearAllPackets.
	 */
	private boolean validFramPacket = false;
	private String message = "";
	
	private List<PacketReqWriteFRAM> framPackets = new Vector<PacketReqWriteFRAM>();
	private FramWriter writerToNotify;
	/**
	 * One permit, so store, retrieve and clear never overlap on the list.
	 */
	private Semaphore semaphore = new Semaphore(1);
	public int id;
	
	public FramWritePacketStack(int id) {
		this.id = id;
	}
	
	public void setWriterToNotify(FramWriter writerToNotify) {
		this.writerToNotify = writerToNotify;
	}

	public void storeFramPacket(PacketReqWriteFRAM framPacket) {
		try {
			this.semaphore.acquire();
			
			this.framPackets.add(framPacket);

			this.validFramPacket = true;
			
			// notify needs the writer's monitor; it cuts short the writer's timed wait.
			synchronized (this.writerToNotify) {
				this.writerToNotify.notify(); 
			}
			
			this.semaphore.release();
		} catch (InterruptedException e) {
			System.out.println("Chyba při uzamykání zásobníku paketů (store): " + e);
		}
	}
	
	public PacketReqWriteFRAM retrieveFramPacketIfExists() {
		PacketReqWriteFRAM packet = null;
		
		try {
			this.semaphore.acquire();
			
			if (this.framPackets.size() > 0) {
				packet = this.framPackets.get(0);
				this.framPackets.remove(0);
				
				// With two queued, taking one leaves this true; taking the last sets it false.
				this.validFramPacket = (this.framPackets.size() > 0);
			}
			
			this.semaphore.release();
		} catch (InterruptedException e) {
			System.out.println("Chyba při uzamykání zásobníku paketů (retrieve): " + e);
		}
		
		return packet;
	}
	
	public void setValidFramPacket(boolean v) {
		this.validFramPacket = v;
	}
	
	public String getMessage() {
		return this.message;
	}
	
	public void setMessage(String s) {
		this.message = s;
	}
	
	/**
	 * Returns the backing list itself, outside the semaphore.
	 */
	public List<PacketReqWriteFRAM> getFramPackets() {
		return this.framPackets;
	}
	
	public void clearAllPackets() {
		try {
			this.semaphore.acquire();
			
			this.framPackets.clear();
			this.validFramPacket = false;
			
			this.semaphore.release();
		} catch (InterruptedException e) {
			System.out.println("Chyba při uzamykání zásobníku paketů (clearAllPackets): " + e);
		}
	}

}

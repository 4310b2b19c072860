/*
 * Lists the states of the device control program, each with a short code and a Czech description
 * for display.
 */
package nordemex.controler;

/**
 * Výčet možných stavů, ve kterých se nachází ovládací program.
 *
 */

public enum ERifeControlerStates {
	
	RCS_START("0","Start"),													// počáteční stav
	/**
	 * Codes with a letter suffix extend the numbered state before them, as 0a and 0b follow start.
	 */
	RCS_WAIT_DEVICE("0a", "Kontrola, zda procesor v zařízení odpovídá"),
	RCS_SEND_SYNC("0b", "Odeslání synchronizace"),
	RCS_SYNC_SENT("1","Odeslána synchronizace"),
	RCS_HALOO_SENT("2","Odesláno haloo"),
	RCS_COMM_READY("3","Komunikace připravena"),
	RCS_HW_ERR("4","Chyba hardware"),
	RCS_READ_FRAM("5","Čtení z FRAM"),
	RCS_WRITE_FRAM("6","Zápis do FRAM"),
	RCS_WRITE_DISPLAY("7","Zápis na display"),								// zápis textu na display
	RCS_START_CURE("8","Spusť kúru"),
	RCS_ACTUAL_FREQ("9","Vrácení okamžité frekvence"),
	RCS_FIRMWARE_VER("10","Vrácení verze firmware"),						// stav pro vrácení verze firmwaru
	RCS_CONTROL_HALOO("11","Kontrolní haloo"),								// stav pro přijetí kontrolního haloo
	RCS_READ_EPROM("12","Čtení z EPROM"),
	RCS_WRITE_EPROM("13","Zápis do EPROM"),
	/**
	 * The 8a to 8d states belong to a running cure and share the prefix of RCS_START_CURE.
	 */
	RCS_CURE_RUNNING("8a","Probíhá kúra"),
	RCS_CURE_ACTUAL_FREQ("8b","Kúra - vrácení okamžité frekvence"),
	RCS_CURE_WRITE_DISPLAY("8c","Kúra - zápis na display"),
	RCS_CURE_STOPPING("8d","Zastavení kúry"),
	/**
	 * Codes made only of a letter mark the error, stopped and waiting states outside the numbered
	 * sequence.
	 */
	RCS_COMM_ERR("X","Chyba komunikace"),
	RCS_STOPPED("S","Zastaveno"),
	RCS_WAIT_CONNECT("W","Čekání na připojení zařízení");
	
	private String id;
	private String description;
	
	private ERifeControlerStates(String id, String description) {
		this.id = id;
		this.description = description;
	}
		
	/**
	 * Only the description can be read from outside, because the id has no getter.
	 */
	public String getDescription() {
		return description;
	}
}

/*
 * Chooses what CureRunner prints on the device display during a cure.
 */
package nordemex.cureRunner;

public enum EShowDisplayInfo {

	DISPLAY_INFO_PATOGEN_NAME(1), DISPLAY_INFO_TIME_TO_END(2);
	
	private int id;

	private EShowDisplayInfo(int id){
		this.id = id;
	}
}

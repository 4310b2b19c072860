package nordemex.commandstack;

import java.util.ArrayList;
import java.util.List;

import nordemex.EInputEventTypes;
import nordemex.RifeInputEvent;

/**
 * Třída shromažďuje příkazy k vykonání, které jsou načítány metodou getCommand.
 * Metoda isOutputQueueEmpty vrací hodnotu proměnné stackEmpty
 *
 */

public class RifeCommandStack {

	/**
	 * Queue in insertion order: getCommand always takes index 0.
	 */
	private List<RifeInputEvent> commands;
	/**
	 * Public flag kept next to the list. Only put*, getCommand and clear update it.
	 */
	public boolean stackEmpty;
	
	public RifeCommandStack() {
		
		stackEmpty = true;
		commands = new ArrayList<RifeInputEvent>();
	}
	
	/**
	 * Metoda slouží k vyprázdnění kolekce s příkazy k odeslání
	 */
	public void clear() {
		stackEmpty = true;
		commands.clear();
	}
	
	/**
	 * Metoda slouží k zjištění, zda je připravena další syrová komanda k odeslání
	 * @return příznak připravenosti dalšího paketu v kolekci
	 */
	public boolean isOutputQueueEmpty() {
		return stackEmpty;
	}
	
	/**
	 * Metoda vrací celou kolekci s příkazy
	 * @return kolekce s příkazy
	 */
	public List<RifeInputEvent> getAllCommands() {
		return commands;
	}
	
	/**
	 * Metoda vrací vždy první kompletní připravený vstupní paket pro okamžité odeslání
	 * @return první připravený vstupní paket
	 */
	public synchronized RifeInputEvent getCommand() {
		// When nothing is queued, an empty command event is returned instead of null.
		RifeInputEvent input = new RifeInputEvent(EInputEventTypes.TYPE_COMMAND, new byte[] {});
		if ((commands != null) && !commands.isEmpty()) {
			input = commands.get(0);
			commands.remove(0);
			// The flag turns true again only once the last command has been taken.
			stackEmpty = commands.isEmpty();
		}
		
		return input;
	}
	
	/**
	 * Metoda vkládá příchozí paket do kolekce
	 * @param command Příchozí paket
	 */
	public synchronized void putCommand(RifeInputEvent command) {
		commands.add(command);
		
		stackEmpty = false;
	}
	
	/**
	 * Metoda vkládá seznam příkazů do kolekce s příkazy k odeslání
	 * @param commands seznam příkazů
	 */
	public synchronized void putCommandList(List<RifeInputEvent> commands) {
		this.commands.addAll(commands);
		// An empty list still clears the empty flag. getCommand then hands out the empty
		// placeholder.
		stackEmpty = false;
	}
	
	public boolean containsCommand(RifeInputEvent command) {
		return commands.contains(command);
	}
}

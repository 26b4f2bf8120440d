/*
 * Pairs a numeric command code with its label key, looked up by position in a fixed table of
 * command names.
 */
package unnamed;

/**
 * Menu command.
 */
public final class MenuCommand {
	/**
	 * The verbous command string
	 */
	public String labelKey;
	
	/**
	 * The command codes.
	 */
	public int code;
	
	/* The commands. */
	public final static String[] NAMES = {
			"CMD_SELECT",
			"CMD_BACK",
			"CMD_EXIT",
			"CMD_EDIT_START",
			"CMD_EDIT_SAVE",
			"CMD_EDIT_CANCEL",
			"CMD_SWITCH_NEXT",
			"CMD_SWITCH_PREV",
			"CMD_EDIT_CLEAR"
	};
	
	/**
	 * The code must index NAMES, so only 0 to 8 are accepted, and anything else throws
	 * ArrayIndexOutOfBoundsException; code 2, for example, gets "CMD_EXIT".
	 */
	public MenuCommand(int code) {
		this.code = code;
		this.labelKey = NAMES[code];
	}
	
	public final String toString() {
		return "com.wareous.menu.Command("+this.labelKey+")";
	}
}

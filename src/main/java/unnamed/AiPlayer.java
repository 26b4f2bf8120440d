package unnamed;

/**
 * Computer-controlled player.
 */
public final class AiPlayer extends Player {

	public AiPlayer(String name, int slot) {
		super(name, slot);
	}

	/**
	 * Acts at once: the hand supplies the value for this slot, and it is applied in the same call.
	 */
	public final void play(int slot) {
		int mode = hand.optionValue(slot);
		hand.apply(slot, mode);
	}

	/**
	 * @return a string version of the player
	 */
	public final String toString(){
		return "balot.models.AIPlayer("+name+")";
	}
}

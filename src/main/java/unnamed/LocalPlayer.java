package unnamed;

/**
 * Player that waits for the user's selection before applying a value.
 *
 */
public final class LocalPlayer extends Player {
	
	public volatile boolean pending; //pending implies the user is still selecting.
	private int slot;
	private int value;

	public LocalPlayer(String name, int slot) {
		super(name, slot);
	}

	public final void commit(int selectedValue) {
		// Only the first commit after play takes effect. Later calls are ignored until play raises
		// pending again.
		if (pending){
			value = selectedValue;
			pending = false;
			//apply the value.
			hand.apply(slot, value);
		}
	}

	public final void play(int slot) {
		// slot is stored before pending is raised, so commit applies the value to this slot.
		this.slot = slot;
		pending = true;
	}
	
	/**
	 * @return a string version of the player
	 */
	public final String toString(){
		return "balot.models.LocalPlayer("+super.name+")";
	}
	

}

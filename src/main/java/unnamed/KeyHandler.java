package unnamed;

/**
 * Turns translated key codes into menu navigation and soft-key commands. Codes with no case go to
 * the active text-entry item.
 */
public final class KeyHandler 
{
   public boolean active		= false;	// Active state
   public Menu menu;						// Top menu item
   public TextEntryItem   currentItem;					// Last selected text-entry item
	
   // Construct a new key handler on the given menu
   public KeyHandler(Menu m)
   {
		menu = m;
   }

   // Process a key press based on the active state and currently selected item
   public final void handleKey(int key) 
   {
	int k = KeyCodeMapper.normalizeKeyCode(key);
	Menu top = menu.root();
	MenuItem curr = menu.currentItem();
	boolean activeMode = true;

	// Is the current item a text-entry item?
	if (curr instanceof TextEntryItem) 
    {
	    // currentItem is kept after the selection moves to a non-text item. Its active flag still
	    // suppresses navigation below.
	    currentItem = (TextEntryItem) curr;
	}
	
	// Check active mode
	if (currentItem != null && currentItem.active) 
	{
	    activeMode = false;
	}
		
	switch (k) 
	{
			
	    // Move up the menu in inactive mode
	    case -1:
			if (active==false && activeMode==true)
				top.previous();
			break;
			
	    // Move down the menu in inactive mode
	    case -2:
			if (active==false && activeMode==true)
				top.next();
			break;
			
	    // Move up the menu in active mode
	    case -3:
			if (active==true && activeMode==true)
				top.previous();
			else 
			{
				top.dispatchCommand(new MenuCommand(7));
				top.invokeSlot(Menu.SLOT_LEFT);
			}
			break;
			
			// Move down the menu in active mode
	    case -4:
			if (active==true && activeMode==true) 
				top.next();
			else 
			{
				top.dispatchCommand(new MenuCommand(6));
				top.invokeSlot(Menu.SLOT_LEFT);
			}
			break;
			
	    // Invoke the back soft key
	    case -7:
	    	top.invokeSlot(Menu.SLOT_BACK);
	    	break;

	    // Invoke the left soft key
	    case -6:
	    	top.invokeSlot(Menu.SLOT_LEFT);
	    	break;
			
	    // Invoke the select soft key, or the left one if none is set
	    case -5:
	        if (Menu.softKeys[Menu.SLOT_SELECT] == null)
	        top.invokeSlot(Menu.SLOT_LEFT);
	        else
	    	top.invokeSlot(Menu.SLOT_SELECT);
	    	break;	    	
	    // Go back
	    case Integer.MIN_VALUE:
	    	top.dispatchCommand(new MenuCommand(1));
	    	break;

		// Dispatch command 8
		case -8:
		top.dispatchCommand(new MenuCommand(8));
			break;
			
	    // Send the key to the current item to be processed
	    default:
			if (currentItem != null && currentItem.active)
				currentItem.input.handleKey(k);	    
			break;
	}
   }
}

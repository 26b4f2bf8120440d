package unnamed;

import java.util.Vector;

/**
 * Menu tree. next, previous, currentItem, root and goBack are passed along parent until they reach
 * a menu with no parent.
 */
public final class Menu 
{
	// Menu title
	public String title;
	
	public Vector items;				// Child items
	private Menu parent;				// Parent menu
	public Menu subMenu;				// Submenu if present
	
	public int selected;				// Selected item, if any
	
	public boolean wrap = false;			// Wrap selection [default false]
	
	private TrixListener listener;	// Listener

	/**
	 * Static, so all menus share one set of soft keys. Slot constants index this array and must
	 * stay below SLOT_COUNT.
	 */
	public static MenuCommand[] softKeys = new MenuCommand[3];

	public static int SLOT_LEFT		= 0;
	public static int SLOT_BACK	= 1;
	public static int SLOT_SELECT		= 2;
 	private static	int  SLOT_COUNT	= 3;
	private			int  defaultCommand = -1;
	
	// Construct a new menu with the given listener and no title
	public Menu(TrixListener l) {
		this(l, null);
	}
	
	// Construct a new menu with the given listener and title
	private Menu(TrixListener l, String t) 
	{
		items     = new Vector();
		parent    = null;
		subMenu   = null;
		selected  = -1;
		listener  = l;
	}	
	
	
	// Return the menu item identified by the given label
	public final MenuItem findItem(String l) 
	{ 
		MenuItem result = null;
		for (int i=0; i < items.size(); ++i)
		{
			MenuItem item = (MenuItem)items.elementAt(i);
			// Searches depth first through submenu targets, and the first match in item order
			// wins. l must be non-null.
			if (l.equals(item.label)) { 
				result = item;
				break;
			}
			
			else if (item instanceof SubmenuItem)
				if ((result = ((SubmenuItem)item).target.findItem(l)) != null)
					break;
		}
		return result;
	}
	
	// Append the given MenuItem to this Menu
	public final void addItem(MenuItem item) 
	{
		items.addElement(item);
		item.menu = this;
	}
	
	// Append the given SubmenuItem to this Menu
	public final void addSubMenu(MenuItemListener listener, int position, String label, Menu target) 
	{
		SubmenuItem item = new SubmenuItem(listener, position, label);
		item.target = target;
		addItem(item);
	}
	
	// Clear this menu
	public final void clear() 
	{
	    parent = null;
	    items.removeAllElements();
	    selected = -1;
	}
	
	// Set the current selected index id
	public final void setSelected(int id) 
	{
	    parent = null;
	    selected = id;
	    refresh();
	}
	
	// Update the current command keys set
	private void refresh() 
	{
	    MenuCommand[] keys = null;		// New command keys
		
	    // Find the selected item, if any
	    if (selected >= 0 && items.size() > 0)
	    {
	        MenuItem item = (MenuItem) items.elementAt(selected);
	        keys = item.createCommands(SLOT_COUNT);
	    }
	    // Set default commands if none set
	    if (keys == null)
	        keys = new MenuCommand[SLOT_COUNT];
		
	    // An empty back slot gets command 1 when subMenu is set, or otherwise defaultCommand
	    // unless it is -1.
	    if (subMenu != null && keys[SLOT_BACK] == null)
	        keys[SLOT_BACK] = new MenuCommand(1);
	    else if ((subMenu == null) && (keys[SLOT_BACK] == null) && (defaultCommand != -1))
	        keys[SLOT_BACK] = new MenuCommand(defaultCommand);
	
	    // Set commands and notify listeners of changes
	    for (int i=0; i < SLOT_COUNT; ++i) 
	    {
			// Commands are compared by name. A new command with the same name leaves the old
			// object in place and sends no notification.
			if (softKeys[i] == null && keys[i] == null)
				continue;
			else if ((softKeys[i] == null && keys[i] != null) ||
					(softKeys[i] != null && keys[i] == null)) 
			{
			softKeys[i] = keys[i];
			if (listener != null)
				listener.onSoftKeyChanged(i);
			}
			else if (!softKeys[i].labelKey.equals(keys[i].labelKey)) 
			{
            	softKeys[i] = keys[i];
				if (listener != null)
					listener.onSoftKeyChanged(i);
	 		}
		}
	}
	
	// Move the current selection by incr positions
	private void moveSelection(int incr) 
	{
	    int temp = selected;
		// Skips unselectable items. Wrapping goes straight to the last or first item without
		// checking it. With 3 items, next from index 2 wraps to 0.
		while ((temp += incr) >= 0 && temp < items.size() &&
		       !((MenuItem)items.elementAt(temp)).isSelectable());
		
		if (temp >= 0 && temp < items.size())
			selected = temp;
		else if (!wrap)
			return; 		
		else { 		// Wrap
		    if (temp == -1)
		        selected = items.size() - 1;
		    if (temp == items.size())
	            selected = 0;
		}
		refresh();
	}
	
	// Increment the current selection
	public final void next() 
	{
	   if (parent == null) moveSelection(1);
	   else parent.next();
	}
	
	// Decrement the current selection
	public final void previous()
	{
	   if (parent == null) moveSelection(-1);
	   else parent.previous();	
	}
	
	// Return the currently selected menu item from the current menu
	public final MenuItem currentItem() 
	{
	    if (parent == null)
	    {				
	        // Precondition: with items present, selected must be at least 0. After clear it is -1.
	        if (items.size() > 0) return (MenuItem)items.elementAt(selected);
	        return null;
	    }
	    return parent.currentItem();
	}
	
	// Return the top menu of this menu tree
	public final Menu root() 
	{
	    if (parent == null) return this;
	    return parent.root();
	}
	
	// Set the parent of this Menu item
	public final void setParent(Menu menu) 
	{
		parent = menu;
		if (parent != null)
		{
		   // Resets the new parent to its first item and notifies the listener, which must be
		   // non-null here.
		   parent.setSelected(0);
		   listener.onMenuChanged(parent);
		}
		else refresh();
	}
	
	// Close the innermost open menu and notify the listener
	private void goBack() 
	{
	    if (parent != null) 
	    {
	    	parent.goBack();
	    	if (listener != null)
	    	    listener.onMenuChanged(parent.subMenu);
	    } 
	    else if (subMenu != null)
	    {
	    	subMenu.setParent(null);
	    	if (listener != null) 
	    	    listener.onMenuChanged(subMenu);
	    }
	}
	
	// Perform the given command on this menu
	public final void dispatchCommand(MenuCommand cmd) 
	{
	    
		// Code 1 goes back and code 2 pops the screen. Other codes go to this menu's selected item
		// and are not passed along parent.
		if (cmd == null) return;
	    else if (cmd.code == 1) 
	    {
	    	goBack();
	    	return;
	    } 
	    else if (cmd.code == 2) 
	    {
	    ScreenManager.get().popScreen();
	        return;
	    }
	
   	        // Dispatch the command to the selected menu item
	    MenuItem item = (MenuItem)items.elementAt(selected);
	    item.handleEvent(cmd);
	
	    // If the selected item is a text-entry item, update command keys
	    if (item instanceof TextEntryItem)
	        refresh();
	}
	
	public final void invokeSlot(int slot) 
	{
	    dispatchCommand(softKeys[slot]);
	}
	
	public final String toString() 
	{
		return "com.wareous.menu.Menu("+title+"), has "+items.size()+" items]"; 
	}
}

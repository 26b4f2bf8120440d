package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Glyphs sit side by side in one image strip. Each glyph's x offset is the sum of the widths
 * before it.
 */
public final class GlyphRange
{	
	// The accepted character range
	public int   rangeStart	= 0;
	public int   rangeEnd		= 0;
	
	// The accepted characters if arbitrary
	public int[] codes		= null;
	
	// Character offsets and widths
	public int[] offsets;
	public int[] widths;
	
	// The font image
	public Image image;
	
	// Character height
	public int   charHeight;
	
	// Character spacing
	public int   spacing;
	
	// Decoded PNG the font image comes from
	private PngImage holdImage = null;
	
	// Construct a new font from the given serialised font
	public GlyphRange(String f)
	{
		// Get character range
		final String range = TagParser.findTag("U_CODE", f);
		// U_CODE is either a hex range such as "41-5A" or a comma list of hex codes such as
		// "41,42,7A". A range that doesn't split into exactly two parts leaves rangeStart and
		// rangeEnd at 0.
		if (range.indexOf('-') == -1) 	// Arbitrary character set
		{ 
			String[] split = TextUtil.split(',', range);
			codes = new int[split.length];
			for (int i=0; i < split.length; ++i)
				codes[i] = Integer.parseInt(split[i],16);
		}
		else 							// Continuous range
		{
			String[] split = TextUtil.split('-', range);
			if (split.length == 2) 
			{
				rangeStart = Integer.parseInt(split[0],16);
				rangeEnd   = Integer.parseInt(split[1],16);
			}						
		}
		
		// Get gap
		final String gap = TagParser.findTag("GAP", f);
		// A missing or non-numeric GAP gives spacing 0.
		try { spacing = Integer.parseInt(gap); } 
		catch (Exception e) { spacing = 0; }
		
		// Get width map
		String[] split = TextUtil.split(',', TagParser.findTag("WMAP", f));
		// If this returns early, offsets, widths and image stay unset.
		if (split == null) 
			return;
			
		offsets = new int[split.length];
		widths  = new int[split.length];
		
		// Widths "5,3,6" give offsets 0, 5 and 13.
		int offset = 0;
		for (int i=0; i < split.length; ++i) 
		{																
			offsets[i] = offset;
			widths[i]  = Integer.parseInt(split[i]);
			offset += widths[i];
		}
		
		final String imgName = TagParser.findTag("IMG", f);
		// Load errors are swallowed and leave image null, and charHeight is still taken from it.
		try 
		{
			holdImage = new PngImage(ResourceLoader.loadBytes("/"+imgName));
			image = holdImage.toImage();
		} catch (Exception e) { }
		
		charHeight = GameCanvas.getImageHeight(image);
	}
	
	// Determine if this font contains the given character
	public final boolean contains(int c)
	{
		if (codes != null)
			if (indexOfCode(c) != -1) return true;
				else return false;
		else if (c >= rangeStart && c <= rangeEnd) return true;
		return false;
	}
	
	// Return the index of the given character code in the codes array
	private int indexOfCode(int c)
	{
		int index = -1;
		for (int i=0; i < codes.length; ++i) 
			if (codes[i] == c) {
				index = i;
				break;
			}
		return index;
	}
	
	// Return the width of the given character
	public final int getWidth(char c) {
		int charIndex = 0;
		if (codes != null)
			 charIndex = indexOfCode(c);
			else charIndex = c - rangeStart;
		return widths[charIndex];
	}
	
	// Draw the given character with the given effects at x, y on g
	public final int drawChar(Graphics g, char c, int effects, int x, int y) 
	{
		int charIndex = 0;
		if (codes != null)
			charIndex = indexOfCode(c);
		else charIndex = c - rangeStart;
		
		if (effects == 0) 
		{ 							// None
 			GameCanvas.drawClippedImage(g, image, offsets[charIndex], 0, widths[charIndex], charHeight, x, y);
		}
		else if (effects == 1)
		{ 		// Bold
			GameCanvas.drawClippedImage(g, image, offsets[charIndex], 0, widths[charIndex], charHeight, x, y);
			GameCanvas.drawClippedImage(g, image, offsets[charIndex], 0, widths[charIndex], charHeight, x+1, y);
		}
		else if (effects == 2)
		{ 		// Top half shifted one pixel right
			GameCanvas.drawClippedImage(g, image, offsets[charIndex], 0,					 widths[charIndex], charHeight/2, x+1, y);
			GameCanvas.drawClippedImage(g, image, offsets[charIndex], charHeight/2,	     widths[charIndex], charHeight/2, x, y+charHeight/2);
		}
		else if (effects == 3)
		{  		// Whole glyph shifted right, bottom half redrawn in place
			GameCanvas.drawClippedImage(g, image, offsets[charIndex], 0,				     widths[charIndex], charHeight, x+1, y);
			GameCanvas.drawClippedImage(g, image, offsets[charIndex], charHeight/2,      widths[charIndex], charHeight/2, x, y+charHeight/2);
		}
		else if (effects == 4) 
		{ 		// Bottom half redrawn one pixel right
			GameCanvas.drawClippedImage(g, image, offsets[charIndex], 0,                  widths[charIndex], charHeight, x, y);
			GameCanvas.drawClippedImage(g, image, offsets[charIndex], charHeight/2,       widths[charIndex], charHeight/2, x+1, y+charHeight/2);
		}
		return x + widths[charIndex] + spacing;
	}	
}

/*
 * Returns the text between <tag> and </tag>, shaping text that TextUtil reports as Arabic. A
 * static scan position shared by all calls lets findAllTags resume after the previous closing tag,
 * while findTag restarts from the beginning.
 */
package unnamed;

public final class TagParser
{
    private static int scanPos = 0;
	
    public static String findTag(String tag, String xml)
    {
    	return findTagFrom(tag, xml, true);
    }
	
    private static String findTagFrom(String tag, String xml, boolean restart)
    {
	String result = null;
		
    final String open = "<" + tag + ">";
    final String close = "</" + tag + ">";
		
	if (restart) scanPos = 0;
		
	final int startTag = xml.indexOf(open, scanPos);
	final int endTag = xml.indexOf(close, scanPos);
		
	// Both tags found
	if ((startTag != -1) && (endTag != -1))
	{
	    result = xml.substring(startTag+open.length(), endTag);
	    // Moving past the closing tag keeps findAllTags from returning the same element again.
	    scanPos = endTag + close.length();
	}
    
	if (TextUtil.hasArabic(result))
	    result = TextUtil.shapeArabic(result);
		
	return result;
    }

    public static java.util.Vector findAllTags(String tag, String xml)
    {
    	java.util.Vector result = new java.util.Vector(0,2);
    	String temp = findTagFrom(tag, xml, true);
	
    	while (temp != null) 
    	{
    	    result.addElement(temp);
    	    temp = findTagFrom(tag, xml, false);
    	}
    	return result;
    }
}

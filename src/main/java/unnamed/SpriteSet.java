/*
 * Loads a sprite description from a text resource into numbered views, each holding frames (lists
 * of image indices) and animation cells (frame indices paired with tick durations), then plays and
 * draws those animations. The constructor only parses text. loadImage must be called for a view
 * before setView reports it ready or draw paints anything, and unloadImage drops that renderer
 * again. setAnimation resets playback, advanceFrame is called once per tick, and draw paints the
 * current frame of the current cell in the current view.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class SpriteSet 
{
   public int	 currentView	= 0;
   public int	 viewCount		= 0;
   public int	 currentAnim	= 0;
   public SpriteView[]	views		= null;
   /**
    * Position within the current cell's frameIndices; tickIndex counts the advanceFrame calls
    * spent on that frame.
    */
   public int	 frameIndex		= 0;
   public int	 tickIndex		= 0;
	
   public SpriteSet(String resource)
   {
      String xml = null;
      // A missing resource is reported as a NullPointerException; views are then counted by
      // probing VIEW:0, VIEW:1 and so on up to the first missing number, so views after a gap are
      // ignored.
      if ((xml=ResourceLoader.loadString(resource)) == null) throw new NullPointerException("no mod");

      while (TagParser.findTag("VIEW:"+viewCount,xml) != null) viewCount ++;

      views = new SpriteView[viewCount];
      String viewXml = null; 
      for (int i = 0; i < viewCount; i ++)
      {
	 viewXml = TagParser.findTag("VIEW:"+i,xml);
	 views[i] = new SpriteView();
	 views[i].imageName = TagParser.findTag("PNG",viewXml);
	 TagParser.findTag("PAL",viewXml);
	 views[i].binData = TagParser.findTag("BIN",viewXml);

	 String frameXml = null;
	 java.util.Vector frameVector = new java.util.Vector(0, 1);
	 int framePos = 0;
	 // Frames are read the same way from F:0, F:1 and so on, each a space-separated list of image
	 // indices; a non-numeric index aborts construction.
	 while ((frameXml = TagParser.findTag("F:"+ (framePos++), viewXml)) != null)
	 {
	    String imgIndices[] = null;
	    int imgIndicesValue [] = null;
	    imgIndices = TextUtil.split(' ', frameXml);
	    imgIndicesValue = new int [imgIndices.length];

	    for (int j = 0; j < imgIndices.length; ++j)
	    {
	       try { imgIndicesValue[j] = Integer.parseInt(imgIndices[j]); }
			catch (NumberFormatException e) { throw new NullPointerException("nfe"); }
	    }
   
	    Frame frame = new Frame();
	    frame.imageIndices = imgIndicesValue;
	    frameVector.addElement(frame);
	 }

	 // A view with no frames or no cells keeps a null array there.
	 if (frameVector.size() > 0)
	 {
	    Frame frameArray [] = new Frame [frameVector.size()];
	    frameVector.copyInto(frameArray);
	    views[i].frames = frameArray;
	 }

	 String cellXml = null;
	 java.util.Vector cellVector = new java.util.Vector(0, 1);
	 int cellPos = 0;
	 while ((cellXml = TagParser.findTag("AC:"+cellPos++, viewXml)) != null)
	 {
	    int j = 0;
	    String frameIndicesTimesValueSplit [] = null;
	    frameIndicesTimesValueSplit = TextUtil.split(' ', cellXml);
	    int frmIndicesValueArr [] = null;
	    int frmDurationsArr []	= null;
	    frmIndicesValueArr	= new int [frameIndicesTimesValueSplit.length];
	    frmDurationsArr		= new int [frameIndicesTimesValueSplit.length];

	    for (j = 0; j < frameIndicesTimesValueSplit.length; ++j)
	    {
	       String indexValue [] = null;
	       // Each entry is a frame,duration pair, so "3,5" gives frame index 3 and duration 5.
	       indexValue = TextUtil.split(',',frameIndicesTimesValueSplit[j]);
	       try 
	       {
		  frmIndicesValueArr[j] = Integer.parseInt(indexValue[0]);			
		  frmDurationsArr[j]	= Integer.parseInt(indexValue[1]);
	       }
	       catch (NumberFormatException e) { throw new NullPointerException("nfe2"); }
	    }

	    Cell cell = new Cell();
	    cell.frameIndices = frmIndicesValueArr;
	    cell.durations = frmDurationsArr;
	    cellVector.addElement(cell);
			
	 }

	 if (cellVector.size() > 0)
	 {
	    Cell cellArray [] = new Cell[cellVector.size()];
	    cellVector.copyInto(cellArray);
	    views[i].cells = cellArray;
	 }		
      }		
   }

   public final boolean setView(int id)
   {
      boolean ret = true;
      currentView = id;
      // A false result means loadImage has not yet built a renderer for this view.
      if(views[currentView].renderer == null)
	 ret = false;
      return ret;
   }

   public final void loadImage(int viewId)
   {
      Image img = null;
      SpriteRenderer renderer = null;
      if (views[viewId].imageName != null)
      {
	 if((views[viewId].imageName.compareTo("")) == 0) return;

	 // Reuse another view's image if it uses the same image file.
	 for (int i = 0; i < views.length; ++i)
	 {
	    if(i != viewId &&
	       (views[i].imageName.compareTo(views[viewId].imageName) == 0) &&
	       views[i].renderer != null)
	       img = views[i].renderer.image;
	 }

	 // The image is loaded from resources only when no other loaded view shares the file.
	 if (img == null) img = ResourceLoader.loadImage(views[viewId].imageName);

	 if (views[viewId].binData != null)
	 {
	    // An empty or null BIN name leaves the view without a renderer, so setView keeps returning
	    // false for it.
	    if((views[viewId].binData.compareTo(""))== 0) return;
	    byte binData [] = null;
	    binData = ResourceLoader.loadBytes(views[viewId].binData);

	    renderer = new SpriteRenderer(img, binData);
	    views[viewId].renderer = renderer;
	 }
      }
   }

   public final void unloadImage(int id)
   {
      views[id].renderer = null;
   }
	
   public final void setAnimation(int animation)
   {
      frameIndex	= 0;
      tickIndex	= 0;
      currentAnim = animation;
   }

   /**
    * Each frame lasts its duration plus one call. With durations {2,3}, frame 0 advances on the
    * third call, and the last frame returns true from its fourth call onward without looping.
    */
   public final boolean advanceFrame()
   {
      boolean ended = false;
      Cell anim = views[currentView].cells[currentAnim];
      if (frameIndex < anim.frameIndices.length - 1)
      {
	 if (tickIndex < anim.durations[frameIndex])
	    tickIndex ++;
	 else {
	    tickIndex = 0;
	    frameIndex ++;
	 }					
      }

      else 
      {			
	 if (tickIndex < anim.durations[frameIndex])
	    tickIndex ++;
	 else ended = true;
      }
      return ended;
   }
		
   public final void draw( Graphics g, int x, int y)
   {
      Cell anim = views[currentView].cells[currentAnim];

      if(views[currentView].renderer == null)
	 return;

      // Image indices are drawn in order at the same position, so later ones paint over earlier
      // ones.
      for (int i = 0; i < views[currentView].frames[anim.frameIndices[frameIndex]]
	      .imageIndices.length; ++i)
	 views[currentView].renderer.draw(g, x, y,
	 views[currentView].frames
		 [anim.frameIndices[frameIndex]].imageIndices[i]);				
   }
}

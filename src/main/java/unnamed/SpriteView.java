/*
 * Holds one view's image and binary resource names, renderer, frames and cells.
 */
package unnamed;

public final class SpriteView 
{ 
   public String	  	imageName;
   public String     	binData;
   public SpriteRenderer	renderer;
   public Frame		frames[];
   public Cell           cells[];
}

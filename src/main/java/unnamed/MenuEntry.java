/*
 * Builds a menu item from an XML node. It reads the name and url attributes, plus up to three img
 * children that each give an image and an optional background color. expandTemplate substitutes
 * name and url into template text.
 */
package unnamed;

import javax.microedition.lcdui.Image;

public final class MenuEntry {
    public String name = "";
    public String url = "";
    /**
     * Slot i is filled from the i-th img child, so a node must have at most three img children.
     */
    public Image[] images = new Image[3];
    public ColorSpec[] bgColors = new ColorSpec[3];

    public static MenuEntry fromNode(XmlNode node) {
        MenuEntry entry = new MenuEntry();
        if (node.attr("name") != null) {
            entry.name = node.attr("name");
        }
        if (node.attr("url") != null) {
            entry.url = node.attr("url");
        }
        if (!node.isLeaf() && node.childCount() > 0) {
            XmlNode[] imgNodes = node.childrenNamed("img");
            for (int i = 0; i < imgNodes.length; i++) {
                if (imgNodes[i].attr("src") != null) {
                    entry.images[i] = ResourceLoader.loadImage(imgNodes[i].attr("src"));
                    if (imgNodes[i].attr("bgcolor") != null) {
                        // The background color is read only for img children that have a src.
                        entry.bgColors[i] = ColorSpec.parse(imgNodes[i].attr("bgcolor"));
                    }
                } else if (imgNodes[i].attr("msg") != null) {
                    String msg = imgNodes[i].attr("msg");
                    if (imgNodes[i].attr("num") != null) {
                        int num = Integer.parseInt(imgNodes[i].attr("num"));
                    }
                }
            }
        }
        return entry;
    }

    private MenuEntry() {
    }

    public final String expandTemplate(String template) {
        String result = template;
        if (this.images[2] == null) {
            result = TextUtil.replace("@@OPERATOR@@", this.name, result);
        }
        return TextUtil.replace("@@URL@@", this.url, result);
    }
}

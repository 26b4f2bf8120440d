/*
 * A tree node holding a name, an optional text value, a string-keyed attribute table and an
 * ordered child list. The constructor adds the new node to its parent's children, so the tree
 * takes the order in which nodes are built. childrenNamed() filters the direct children by exact
 * name, keeps their order and returns an empty array when none match.
 */
package unnamed;

import java.util.Hashtable;
import java.util.Vector;

/**
 * One element built by XmlParser. A new node attaches itself to its parent's children.
 */
public final class XmlNode {
    public String name;
    public String value;
    private Hashtable attributes = new Hashtable();
    private Vector children = new Vector();

    public XmlNode(String name, XmlNode parent) {
        this.name = name;
        if (parent != null) {
            parent.children.addElement(this);
        }
    }

    public final void setAttribute(String key, String value) {
        attributes.put(key, value);
    }

    public final String attr(String key) {
        // Null when the key was never set.
        return (String) attributes.get(key);
    }

    public final boolean isLeaf() {
        return children.size() == 0;
    }

    public final int childCount() {
        return children.size();
    }

    public final XmlNode[] childrenNamed(String name) {
        Vector found = new Vector();
        for (int i = 0; i < children.size(); i++) {
            XmlNode child = (XmlNode) children.elementAt(i);
            // A null name argument throws NullPointerException; a child with a null name just
            // doesn't match.
            if (name.equals(child.name)) {
                found.addElement(child);
            }
        }
        XmlNode[] result = new XmlNode[found.size()];
        found.copyInto(result);
        return result;
    }
}

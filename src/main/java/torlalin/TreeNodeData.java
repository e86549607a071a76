/*
 * Holds a tree node's display name, an optional URL and a selected flag in its own fields, with
 * getters and setters for each and two text forms of all three.
 */
package torlalin;

import javax.swing.tree.DefaultMutableTreeNode;

class TreeNodeData extends DefaultMutableTreeNode
{
    String nodeName;
    String nodeUrl;
    boolean isSelected;

    public TreeNodeData (String text, String nodeUrl, boolean selected)
    {
        this.nodeName = text;
        this.nodeUrl = nodeUrl;
        this.isSelected = selected;
    }

    /**
     * Leaves nodeUrl null, so toFormattedString then prints the word null in its place.
     */
    public TreeNodeData (String text, boolean selected)
    {
        this.nodeName = text;
        this.isSelected = selected;
    }

    public boolean isSelected()
    {
        return isSelected;
    }

    /**
     * Gives the flag as the text "true" or "false" instead of a boolean.
     */
    public String getSelected()
    {
        if (this.isSelected) {
            return "true";
        }
        return "false";
    }

    public void setSelected(boolean newValue)
    {
        isSelected = newValue;
    }

    public String getName()
    {
        return nodeName;
    }

    public void setName(String newValue)
    {
        nodeName = newValue;
    }

    public String getUrl()
    {
        return nodeUrl;
    }

    public void setUrl(String newValue)
    {
        nodeUrl = newValue;
    }

    public String toFormattedString()
    {
        // Only the name is quoted: name My Feed, url u, selected false gives "My Feed" u false.
        return "\"" + nodeName + "\" " + nodeUrl + " " + isSelected;
    }

    public String toString()
    {
        return getClass().getName() + "[" + nodeName + " " + nodeUrl + " " + isSelected + "]";
    }
}

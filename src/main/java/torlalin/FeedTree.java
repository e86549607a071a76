package torlalin;

import java.awt.Component;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Vector;

import javax.swing.JCheckBox;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

/**
 * The news feed tree: a branch for each category NamedVector, and under it a check box for each
 * feed. The feeds are the TreeNodeData of the categories themselves, so a click on a check box
 * changes the same object that getNodes and getCheckedNodes read.
 */
public class FeedTree extends JTree
{
  private NamedVector rootVector;

  public FeedTree(NamedVector rootVector)
  {
    this.rootVector = rootVector;

    DefaultMutableTreeNode rootNode = new DefaultMutableTreeNode(rootVector.getName());
    for (int i = 0; i < rootVector.size(); i++)
    {
      NamedVector category = (NamedVector) rootVector.elementAt(i);
      DefaultMutableTreeNode categoryNode = new DefaultMutableTreeNode(category.getName());
      for (int j = 0; j < category.size(); j++)
      {categoryNode.add((TreeNodeData) category.elementAt(j));}
      rootNode.add(categoryNode);
    }
    setModel(new DefaultTreeModel(rootNode));
    setRootVisible(false);
    setShowsRootHandles(true);
    for (int row = 0; row < getRowCount(); row++)
    {expandRow(row);}

    setCellRenderer(new DefaultTreeCellRenderer()
    {
      private JCheckBox checkBox = new JCheckBox();

      public Component getTreeCellRendererComponent(JTree tree, Object value, boolean selected, boolean expanded,
                                                    boolean leaf, int row, boolean hasFocus)
      {
        if (!(value instanceof TreeNodeData))
        {return super.getTreeCellRendererComponent(tree, value, selected, expanded, leaf, row, hasFocus);}

        // The label is the feed's name; TreeNodeData.toString gives its class name instead.
        TreeNodeData feed = (TreeNodeData) value;
        checkBox.setText(feed.getName());
        checkBox.setSelected(feed.isSelected());
        checkBox.setOpaque(false);
        return checkBox;
      }
    });

    addMouseListener(new MouseAdapter()
    {
      public void mouseClicked(MouseEvent e)
      {
        TreePath path = getPathForLocation(e.getX(), e.getY());
        if ((path != null) && (path.getLastPathComponent() instanceof TreeNodeData))
        {
          TreeNodeData feed = (TreeNodeData) path.getLastPathComponent();
          feed.setSelected(!feed.isSelected());
          ((DefaultTreeModel) getModel()).nodeChanged(feed);
        }
      }
    });
  }

  /**
   * The category NamedVectors, in tree order.
   */
  public Vector<NamedVector> getNodes()
  {
    Vector<NamedVector> categories = new Vector<NamedVector>();
    for (int i = 0; i < rootVector.size(); i++)
    {categories.add((NamedVector) rootVector.elementAt(i));}
    return categories;
  }

  /**
   * A {name, url} pair for each checked feed, in tree order.
   */
  public Vector<String[]> getCheckedNodes()
  {
    Vector<String[]> checked = new Vector<String[]>();
    for (NamedVector category : getNodes())
    {
      for (int j = 0; j < category.size(); j++)
      {
        TreeNodeData feed = (TreeNodeData) category.elementAt(j);
        if (feed.isSelected())
        {checked.add(new String[]{feed.getName(), feed.getUrl()});}
      }
    }
    return checked;
  }
}

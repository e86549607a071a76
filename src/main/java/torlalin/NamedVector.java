package torlalin;

import java.util.Vector;

/**
 * A Vector with a name: the root of the feed tree, or one feed category holding TreeNodeData.
 */
public class NamedVector extends Vector<Object>
{
  private String name;

  public NamedVector(String name, Vector elements)
  {
    super(elements);
    this.name = name;
  }

  public String getName()
  {
    return name;
  }

  /**
   * Gives each feed as the line that loadConfigFile reads back: "Name" url true|false.
   */
  public String[] getData()
  {
    String[] data = new String[size()];
    for (int i = 0; i < size(); i++)
    {
      data[i] = ((TreeNodeData) elementAt(i)).toFormattedString();
    }
    return data;
  }
}

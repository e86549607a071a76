/*
 * Wraps a DefaultListModel in a JList and accepts drops of file lists or text, putting each
 * non-empty path or line at the top and selecting it. The other methods expose the model so
 * callers can add, remove, read and swap entries.
 */
package torlalin;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.io.File;
import java.util.List;

import javax.swing.DefaultListModel;
import javax.swing.JList;
import javax.swing.TransferHandler;

/**
 * The load list. Files dropped onto it add their absolute paths; dropped text (a URL, or several
 * lines) adds each line. Each new entry goes to the top and is selected, as Add does.
 */
public class DroppableList extends JList<String>
{
  private DefaultListModel<String> listModel = new DefaultListModel<String>();

  public DroppableList()
  {
    setModel(listModel);
    setTransferHandler(new TransferHandler()
    {
      public boolean canImport(TransferHandler.TransferSupport support)
      {
        return support.isDataFlavorSupported(DataFlavor.javaFileListFlavor)
          || support.isDataFlavorSupported(DataFlavor.stringFlavor);
      }

      public boolean importData(TransferHandler.TransferSupport support)
      {
        try
        {
          Transferable dropped = support.getTransferable();
          if (dropped.isDataFlavorSupported(DataFlavor.javaFileListFlavor))
          {
            for (Object file : (List<?>) dropped.getTransferData(DataFlavor.javaFileListFlavor))
            {addDropped(((File) file).getAbsolutePath());}
          }
          else
          {
            // stringToLineArray splits on either line-end character and returns null when nothing
            // but separators is left, hence the null check below.
            String[] lines = Util.stringToLineArray((String) dropped.getTransferData(DataFlavor.stringFlavor), "\n\r", true);
            for (int i = 0; (lines != null) && (i < lines.length); i++)
            {addDropped(lines[i]);}
          }
          return true;
        }
        catch (Exception e)
        {
          // Any failure, such as an unsupported flavor or a bad cast, rejects the drop, though
          // entries added before it stay in the list.
          return false;
        }
      }
    });
  }

  private void addDropped(String entry)
  {
    if (!entry.equals(""))
    {
      // Each entry goes in at index 0, so dropped lines a then b end with b on top and selected.
      insertElementAt(entry, 0);
      setSelectedIndex(0);
    }
  }

  public void addElement(String entry)
  {
    listModel.addElement(entry);
  }

  public void insertElementAt(String entry, int index)
  {
    listModel.insertElementAt(entry, index);
  }

  public void removeElementAt(int index)
  {
    listModel.removeElementAt(index);
  }

  public String getElementAt(int index)
  {
    return listModel.getElementAt(index);
  }

  public int listSize()
  {
    return listModel.size();
  }

  public String[] getElementArray()
  {
    String[] entries = new String[listModel.size()];
    // The array is a copy in list order, so changing it leaves the list alone.
    listModel.copyInto(entries);
    return entries;
  }

  public void swapElements(int first, int second)
  {
    // Indexes outside the list throw from the model.
    String firstEntry = listModel.getElementAt(first);
    listModel.setElementAt(listModel.getElementAt(second), first);
    listModel.setElementAt(firstEntry, second);
  }
}

package torlalin;

import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics;

import javax.swing.JComponent;

/**
 * The frame's glass pane. While started it dims the window and shows the current status text.
 */
public class GlassProgressPanel extends JComponent
{
  private volatile String text = "";

  /**
   * Called from both the event dispatch thread and the worker thread; repaint is safe from either.
   */
  public void setText(String newText)
  {
    text = (newText == null) ? "" : newText;
    repaint();
  }

  public void start()
  {
    setVisible(true);
    repaint();
  }

  public void stop()
  {
    setVisible(false);
  }

  protected void paintComponent(Graphics g)
  {
    g.setColor(new Color(255, 255, 255, 180));
    g.fillRect(0, 0, getWidth(), getHeight());

    g.setFont(getFont());
    g.setColor(Color.BLACK);
    FontMetrics metrics = g.getFontMetrics();
    String shown = text;
    g.drawString(shown, (getWidth() - metrics.stringWidth(shown)) / 2, getHeight() / 2);
  }
}

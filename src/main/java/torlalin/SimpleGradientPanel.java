package torlalin;

import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.JPanel;

/**
 * A panel that paints a top to bottom gradient behind its children.
 */
public class SimpleGradientPanel extends JPanel
{
  public SimpleGradientPanel()
  {
    // The children are drawn over the gradient, so the panel paints its whole area itself.
    setOpaque(true);
  }

  protected void paintComponent(Graphics g)
  {
    Graphics2D g2 = (Graphics2D) g;
    g2.setPaint(new GradientPaint(0, 0, Color.WHITE, 0, getHeight(), new Color(200, 215, 235)));
    g2.fillRect(0, 0, getWidth(), getHeight());
  }
}

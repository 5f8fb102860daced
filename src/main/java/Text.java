/*
 * Screen text label with a color and a font that is built once from a height and a font number.
 */
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;

public class Text {
    int x, y;
    String text;
    Color color;
    int th, tn;
    Font font;

    public Text(int _x, int _y, String _text, Color _color, int _th, int _tn) {
        x = _x;
        y = _y;
        text = _text;
        color = _color;
        th = _th;
        tn = _tn;

        String f = getFontName(tn);
        font = new Font(f, Font.PLAIN, th);
    }

    // vidi sve fontove u Java supp.
    private String getFontName(int n) {
        String fontName = "TimesRoman";
        switch (n) {
        case 0:
            fontName = "Dialog";
            break;
        case 1:
            fontName = "Courier";
            break;
        case 2:
            fontName = "Dialog";
            break;
        case 3:
            fontName = "Courier";
            break;
        case 4:
            fontName = "Helvetica";
            break;
        case 5:
            fontName = "SansSerif";
            break;
        }
        return fontName;
    }

    public void paint(Graphics g, Matrix3D mat, Dimension d) {
        // The label is drawn at fixed screen coordinates with y measured up from the bottom edge,
        // so a label at y 20 on a 300-pixel canvas sits at baseline 280.
        g.setColor(color);
        g.setFont(font);
        // ycoord
        g.drawString(text, x, d.height - y);
    }
}

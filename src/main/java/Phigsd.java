/*
 * Canvas that stores lines, text labels and arcs as they are added, and redraws them all through
 * an off-screen image on every repaint. Mouse drags edit three transforms: the left button
 * rotates, the right button scales and the middle button pans. A pending rotation or scale sits in
 * tmat until the next drag or repaint folds it into mat. Paint combines a fit-to-height scale, mat
 * and the pan matrix poztmat into celmat, which is passed to each stored shape. The current colors
 * and font settings apply only to shapes created after they are set.
 */
import java.awt.Canvas;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.util.Vector;

public class Phigsd extends Canvas
    implements MouseMotionListener, MouseListener
{
    Matrix3D 
        tmat,       // privremena transformacija
        mat,        // osnovna transfoamacija orijentacije
        pozttmat,   // privremena matrica translacije
        poztmat,    // osnovna matrica translacije
        celmat;     // osnovna transformacija apsorbira 'mat' 'poztmat', skaliranje i drugo

    Dimension memDimension = null;
    Image memImage = null;
	Graphics memG = null;

    String messageString = null;

    // misevo
    int prevx, prevy;  // za move (pritisnuta)

    Color 
        currlc = Color.white,            // current(tekuci) line color
        currtc = Color.white;
    int
        currX, currY,
        currfh,         // visina fonta
        currfn;         // ime fonta

    Vector vLine = new Vector();
    Vector vText = new Vector();

    Vector vArc = new Vector();

    public Phigsd(Color bgcol) {
        super();
        if (bgcol != null) {
            setBackground(bgcol);
        }

        tmat = new Matrix3D();
        mat = new Matrix3D();

        // The canvas starts from this fixed sequence of rotations about the z and x axes before
        // any mouse input.
        mat.zrot(90);
        mat.xrot(90);
        mat.zrot(-90);
        mat.xrot(-90);
        mat.zrot(60);
        mat.xrot(20);

        pozttmat = new Matrix3D();
        poztmat = new Matrix3D();
        celmat = new Matrix3D();

        addMouseMotionListener(this);
        addMouseListener(this);
    }

    public void mouseClicked(MouseEvent e) { }

    public void mouseEntered(MouseEvent e) { }

    public void mouseExited(MouseEvent e) { }

    public void mousePressed(MouseEvent e) {
        prevx = e.getX();
        prevy = e.getY();
    }

    public void mouseReleased(MouseEvent e) { }

    public void mouseMoved(MouseEvent e) { }

    public void mouseDragged(MouseEvent e) {
        if (e.getModifiers() == InputEvent.BUTTON1_MASK) {
            mat.mult(tmat);  // a change that no repaint has applied yet is kept first
            tmat.unit();
            // Each event rotates by the movement since the previous event, at 0.8 per pixel; for
            // example a 10-pixel drag to the right passes 8 to zrot, and a 5-pixel drag down
            // passes 4 to xrot.
            float fdx = e.getX() - prevx;
            float fdy = e.getY() - prevy;

            // NA SLADANJE S MISOM
            float delx = 0.8f * fdy;  // rotX
            float delz = 0.8f * fdx;  // rotZ
            tmat.xrot(delx);
            tmat.zrot(delz);

            repaint();

            prevx = e.getX();
            prevy = e.getY();
            return;
        }
        if (e.getModifiers() == InputEvent.BUTTON2_MASK) {  // SREDNJI

            pozttmat.unit();
            // Previous minus current position, so dragging right by 5 pixels translates by -5
            // along x, and vertical motion moves along z. Unlike rotation, each step goes straight
            // into poztmat.
            float _dx = prevx - e.getX();  // ne sjeb + i -
            float _dy = prevy - e.getY();
            pozttmat.translate(_dx, 0, _dy);
            poztmat.mult(pozttmat);

            repaint();

            prevx = e.getX();
            prevy = e.getY();
            return;
        }
        if (e.getModifiers() == InputEvent.BUTTON3_MASK) {  // DESNI
            mat.mult(tmat);
            tmat.unit();   // ne iznad !
            // Vertical drag sets the factor: 20 pixels down gives 1.1 and 20 pixels up gives 0.9.
            float _s = 1.0f + (e.getY() - prevy) / 200.0f;
            tmat.scale(_s);

            repaint();

            prevx = e.getX();
            prevy = e.getY();
            return;
        }
    }

    public void paint(Graphics g) {
        update(g);
    }

    // cure flickering
    public void update(Graphics g) {
        Dimension d = size();
        // The buffer is rebuilt only on the first paint or when the canvas size changes; after one
        // pass memDimension equals d and the loop ends.
        while (memG == null || memImage == null || 
               d.width != memDimension.width || 
               d.height != memDimension.height) 
        {
            memDimension = d;
            memImage = createImage(d.width, d.height);
            memG = memImage.getGraphics();
        }
        memG.setColor(getBackground());
        memG.fillRect(0, 0, d.width, d.height);
        if (messageString != null) {
            memG.setColor(Color.white);
            if (getBackground() == Color.white) {
                memG.setColor(Color.black);
            }
            memG.drawString(messageString, 0, d.height - 3);
        }

        // transform
        mat.mult(tmat);
        tmat.unit();

        // accumulate
        celmat.unit();
        // The scale maps the largest line coordinate to height/2.4 pixels. With a 480-pixel height
        // and maxC of 100 the factor is 2, so that coordinate lands 200 pixels out, inside the
        // 240-pixel half height.
        float maxC = getMax();   // max Coord
        celmat.scale(d.height / (2.4f * maxC));
        celmat.mult(mat);
        celmat.mult(poztmat); 
        pozttmat.unit();

        // Lines, then text, then arcs are drawn, so later groups cover earlier ones.
        for (int i = 0; i < vLine.size(); i ++) {
            Line ob = (Line)vLine.elementAt(i);
            ob.paint(memG, celmat, d);
        }
        for (int i = 0; i < vText.size(); i ++) {
            Text ob = (Text)vText.elementAt(i);
            ob.paint(memG, celmat, d);
        }
        for (int i = 0; i < vArc.size(); i ++) {
            Arc ob = (Arc)vArc.elementAt(i);
            ob.paint(memG, celmat, d);
        }
        g.drawImage(memImage, 0, 0, this);
    }

    /**
     * Only lines count toward the extent and arcs and text are ignored; when no line reports a
     * nonzero extent the value defaults to 100.
     */
    private float getMax() {
        float max = 0;
        for (int i = 0; i < vLine.size(); i ++) {
            Line l = (Line)vLine.elementAt(i);
            max = Math.max(max, l.getMax());
        }
        if (max == 0) {
            max = 100;
        }
        return max;
    }

    public void arc(int x, int y, int r, int startAngle, int arcAngle) {
        // The shape captures the current line color at creation, so later line_color calls do not
        // recolor it.
        Arc arc = new Arc(x, y, r, startAngle, arcAngle, currlc);
        vArc.addElement(arc);
        repaint();
    }

    public void circle(int x, int y, int r) {
        arc(x, y, r, 0, 360);
    }

    public void line(Tocka beg, Tocka end) {
        Line line = new Line(beg, end, currlc);
        vLine.addElement(line);
        repaint();
    }

    public void text(int x, int y, int z, String text) {
        // The z coordinate is not kept; the label takes the current text color, height and font
        // number.
        Text txt = new Text(x, y, text, currtc, currfh, currfn);
        vText.addElement(txt);
        repaint();
    }

	public void line_color(int r, int g, int b) {
        currlc = new Color(r, g, b);
	}

	public void text_color(int r, int g, int b) {
        currtc = new Color(r, g, b);
	}

	public void text_height(int h) {
        currfh = h;
	}

	public void text_font(int f) {
        currfn = f;
	}

    public void setCoordBase() {
        Tocka base = new Tocka(0, 0, 0);
        // Each axis runs from the origin to the current extent, so axes added before any lines are
        // 100 long.
        Tocka x = new Tocka(getMax(), 0, 0);
        Tocka y = new Tocka(0, getMax(), 0);
        Tocka z = new Tocka(0, 0, getMax());
        // The caller's line color is saved and then restored, so drawing the red, green and blue
        // axes leaves it unchanged.
        Color cl = currlc;

        currlc = Color.red;
        line(base, x);

        currlc = Color.green;
        line(base, y);

        currlc = Color.blue;
        line(base, z);

        currlc = cl;
    }

    public void clear() {
        vLine.removeAllElements();
        vText.removeAllElements();
        vArc.removeAllElements();
        repaint();
    }

    public void setMessageString(String s) {
        messageString = s;
    }
}

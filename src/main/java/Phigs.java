/*
 * Applet front end that builds a three-part layout: a file name field with a Load File button on
 * top, the drawing canvas in the middle and a read-only text log below. Loading clears the canvas,
 * then constructs a Data object with this applet and the trimmed file text, then optionally adds
 * coordinate axes. The remaining public methods form a drawing interface that forwards each call
 * to the canvas. The canvas keeps the current colors and font settings and the accumulated shapes.
 */
import java.applet.Applet;
import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Color;
import java.awt.Font;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextArea;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class Phigs extends Applet
    implements ActionListener
{
    TextArea output;
    Phigsd phigsd = null;
    // data
    TextField textFile;
    Button dataBtn;

    boolean isCoord;

    /**
     * Stays null when the bgcol parameter is absent, so the canvas keeps its default background.
     */
    Color bgcol = null;

    public void init() {
        // Only red, green, blue and white are recognized; any other given value falls back to
        // black.
        String bgcolString = getParameter("bgcol");
        if (bgcolString != null) {
            if (bgcolString.equals("red")) {
                bgcol = Color.red;
            }
            else if (bgcolString.equals("green")) {
                bgcol = Color.green;
            }
            else if (bgcolString.equals("blue")) {
                bgcol = Color.blue;
            }
            else if (bgcolString.equals("white")) {
                bgcol = Color.white;
            }
            else {
                bgcol = Color.black;
            }
        }
        else {
            bgcol = null;
        }
        if ("true".equals(getParameter("coord"))) {
            isCoord = true;
        }
        else {
            isCoord = false;
        }

        String fileString = getParameter("file");

        // dodaj output
        output = new TextArea(6, 60);  // rows & columns
        output.setEditable(false);

        // The canvas is created before the first load at the end of init, since every forwarding
        // method below does nothing while it is null.
        phigsd = new Phigsd(bgcol);
        
        // data
        textFile = new TextField(30);
        textFile.setEditable(true);
        textFile.setFont(new Font("Helvetica", Font.PLAIN, 14));
        textFile.setText(fileString);
        textFile.addActionListener(this);

        dataBtn = new Button("Load File");
        dataBtn.addActionListener(this);

        Panel pn = new Panel();
        pn.add(new Label("File:"));
        pn.add(textFile);
        pn.add(dataBtn);
        setLayout(new BorderLayout());
        add("North", pn);
        add("Center", phigsd);
        add("South", output);

        show();
        // The first load runs during init, using the file name taken from the file parameter.
        getData();
    }

    private void getData() {
        String txt = textFile.getText().trim();
        // Clearing first means each load replaces the previous drawing instead of adding to it.
        clear();
        new Data(this, txt);
        // Axes are added after Data is constructed, so their length follows the extent of whatever
        // lines exist on the canvas by then.
        if (isCoord) {
            setCoordBase();
        }
    }

    public void actionPerformed(ActionEvent e) {
        Object src = e.getSource();
        // Pressing Enter in the text field and clicking the button both reload the file.
        if (src instanceof Button) {
            if (src == dataBtn) {
                getData();
                return;
            }
        }
        else if (src instanceof TextField) {
            if (src == textFile) {
                getData();
                return;
            }
        }
    }

    public void close() {
        clear();
    }

    public void set_view_id(int id) {
        
    }

    public void open_ws(int unit) {
        clear();
    }

    public void print(String string) {
        output.append(string);
    }

	/**
	 * Returns -1 before the canvas exists; otherwise returns the canvas size in pixels.
	 */
	public int get_width() {
        if (phigsd == null) {
            return -1;
        }
        return phigsd.size().width;
	}

	public int get_height() {
        if (phigsd == null) {
            return -1;
        }
        return phigsd.size().height;
	}

	public void arc(int x, int y, int r, int startAngle, int arcAngle) {
        if (phigsd != null) {
            phigsd.arc(x, y, r, startAngle, arcAngle);
        }
	}

	public void circle(int x, int y, int r) {
        if (phigsd != null) {
            phigsd.circle(x, y, r);
        }
	}

	public void line(Tocka beg, Tocka end) {
        if (phigsd != null) {
            phigsd.line(beg, end);
        }
	}

	/**
	 * The z argument is passed on, but the canvas keeps only x and y for the label.
	 */
	public void text(int x, int y, int z, String text) {
        if (phigsd != null) {
            phigsd.text(x, y, z, text);
        }
	}

	public void line_color(int r, int g, int b) {
        if (phigsd != null) {
            phigsd.line_color(r, g, b);
        }
	}

	public void text_color(int r, int g, int b) {
        if (phigsd != null) {
            phigsd.text_color(r, g, b);
        }
	}

	public void text_height(int h) {
        if (phigsd != null) {
            phigsd.text_height(h);
        }
	}

	public void text_font(int f) {
        if (phigsd != null) {
            phigsd.text_font(f);
        }
	}

    public void setCoordBase() {
        if (phigsd != null) {
            phigsd.setCoordBase();
        }
    }

    public void clear() {
        if (phigsd != null) {
            phigsd.clear();
        }
    }
}

/*
 * Drives Phigs the way a host would and checks what it builds and draws. Each test writes a scene
 * to s.iv in a temporary folder, and start gives Phigs a stub whose parameters and code base point
 * there, puts it in a frame and calls init. Assertions read the lines and message string on the
 * phigsd canvas, the output area, or the pixels that drawn paints off screen, while drag feeds
 * mouse events to the canvas. start and the @After method share the frame field, so only the frame
 * opened last is disposed there.
 */
import static org.junit.Assert.*;

import java.applet.AppletContext;
import java.applet.AppletStub;
import java.awt.Color;
import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.net.URL;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class PhigsTest {
    /**
     * Each test gets a fresh folder, deleted afterwards, so a scene or code base never carries
     * over from one test to the next.
     */
    @Rule
    public TemporaryFolder dir = new TemporaryFolder();
    /**
     * Set by start; a test that calls start twice must dispose the first frame itself, as
     * parameters does.
     */
    Frame frame;

    @After
    public void dispose() {
        if (frame != null) {
            frame.dispose();
        }
    }

    /**
     * Rewriting the same s.iv lets a test change the scene and then reload it under the same name.
     */
    void write(String scene) throws Exception {
        Files.writeString(new File(dir.getRoot(), "s.iv").toPath(), scene);
    }

    // joins a new Phigs as a host does: stub, window, init; params are name, value pairs
    Phigs start(String scene, String... params) throws Exception {
        write(scene);
        final Map<String, String> p = new HashMap<String, String>();
        p.put("file", "s.iv");
        // Names and values must come in pairs: an odd count throws at params[i + 1]. A "file" pair
        // here overrides the default above, e.g. "none.iv".
        for (int i = 0; i < params.length; i += 2) {
            p.put(params[i], params[i + 1]);
        }
        Phigs phigs = new Phigs();
        phigs.setStub(new AppletStub() {
            public boolean isActive() { return true; }
            // Document base and code base are both the temp folder's URL, so a bare file name
            // resolves inside it.
            public URL getDocumentBase() { return getCodeBase(); }
            public URL getCodeBase() {
                try {
                    return dir.getRoot().toURI().toURL();
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            }
            public String getParameter(String name) { return p.get(name); }
            public AppletContext getAppletContext() { return null; }
            public void appletResize(int w, int h) { }
        });
        // setStub comes before init because Applet.getParameter and getCodeBase go through the
        // stub.
        frame = new Frame();
        frame.add(phigs);
        frame.setSize(400, 400);
        frame.setVisible(true);
        phigs.init();
        // Lays out what init added, so phigsd has the width and height that drawn and drawingCalls
        // use.
        frame.validate();
        return phigs;
    }

    /**
     * One segment from the origin to (100, 0, 0), with no colour given: one Line once loaded.
     */
    static final String LINE = "Coordinate3 { point [ 0 0 0, 100 0 0 ] } IndexedLineSet { coordIndex [ 0, 1, -1 ] }\n";

    Line line(Phigs phigs, int i) {
        return (Line)phigs.phigsd.vLine.elementAt(i);
    }

    /**
     * The 1e-4 tolerance absorbs float rounding from parsing and transforming, e.g. 1.5e1 plus a
     * translation of 1.
     */
    void assertPoint(float x, float y, float z, Tocka t) {
        assertEquals(x, t.x, 1e-4);
        assertEquals(y, t.y, 1e-4);
        assertEquals(z, t.z, 1e-4);
    }

    // the box of the pixels in colour c, as update draws the canvas; on the event thread, like
    // the repaints it would race with
    Rectangle drawn(Phigsd d, Color c) throws Exception {
        // TYPE_INT_RGB has no alpha, so getRGB reports full alpha, matching an opaque Color's
        // getRGB.
        BufferedImage img = new BufferedImage(d.getWidth(), d.getHeight(), BufferedImage.TYPE_INT_RGB);
        EventQueue.invokeAndWait(() -> d.update(img.getGraphics()));
        // Stays null when no pixel has colour c, which drawingCalls relies on after clear.
        Rectangle box = null;
        for (int x = 0; x < img.getWidth(); x ++) {
            for (int y = 0; y < img.getHeight(); y ++) {
                if (img.getRGB(x, y) == c.getRGB()) {
                    if (box == null) {
                        box = new Rectangle(x, y, 1, 1);
                    } else {
                        // Adding 1x1 boxes gives width max - min + 1: pixels at x 40 and 60 give x
                        // 40, width 21.
                        box.add(new Rectangle(x, y, 1, 1));
                    }
                }
            }
        }
        return box;
    }

    /**
     * Press at (100, 100), then drag by dx, dy with no release; each call starts a new press. mask
     * selects the button and modifiers.
     */
    void drag(Phigsd d, int mask, int dx, int dy) throws Exception {
        EventQueue.invokeAndWait(() -> {
            d.dispatchEvent(new MouseEvent(d, MouseEvent.MOUSE_PRESSED, 0, mask, 100, 100, 1, false));
            d.dispatchEvent(new MouseEvent(d, MouseEvent.MOUSE_DRAGGED, 0, mask, 100 + dx, 100 + dy, 1, false));
        });
    }

    @Test
    public void loadsScene() throws Exception {
        Phigs phigs = start("#Inventor V2.1 ascii\n"
            + "Separator {\n"
            + "  # a comment with { braces } and words\n"
            + "  Translation { translation 1 2 3 }\n"
            + "  Material { diffuseColor [ 1 0 0, 0 0 1 ] }\n"
            + "  Coordinate3 { point [ 0 0 0, 1.5e1 0 0, 0 10 0 ] }\n"
            + "  Shape { IndexedLineSet { coordIndex [ 0, 1, -1, 0, 2, -1 ] } }\n"
            + "  IndexedFaceSet { coordIndex [ 0, 1, 2, -1 ] }\n"
            + "}\n");
        // Two two-index runs give 2 lines and the three-vertex face gives 3 edges: 5 in all.
        // Translation 1 2 3 moves (15, 0, 0) to (16, 2, 3).
        assertEquals(5, phigs.phigsd.vLine.size());
        assertPoint(1, 2, 3, line(phigs, 0).t1);
        assertPoint(16, 2, 3, line(phigs, 0).t2);
        assertEquals(Color.red, line(phigs, 0).color);
        assertPoint(1, 12, 3, line(phigs, 1).t2);
        assertEquals(Color.blue, line(phigs, 1).color);
        // the face: three edges, the last from the first vertex to the last
        assertPoint(1, 2, 3, line(phigs, 4).t1);
        assertPoint(1, 12, 3, line(phigs, 4).t2);
        assertEquals(Color.red, line(phigs, 4).color);
        assertNull(phigs.phigsd.messageString);
    }

    @Test
    public void sceneRules() throws Exception {
        // translations add up, a new Coordinate3 replaces the points, colours past the list
        // take the first one, a run not ended by -1 is dropped
        Phigs phigs = start("Translation { translation 1 0 0 } Translation { translation 0 2 0 }\n"
            + "Coordinate3 { point [ 9 9 9 ] }\n"
            + "Separator { Material { diffuseColor 0 1 0 }\n" + LINE
            + "IndexedLineSet { coordIndex [ 1, 0, -1, 0, 1, -1 ] } }\n"
            + "IndexedLineSet { coordIndex [ 0 ] } IndexedLineSet { coordIndex [ 1, 0, -1 ] }\n");
        // The two translations add up to (1, 2, 0), so LINE's (100, 0, 0) ends at (101, 2, 0).
        assertPoint(1, 2, 0, line(phigs, 0).t1);
        assertPoint(101, 2, 0, line(phigs, 0).t2);
        assertEquals(Color.green, line(phigs, 0).color);
        assertEquals(Color.green, line(phigs, 1).color);
        assertEquals(Color.green, line(phigs, 2).color);
        // LINE gives 1, the next set 2, [ 0 ] none, the last set 1.
        assertEquals(4, phigs.phigsd.vLine.size());
        // Point 1 is LINE's (100, 0, 0) moved to (101, 2, 0), so points set inside the Separator
        // are expected to stay in use after it.
        assertPoint(101, 2, 0, line(phigs, 3).t1);
    }

    /**
     * The timeout ends the test if reading a cut-off file never finishes.
     */
    @Test(timeout = 20000)
    public void truncatedSceneEnds() throws Exception {
        // a block or a point list cut off by the end of the file: what came before is drawn
        Phigs phigs = start(LINE + "IndexedLineSet { coordIndex [ 1, 0, -1 ]");
        assertEquals(2, phigs.phigsd.vLine.size());
        write(LINE + "Coordinate3 { point [ 0 0 0");
        // An action event on the text field reloads the named file, as pressing Enter would.
        phigs.textFile.dispatchEvent(new ActionEvent(phigs.textFile, ActionEvent.ACTION_PERFORMED, "s.iv"));
        // Only LINE remains: the unfinished Coordinate3 adds nothing, and no message is set.
        assertEquals(1, phigs.phigsd.vLine.size());
        assertNull(phigs.phigsd.messageString);
    }

    @Test
    public void missingFileIsShown() throws Exception {
        Phigs phigs = start(LINE, "file", "none.iv");
        // The message is expected to hold the failed file URL, which begins with file: and ends
        // with the name.
        assertTrue(phigs.phigsd.messageString.startsWith("File NOT FOUND: file:"));
        assertTrue(phigs.phigsd.messageString.endsWith("/none.iv"));
        assertTrue(phigs.output.getText().contains("FileNotFoundException"));
        assertEquals(0, phigs.phigsd.vLine.size());
    }

    @Test
    public void outputAreaShowsPrint() throws Exception {
        Phigs phigs = start(LINE);
        assertSame(phigs, phigs.output.getParent());
        assertTrue(phigs.output.isShowing());
        phigs.print("hello");
        assertEquals("hello", phigs.output.getText());
    }

    @Test
    public void reloadReplacesDrawing() throws Exception {
        Phigs phigs = start(LINE, "file", "none.iv");
        // The padded name is expected to be trimmed before loading.
        phigs.textFile.setText(" s.iv ");
        phigs.dataBtn.dispatchEvent(new ActionEvent(phigs.dataBtn, ActionEvent.ACTION_PERFORMED, "Load File"));
        assertEquals(1, phigs.phigsd.vLine.size());
        assertNull(phigs.phigsd.messageString);
        write(LINE + "IndexedLineSet { coordIndex [ 1, 0, -1 ] }\n");
        phigs.textFile.dispatchEvent(new ActionEvent(phigs.textFile, ActionEvent.ACTION_PERFORMED, "s.iv"));
        assertEquals(2, phigs.phigsd.vLine.size());
    }

    @Test
    public void parameters() throws Exception {
        // With coord true, three axes of length 100 follow the scene line: x red, y green, z blue.
        Phigs phigs = start(LINE, "bgcol", "red", "coord", "true");
        assertEquals(Color.red, phigs.phigsd.getBackground());
        assertEquals(4, phigs.phigsd.vLine.size());
        assertEquals(Color.red, line(phigs, 1).color);
        assertPoint(100, 0, 0, line(phigs, 1).t2);
        assertEquals(Color.green, line(phigs, 2).color);
        assertPoint(0, 100, 0, line(phigs, 2).t2);
        assertEquals(Color.blue, line(phigs, 3).color);
        assertPoint(0, 0, 100, line(phigs, 3).t2);
        frame.dispose();

        // "purple" is expected to fall back to black, and "TRUE" not to switch the axes on.
        phigs = start(LINE, "bgcol", "purple", "coord", "TRUE");
        assertEquals(Color.black, phigs.phigsd.getBackground());
        assertEquals(1, phigs.phigsd.vLine.size());
    }

    @Test
    public void mouseDragsMoveDrawing() throws Exception {
        Phigsd d = start(LINE, "bgcol", "black").phigsd;
        Rectangle before = drawn(d, Color.white);
        assertNotNull(before);

        // Button 2 pans; the drawing keeps its size and moves by the drag.
        drag(d, InputEvent.BUTTON2_MASK, 30, 20);
        Rectangle panned = drawn(d, Color.white);
        // (int) rounds toward zero, so a pixel either way
        assertEquals(before.x + 30, panned.x, 1);
        assertEquals(before.y + 20, panned.y, 1);
        assertEquals(before.height, panned.height, 1);

        // Shift with button 1 is expected to leave the drawing as it was.
        drag(d, InputEvent.BUTTON1_MASK | InputEvent.SHIFT_MASK, 30, 20);
        assertEquals(panned, drawn(d, Color.white));

        drag(d, InputEvent.BUTTON1_MASK, 10, 0);
        Rectangle turned = drawn(d, Color.white);
        assertNotEquals(panned, turned);

        // Dragging 40 down with button 3 must enlarge the drawing by more than 10% both ways.
        drag(d, InputEvent.BUTTON3_MASK, 0, 40);
        Rectangle scaled = drawn(d, Color.white);
        assertTrue(scaled.width > turned.width * 1.1 && scaled.height > turned.height * 1.1);
    }

    @Test
    public void drawingCalls() throws Exception {
        // An empty scene on a black background, so each colour seen comes from the calls below.
        Phigs phigs = start("", "bgcol", "black");
        Phigsd d = phigs.phigsd;
        int h = d.getHeight();
        phigs.line_color(0, 255, 0);
        // fit to height: the largest coordinate, 100, lands at most h / 2.4 from the centre
        phigs.line(new Tocka(0, 0, 0), new Tocka(0, 0, 100));
        phigs.line_color(255, 0, 0);
        phigs.circle(50, 60, 10);
        phigs.line_color(0, 0, 255);
        phigs.arc(150, 60, 10, 0, 90);
        phigs.text_color(255, 255, 0);
        phigs.text_height(18);
        phigs.text_font(1);
        phigs.text(20, 100, 0, "Hi");

        Rectangle green = drawn(d, Color.green);
        assertTrue(green.contains(d.getWidth() / 2, h / 2));
        assertTrue(Math.hypot(green.width, green.height) <= h / 2.4 + 2);
        // y counts up from the bottom: centre 60 and radius 10 give a top at h - 70, and x 40 to
        // 60 gives width 21.
        assertEquals(new Rectangle(40, h - 70, 21, 21), drawn(d, Color.red));
        Rectangle blue = drawn(d, Color.blue);
        // An arc from 0 to 90 degrees stays in the quarter right of and above its centre.
        assertTrue(blue.x >= 150 && blue.y >= h - 70 && blue.y + blue.height <= h - 59);
        Rectangle yellow = drawn(d, Color.yellow);
        // Text sits on the baseline h - 100, so glyphs lie above it, one pixel allowed.
        assertTrue(yellow.x >= 20 && yellow.y + yellow.height <= h - 100 + 1 && yellow.height > 9);
        Text text = (Text)d.vText.elementAt(0);
        // text_font(1) is expected to give Courier at the text_height size.
        assertEquals("Courier", text.font.getName());
        assertEquals(18, text.font.getSize());

        phigs.clear();
        assertNull(drawn(d, Color.green));
        assertNull(drawn(d, Color.red));
        assertNull(drawn(d, Color.yellow));
    }

    @Test
    public void callsBeforeInitAreDropped() {
        // With no init there is no stub or canvas, so drawing calls must do nothing and get_width
        // reports -1.
        Phigs phigs = new Phigs();
        phigs.line(new Tocka(0, 0, 0), new Tocka(1, 1, 1));
        phigs.circle(1, 1, 1);
        assertEquals(-1, phigs.get_width());
    }
}

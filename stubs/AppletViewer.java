/*
 * Stand-in for an applet viewer (the applet's host), which no browser or viewer provides here on
 * Java 17. It hands Phigs its parameters and code base, puts it in a window and starts it.
 * Run: java -cp target/classes stubs/AppletViewer.java file=examples/cube.iv coord=true bgcol=black
 */
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.awt.Frame;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

public class AppletViewer implements AppletStub {
    Map<String, String> params = new HashMap<String, String>();

    public static void main(String[] args) {
        AppletViewer viewer = new AppletViewer();
        for (String arg : args) {
            int eq = arg.indexOf('=');
            viewer.params.put(arg.substring(0, eq), arg.substring(eq + 1));
        }
        Phigs phigs = new Phigs();
        phigs.setStub(viewer);
        Frame frame = new Frame("Phigs");
        frame.addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                System.exit(0);
            }
        });
        frame.add(phigs);
        frame.setSize(640, 480);
        frame.setVisible(true);
        phigs.init();
        phigs.start();
        frame.validate();
    }

    public String getParameter(String name) {
        return params.get(name);
    }

    public URL getCodeBase() {
        try {
            return new File(".").getCanonicalFile().toURI().toURL();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public boolean isActive() {
        return true;
    }

    public URL getDocumentBase() {
        return getCodeBase();
    }

    public AppletContext getAppletContext() {
        return null;
    }

    public void appletResize(int width, int height) {
    }
}

/*
 * Three-component point that can report its largest absolute coordinate and can draw itself as a
 * small yellow marker after a transform.
 */
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Polygon;

class Tocka {
    float x, y, z;

    public Tocka() {
    }

    public Tocka(Tocka _t) {
        x = _t.x;
        y = _t.y;
        z = _t.z;
    }

    // za trans f.
    public Tocka(float _x, float _y, float _z) {
        x = _x;
        y = _y;
        z = _z;
    }

    /**
     * For (3, -7, 2) this returns 7.
     */
    public float getMaxCoord() {
        return Math.max(Math.max(Math.abs(x),
                Math.abs(y)), Math.abs(z));
    }

    private void paintKrozec(Graphics g, int x, int y) {
        //draw poly to graphics

        int np = 5;
        int px[] = new int[np];
        int py[] = new int[np];

        // Five points at 0, 90, 180, 270 and 360 degrees with radius 3 give a diamond whose last
        // point repeats the first.
        for (int i = 0; i < np; i ++) {
            px[i] = x + 
                (int)(3 * Math.cos((Math.PI / 180.0) * i * 90.0));
            py[i] = y + 
                (int)(3 * Math.sin((Math.PI / 180.0) * i * 90.0));
        }

        g.setColor(Color.yellow);
        g.drawPolygon(new Polygon(px, py, np));
    }

    //mat za nule, d velicina ekrana
    void paint(Graphics g, Matrix3D mat, Dimension d) {
        int oox = d.width / 2;
        int ooy = d.height / 2;

        // The transformed y is dropped. Screen x and y are the canvas centre minus the transformed
        // x and z, so a point transforming to x 10 and z 20 on a 400 by 300 canvas is marked at
        // (190, 130).
        Tocka tpt = mat.transform(this);
        paintKrozec(g, oox - (int)tpt.x, ooy - (int)tpt.z);
    }
}

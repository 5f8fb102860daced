/**
 * Affine transform of 3D points, held as a 3x4 matrix. Every call that changes it acts after the
 * transform it already holds.
 */
public class Matrix3D {
    float m[][] = new float[3][4];

    public Matrix3D() {
        unit();
    }

    public void unit() {
        for (int i = 0; i < 3; i ++) {
            for (int j = 0; j < 4; j ++) {
                m[i][j] = (i == j) ? 1 : 0;
            }
        }
    }

    public void scale(float f) {
        for (int i = 0; i < 3; i ++) {
            for (int j = 0; j < 4; j ++) {
                m[i][j] *= f;
            }
        }
    }

    public void translate(float x, float y, float z) {
        m[0][3] += x;
        m[1][3] += y;
        m[2][3] += z;
    }

    // kot v stopinjah
    public void xrot(double theta) {
        rot(theta, 1, 2);
    }

    public void zrot(double theta) {
        rot(theta, 0, 1);
    }

    // vrti ravnino osi a in b
    private void rot(double theta, int a, int b) {
        double r = theta * Math.PI / 180.0;
        float c = (float)Math.cos(r);
        float s = (float)Math.sin(r);
        for (int j = 0; j < 4; j ++) {
            float ma = m[a][j];
            float mb = m[b][j];
            m[a][j] = c * ma - s * mb;
            m[b][j] = s * ma + c * mb;
        }
    }

    /**
     * rhs acts after this transform: the result is rhs * this.
     */
    public void mult(Matrix3D rhs) {
        float r[][] = new float[3][4];
        for (int i = 0; i < 3; i ++) {
            for (int j = 0; j < 4; j ++) {
                r[i][j] = rhs.m[i][0] * m[0][j] + rhs.m[i][1] * m[1][j]
                        + rhs.m[i][2] * m[2][j];
            }
            r[i][3] += rhs.m[i][3];
        }
        m = r;
    }

    public Tocka transform(Tocka p) {
        float v[] = new float[3];
        for (int i = 0; i < 3; i ++) {
            v[i] = m[i][0] * p.x + m[i][1] * p.y + m[i][2] * p.z + m[i][3];
        }
        return new Tocka(v[0], v[1], v[2]);
    }
}

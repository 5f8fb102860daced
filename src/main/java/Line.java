/*
 * Stores a colored 3D segment and draws it by transforming both endpoints with the matrix,
 * dropping y and placing x and z about the screen center, with larger x left and larger z up.
 */
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;

public class Line {
Tocka t1,t2;
Color color;
public Line(Tocka t1,Tocka t2,Color color){
this.t1=new Tocka(t1);
this.t2=new Tocka(t2);
this.color=color;
}
public float getMax(){
return Math.max(t1.getMaxCoord(),t2.getMaxCoord());
}

public void paint(Graphics g,Matrix3D m,Dimension d){
    int dx=d.width/2;
    int dy=d.height/2;
    Tocka tt1=m.transform(t1);
    Tocka tt2=m.transform(t2);
    int x1=dx-(int)tt1.x;
    int x2=dx-(int)tt2.x;
    int y1=dy-(int)tt1.z;
    int y2=dy-(int)tt2.z;
    g.setColor(color);
    g.drawLine(x1,y1,x2,y2);
}
}

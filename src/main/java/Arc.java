import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;

public class Arc {
int x,y,r,startAngle,arcAngle;
Color color;
public Arc(int x,int y,int r,int startAngle,int arcAngle,Color color){
this.x=x;
this.y=y;
this.r=r;
this.startAngle=startAngle;
this.arcAngle=arcAngle;
this.color=color;
}
public void paint(Graphics g,Matrix3D m,Dimension d){
g.setColor(color);
// screen y grows downwards, so measure from the bottom edge
int sy=d.height-y;
// drawArc takes the bounding box's top-left corner, hence the r offsets and 2r size.
g.drawArc(x-r,sy-r,2*r,2*r,startAngle,arcAngle);
}

}

/*
 * Loads a scene from a URL made by appending fileName to the parent's code base, and turns each
 * indexed line or face set into segments passed to parent.line. readBlockSep walks the tokens,
 * counts braces, recurses into Separator and Shape blocks, and hands keywords to the readers
 * below. Each reader stops at the brace or bracket that closes its node. Coordinates and materials
 * must come before the index sets that use them, because each index set uses the current tocke,
 * lineColor and tt.
 */
import java.awt.Color;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.io.StreamTokenizer;
import java.net.URL;
import java.util.Vector;

//Bere podatke o sceni v formatu SGI open inventor
public class Data {
Phigs parent;
/**
 * Points of the latest Coordinate3 or inline Coordinate node; each such node empties it first, and
 * coordIndex values index into it.
 */
Vector tocke;
/**
 * Indices of the run that readCoordInd is collecting; it is emptied after each run is drawn.
 */
Vector lineInds;
Vector lineColor;
/**
 * Sum of every translation read so far; it starts at the origin and is not reset while a file is
 * read.
 */
Tocka tt;
public Data (Phigs parent,String fileName){
      this.parent=parent;
      tocke=new Vector();
      lineInds=new Vector();
      lineColor=new Vector();
      tt=new Tocka(0,0,0);
      // Parsing runs inside the constructor, so the parent's code base, output and phigsd must
      // already be usable.
      getData(fileName);

}
private void getData(String fileName){
  String codeBase=parent.getCodeBase().toString();
  String fName=codeBase+fileName;
  try{
     System.out.println(fName);
     // A malformed address throws MalformedURLException, which is an IOException, so it ends in
     // the same handler as a missing file.
     URL url=new URL(fName);
     try (BufferedReader br=new BufferedReader(new InputStreamReader(url.openStream()))){
       LineNumberReader lnr=new LineNumberReader(br);
       StreamTokenizer data=new StreamTokenizer(lnr);
       readBlockSep(lnr,data);
     }
     // Reached only when reading ended without an IOException, so any earlier message is cleared.
     parent.phigsd.setMessageString(null);
  }catch (IOException e){
    System.err.println(e);
    parent.output.append(e.toString());
    parent.phigsd.setMessageString("File NOT FOUND: "+fName);
  }

}
/**
 * Consumes one brace-delimited block: the count rises on '{', and the loop ends when a '}' brings
 * it below 1, or at end of input. In "Separator { Shape { } }" the Separator call counts to 1,
 * recurses for Shape, and ends when its own closing brace brings the count back to 0.
 */
private void readBlockSep(LineNumberReader lnr,StreamTokenizer data) throws IOException{
      boolean done=false;
      boolean first=true;
      int stOklepajev=0;
      while (!done){
         int tip=data.nextToken();
         // A '#' starts a comment; tokens are read and dropped until the reader's line number
         // moves past that line.
         if (tip=='#'){
            int lineNum=lnr.getLineNumber();
            while (lineNum==lnr.getLineNumber()){
               tip=data.nextToken();
            }
         }else if (tip=='{'){
            stOklepajev++;
         }else if (tip=='}'){
            stOklepajev--;
            if (stOklepajev<1)
              done=true;
         }else if (tip==StreamTokenizer.TT_EOF){
            done=true;
         }else if ((tip==StreamTokenizer.TT_WORD)&&(data.sval.equals("Separator"))){
            first=true;
            readBlockSep(lnr,data);
         }else if ((tip==StreamTokenizer.TT_WORD)&&(data.sval.equals("Shape"))){
            first=true;
            readBlockSep(lnr,data);
         }else if (tip==StreamTokenizer.TT_WORD){
            if (data.sval.equals("Translation")){
                readTrans(lnr,data);
            }else if (data.sval.equals("Material")){
                // A new Material replaces the colors of earlier ones rather than adding to them.
                lineColor.removeAllElements();
                readMaterial(lnr,data);
            }else if (data.sval.equals("Coordinate3")){
              first=true;
              tocke.removeAllElements();
              readCoord3D(lnr,data);
            }else if (data.sval.equals("IndexedLineSet")){
              first=true;
              readIndexedLineSet(lnr,data,false);
            }else if (data.sval.equals("IndexedFaceSet")){
              first=true;
              readIndexedLineSet(lnr,data,true);
            }
         }
      }
}
private void readCoord3D(LineNumberReader lnr,StreamTokenizer data) throws IOException{
boolean done=false;
int skokniVrstico=0;
int stOklepajev=0;
  while (!done){
    int tip=data.nextToken();
    if (tip=='#'){
       skokniVrstico=lnr.getLineNumber();
       while (skokniVrstico==lnr.getLineNumber()){
          tip=data.nextToken();
       }
    }else if (tip=='{'){
      stOklepajev++;
    }else if (tip=='}'){
      stOklepajev--;
      if (stOklepajev<1)
        done=true;
    }else if (tip==StreamTokenizer.TT_EOF){
      done=true;
    }else if ((tip==StreamTokenizer.TT_WORD)&&(data.sval.equals("point"))){
      read3DPoint(lnr,data);
    }
  }
}

/**
 * Reads bracketed x y z triples into tocke. Unlike the other readers, it keeps the current token
 * in tip between passes, so commas fall to the final else and are skipped. A value missing from a
 * triple is stored as 0: "[ 1 2, 3 4 5 ]" gives (1,2,0), then (3,4,5).
 */
private void read3DPoint(LineNumberReader lnr,StreamTokenizer data) throws IOException{
boolean done=false;
int skokniVrstico=0;
int stOklepajev=0;
double x,y,z;
int tip;

tip=data.nextToken();

  while (!done){
    if (tip=='#'){
       skokniVrstico=lnr.getLineNumber();
       while (skokniVrstico==lnr.getLineNumber()){
          tip=data.nextToken();
       }
    }else if (tip=='['){
      stOklepajev++;
      tip=data.nextToken();
    }else if (tip==']'){
      stOklepajev--;
      if (stOklepajev<1)
        done=true;
      else
        tip=data.nextToken();
    }else if (tip==StreamTokenizer.TT_EOF){
      done=true;
    }else if (tip==StreamTokenizer.TT_NUMBER){
       x=0;
       y=0;
       z=0;
       x=data.nval;
       tip=data.nextToken();
       // a word right after a number is the rest of it, e.g. an exponent
       if (tip==StreamTokenizer.TT_WORD){
         String exponent=data.sval;
         // StreamTokenizer ends a number at the letter, so 1.5e-3 arrives as 1.5 plus the word
         // e-3; joined they form "1.5e-3", which parses to 0.0015.
         x=Double.parseDouble(x+exponent);
         tip=data.nextToken();
       }
       if (tip==StreamTokenizer.TT_NUMBER){
             y=data.nval;
             tip=data.nextToken();
             if (tip==StreamTokenizer.TT_WORD){
               String exponent=data.sval;
               y=Double.parseDouble(y+exponent);
               tip=data.nextToken();
             }
             if (tip==StreamTokenizer.TT_NUMBER){
                    z=data.nval;
                    tip=data.nextToken();
                    if (tip==StreamTokenizer.TT_WORD){
                      String exponent=data.sval;
                      z=Double.parseDouble(z+exponent);
                      tip=data.nextToken();
                   }
             }
       }
       Tocka t=new Tocka((float)x,(float)y,(float)z);
       tocke.addElement(t);
    }else
       tip=data.nextToken();
  }

}
private void readTrans(LineNumberReader lnr,StreamTokenizer data) throws IOException{
boolean done=false;
int skokniVrstico=0;
int stOklepajev=0;
  while (!done){
    int tip=data.nextToken();
    if (tip=='#'){
       skokniVrstico=lnr.getLineNumber();
       while (skokniVrstico==lnr.getLineNumber()){
          tip=data.nextToken();
       }
    }else if (tip=='{'){
      stOklepajev++;
    }else if (tip=='}'){
      stOklepajev--;
      if (stOklepajev<1)
        done=true;
    }else if (tip==StreamTokenizer.TT_EOF){
      done=true;
    }else if ((tip==StreamTokenizer.TT_WORD)&&(data.sval.equals("translation"))){
      readTransCoord(lnr,data);
    }
  }
}

/**
 * Adds each triple to tt instead of replacing it: translations 1 0 0 then 0 2 0 leave tt at
 * (1,2,0). Missing trailing values count as 0.
 */
private void readTransCoord(LineNumberReader lnr,StreamTokenizer data) throws IOException{
boolean done=false;
int skokniVrstico=0;
int stOklepajev=0;
float x,y,z;
  while (!done){
    int tip=data.nextToken();
    if (tip=='#'){
       skokniVrstico=lnr.getLineNumber();
       while (skokniVrstico==lnr.getLineNumber()){
          tip=data.nextToken();
       }
    }else if (tip=='['){
      stOklepajev++;
    }else if (tip==']'){
      stOklepajev--;
      if (stOklepajev<1)
        done=true;
    }else if (tip==StreamTokenizer.TT_EOF){
      done=true;
    }else if (tip==StreamTokenizer.TT_NUMBER){
       x=0;
       y=0;
       z=0;
       x=(float)data.nval;
       if (data.nextToken()==StreamTokenizer.TT_NUMBER){
             y=(float)data.nval;
             if (data.nextToken()==StreamTokenizer.TT_NUMBER){
                    z=(float)data.nval;
                    // If no '[' has been seen, the field holds one bare vector, so the third value
                    // ends it.
                    if (stOklepajev<1)
                      done=true;
             }
       }
       tt=new Tocka(tt.x+x,tt.y+y,tt.z+z);
    }
  }
}

/**
 * Only diffuseColor is used; other fields are skipped token by token.
 */
private void readMaterial(LineNumberReader lnr,StreamTokenizer data) throws IOException{
boolean done=false;
int skokniVrstico=0;
int stOklepajev=0;
  while (!done){
    int tip=data.nextToken();
    if (tip=='#'){
       skokniVrstico=lnr.getLineNumber();
       while (skokniVrstico==lnr.getLineNumber()){
          tip=data.nextToken();
       }
    }else if (tip=='{'){
      stOklepajev++;
    }else if (tip=='}'){
      stOklepajev--;
      if (stOklepajev<1)
        done=true;
    }else if (tip==StreamTokenizer.TT_EOF){
      done=true;
    }else if ((tip==StreamTokenizer.TT_WORD)&&(data.sval.equals("diffuseColor"))){
        readColor(lnr,data);
    }
  }
}


/**
 * Appends r g b triples to lineColor, from one bare triple or from a bracketed list;
 * java.awt.Color throws IllegalArgumentException for float components outside 0.0 to 1.0.
 */
private void readColor(LineNumberReader lnr,StreamTokenizer data) throws IOException{
boolean done=false;
int skokniVrstico=0;
int stOklepajev=0;
float r,g,b;
  while (!done){
    int tip=data.nextToken();
    if (tip=='#'){
       skokniVrstico=lnr.getLineNumber();
       while (skokniVrstico==lnr.getLineNumber()){
          tip=data.nextToken();
       }
    }else if (tip=='['){
      stOklepajev++;
    }else if (tip==']'){
      stOklepajev--;
      if (stOklepajev<1)
        done=true;
    }else if (tip==StreamTokenizer.TT_EOF){
      done=true;
    }else if (tip==StreamTokenizer.TT_NUMBER){
       r=0;
       g=0;
       b=0;
       r=(float)data.nval;
       if (data.nextToken()==StreamTokenizer.TT_NUMBER){
             g=(float)data.nval;
             if (data.nextToken()==StreamTokenizer.TT_NUMBER){
                    b=(float)data.nval;
                    if (stOklepajev<1)
                      done=true;
             }
       }
       Color col=new Color(r,g,b);
       lineColor.addElement(col);
    }
  }
}


/**
 * Serves both IndexedLineSet and IndexedFaceSet. An inline Coordinate replaces tocke as
 * Coordinate3 does, so it must come before coordIndex to be used.
 */
private void readIndexedLineSet(LineNumberReader lnr,StreamTokenizer data,boolean faceSet) throws IOException{
boolean done=false;
int skokniVrstico=0;
int stOklepajev=0;
  while (!done){
    int tip=data.nextToken();
    if (tip=='#'){
       skokniVrstico=lnr.getLineNumber();
       while (skokniVrstico==lnr.getLineNumber()){
          tip=data.nextToken();
       }
    }else if (tip=='{'){
      stOklepajev++;
    }else if (tip=='}'){
      stOklepajev--;
      if (stOklepajev<1)
        done=true;
    }else if (tip==StreamTokenizer.TT_EOF){
      done=true;
    }else if ((tip==StreamTokenizer.TT_WORD)&&(data.sval.equals("coordIndex"))){
        readCoordInd(lnr,data,faceSet);
    }else if ((tip==StreamTokenizer.TT_WORD)&&(data.sval.equals("Coordinate"))){
              tocke.removeAllElements();
              readCoord3D(lnr,data);
    }
  }
}



/**
 * Collects indices between -1 markers and draws each finished run through makeLines. stLine
 * numbers the runs from 0 within this field and picks their color: "[0,1,2,-1,2,3,-1]" draws run 0
 * over points 0-1-2 and run 1 over 2-3.
 */
private void readCoordInd(LineNumberReader lnr,StreamTokenizer data,boolean faceSet) throws IOException{
boolean done=false;
int skokniVrstico=0;
int stOklepajev=0;
int stLine=0;
  while (!done){
    int tip=data.nextToken();
    if (tip=='#'){
       skokniVrstico=lnr.getLineNumber();
       while (skokniVrstico==lnr.getLineNumber()){
          tip=data.nextToken();
       }
    }else if (tip=='['){
      stOklepajev++;
    }else if (tip==']'){
      stOklepajev--;
      if (stOklepajev<1)
        done=true;
    }else if (tip==StreamTokenizer.TT_EOF){
      done=true;
    }else if (tip==StreamTokenizer.TT_NUMBER){
      int ind=(int)data.nval;
      // -1 ends the current polyline
      if (ind==-1){
        makeLines(stLine,faceSet);
        lineInds.removeAllElements();
        stLine++;
      }else
        lineInds.addElement(new Integer(ind));
    }
  }
  // a last run not ended by -1 is dropped, not carried into the next shape
  lineInds.removeAllElements();
}
/**
 * Joins consecutive indices, so n indices give n-1 segments, plus a closing edge for faces; fewer
 * than two indices draw nothing. Each endpoint is a point from tocke moved by tt, and an index
 * outside tocke makes Vector.elementAt throw ArrayIndexOutOfBoundsException.
 */
private void makeLines(int stLine,boolean faceSet){
Tocka start;
Tocka stop;
Color lc;
// The shared color is saved and restored at the end, so the choice below applies to this run only.
// With colors [red, green], runs 0, 1 and 2 draw red, green and red; with no colors, the current
// one is kept.
lc=parent.phigsd.currlc;
if (stLine<lineColor.size())
   parent.phigsd.currlc=(Color)lineColor.elementAt(stLine);
else if (lineColor.size()>0)
   parent.phigsd.currlc=(Color)lineColor.elementAt(0);
for (int i=0;i<lineInds.size()-1;i++){
    int a1=((Integer)lineInds.elementAt(i)).intValue();
    int a2=((Integer)lineInds.elementAt(i+1)).intValue();
    start=(Tocka)tocke.elementAt(a1);
    stop=(Tocka)tocke.elementAt(a2);
    Tocka t1=new Tocka(start.x+tt.x,start.y+tt.y,start.z+tt.z);
    Tocka t2=new Tocka(stop.x+tt.x,stop.y+tt.y,stop.z+tt.z);
    parent.line(t1,t2);
    // a face is closed by joining its last vertex back to the first
    if (faceSet&&(i==lineInds.size()-2)){
      a1=((Integer)lineInds.elementAt(0)).intValue();
      a2=((Integer)lineInds.elementAt(i+1)).intValue();
      start=(Tocka)tocke.elementAt(a1);
      stop=(Tocka)tocke.elementAt(a2);
      t1=new Tocka(start.x+tt.x,start.y+tt.y,start.z+tt.z);
      t2=new Tocka(stop.x+tt.x,stop.y+tt.y,stop.z+tt.z);
      parent.line(t1,t2);
    }
}
parent.phigsd.currlc=lc;
}
}

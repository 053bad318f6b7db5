import java.awt.Color;
import java.awt.Graphics;
import java.awt.Point;

/****************************************************************************
 * FILE:            GeoLine.java
 *
 * PURPOSE:         GeoItem to draw a line segment on a GeoPanel.
 *
 ****************************************************************************/
//        Line segment class.

class GeoLine extends GeoItem
{

int Lid;
Color itemColor;     // find a way to put this in "parent"
Color originalColor;
int Ltype, Lthick;
ObjectList Lpoly;     // The vertices of the polyline.
boolean Lselected, Lhighlighted;  // Selection flag

//  Geoline constructor

GeoLine(int oid, Visual v)
  {
  Lid = oid;
  originalColor = itemColor = v.lineColor();
  Ltype = v.lineType();
  Lthick = v.lineThick();
  Lpoly = new ObjectList();
  Lselected = false;
  Lhighlighted = false;
  }

//  changeColor sets the color used to draw the line.

void changeColor(Color c)
  {
  itemColor = c;
  }

//   resetColor restores the original line color.
void resetColor()
  {
  itemColor = originalColor;
  }

//       addPoint appends a WPoint to line.

void addPoint(float x, float y)
  {
  WPoint p = new WPoint(x, y);
  Lpoly.add(p);
  }


boolean displayGeoItem(GeoPanel ap)
  {
  WPoint wp;               //geopoint for the item
  Point p, p1;            //screen point for the item
  int i;
  Graphics g;

  // A polyline needs at least two vertices to draw a segment.
  if (Lpoly.size() < 2)
    return false;
  g = ap.getGraphics();

  if (Lselected)
    {
    g.setColor(Color.yellow);
    }
  else
      g.setColor(itemColor);


  // draw the polyline Lthick times, each pass shifted by one pixel
  for (i = 0; i < Lthick; i++)
    {
    // Pass i shifts both x and y by i pixels. With Lthick 3 the line is drawn at offsets 0, 1 and
    // 2. Lthick 0 draws nothing but still returns true.
    p = ap.convertW2S((WPoint)Lpoly.first());
    wp = (WPoint)Lpoly.next();
    while (wp != null)
      {
      p1 = ap.convertW2S(wp);
      g.drawLine(p.x + i, p.y + i, p1.x + i, p1.y + i);
      p = p1;
      wp = (WPoint)Lpoly.next();
      }
    }
    g.setPaintMode();
    g.dispose();
  return true;
  }

int getOID() { return Lid; }

boolean isSelected()
  {
  return Lselected;
  }

void selectGeoItem()
  {
  if (Lselected)
    Lselected = false;
  else
    Lselected = true;
  }

void unselect()
  {
  Lselected = false;
  }

// What is this doing here -- all this should be done by GeoPanel
boolean selectGeoItem(GeoPanel ap, Point pp)
  {
  Point p, pdot;
  WPoint wp;
  float dx, dy, px, py, dist, factor;
  factor = 4;     // adjust the size of the box.

  // A squared pixel distance of 16, so a click counts as a hit within 4 pixels of a segment.
  dist = factor * factor;

  p = ap.convertW2S((WPoint)Lpoly.first());
  wp = (WPoint)Lpoly.next();
  while (wp != null)
    {
    pdot = ap.convertW2S(wp);
    dx = (pdot.x - p.x);
    dy = (pdot.y - p.y);
    px =  (pp.x - p.x);
    py =  (pp.y - p.y);
    // cross squared over lensquare is the squared distance from the click to the segment's line.
    // For segment (0,0)-(10,0) and click (5,3): cross 30, lensquare 100, 900/100 = 9 < 16, a hit.
    float cross = (py*dx - px*dy);
    float lensquare = (dx*dx + dy*dy);

    // Zero-length segments are skipped, which also avoids dividing by zero.
    if ((lensquare > 0) && (cross*cross/(lensquare) < dist))
      {
      // if the projection falls in the line
      if ((dx*px + dy*py >= 0) && ((pdot.x - pp.x)*dx + (pdot.y - pp.y)*dy >= 0))
        {
        // A hit toggles the selection, so clicking a selected line deselects it.
        selectGeoItem();
        return true;
        }
      }
    p = pdot;
    wp =(WPoint)Lpoly.next();
    }
  return false;
  }


WPoint labelPoint()
  /*
   * This method should return an estimate of a reference point for the
   * object.  Referencing the labelPoint, a label could easily be moved
   * to any adjacent side of the object.
   */
  {
  WPoint wp, wq;

  // Averages item size/2-1 and the vertex that next() returns after it. With 4 or 5 vertices those
  // are items 1 and 2; a line of one vertex gives that vertex.
  wp = (WPoint)Lpoly.getItem(Math.max(Lpoly.size() / 2 - 1, 0));
  wq = (WPoint)Lpoly.next();
  if (wq == null) wq = wp;
  return new WPoint((wp.x() + wq.x()) / 2, (wp.y() + wq.y()) / 2);
  }

String getName()
  {
  return "GeoLine";
  }
}


/*  -----------END OF GeoLine.java  ------------*/

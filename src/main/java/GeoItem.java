import java.awt.Color;
import java.awt.Point;

/****************************************************************************
 * FILE:            GeoItem.java
 *
 * PURPOSE:         Interface for a drawable unit that can display itself on a geopanel.
 *
 * SPECIAL NOTES:   This is the base class for an item that can display itself
 *         on a GeoPanel.  It defines abstract functions that must be
 *         implemented in order to provide special effects.
 *
 ****************************************************************************/

abstract class GeoItem
{

/**
 * Returns true when the item was drawn and false when there was nothing to draw yet.
 */
abstract boolean displayGeoItem(GeoPanel p);

/**
 * Object id; GeoImage always returns 0.
 */
abstract int getOID();

//  The following functions are used to support selectable
//  GeoItems.  The labelPoint function helps with determining
//  the position of a label relative to the object.
//         The labelPoint function provides a reference point
//  for labeling purposes.  It provides an estimation of the
//  center of a an object.

abstract boolean isSelected();    // for selectable objects
abstract void selectGeoItem();      // for selectable objects
abstract void unselect();     // for selectable objects
/**
 * Tests a screen point against the item. A hit returns true and may change the selection state.
 */
abstract boolean selectGeoItem(GeoPanel ap, Point p);  // for selectable objects
abstract WPoint labelPoint();     // for labeling
abstract String getName();

/**
 * A temporary color; resetColor returns to the color set at construction.
 */
abstract void changeColor(Color c);
abstract void resetColor();

}

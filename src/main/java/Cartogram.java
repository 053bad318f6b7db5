import java.awt.Graphics;
import java.awt.Point;

/**
* Class to create and draw cartogram.
* Cartograms are maps that are scaled according to some value (for example, population). 
* If an area has twice the population of another area, then it's scaled so that it's two times
* larger than the smaller area. For the program, cartograms are represented as circles 
* whose sizes are scaled to the particular property. 
*/
class Cartogram {

  ObjectList symbolList;
  GeoData geoData;
  GeoPanel geoPanel;
  Object[] values;
  Object[] oidValues;
  int dataType;

  /**
  * Default cartogram constructor.
  */
  Cartogram(GeoData inputData, GeoPanel inputPanel, Object[] inputValues, 
            Object[] oids, int inputType) {
    geoData = inputData;
    geoPanel = inputPanel;
    values = inputValues;
    oidValues = oids;
    dataType = inputType;

    createCartogram();
  }

  /**
  * Create cartogram.
  * For each value, the geographic item with the matching ID is retrieved and a symbol
  * is placed at its label point: a circle for float values, a text for any other type.
  */
  void createCartogram() {
    symbolList = new ObjectList();

    float floatValue;
    // Without any float values these stay infinite, and Symbol.max becomes Infinity.
    float max = Float.NEGATIVE_INFINITY;
    float min = Float.POSITIVE_INFINITY;
    Object ID;
    Object value;

    for (int i = 0; i < values.length; i++) {
      ID = oidValues[i];
      // IDs must be Integers; an ID with no matching item gets no symbol.
      GeoItem theItem = geoData.retrieve((Integer) ID);

      if (theItem != null) {
        Point screenPoint = geoPanel.convertW2S(theItem.labelPoint());
        value = values[i];

        // Any type code other than 15, 1 and 8 requires a String value.
        switch (dataType) {
          case SearchFrame.boolType: // boolean attribute
            symbolList.add(new Text(screenPoint, ((Boolean) value).toString()));
            break;
          case SearchFrame.floatType: // float attribute
            floatValue = ((Float) value).floatValue();
            max = (max > floatValue? max : floatValue);
            min = (min < floatValue? min : floatValue);
            Circle newCircle = new Circle(screenPoint,floatValue);
            symbolList.add(newCircle);
            break;
          case SearchFrame.intType: // integer attribute
            symbolList.add(new Text(screenPoint, ((Integer) value).toString()));
            break;
          default:
            symbolList.add(new Text(screenPoint, ((String) value)));
        }
      }
    }
    // Circle scale uses the largest magnitude, so values -40 and 10 give 40. Symbol.max is static,
    // so the latest cartogram sets it for every circle.
    Symbol.max = Math.max(Math.abs(min), Math.abs(max));
  }

  /**
  * Draw cartogram.
  */
  void display(Graphics g) {
    // Setup runs once, from the first symbol, and sets the drawing state for all symbols. With no
    // symbol (no value matched an item) nothing is drawn.
    Symbol theCartogramSymbol = (Symbol) symbolList.first();
    if (theCartogramSymbol != null) theCartogramSymbol.setup(g);

    for (theCartogramSymbol = (Symbol) symbolList.first(); 
         theCartogramSymbol != null; 
         theCartogramSymbol = (Symbol) symbolList.next()) {
      theCartogramSymbol.display(g);
    }
  }

}

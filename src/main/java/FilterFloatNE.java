/**
 * Accepts when two Floats differ under Float.compareTo, where NaN equals NaN.
 */
class FilterFloatNE implements FilterOperation {

  public boolean accepts(Object obj1, Object obj2) {
      return ((Float) obj1).compareTo((Float) obj2)!=0;
  }
}

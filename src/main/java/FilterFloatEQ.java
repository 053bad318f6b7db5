//Retorna 'true' se o primeiro Float é IGUAL ao segundo.
   
class FilterFloatEQ implements FilterOperation {

  /**
   * Float.compareTo treats NaN as equal to NaN and 0.0 as different from -0.0.
   */
  public boolean accepts(Object obj1, Object obj2) {
      return ((Float) obj1).compareTo((Float) obj2)==0;
  }
}

/**
 * Accepts when the lowercased first string contains the second as given.
 */
class FilterStrContain implements FilterOperation {

   public boolean accepts(Object obj1, Object obj2) {
      return ((String) obj1).toLowerCase().indexOf((String) obj2) > -1;
   }
}

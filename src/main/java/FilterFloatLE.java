/**
 * Accepts when the first Float compares less than or equal to the second.
 */
class FilterFloatLE implements FilterOperation {

   public boolean accepts(Object obj1, Object obj2) {
      return ((Float) obj1).compareTo((Float) obj2)<=0;
   }
 }

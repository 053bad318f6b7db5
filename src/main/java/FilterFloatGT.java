/**
 * Accepts when the first Float compares strictly greater than the second.
 */
class FilterFloatGT implements FilterOperation {

   public boolean accepts(Object obj1, Object obj2) {
      return ((Float) obj1).compareTo((Float) obj2)>0;
   }
 }

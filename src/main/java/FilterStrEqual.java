//Retorna 'true' se a primeira string é IGUAL a segunda (ignora case).
   
class FilterStrEqual implements FilterOperation {

   public boolean accepts(Object obj1, Object obj2) {
   
      // Case-insensitive; a null obj2 never matches.
      return ((String) obj1).equalsIgnoreCase((String) obj2);
   }
}
